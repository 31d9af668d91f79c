/*
 * Presenter for the spy report screen: it turns a SpyData report and the user's league state into
 * texts, images, padlocks and an unlock button on a SpyReportView with two sheets. initialize
 * reads the round, division, home/away side, next match and opponent franchise from LeaguesInfo
 * into fields that every later load step reads, selects sheet 0, then runs refreshUI to redraw
 * everything from spyData. An unlock click is passed to UnlockCriteria with this presenter as
 * callback, and its success replaces spyData and redraws the whole screen. onTimerUpdate hides the
 * unlock button once the LeaguesInfo countdown drops below secsToHideUnlockButton.
 */
package com.fennenex.core.spy.spyreport.presenter;

import static com.fennenex.core.league.tactic.model.OptionTacticType.ATTACK;
import static com.fennenex.core.league.tactic.model.OptionTacticType.COUNTERATTACK;
import static com.fennenex.core.league.tactic.model.OptionTacticType.LINES_DISTANCES;
import static com.fennenex.core.league.tactic.model.OptionTacticType.MARKING;
import static com.fennenex.core.league.tactic.model.OptionTacticType.OFFSIDE;
import static com.fennenex.core.league.tactic.model.OptionTacticType.PASS;
import static com.fennenex.core.league.tactic.model.OptionTacticType.PRESSURE;
import static com.fennenex.core.league.tactic.model.OptionTacticType.STAR;
import static com.fennenex.core.league.tactic.model.OptionTacticType.STAR_DEFENSE;
import static com.fennenex.core.league.tactic.model.OptionTacticType.TACKLE;

import android.text.TextUtils;

