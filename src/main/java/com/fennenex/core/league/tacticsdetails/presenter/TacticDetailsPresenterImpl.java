/*
 * Drives a tactic-details screen for a challenge result. It reads cached league tactics, fills
 * texts and images according to the result's finger type, and decides which tactic rows appear and
 * in which colours. setView must come before initialize, since every step calls through the typed
 * view field. If the cache has no tactics, the screen closes at once. Later callbacks either
 * switch from scene A to scene B or close when the result has no tactics. When scene A's animation
 * ends, each type's progress bar is set from the result's tactics.
 */
package com.fennenex.core.league.tacticsdetails.presenter;

import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.core.challengeresult.model.ChallengeResult;
import com.fennenex.core.league.league.database.LeagueTacticsCache;
import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.core.league.league.model.OptionTactic;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import java.util.Map;

public class TacticDetailsPresenterImpl extends BasePresenterImpl implements TacticDetailsPresenter {

  /**
   * ARGB colours used alternately on visible rows; the first visible row gets the odd colour.
   */
  private static final int ODD_ROW_BACKGROUND = 0xff232829;
  private static final int EVEN_ROW_BACKGROUND = 0xff343b3b;
  private ChallengeResult challengeResult;
  private LeagueTactics leagueTactics;
  private TacticDetailsView view;
  /**
   * Read once at construction; it is used with the user's planet id to decide which rows are
   * locked.
   */
  private int userDivision;
  private LeagueTacticsCache leagueTacticsCache;

  public TacticDetailsPresenterImpl(ChallengeResult challengeResult, LeagueTacticsCache leagueTacticsCache) {
    this.challengeResult = challengeResult;
    this.leagueTacticsCache = leagueTacticsCache;
    userDivision = LeaguesInfo.getInstance().getUserDivision();
  }

  @Override
  public void setView(BaseView view) {
    super.setView(view);
    // Keeps a typed reference for the calls below; the cast throws ClassCastException if a view of
    // another type is passed.
    this.view = (TacticDetailsView) view;
  }

  @Override
  public void initialize() {
    leagueTactics = leagueTacticsCache.getLeagueTactics();
    // Returning here skips loadTexts and loadResources, so neither of them ever reads a null
    // leagueTactics.
    if (leagueTactics == null) {
      view.closeFragment();
      return;
    }
    loadTexts();
    loadResources();
  }

  private void loadResources() {
    int statusResource;
    int poseIndex;
    // Each result type picks a label drawable and an executive pose index. Any other value leaves
    // the resource at 0 and uses pose 1, the same pose as NORMAL.
    switch (challengeResult.getFingerType()) {
      case GOOD:
        statusResource = R.drawable.etiqueta_victoria;
        poseIndex = 2;
        break;
      case NORMAL:
        statusResource = R.drawable.etiqueta_empate;
        poseIndex = 1;
        break;
      case BAD:
        statusResource = R.drawable.etiqueta_derrota;
        poseIndex = 4;
        break;
      default:
        statusResource = 0;
        poseIndex = 1;
    }
    String executiveImageUrl = FMEmployeeManager.getInstance().getExecutive().getImageUrlForPose(poseIndex);
    view.loadSceneAEmployeeImage(executiveImageUrl);
    view.loadStatusImage(statusResource);
    // Row setup depends on leagueTactics, which initialize has already checked is non-null.
    setupTacticsRows();
  }

  private void setupTacticsRows() {
    Map<OptionTacticType, OptionTactic> tacticsRows = leagueTactics.getAttackOptions();
    Map<OptionTacticType, OptionTactic> defensiveTacticsRows = leagueTactics.getDefenseOptions();
    // Defence entries are merged into the map returned for attack options. On a shared key, the
    // defence entry replaces the attack entry.
    tacticsRows.putAll(defensiveTacticsRows);
    // Toggled between 1 and 0 only for visible rows, so hidden rows do not break the alternation.
    // For example, with A visible, B hidden and C visible, A gets the odd colour and C gets the
    // even one.
    int backgroundRow = 1;
    for (OptionTacticType type : OptionTacticType.values()) {
      OptionTactic optionTactic = tacticsRows.get(type);
      boolean available = !optionTactic.isLockedAndUnavailable(userDivision,
          UserManager.getInstance().getUser().getPlanetId());

      if (available) {
        view.showOptionTactic(type);
      } else {
        view.hideOptionTactic(type);
        // Skips both the colour assignment and the toggle for a hidden row.
        continue;
      }
      if (backgroundRow != 0) {
        view.setBackgroundRowColor(type, ODD_ROW_BACKGROUND);
      } else {
        view.setBackgroundRowColor(type, EVEN_ROW_BACKGROUND);
      }
      backgroundRow ^= 1;
    }
  }

  private void loadTexts() {
    view.setTitleText(Lang.get("tactic_details", "title"));
    for (OptionTacticType type : OptionTacticType.values()) {
      // The language key comes from the lowercased enum name; COUNTERATTACK becomes
      // "counterattack_type".
      view.setTacticName(type, Lang.get("tactic", String.format("%s_type", type.name().toLowerCase())));
    }
    // Stays empty when the finger type matches none of the three cases.
    String sceneATitle = "";
    switch (challengeResult.getFingerType()) {
      case GOOD:
        sceneATitle = Lang.get("comun", "enhorabuena");
        break;
      case NORMAL:
        sceneATitle = Lang.get("espia", "report_title_4");
        break;
      case BAD:
        sceneATitle = Lang.get("alertas", "ups");
        break;
    }
    view.setSceneATitle(sceneATitle);
    view.setSceneADescription(challengeResult.getFingerText());
  }

  @Override
  public void onCloseButtonClick() {
    view.closeFragment();
  }

  @Override
  public void onTimeToTransition() {
    // With tactics, scene B is shown before scene A is hidden. Without tactics, the screen closes
    // instead of showing empty bars.
    if (challengeResult.hasTactics()) {
      view.showSceneB();
      view.hideSceneA();
    } else {
      view.closeFragment();
    }
  }

  @Override
  public void onSceneAAnimationEnd() {
    loadScores();
  }

  private void loadScores() {
    Map<OptionTacticType, OptionTactic> tacticsRows = leagueTactics.getAttackOptions();
    Map<OptionTacticType, OptionTactic> defensiveTacticsRows = leagueTactics.getDefenseOptions();
    tacticsRows.putAll(defensiveTacticsRows);

    // Each type's bar gets the score of that type's entry in the result's tactics map.
    for (OptionTacticType type : OptionTacticType.values()) {
      OptionTactic enemyTactic = challengeResult.getTactics().get(type);
      view.setTacticProgress(type, enemyTactic.getScore());
    }
  }
}