import com.fennenex.core.R;
import com.fennenex.core.league.league.model.OptionTactic;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.core.spy.spymain.model.Report;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.core.spy.spyreport.interactor.UnlockCriteria;
import com.fennenex.core.spy.spyreport.interactor.UnlockCriteriaImpl;
import com.fennenex.core.spy.spyreport.model.OptionTacticText;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.cachedatabase.SpyDataCache;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SpyReportPresenterImpl extends BasePresenterImpl implements SpyReportPresenter, UnlockCriteria.Callback {
	/**
	 * ARGB colour passed to every tint call on the second sheet, so all ten tactic icons share one
	 * tint.
	 */
	private static final int DRAWABLE_TINT_COLOR = 0xffa78d5d;
	
	private SpyReportView view;
	private SpyData spyData;
	/**
	 * Index of the sheet on show (0 or 1), set by onSheetSelected; refreshUI and loadTexts read it
	 * to pick the star animation and the foot note.
	 */
	private int currentPage;
	private int round;
	private int userDivision;
	private boolean isLocalUser;
	private LeagueMatch leagueMatch;
	private UnlockCriteria unlockCriteria;
	private MainThread mainThread;
	private int opponentFranchiseId;
	private int planetId;
	/**
	 * Compared against LeaguesInfo.getCountdown() in hasToHideUnlockButton, so it is in the same
	 * unit as that countdown.
	 */
	private int secsToHideUnlockButton;
	
	/**
	 * planetId is read once from the current user here and reused by every lock check, so a change
	 * of planet after construction is not seen by this presenter.
	 */
	public SpyReportPresenterImpl(SpyData spyData, SpyDataCache cache) {
		this.spyData = spyData;
		this.unlockCriteria = new UnlockCriteriaImpl(cache);
		this.mainThread = new MainThreadImpl();
		this.secsToHideUnlockButton = 300; // 5 minutos
		this.planetId = UserManager.getInstance().getUser().getPlanetId();
	}
	
	/**
	 * The view passed in must be a SpyReportView, since the cast below would otherwise throw
	 * ClassCastException.
	 */
	@Override
	public void setView(BaseView baseView) {
		super.setView(baseView);
		this.view = (SpyReportView) baseView;
	}

	/**
	 * Order matters: loadLeagueInfo fills round, userDivision, isLocalUser, leagueMatch and
	 * opponentFranchiseId that refreshUI reads, and onSheetSelected(0) sets currentPage to 0 so
	 * refreshUI starts the star arrow animation.
	 */
	@Override
	public void initialize() {
		loadLeagueInfo();
	    onSheetSelected(0);
	    refreshUI();
	}

	/**
	 * Full redraw from the current spyData, used both on start and after a successful unlock;
	 * loadUnlockButton runs last because it may end by hiding the button through onTimerUpdate.
	 */
	private void refreshUI(){
		loadTexts();
		loadResources();
		loadStatusBarArrow();
		loadFootballers();
		
		if (currentPage == 0) view.starArrowAnimation();
		hideBlockedTacticOptions();
		loadUnlockButton();
	}
	/**
	 * Hides each attack and defence row whose option is both locked and unavailable for this
	 * division and planet; all ten option types are read from the maps, so each must be present
	 * there.
	 */
	private void hideBlockedTacticOptions() {
		Map<OptionTacticType, OptionTactic> attackTactics;
		attackTactics = spyData.getReport().getLeagueTactics().getAttackOptions();
		if (attackTactics.get(ATTACK).isLockedAndUnavailable(userDivision, planetId))
			view.hideAttackTypeTacticOption();
		if (attackTactics.get(PASS).isLockedAndUnavailable(userDivision, planetId))
			view.hidePassTypeTacticOption();
		if (attackTactics.get(COUNTERATTACK).isLockedAndUnavailable(userDivision, planetId))
			view.hideCounterAttackTypeTacticOption();
		if (attackTactics.get(STAR).isLockedAndUnavailable(userDivision, planetId))
			view.hideStarTypeTacticOption();
		if (attackTactics.get(LINES_DISTANCES).isLockedAndUnavailable(userDivision, planetId))
			view.hideLinesDistancesTypeTacticOption();
		
		Map<OptionTacticType, OptionTactic> defenseTactics;
		defenseTactics = spyData.getReport().getLeagueTactics().getDefenseOptions();
		if (defenseTactics.get(MARKING).isLockedAndUnavailable(userDivision, planetId))
			view.hideMarkingTypeTacticOption();
		if (defenseTactics.get(TACKLE).isLockedAndUnavailable(userDivision, planetId))
			view.hideTackleTypeTacticOption();
		if (defenseTactics.get(OFFSIDE).isLockedAndUnavailable(userDivision, planetId))
			view.hideOffsideTypeTacticOption();
		if (defenseTactics.get(STAR_DEFENSE).isLockedAndUnavailable(userDivision, planetId))
			view.hideStarDefenseTypeTacticOption();
		if (defenseTactics.get(PRESSURE).isLockedAndUnavailable(userDivision, planetId))
			view.hidePressureTypeTacticOption();
	}
	/**
	 * Picks the option the unlock button should sit on: among options that are locked but not
	 * locked-and-unavailable, the one with the smallest getOrder().
	 */
	private void loadUnlockButton() {
		List<OptionTactic> allOptions = new ArrayList<OptionTactic>();
		
		Map<OptionTacticType, OptionTactic> attackTactics;
		attackTactics = spyData.getReport().getLeagueTactics().getAttackOptions();
		// The adding order here must match the declaration order of OptionTacticType, because the
		// chosen type is read from values() at the same list index.
		allOptions.add(attackTactics.get(ATTACK));
		allOptions.add(attackTactics.get(PASS));
		allOptions.add(attackTactics.get(COUNTERATTACK));
		allOptions.add(attackTactics.get(STAR));
		allOptions.add(attackTactics.get(LINES_DISTANCES));

		Map<OptionTacticType, OptionTactic> defenseTactics;
		defenseTactics = spyData.getReport().getLeagueTactics().getDefenseOptions();
		allOptions.add(defenseTactics.get(MARKING));
		allOptions.add(defenseTactics.get(TACKLE));
		allOptions.add(defenseTactics.get(OFFSIDE));
		allOptions.add(defenseTactics.get(STAR_DEFENSE));
		allOptions.add(defenseTactics.get(PRESSURE));
		
		int theSmallestOrder = 0;
		OptionTactic theNextTactic = null;
		OptionTacticType type = ATTACK;
		for (int i = 0; i < allOptions.size(); i++) {
			OptionTactic tactic = allOptions.get(i);
			// Options the user cannot unlock in this division and planet are skipped, so the
			// button never points at a hidden row.
			if (tactic.isLockedAndUnavailable(userDivision, planetId)) continue;

			if (tactic.isLocked()) {
				if (theNextTactic == null) {
					theNextTactic = tactic;
					theSmallestOrder = theNextTactic.getOrder();
					type = OptionTacticType.values()[i];
				} else if (theSmallestOrder > tactic.getOrder()) {
					theNextTactic = tactic;
					theSmallestOrder = theNextTactic.getOrder();
					type = OptionTacticType.values()[i];
				}
			}
		}
		
		// No option left to unlock means nothing is shown, and the price code below is skipped.
		if (theNextTactic == null) view.hideUnlockButton();
		else {
			view.showUnlockButton();
			Currency price = theNextTactic.getCurrency();
			int resource;
			String text;
			if (CurrencyType.COINS == price.getCurrencyType()) {
				resource = R.drawable.icon_coins_header;
				text = Lang.get("comun", "escudos");
			} else {
				resource = R.drawable.icon_cash_header;
				text = Lang.get("comun", "cash");
			}
			// The amount is formatted with the default locale's NumberFormat, so 1500 coins
			// becomes "1,500" followed by the coins word in an English locale.
			String unlockButtonText = String.format("%s %s", NumberFormat.getInstance().format(price.getAmount()), text);
			switch (type) {
				case ATTACK: view.setUnlockButtonIntoAttack(unlockButtonText, resource); break;
				case PASS: view.setUnlockButtonIntoPass(unlockButtonText, resource); break;
				case COUNTERATTACK: view.setUnlockButtonIntocounterAttack(unlockButtonText, resource); break;
				case STAR: view.setUnlockButtonIntoStar(unlockButtonText, resource); break;
				case LINES_DISTANCES: view.setUnlockButtonIntoLinesDistances(unlockButtonText, resource); break;
				case MARKING: view.setUnlockButtonIntoMarking(unlockButtonText, resource); break;
				case TACKLE: view.setUnlockButtonIntoTackle(unlockButtonText, resource); break;
				case OFFSIDE: view.setUnlockButtonIntoOffside(unlockButtonText, resource); break;
				case STAR_DEFENSE: view.setUnlockButtonIntoStarDefense(unlockButtonText, resource); break;
				case PRESSURE: view.setUnlockButtonIntoPressure(unlockButtonText, resource); break;
				default: break;
			}
		}
		
		// Runs the countdown check right after showing the button, so a button shown with less
		// than the threshold left is hidden at once.
		onTimerUpdate();
	}

	/**
	 * Fills one slot per footballer in report order, using the list index as the slot index; the
	 * image lookup also gets the opponent's franchise id.
	 */
	private void loadFootballers() {
		Report report = spyData.getReport();
		for (int i = 0; i < report.getFootballers().size(); i++) {
			Footballer footballer = report.getFootballers().get(i);
			view.loadFootballerImage(i, footballer, opponentFranchiseId);
			view.setFootballerName(i, footballer.getName());
			view.setFootballerPositionImage(i, obtainFootballerPositionImage(footballer));
		}
	}
	/**
	 * Any position type other than the four listed falls back to the midfielder icon.
	 */
	private int obtainFootballerPositionImage(Footballer footballer) {
		switch (footballer.getPositionType()) {
			case GOALKEEPER:
				return R.drawable.position_gk;
			case DEFENSE:
				return R.drawable.position_df;
			case MIDFIELDER:
				return R.drawable.position_md;
			case FORWARD:
				return R.drawable.position_fw;
			default:
				return R.drawable.position_md;
		}
	}

	/**
	 * probability is read as the report's win value; for the local (home) user it is flipped
	 * before being drawn, so 70 draws an arrow at 30.
	 */
	private void loadStatusBarArrow() {
		int probability = spyData.getReport().getProbabilityToWin();
		// The winner flag is taken before the flip, and 50 counts as a win.
		boolean itWillWin = probability >= 50;
		if (isLocalUser) {
			probability = 100 - probability;
		}
		view.setStatusBarArrow(probability);
		// The local star shows when the local user has itWillWin or the away user does not; for
		// example 70 shows the local star if isLocalUser and the away star otherwise.
		if (isLocalUser && itWillWin || !isLocalUser && !itWillWin) {
			view.showLocalStar();
			view.hideAwayStar();
		} else {
			view.hideLocalStar();
			view.showAwayStar();
		}
	}

	/**
	 * Snapshot of LeaguesInfo taken only here; the opponent is the away user when this user is
	 * home, and the home user otherwise.
	 */
	private void loadLeagueInfo() {
		round = LeaguesInfo.getInstance().getNextRound();
		userDivision = LeaguesInfo.getInstance().getUserDivision();
		isLocalUser = LeaguesInfo.getInstance().isLocalUser();
		leagueMatch = LeaguesInfo.getInstance().getNextMatch();
		opponentFranchiseId = isLocalUser ? leagueMatch.getAwayUser().getFranchiseId()
										  : leagueMatch.getHomeUser().getFranchiseId();
	}
	private void loadTexts() {
		Report report = spyData.getReport();
		
		/* Header */
		view.setTitleText(Lang.get("espia", "informe_espia"));
		// The round number replaces the "$$$" marker in the localized round text.
		String jornada = Lang.get("comun", "jornada_num").replace("$$$", "" + round);
		String division = String.format("%s %s", Lang.get("liga", "division"), userDivision);
		view.setRoundDivisionText(String.format("%s - %s", jornada, division));
		// The report timestamp is in seconds and is multiplied by 1000 for Date, which works in
		// milliseconds; the long literal keeps the product from overflowing int.
		Date date = new Date(report.getTimestamp() * 1000l);
		// The quoted 'h' is printed as a literal letter after the time, with day, month and year
		// order fixed regardless of locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm 'h'", Locale.getDefault());
		view.setDateText(simpleDateFormat.format(date));
		
		/* Sheet */
		/* Sheet A */
		view.setLocalUsername(leagueMatch.getHomeUser().getName());
		view.setAwayUsername(leagueMatch.getAwayUser().getName());
		view.setReportTitleText(report.getTitle());
		view.setReportMessageText(report.getMessage());
		view.setWarningText(Lang.get("espia", "ten_cuidado"));
		// loadTexts sets the note to the text of the sheet currently showing, including when
		// refreshUI runs while the second sheet is showing.
		view.setLastNoteText(Lang.get("espia", currentPage == 1 ? "nota_pie2" : "nota_pie"));
		/* Sheet B */
		loadSheetBTexts();
	}
	/**
	 * Second sheet: formation line, section and row labels, then the selected value text for each
	 * of the ten tactic options.
	 */
	private void loadSheetBTexts() {
		Report report = spyData.getReport();
		
		view.setFormationTitleText(Lang.get("spy", "opponent_formation"));
		String formation = String.format("%s - %s", report.getFormation(), report.getFormationDescription());
		view.setFormationText(formation);

		view.setAttackSectionText(Lang.get("comun", "ataque"));
		view.setTacticText(Lang.get("comun", "tactica"));
		view.setDefenseText(Lang.get("comun", "defensa"));

		view.setAttackTypeText(Lang.get("tactic", "attack_type"));
		view.setPassTypeText(Lang.get("tactic", "pass_type"));
		view.setCounterAttackTypeText(Lang.get("tactic", "counterattack_type"));
		view.setStarTypeText(Lang.get("tactic", "star_type"));
		view.setLinesDistancesTypeText(Lang.get("tactic", "lines_distances_type"));
		view.setMarkingText(Lang.get("tactic", "marking_type"));
		view.setTackleText(Lang.get("tactic", "tackle_type"));
		view.setOffsideText(Lang.get("tactic", "offside_type"));
		view.setStarDefenseText(Lang.get("tactic", "star_defense_type"));
		view.setPressureText(Lang.get("tactic", "pressure_type"));
		
		// hasSelectedTactic is passed into OptionTacticText once, and each row's text is then
		// built from its type and its OptionTactic.
		OptionTacticText optionTacticText = new OptionTacticText(report.getLeagueTactics().hasSelectedTactic());
		Map<OptionTacticType, OptionTactic> attackTactics = report.getLeagueTactics().getAttackOptions();
		view.setAttackTypeSelectionText(optionTacticText.getSelectedOptionTacticText(ATTACK, attackTactics.get(ATTACK)));
		view.setPassTypeSelectionText(optionTacticText.getSelectedOptionTacticText(PASS, attackTactics.get(PASS)));
		view.setCounterAttackTypeSelectionText(optionTacticText.getSelectedOptionTacticText(COUNTERATTACK, attackTactics.get(COUNTERATTACK)));
		view.setStarTypeSelectionText(optionTacticText.getSelectedOptionTacticText(STAR, attackTactics.get(STAR)));
		view.setLinesDistancesTypeSelectionText(optionTacticText.getSelectedOptionTacticText(LINES_DISTANCES, attackTactics.get(LINES_DISTANCES)));

		Map<OptionTacticType, OptionTactic> defenseTactics = report.getLeagueTactics().getDefenseOptions();
		view.setMarkingTypeSelectionText(optionTacticText.getSelectedOptionTacticText(MARKING, defenseTactics.get(MARKING)));
		view.setTackleTypeSelectionText(optionTacticText.getSelectedOptionTacticText(TACKLE, defenseTactics.get(TACKLE)));
		view.setOffsideTypeSelectionText(optionTacticText.getSelectedOptionTacticText(OFFSIDE, defenseTactics.get(OFFSIDE)));
		view.setStarDefenseTypeSelectionText(optionTacticText.getSelectedOptionTacticText(STAR_DEFENSE, defenseTactics.get(STAR_DEFENSE)));
		view.setPressureTypeSelectionText(optionTacticText.getSelectedOptionTacticText(PRESSURE, defenseTactics.get(PRESSURE)));
		
		view.setUnlockButtonTitleText(Lang.get("subasta", "desbloquear"));
	}

	/**
	 * The side of the current user picks the gradient and which username gets the personalized
	 * colour: home users get the lose gradient and a coloured local name, away users the win
	 * gradient and a coloured away name.
	 */
	private void loadResources() {
		/* Header */
		loadIconResult();
		
		/* Sheet */
		/* Sheet A */
		if (isLocalUser) {
			view.setRightToLoseGradient();
			view.setLocalUsernameColor(Functions.getPersonalizedColor());
		} else {
			view.setRightToWinGradient();
			view.setAwayUsernameColor(Functions.getPersonalizedColor());
		}
		/* Sheet B */
		loadResourcesSheetB();
	}
	/**
	 * Tints the ten tactic icons, loads the pitch image for the opponent's formation, then sets
	 * the padlocks.
	 */
	private void loadResourcesSheetB() {
		/* Tint */
		view.tintAttackTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintPassTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintCounterAttackTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintStarTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintLinesDistancesTypeDrawable(DRAWABLE_TINT_COLOR);

		view.tintMarkingTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintTackleTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintOffsideTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintStarDefenseTypeDrawable(DRAWABLE_TINT_COLOR);
		view.tintPressureTypeDrawable(DRAWABLE_TINT_COLOR);

		int drawableId;
		/* Tactic image */
		drawableId = obtainTacticImage(spyData.getReport().getFormation());
		view.loadTacticImage(drawableId);

		/* Lock */
		loadLockImages();
	}
	/**
	 * The same padlock drawable id is shared by the attack and defence rows.
	 */
	private void loadLockImages() {
		int drawableId = R.drawable.icon_espia_candado;
	
		/* Attack Options */
		loadLockAttackImages(drawableId);
		/* Defense Options */
		loadLockDefenseImages(drawableId);
	}
	/**
	 * Each row either gets the padlock or has it removed, so a redraw after an unlock clears the
	 * padlock of the option just unlocked.
	 */
	private void loadLockDefenseImages(int drawableId) {
		Map<OptionTacticType, OptionTactic> defenseTactics = spyData.getReport().getLeagueTactics().getDefenseOptions();
		/* MARKING */
		if (defenseTactics.get(MARKING).isLocked()) view.loadMarkingTypeValueDrawable(drawableId);
		else view.removeMarkingTypeValueDrawable();
		/* TACKLE */
		if (defenseTactics.get(TACKLE).isLocked()) view.loadTackleTypeValueDrawable(drawableId);
		else view.removeTackleTypeValueDrawable();
		/* OFFSIDE */
		if (defenseTactics.get(OFFSIDE).isLocked()) view.loadOffsideTypeValueDrawable(drawableId);
		else view.removeOffsideTypeValueDrawable();
		/* STAR_DEFENSE */
		if (defenseTactics.get(STAR_DEFENSE).isLocked()) view.loadStarDefenseTypeValueDrawable(drawableId);
		else view.removeStarDefenseTypeValueDrawable();
		/* PRESSURE */
		if (defenseTactics.get(PRESSURE).isLocked()) view.loadPressureTypeValueDrawable(drawableId);
		else view.removePressureTypeValueDrawable();
	}
	/**
	 * Same load-or-remove rule as the defence rows, applied to the five attack options.
	 */
	private void loadLockAttackImages(int drawableId) {
		Map<OptionTacticType, OptionTactic> attackTactics = spyData.getReport().getLeagueTactics().getAttackOptions();
		/* ATTACK */
		if (attackTactics.get(ATTACK).isLocked()) view.loadAttackTypeValueDrawable(drawableId);
		else view.removeAttackTypeValueDrawable();
		/* PASS */
		if (attackTactics.get(PASS).isLocked()) view.loadPassTypeValueDrawable(drawableId);
		else view.removePassTypeValueDrawable();
		/* COUNTERATTACK */
		if (attackTactics.get(COUNTERATTACK).isLocked()) view.loadCounterAttackTypeValueDrawable(drawableId);
		else view.removeCounterAttackTypeValueDrawable();
		/* STAR */
		if (attackTactics.get(STAR).isLocked()) view.loadStarTypeValueDrawable(drawableId);
		else view.removeStarTypeValueDrawable();
		/* LINES_DISTANCES */
		if (attackTactics.get(LINES_DISTANCES).isLocked()) view.loadLinesDistancesTypeValueDrawable(drawableId);
		else view.removeLinesDistancesTypeValueDrawable();
	}
	/**
	 * Maps a formation string such as "4-4-2" to its pitch image; null, empty and any unlisted
	 * formation all get the 3-4-3 image.
	 */
	private int obtainTacticImage(String formation) {
		if (TextUtils.isEmpty(formation)) return R.drawable.icon_espia_campo_3_4_3;
		
 		switch (formation) {
			case "5-3-2": return R.drawable.icon_espia_campo_5_3_2;
			case "5-4-1": return R.drawable.icon_espia_campo_5_4_1;
			case "4-3-3": return R.drawable.icon_espia_campo_4_3_3;
			case "4-5-1": return R.drawable.icon_espia_campo_4_5_1;
			case "3-5-2": return R.drawable.icon_espia_campo_3_5_2;
			case "4-4-2": return R.drawable.icon_espia_campo_4_4_2;
			default: return R.drawable.icon_espia_campo_3_4_3;
		}
	}
	/**
	 * Groups the report status into win, draw and lose images; a status not listed here leaves the
	 * header image unchanged.
	 */
	private void loadIconResult() {
		switch (spyData.getReport().getReportStatus()) {
			case FAR_GREATER:
			case VERY_FAVORITE:
				view.loadWinStatusImage();
				break;
			case BE_CAREFUL:
			case FAVORITE:
			case COULD_WIN:
				view.loadDrawStatusImage();
				break;
			case COMPLICATED:
			case RESIST:
				view.loadLoseStatusImage();
				break;
		}
	}

	@Override
	public void onCloseButtonClick() {
		view.closeFragment();
	}
	/**
	 * Page text is one-based, so position 0 shows "1/2" and position 1 shows "2/2"; other
	 * positions update only currentPage and the page text.
	 */
	@Override
	public void onSheetSelected(int position) {
	    currentPage = position;
	    view.setPageText(String.format("%s/2", position + 1));
	    switch (position) {
		    case 0:
			    view.setLastNoteText(Lang.get("espia", "nota_pie"));
				view.setActivePageIndicator1();
				break;
			case 1:
				view.setLastNoteText(Lang.get("espia", "nota_pie2"));
				view.setActivePageIndicator2();
				break;
	    }
	}

	/**
	 * The loading indicator stays up until the unlock callback returns; the tactic type comes from
	 * the view's button and is not checked against the option chosen by loadUnlockButton.
	 */
	@Override
    public void onUnlockButtonClick(OptionTacticType unlockTacticType) {
		view.showLoading();
		unlockCriteria.execute(unlockTacticType, spyData, this);
    }
	@Override
	public void onUnlockCriteriaSuccess(SpyData spyData) {
		view.hideLoading();
		// The returned SpyData replaces the stored one before refreshUI, so every load step reads
		// the updated report.
		this.spyData = spyData;
		refreshUI();
	}

	/**
	 * Called by the timer and by loadUnlockButton; the hide call is posted through mainThread
	 * rather than made on the caller's thread.
	 */
	@Override
	public void onTimerUpdate() {
		if (hasToHideUnlockButton()) mainThread.post(new Runnable() {
			@Override
			public void run() {
				view.hideUnlockButton();
			}
		});
	}
	/**
	 * True when fewer than secsToHideUnlockButton remain; with 300, a countdown of 299 hides the
	 * button and 300 keeps it.
	 */
	private boolean hasToHideUnlockButton() {
		return LeaguesInfo.getInstance().getCountdown() < secsToHideUnlockButton;
	}
}
