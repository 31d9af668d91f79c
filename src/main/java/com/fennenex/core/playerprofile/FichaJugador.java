/*
 * Shows a footballer's profile card as a layer over the current screen: biography, a value
 * breakdown, a bar chart of points per match with tappable match details, contract renewal and
 * special skills, plus optional release (sell) and auction bid controls. onActivityCreated reads
 * flags and the footballer from the arguments, inflates the card, then fills it through a fixed
 * sequence of load methods and wires the listeners. loadData ends by asking the
 * PlayerProfilePresenter for match history, and drawStatBars, the PlayerProfileView callback,
 * turns that history into chart items. The chart adapter, the two fold flags and the Views lookup
 * are shared by the chart callback, the fold/unfold animations and the detail table, and closing,
 * selling and back presses all remove the layer whose id comes from layoutId.
 */
package com.fennenex.core.playerprofile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennenex.animations.FichaJugadorAnimations;
import com.fennenex.busevents.teamfile.UpdateTeamFileRoster;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.playerprofile.presenter.PlayerProfilePresenter;
import com.fennenex.core.playerprofile.presenter.PlayerProfilePresenterImpl;
import com.fennenex.core.playerprofile.presenter.PlayerProfileView;
import com.fennenex.core.renewals.userrenewals.UserRenewalsFragment;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Equipo;
import com.fennenex.data.Lang;
import com.fennenex.data.fichajugador.PlayerHistoryGraphAdapter;
import com.fennenex.data.fichajugador.PlayerHistoryGraphItem;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.footballer.StatMultiplier;
import com.fennenex.data.footballer.StatusType;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.sections.Transfers;
import com.fennenex.error.ErrorManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.PlayerView;
import com.fennenex.view.playerskills.PlayerSkillsView;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FichaJugador extends CommonFragment implements  PlayerProfileView {
	/**
	 * Argument keys read in onActivityCreated. JUGADOR_VALUE and JUGADOR_SERIALIZED both carry a
	 * serialized Footballer, and the other keys are flags or ids that change which sections are
	 * shown and whose player card is drawn.
	 */
	public static final String   JUGADOR_SERIALIZED        = "JUGADOR_SERIALIZED",
								 JUGADOR_VALUE             = "JUGADOR_VALUE",
								 DESGLOSE_PUNTOS           = "desglose_puntos",
								 RELEASE_ENABLED           = "RELEASE_ENABLED",
								 JUGADOR_PUJA_COMPRA       = "JUGADOR_PUJA_COMPRA",
			                     EXTRA_ID_FRANQUICIA       = "extra_id_franquicia",
								 EXTRA_ISMINE              = "extra_is_mine",
								 IS_OPENED_FROM_MATCH_RESULT = "is_opened_from_match_result";

	/**
	 * layoutId stays 0 until onActivityCreated sets it to the card layout, so cerrar and
	 * onFMBackPressed look up the layer id of that layout. idFranquicia is passed to
	 * PlayerView.drawPlayer and defaults to the current user's franchise.
	 */
	private int                  layoutId, idFranquicia;
	private Views                vw;
	/**
	 * isPlayerUnfold and isDetailsUnfold record whether the value breakdown and the match-detail
	 * panel are expanded, and each click handler flips its flag after starting the animation. The
	 * show* flags are fixed from the arguments before any load method runs.
	 */
	private boolean              isPlayerUnfold, isDetailsUnfold, showReleaseButton, showPujarComprar, showDesglosePuntos, isMine, isOpenedFromMatchResult;
	private RecyclerView         historyGraphRecyclerView;

	/**
	 * Created in initHistoryGraphRecyclerView and filled by drawStatBars. loadInfoDetails
	 * recolours its items, and it treats the last item as the empty trailing spacer.
	 */
	private PlayerHistoryGraphAdapter playerHistoryGraphAdapter;

	private Footballer footballer;

	/**
	 * Set through setFreeAgentCallbacks. The cash callback is read when the bid button is tapped,
	 * so it can be set after the card is built.
	 */
	private Runnable callbackPujarBancoJugador, callbackPujarCashJugador;
    private PlayerProfilePresenter presenter;

	public FichaJugador()
	{
		layoutId = 0;
	}

	/**
	 * Returns an empty placeholder view. The real card is inflated in onActivityCreated and handed
	 * to miInterfaz as a layer instead of being the fragment's own view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
        // The presenter gets this fragment as its view before any data is loaded, so its
        // match-info results have somewhere to go when loadPlayerStats asks for them.
        presenter = new PlayerProfilePresenterImpl();
        presenter.setView(this);
        presenter.initialize();

		// Inflated with attachToRoot false into the interface's parent container, and attached
		// only at the end through setLayer. If inflation fails, the fragment closes itself at
		// once.
		View inc_ficha = Layer.inflar(getActivity(), R.layout.inc_ficha_jug, miInterfaz.getParentViewContainer(), false);
		if (inc_ficha == null) {
			miInterfaz.finishFragment();
			return;
		}
			
		isMine = true;
		idFranquicia = UserManager.getInstance().getUser().getFranchiseId();

		Bundle bundle = getArguments();
		// An empty bundle lets every getBoolean below return its default, for example
		// DESGLOSE_PUNTOS true and the others false.
		if (bundle == null)
			bundle = new Bundle();
		
		showReleaseButton       = bundle.getBoolean(RELEASE_ENABLED, false);
		showPujarComprar        = bundle.getBoolean(JUGADOR_PUJA_COMPRA, false);
		showDesglosePuntos      = bundle.getBoolean(DESGLOSE_PUNTOS, true);
		isOpenedFromMatchResult = bundle.getBoolean(IS_OPENED_FROM_MATCH_RESULT, false);

		getArgumentJugadorValue();
		// Every load method below dereferences footballer, so without a player the fragment closes
		// before anything is drawn.
		if (this.footballer == null) {
			miInterfaz.finishFragment();
			return;
		}
		isMine = bundle.getBoolean(EXTRA_ISMINE, true);
		idFranquicia = bundle.getInt(EXTRA_ID_FRANQUICIA, UserManager.getInstance().getUser().getFranchiseId());
		
		layoutId = R.layout.inc_ficha_jug;
		// The layer id is derived from the layout id through LayoutIds, so isFullScreenFragment,
		// cerrar and onFMBackPressed can find this same layer again by recomputing it.
		inc_ficha.setId(LayoutIds.getInstance().getSafeLayoutId(layoutId));
		
		this.vw = new Views(inc_ficha);

		// The breakdown and the detail panel start folded, so the first tap on either arrow
		// unfolds it.
		this.isPlayerUnfold = false;
		this.isDetailsUnfold = false;

		// Order matters: the chart adapter must exist before loadData triggers loadPlayerStats,
		// because drawStatBars fills that adapter and loadInfoDetails reads it. setListeners
		// relies on the show* flags already read above.
		loadTextos();
		initHistoryGraphRecyclerView();
		loadResources();
		loadRenewalSection();
		loadSpecialSkillsSection();
		setListeners();
		loadData();
		// Plays the card's entry animation, using the screen height from Compatibility, before the
		// layer is attached.
		FichaJugadorAnimations.showSelectorJugadorFragment(Compatibility.getScreenSize(getActivity())[1], vw);
		miInterfaz.setLayer(inc_ficha);
	}

	/**
	 * Tries the JUGADOR_VALUE key first and then JUGADOR_SERIALIZED. If neither holds a value, it
	 * asks the interface to finish, and footballer stays null so the caller's null check also ends
	 * setup.
	 */
	private void getArgumentJugadorValue() {
		if(getArguments().getString(JUGADOR_VALUE) != null) {
            try {
                this.footballer = (Footballer) getArguments().getSerializable(JUGADOR_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
                miInterfaz.finishFragment();
            }
        } else if(getArguments().getSerializable(JUGADOR_VALUE) != null) {
			this.footballer = (Footballer) getArguments().getSerializable(JUGADOR_VALUE);
		} else if (getArguments().getSerializable(JUGADOR_SERIALIZED) != null){
            this.footballer = (Footballer) getArguments().getSerializable(JUGADOR_SERIALIZED);
        } else {
            miInterfaz.finishFragment();
        }
	}
	
	/**
	 * Fills the static labels from Lang. Keys such as "bonus_nivel" and "recupera_ficha" contain a
	 * "$$$" placeholder that is replaced with the player's level or full name.
	 */
	private void loadTextos()
	{
		((TextView)vw.get(R.id.inc_ficha_jug_tv_bday))
				.setText(Lang.get("ficha_jugador", "nacido"));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_altura))
				.setText(Lang.get("ficha_jugador", "altura"));
		String equipoNac = String.format("%s / %s",
                Lang.get("comun", "equipo"),
                Lang.get("ficha_jugador", "nacionalidad"));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_nacionalidad))
				.setText(equipoNac);
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pie))
				.setText(Lang.get("ficha_jugador", "pie"));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_peso))
				.setText(Lang.get("ficha_jugador", "peso"));

		// Two-line label built by hand: with "PLAYER" at indices 0 to 5 and the newline at 6, the
		// grey span covers index 6 only, the dark span covers "VALUE" at 7 to 11, and the 0.7 size
		// span covers "PLAYER" plus the newline (0 to 6), so the second word is drawn larger.
		String label = "PLAYER" + "\n" + "VALUE";
		SpannableString ss = new SpannableString(label);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), "PLAYER".length(), "PLAYER".length() + 1, 0);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), "PLAYER".length() + 1, ("PLAYER".length() + 1) + "VALUE".length(), 0);
		ss.setSpan(new RelativeSizeSpan(0.7f), 0, "PLAYER".length() + 1, 0);

		((TextView)vw.get(R.id.inc_ficha_jug_tv_playervalue_txt)).setText(ss, TextView.BufferType.SPANNABLE);

		((TextView)vw.get(R.id.inc_ficha_jug_tv_performance))
				.setText(Lang.get("ficha_jugador", "fantasy_points"));
		// Falls back to "0" and empty names when no player is set, so the label text can still be
		// built.
		String nivel = (footballer==null) ? "0" : footballer.getLevel()+"";
		((TextView)vw.get(R.id.inc_ficha_jug_tv_level))
				.setText(Lang.get("ficha_jugador", "bonus_nivel").
						replace("$$$", nivel));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_equipment))
				.setText(Lang.get("ficha_jugador", "bonus_equipamiento"));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_ptos_fantasy_conseguidos))
				.setText(Lang.get("ficha_jugador", "redimiento_vida_real"));

		((TextView)vw.get(R.id.inc_ficha_jug_tv_release_player_button_text))
        		.setText(Lang.get("ficha_equipo", "vender"));
		String nombre = "", apellido = "";
		if (footballer != null)
		{
			nombre = footballer.getName();
			apellido = footballer.getLastName();
		}
		((TextView)vw.get(R.id.inc_ficha_jug_tv_release_player_description_text))
				.setText(Lang.get("ficha_equipo", "recupera_ficha").replace("$$$", nombre + " " + apellido));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_titulo))
				.setText(Lang.get("subasta", "subasta_termina_en"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_mipuja))
				.setText(Lang.get("subasta", "tu_oferta"));
		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar))
				.setText(Lang.get("subasta", "pujar"));

		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_you_have))
				.setText(Lang.get("comun", "tienes"));

		((TextView) vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_pujar))
				.setText(Lang.get("subasta", "pujar"));
	}

	/**
	 * Horizontal list of match bars. Tapping a bar loads that match into the detail table and
	 * makes sure the detail panel is open.
	 */
	private void initHistoryGraphRecyclerView(){
		LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

		historyGraphRecyclerView = (RecyclerView) vw.get(R.id.historyGraphRecyclerView);
		historyGraphRecyclerView.setLayoutManager(linearLayoutManagerVertical);

		playerHistoryGraphAdapter = new PlayerHistoryGraphAdapter(getActivity());

		playerHistoryGraphAdapter.setOnItemClickListener(new PlayerHistoryGraphAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, PlayerHistoryGraphItem item) {

				loadInfoDetails(item);

				// First tap animates the panel open. When it is already open, the new table
				// contents can change its height, so the panel is re-measured with UNSPECIFIED
				// specs and its height set straight to the measured value, with no animation.
				if(!isDetailsUnfold) {
					unfoldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);
					isDetailsUnfold = !isDetailsUnfold;
				}
				else {
					vw.get(R.id.inc_ficha_jug_rl_details).measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
					vw.get(R.id.inc_ficha_jug_rl_details).getLayoutParams().height = vw.get(R.id.inc_ficha_jug_rl_details).getMeasuredHeight();
					vw.get(R.id.inc_ficha_jug_rl_details).requestLayout();
				}
			}
		});

		historyGraphRecyclerView.setAdapter(playerHistoryGraphAdapter);
		// Fixed size lets the list skip re-measuring itself when the adapter's contents change.
		historyGraphRecyclerView.setHasFixedSize(true);
	}
	
	/**
	 * Fills the biography and value tiles, then starts the match history load and, when enabled,
	 * the auction section.
	 */
	private void loadData()
	{
		((TextView)vw.get(R.id.inc_ficha_jug_tv_nombre)).setText((footballer.getName()+" "+footballer.getLastName()).toUpperCase());
		((TextView)vw.get(R.id.inc_ficha_jug_tv_posicion)).setText(obtainPositionName(footballer.getPositionType()));
		//Obtenemos los años
		Calendar calendar = Calendar.getInstance();
		// Age is the difference of calendar years only, so a player whose birthday has not yet
		// come this year is shown one year older. If the "yyyy-MM-dd" parse fails, the date stays
		// blank and the age stays 0.
		int age = 0;
		String fechaBonita = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try
		{
			Date date = sdf.parse(footballer.getDateOfBirth());
			calendar.setTime(date);
			// The birth date is shown in the medium date style of the user's app language, looked
			// up in Config.idiomas, not in the device locale.
			fechaBonita = DateFormat.getDateInstance(DateFormat.MEDIUM,
					Config.idiomas.get(UserManager.getInstance().getUser().getLanguage()).getLocale()).format(date);
			age = Calendar.getInstance().get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		((TextView)vw.get(R.id.inc_ficha_jug_tv_bday_value)).setText(fechaBonita+"\n"+Lang.get("ficha_jugador", "anyos_edad").replace("$$$", age+""));
		
		// Height arrives in centimetres and is shown in metres with at most two decimals, for
		// example 183 becomes "1.83 m" and 180 becomes "1.8 m".
		float heightInMeters = (footballer.getHeight() / 100f);
		DecimalFormat decimalFormat = new DecimalFormat("#.##");
		((TextView)vw.get(R.id.inc_ficha_jug_tv_altura_value)).setText(decimalFormat.format(heightInMeters)+" m");
		
		Equipo equipo = Functions.getTeamById(footballer.getRealTeamId());
		// The real team name is left empty when getTeamById finds no team, and the country is
		// still shown after the slash.
		String equipoNac = String.format("%s / %s",
                equipo        == null ? "" : equipo.nombre,
                footballer.getCountry());
		((TextView)vw.get(R.id.inc_ficha_jug_tv_nacionalidad_value)).setText(equipoNac);
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pie_value)).setText(Lang.get("comun", "pie_"+footballer.getFootType().getId()));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_peso_value)).setText(String.format("%s kg",footballer.getWeight()));
		
		((TextView)vw.get(R.id.inc_ficha_jug_tv_playervalue)).setText(Functions.formatNumber(footballer.getPlayerValue()));

		// The touch delegate widens the arrow's tap area by 20 on each side. It is posted so it
		// runs after layout, when the arrow's bounds are known.
		if(showDesglosePuntos) vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).post(Functions.getTouchDelegateRun((ViewGroup) vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).getParent(), vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value), 20, 20,20,20));
        // The same flag hides the breakdown arrow, the fantasy-points block and the details arrow
        // together.
        vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
		vw.get(R.id.inc_ficha_jug_rl_puntos_fantasy).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
        vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).setVisibility(showDesglosePuntos ? View.VISIBLE : View.GONE);
		((TextView)vw.get(R.id.inc_ficha_jug_tv_performance_value)).setText((footballer.getMatchPoints() > 0 ? "+" : "")+Functions.formatNumber(footballer.getMatchPoints()));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_level_value)).setText((footballer.getLevelPoints() > 0 ? "+" : "")+Functions.formatNumber(footballer.getLevelPoints()));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_equipment_value)).setText((footballer.getBoosterPoints() > 0 ? "+" : "")+Functions.formatNumber(footballer.getBoosterPoints()));

		// A negative skills total switches the row to the penalization label in red. Zero or
		// positive uses the bonus label, with "+" only above zero.
		if (footballer.getExtraPointsFromSkills() < 0) {
			((TextView) vw.get(R.id.inc_ficha_jug_tv_skills_bonus)).setText(Lang.get("ficha_jugador", "penalization_skills"));
			((TextView) vw.get(R.id.inc_ficha_jug_tv_skills_bonus_value)).setText(Functions.formatNumber(footballer.getExtraPointsFromSkills()));
			((TextView) vw.get(R.id.inc_ficha_jug_tv_skills_bonus_value)).setTextColor(getResources().getColor(R.color.red, null));
		} else {
			((TextView) vw.get(R.id.inc_ficha_jug_tv_skills_bonus)).setText(Lang.get("ficha_jugador", "bonus_improved_skills"));
			((TextView)vw.get(R.id.inc_ficha_jug_tv_skills_bonus_value)).setText((footballer.getExtraPointsFromSkills() > 0 ? "+" : "")+Functions.formatNumber(footballer.getExtraPointsFromSkills()));
		}

        vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).post(Functions.getTouchDelegateRun((ViewGroup) vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).getParent(), vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles), 20, 20,20,20));

		// Match history is requested here, and the chart and the average line are drawn later in
		// drawStatBars.
		loadPlayerStats();
		if(showPujarComprar)
			loadPujas();

		loadSuperstarInfo();
	}

	/**
	 * The superstar row is a constraint Group, so one visibility call shows or hides its title and
	 * value together. It is shown only when getSuperstar() is positive.
	 */
	private void loadSuperstarInfo() {
		AppCompatTextView superstarPointsValueTV = (AppCompatTextView) vw.get(R.id.inc_ficha_jugador_tv_superstar_points_value);
		AppCompatTextView superstarPointsTitleTV = (AppCompatTextView) vw.get(R.id.inc_ficha_jugador_tv_superstar_points_title);
		Group superstarPointsGP = (Group) vw.get(R.id.inc_ficha_jugador_gp_superstar_points);

		if(footballer.getSuperstar() > 0) {
			superstarPointsValueTV.setText(String.format("+%s", Functions.formatNumber(footballer.getSuperstarBonusPoints())));
			superstarPointsTitleTV.setText(Lang.get("ficha_jugador", "bonus_superestrella"));
			superstarPointsGP.setVisibility(View.VISIBLE);
			return;
		}

		superstarPointsGP.setVisibility(View.GONE);
	}

	/**
	 * Maps the four positions to their localized names. Any other value gets an empty label.
	 */
	private String obtainPositionName(PositionType type) {
		switch (type) {
			case FORWARD:
				return Lang.get("comun", "delantero");
			case GOALKEEPER:
				return Lang.get("comun", "portero");
			case DEFENSE:
				return Lang.get("comun", "defensa");
			case MIDFIELDER:
				return Lang.get("comun", "medio");
			default:
				return "";
		}
	}

	private void setListeners()
	{
		// Close first plays the exit animation, and cerrar runs in its completion callback, so the
		// layer is removed only after the card has slid out.
		vw.get(R.id.inc_ficha_jug_iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FichaJugadorAnimations.closeSelectorJugadorFragment(Compatibility.getScreenSize(getActivity())[1], vw, new Runnable(){
					@Override
					public void run() {
						cerrar();
					}
				});
			}
		});

		// The arrow's state is taken from isPlayerUnfold at tap time. Both branches use 600 ms for
		// the height and 300 ms for the arrow rotation.
		vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isPlayerUnfold)
						foldView(R.id.inc_ficha_jug_cl_player_value_container, R.id.inc_ficha_jug_iv_desplegar_player_value, 600);
				else
						unfoldView(R.id.inc_ficha_jug_cl_player_value_container, R.id.inc_ficha_jug_iv_desplegar_player_value, 600);
				isPlayerUnfold = !isPlayerUnfold;
			}
		});

		vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isDetailsUnfold)
					foldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);
				else
					unfoldView(R.id.inc_ficha_jug_rl_details, R.id.inc_ficha_jug_iv_desplegar_detalles, 600);

				isDetailsUnfold = !isDetailsUnfold;
			}
		});
		
		// Release and buy-equipment listeners are attached only when the card was opened with
		// RELEASE_ENABLED. This matches loadResources, which shows those controls under the same
		// flag.
		if( showReleaseButton )
		{
			vw.get(R.id.inc_ficha_jug_iv_release_player_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an idle player can be sold. Any other status opens an error dialog that
					// explains the reason.
					if (canFirePlayer()) {
						releasePlayer();
					} else {
						showReleaseError();
					}
				}
			});

			// The shortcut to the equipment shop is wired only when the player has no equipment
			// points, matching the container shown in loadResources. It removes the team file
			// layer and this fragment before switching to the shop.
			if(footballer.getBoosterPoints() <= 0) {
				vw.get(R.id.inc_ficha_jug_iv_buy_equipment_button).setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view)
					{
						miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.ficha_de_equipo));
						miInterfaz.finishFragment();
						miInterfaz.cambiarDeFragment(Shop.newInstance(ShopType.EQUIPMENT));
					}
				});
			}
		}

		if( showPujarComprar )
		{
			// The first bid tap hides the button and reveals the bid panel. The actual bid is sent
			// through the cash payment button below.
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_pujar).setVisibility(View.GONE);
					vw.get(R.id.inc_ficha_jug_ll_pujar_comprar).setVisibility(View.VISIBLE);
				}
			});
			vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_pujar).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view)
				{
					if(callbackPujarCashJugador != null)
						callbackPujarCashJugador.run();
				}
			});
		}
	}

	/**
	 * Release is allowed only for StatusType.IDLE. Every other status is routed to
	 * showReleaseError.
	 */
	private boolean canFirePlayer() {
		return StatusType.IDLE == footballer.getStatusType();
	}

	private void showReleaseError() {
		String errorText;
		// Called up, working and improving each have their own message. Any other non-idle status
		// falls back to the generic invalid-sale text.
		switch (footballer.getStatusType()){
			case CALLED_UP:
				errorText = Lang.get("error", "no_vender_alineado");
				break;
			case WORKING:
				errorText = Lang.get("error", "no_vender_trabajando");
				break;
			case IMPROVING:
				errorText = Lang.get("error", "no_vender_mejorando");
				break;
			default:
				errorText = Lang.get("error", "venta_invalida");
		}

		DialogBuilderImpl builder = new DialogBuilderImpl(miInterfaz);
		final BasicBuilder dialog = (BasicBuilder) builder.getBuilder(DialogType.BASIC);
		dialog.setEmployeeImage(employeeManager.getCoach());
		dialog.setTitle(Lang.get("error", "error"));
		dialog.setMessage(errorText);
		dialog.setOKButton(Lang.get("comun", "btn_aceptar"), (new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		}));
		dialog.show();
	}

	/**
	 * Removes this card's layer by the id recomputed from layoutId and finishes the fragment. Both
	 * the close animation and the back handler end here.
	 */
	public void cerrar()
	{
		miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(layoutId));
		miInterfaz.finishFragment();
	}

    /**
     * Asks for confirmation first. Only "yes" dismisses the dialog and calls sellPlayer, while
     * "no" just closes it.
     */
    private void releasePlayer() {
		DialogBuilderImpl builder = new DialogBuilderImpl(miInterfaz);
		final BasicBuilder dialog = (BasicBuilder) builder.getBuilder(DialogType.BASIC);
		dialog.setEmployeeImage(employeeManager.getCoach());
		dialog.setTitle(Lang.get("ficha_equipo", "vender_jugador"));
		dialog.setMessage(Lang.get("ficha_equipo", "vender_pregunta").replace("$$$", footballer.getName() + " " + footballer.getLastName()));
		dialog.setOKButton(Lang.get("comun", "si"), new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				sellPlayer();
			}
		});
		dialog.setCancelButton(Lang.get("comun", "no"), null);
		dialog.show();
    }

	private void sellPlayer() {
        // Runs once the server call completes. Only when receivedData is not an error does it post
        // UpdateTeamFileRoster on the EventBus, so roster screens can refresh, and close this
        // card. On an error the card stays open.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (!ErrorManager.isError(receivedData)) {
                    EventBus.getDefault().post(new UpdateTeamFileRoster());
                    miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(layoutId));
                    miInterfaz.finishFragment();
                }
            }
        };

		// Sends the player id to the "Roster/firePlayer" endpoint as a form-style parameter, with
		// the callback above as the completion step.
		new ConnectToServerAsyncTask().execute(
				new Connect_Holder("Roster/firePlayer","id_jugador="+footballer.getId(),
						2, null, callback));
	}

	/**
	 * Collapses the view by animating its layout height from its natural height to 0. Measuring
	 * with UNSPECIFIED specs gives the full content height even while the view is partly closed.
	 * The view is left VISIBLE at height 0 rather than GONE, so unfoldView can measure it again.
	 */
	private void foldView(final int idView, final int idImageViewArrow, int time) {
		vw.get(idView).measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		ValueAnimator va = ValueAnimator.ofFloat(vw.get(idView).getMeasuredHeight(), 0);
		vw.get(idView).setVisibility(View.VISIBLE);

		//Al cambiar el valor del animador recalculamos el alto de la vista
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				vw.get(idView).getLayoutParams().height = (int)value;
				vw.get(idView).requestLayout();
			}
		});

		va.setDuration(time);
		va.start();

		// The arrow turns from 180 back to 0 degrees in half the fold time, so it finishes before
		// the panel does.
		ObjectAnimator anim = ObjectAnimator.ofFloat(vw.get(idImageViewArrow), "rotation", 180, 0);
		anim.setDuration(time/2);
		anim.start();
		
		vw.get(idView).requestLayout();
	}

	/**
	 * Mirror of foldView: the height goes from 0 to the measured content height while the arrow
	 * turns from 0 to 180 degrees, which marks the open state.
	 */
	private void unfoldView(final int idView, final int idImageViewArrow, int time){
		vw.get(idView).measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		ValueAnimator va = ValueAnimator.ofFloat(0, vw.get(idView).getMeasuredHeight());
		vw.get(idView).setVisibility(View.VISIBLE);
		//Al cambiar el valor del animador recalculamos el alto de la vista
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float) animation.getAnimatedValue();
				vw.get(idView).getLayoutParams().height = (int)value;
				vw.get(idView).requestLayout();
			}
		});

		va.setDuration(time);
		va.start();

		ObjectAnimator anim = ObjectAnimator.ofFloat(vw.get(idImageViewArrow), "rotation", 0, 180);
		anim.setDuration(time/2);
		anim.start();

		vw.get(idView).requestLayout();
	}

	private void loadResources()
	{
		((ImageView)vw.get(R.id.inc_ficha_jug_iv_close)).setImageDrawable(new ColorDrawable(Functions.getPersonalizedColor()));
		ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_close), Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
		ImageLoader.getInstance().displayImage(Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())), (ImageView)vw.get(R.id.inc_ficha_jug_iv_escudo));
        // The background image name uses Config.lic capped at 10000, so for example a value of
        // 12345 loads "personalizada.bg_ficha_10000.jpg".
        ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.bg_ficha_" + (Config.lic < 10000 ? Config.lic : 10000) + ".jpg"), (ImageView)vw.get(R.id.inc_ficha_jug_iv_player_background));
		ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("icon_level" + footballer.getLevel() + ".png"), (ImageView)vw.get(R.id.inc_ficha_jug_iv_level));
		((PlayerView)vw.get(R.id.inc_ficha_jug_jv)).drawPlayer(footballer, isMine, idFranquicia);


		// Collection players get the looping hologram animation, which stays hidden for everyone
		// else.
		if(footballer.isCollectionPlayer()) {
			LottieAnimationView lottieAnimationView = ((LottieAnimationView)vw.get(R.id.inc_ficha_jug_lottie_hologram));
			lottieAnimationView.setVisibility(View.VISIBLE);
			lottieAnimationView.playAnimation();
		}

		((TextView)vw.get(R.id.inc_ficha_jug_tv_playervalue)).setTextColor(Functions.getPersonalizedColor());
		ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_desplegar_player_value), R.drawable.btn_desplegar_fichas, Color.WHITE);

		((TextView)vw.get(R.id.inc_ficha_jug_tv_performance_value)).setTextColor(Functions.getPersonalizedColor());
		((TextView)vw.get(R.id.inc_ficha_jug_tv_level_value)).setTextColor(Functions.getPersonalizedColor());
		((TextView)vw.get(R.id.inc_ficha_jug_tv_equipment_value)).setTextColor(Functions.getPersonalizedColor());

		// Each bonus tile uses the "off" background when its points are zero or negative and a
		// white-tinted one when positive. The skills tile adds a red tint for negative values,
		// matching the penalization text set in loadData.
		if(footballer.getMatchPoints() <= 0)
			((ImageView)vw.get(R.id.inc_ficha_jug_iv_performance_back)).setImageResource(R.drawable.fvalue_btn_off);
		else
			ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_performance_back), R.drawable.fvalue_btn_white, Color.WHITE);

		if(footballer.getLevelPoints() <= 0)
			((ImageView)vw.get(R.id.inc_ficha_jug_iv_level_back)).setImageResource(R.drawable.fvalue_btn_off);
		else
			ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_level_back), R.drawable.fvalue_btn_white, Color.WHITE);
		
		if(footballer.getBoosterPoints() <= 0)
			((ImageView)vw.get(R.id.inc_ficha_jug_iv_equipment_back)).setImageResource(R.drawable.fvalue_btn_off);
		else
			ImageUtils.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_equipment_back), R.drawable.fvalue_btn_white, Color.WHITE);

		if (footballer.getExtraPointsFromSkills() < 0)
			ImageUtils.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_skills_bonus_back), R.drawable.fvalue_btn_white, Color.WHITE,  getResources().getColor(R.color.red, null));
		else if (footballer.getExtraPointsFromSkills() > 0)
			ImageUtils.setTint((ImageView) vw.get(R.id.inc_ficha_jug_iv_skills_bonus_back), R.drawable.fvalue_btn_white, Color.WHITE);
		else
			((ImageView) vw.get(R.id.inc_ficha_jug_iv_skills_bonus_back)).setImageResource(R.drawable.fvalue_btn_off);

		ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_desplegar_detalles), R.drawable.btn_desplegar_fichas, Color.WHITE);
		ImageUtils.setTint((ImageView)vw.get(R.id.inc_ficha_jug_iv_linea_media), R.drawable.nine_linea_grafico_ficha, Color.WHITE);

		// The release row and its separator are hidden by default in the layout and appear only in
		// the RELEASE_ENABLED mode, with the buy-equipment button added when the player has no
		// equipment points.
		if( showReleaseButton )
		{
			vw.get(R.id.inc_ficha_jugador_v_release_player_bottom_separator).setVisibility(View.VISIBLE);
			vw.get(R.id.inc_ficha_jug_ll_release_player).setVisibility(View.VISIBLE);

			if(footballer.getBoosterPoints() <= 0) {
				vw.get(R.id.inc_ficha_jug_fl_buy_equipment_container).setVisibility(View.VISIBLE);
				((TextView)vw.get(R.id.inc_ficha_jug_tv_buy_equipment_button_text)).setText(Lang.get("ficha_jugador", "anyadir"));
			}
		}
		
		if( showPujarComprar )
		{
			vw.get(R.id.inc_ficha_jug_ll_pujar_comprar).setVisibility(View.VISIBLE);
            // The coin icon is chosen by the current user's franchise id, not by idFranquicia from
            // the arguments.
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.btn_coins_" + UserManager.getInstance().getUser().getFranchiseId() + ".png"), (ImageView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_coste_pujar_coin));
		}
	}

	/**
	 * Special skills are shown only for collection players. The skills view reads its data
	 * straight from the footballer.
	 */
	private void loadSpecialSkillsSection () {

		if (!footballer.isCollectionPlayer()) return;

		vw.get(R.id.inc_ficha_jugador_v_special_skill_top_separator).setVisibility(View.VISIBLE);

		View specialSkillContainer = vw.get(R.id.inc_ficha_jug_cl_special_skill);
		specialSkillContainer.setVisibility(View.VISIBLE);

		TextView skillTitleView = (TextView) vw.get(R.id.inc_ficha_jug_tv_skill_title);
		PlayerSkillsView skillView = (PlayerSkillsView) vw.get(R.id.inc_ficha_jug_skills_view);

		skillTitleView.setText(Lang.get("oferta_principiante", "special_skill"));
		skillView.setFootballerSkills(footballer);
		skillView.setTabIndicatorColor(getResources().getColor(R.color.gold, null));
		skillView.setTextColor(R.color.gray_text);
	}

	/**
	 * Builds a plain-text skills list: an intro line, then one line per stat multiplier such as "
	 * - 2 x <stat name>", where the stat name is looked up in Lang by the multiplier's stat
	 * reference.
	 */
	private String getSkillText (Footballer footballer) {
		StringBuilder skillsTextBuilder = new StringBuilder();
		skillsTextBuilder.append(Lang.get("oferta_principiante", "skill_intro"));

		for (StatMultiplier statMultiplier : footballer.getSkills().getStatsMultiplier()) {
			skillsTextBuilder.append("\n");
			skillsTextBuilder.append("  - ");
			skillsTextBuilder.append(statMultiplier.getMultiplier());
			skillsTextBuilder.append(" x ");
			skillsTextBuilder.append(Lang.get("puntos_habilidades", statMultiplier.getStatReference()));
		}

		return skillsTextBuilder.toString();
	}

	private void loadRenewalSection () {
		final Transfers transfers = UserManager.getInstance().getUser().getSections().getTransfers();
		// The renewal block appears only on the user's own, non-collection players that are marked
		// for renewal, and only while renewals are enabled in the user's transfers section.
		// Tapping it opens the renewals screen.
		if (!isMine || !transfers.isRenewalsEnable() || !footballer.isRenewalPlayer() || footballer.isCollectionPlayer()) return;

		ImageView iconIv = (ImageView) vw.get(R.id.inc_ficha_jug_iv_renewal_alert);
		TextView daysLeftTv = (TextView) vw.get(R.id.inc_ficha_jug_tv_renewal_days_left);
		TextView daysTotalTv = (TextView) vw.get(R.id.inc_ficha_jug_tv_renewal_days_total);
		TextView daysTextTv = (TextView) vw.get(R.id.inc_ficha_jug_tv_renewal_days_text);
		TextView dateLabelTv = (TextView) vw.get(R.id.inc_ficha_jug_tv_renewal_days_date_text);
		TextView dateValueTv = (TextView) vw.get(R.id.inc_ficha_jug_tv_renewal_days_date);


		vw.get(R.id.inc_ficha_jugador_v_renewal_days_top_separator).setVisibility(View.VISIBLE);

		View renewalDaysContainer = vw.get(R.id.inc_ficha_jug_cl_renewal_days);
		renewalDaysContainer.setVisibility(View.VISIBLE);
		renewalDaysContainer.setOnClickListener(v -> miInterfaz.cambiarDeFragment(UserRenewalsFragment.newInstance()));


		// Thresholds are checked from the most urgent: at or below config_min_days_alert the icon
		// changes and the count turns red, at or below config_min_days_warning only the icon
		// changes, and above both the relaxed icon is used.
		if (footballer.getDaysLeft() <= Config.config_min_days_alert) {
			iconIv.setImageResource(R.drawable.icon_ultimos_dias);
			daysLeftTv.setTextColor(0xfffc3b3f);
		} else if (footballer.getDaysLeft() <= Config.config_min_days_warning) {
			iconIv.setImageResource(R.drawable.icon_pocos_dias);
		} else
			iconIv.setImageResource(R.drawable.icon_muchos_dias);

		daysLeftTv.setText(Functions.formatNumber(footballer.getDaysLeft()));
		daysTotalTv.setText(String.format("/%s", Config.config_max_contract));

		daysTextTv.setText(Lang.get("contracts","days_left"));
		dateLabelTv.setText(Lang.get("contracts","contract_end_date"));

		// The end date is today plus the days left, formatted dd/MM/yyyy with Locale.ROOT so
		// digits do not depend on the device locale. For example, 10 days left shows the date ten
		// days from now.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, footballer.getDaysLeft());
		dateValueTv.setText(sdf.format(calendar.getTime()));
	}

	@Override
	public boolean isFullScreenFragment()
	{
		// Counts as full screen only while this card's layer is the topmost one.
		return miInterfaz.getLastLayer().getId()==LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_ficha_jug);
	}

	@Override
	public boolean hasTransparencies() {
		return true;
	}

	/**
	 * When opened from a match result that already carries match info, that data is used directly.
	 * Otherwise the presenter is asked by player and planet id.
	 */
	private void loadPlayerStats() {
		if (isOpenedFromMatchResult && footballer.hasMatchesInfo())
			presenter.loadMatchesInfo(footballer.obtainMatchesInfo());
		else presenter.loadMatchesInfo(footballer.getId(), footballer.getPlanetId());
	}

	/**
	 * Makes two passes over the matchesInfo object, keyed by match day. The first finds the
	 * highest per-match points to scale the bars, and the second builds one bar per non-empty day
	 * in ascending numeric day order and works out the average over played matches.
	 */
	@Override
	public void drawStatBars(JSONObject matchesInfo) {

		// The bars and the average line share a 59 dp tall area converted to pixels, and every
		// height below is a fraction of it.
		int maxGraphContainerHeight = (int) Functions.convertDpToPixel(59f);
	
		int points, maxHistoryPoints = 0;

		//Obtenemos el máximo de puntos para escalar las barras
		Iterator keysIteratorMatchesInfo = Data.getInstance(matchesInfo).toJSONObject().keys();

		while(keysIteratorMatchesInfo.hasNext()){
			String keyDay = (String) keysIteratorMatchesInfo.next();

			JSONObject match = Data.getInstance(matchesInfo).getJSONObject(keyDay).toJSONObject();

			//Si está vacío, saltamos al siguiente.
			if(Data.getInstance(match).toJSONObject().length() == 0) continue;

			Iterator keyDayKeysIterator = match.keys();

			points = 0;

			while(keyDayKeysIterator.hasNext()){
				String key = (String) keyDayKeysIterator.next();
				// Goal and assist entries come as "count:points", and only the part after the
				// colon is added. Without a colon the whole value is used, so "2:+6" adds 6 and
				// "+6" also adds 6. Every other key starting with "ptos" is added as-is.
				if(key.equals("ptos_x_marcar_gol") || key.equals("ptos_x_asistencias")) {
					String goalPointsStr     = Data.getInstance(match).getString(key).toString();
					String[] goalPointsArray = goalPointsStr.split(":");

					if(goalPointsArray.length <= 1)
						goalPointsArray = new String[]{Data.getInstance(match).getString(key).toString(), Data.getInstance(match).getString(key).toString()};

					points += Functions.getFloatFromStringWithSignal(goalPointsArray[1]);
				}
				else
				{
					if(key.startsWith("ptos")) {
						points += Functions.getFloatFromStringWithSignal(Data.getInstance(match).getString(key).toString());
					}
				}
			}

			if(points > maxHistoryPoints) maxHistoryPoints = points;
		}

		// Forces the divisor to at least 1, so a history where every match scored 0 (or nothing
		// was found) still draws zero-height bars instead of dividing by zero.
		if(maxHistoryPoints == 0) maxHistoryPoints = 1;
		
		List<PlayerHistoryGraphItem> playerHistoryGraphItemList = new ArrayList<>();

		int totalPoints = 0, matchesPlayed = 0;

		List<Integer> matchesDays = new ArrayList<>();

		Iterator matchesKeys = Data.getInstance(matchesInfo).toJSONObject().keys();

		/*Ordenamos de menor a mayor según los días para que luego se dibujen ordenados en el recycler*/
		while(matchesKeys.hasNext()) {
			String matchDay = (String) matchesKeys.next();

			try {
				matchesDays.add(Integer.parseInt(matchDay));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}

		Collections.sort(matchesDays);

		for(Integer matchDay: matchesDays) {

			String keyDay = matchDay + "";

			JSONObject match = Data.getInstance(matchesInfo).getJSONObject(keyDay).toJSONObject();

			//Si está vacío, saltamos al siguiente.
			if(Data.getInstance(match).toJSONObject().length() == 0) continue;

			Iterator keyDayKeysIterator = match.keys();

			points = 0;

			boolean playedMatch = true;

			while(keyDayKeysIterator.hasNext()){
				String key = (String) keyDayKeysIterator.next();

				// A "ptos_x_no_jugar" entry marks a match the player missed. It is still drawn as
				// a bar but is left out of the match count and total used for the average.
				if(key.equals("ptos_x_no_jugar")) playedMatch = false;

				if(key.equals("ptos_x_marcar_gol") || key.equals("ptos_x_asistencias")) {
					String goalPointsStr     = Data.getInstance(match).getString(key).toString();
					String[] goalPointsArray = goalPointsStr.split(":");

					if(goalPointsArray.length <= 1)
						goalPointsArray = new String[]{Data.getInstance(match).getString(key).toString(), Data.getInstance(match).getString(key).toString()};

					points += Functions.getFloatFromStringWithSignal(goalPointsArray[1]);
				}
				else
				{
					if(key.startsWith("ptos")) {
						points += Functions.getFloatFromStringWithSignal(Data.getInstance(match).getString(key).toString());
					}
				}
			}

			if (playedMatch) {
				matchesPlayed++;
				totalPoints += points;
			}

			// Integer arithmetic before the float store: with a 118 px container, 10 points and a
			// maximum of 20, the bar is 10*118/20 = 59 px.
			float matchHeight = points * maxGraphContainerHeight / maxHistoryPoints;

			playerHistoryGraphItemList.add(new PlayerHistoryGraphItem(matchHeight, Color.parseColor("#333333"), points, Data.getInstance(match).getString("partido").toString(), Data.getInstance(match).getString("result").toString(), match));
		}

		// Integer division, so the average is truncated: 17 points over 3 played matches gives 5.
		// With no played matches the divisor becomes 1 and the average is the total.
		float mediaPuntos = totalPoints / (matchesPlayed == 0 ? 1 : matchesPlayed);
		
		//Resaltamos el último partido
		if(playerHistoryGraphItemList.size() > 0)
			playerHistoryGraphItemList.get(playerHistoryGraphItemList.size()-1).setFillColor(Functions.getPersonalizedColor());

		//Añadimos un item vacío para visualizar mejor el último día.
		PlayerHistoryGraphItem emptyLastItem = new PlayerHistoryGraphItem(0, Color.parseColor("#333333"), 0, "", "", null);
		emptyLastItem.setLastItem(true);

		playerHistoryGraphItemList.add(emptyLastItem);


		playerHistoryGraphAdapter.setGraphItems(playerHistoryGraphItemList);
		playerHistoryGraphAdapter.notifyDataSetChanged();
		// Scrolls to the end so the most recent matches are visible first.
		historyGraphRecyclerView.scrollToPosition(playerHistoryGraphAdapter.getItemCount() - 1);

		//Añadimos la línea de la media en su posición
		String textoMedia = "" + (int)mediaPuntos;
		((TextView) vw.get(R.id.inc_ficha_jug_tv_media)).setText(textoMedia);

		float alturaTotal = maxGraphContainerHeight;

		RelativeLayout rl_media = (RelativeLayout)vw.get(R.id.inc_ficha_jug_rl_media);
		RelativeLayout.LayoutParams rl_puntos_params = (RelativeLayout.LayoutParams) rl_media.getLayoutParams();
		// Places the average line measured down from the top of the chart: with a 118 px height,
		// an average of 5 and a maximum of 20, the top margin is 118 - 29.5, stored as 88.
		rl_puntos_params.topMargin = (int) (alturaTotal-(mediaPuntos*alturaTotal/ maxHistoryPoints));
		rl_media.setLayoutParams(rl_puntos_params);
		rl_media.requestLayout();

		// At least two items means one real match besides the spacer, and then the latest match's
		// details are loaded at once. With no matches, the detail table is left as it was.
		if (playerHistoryGraphAdapter.getItemCount() >= 2) {
			PlayerHistoryGraphItem lastPlayed = playerHistoryGraphAdapter.getItem(playerHistoryGraphAdapter.getItemCount() - 2);
			loadInfoDetails(lastPlayed);
		}
	}

	/**
	 * Fills the auction panel. The remaining-time view is tagged with the player id so
	 * getJugadorPujaId and updateTimePujas can find which auction this card shows.
	 */
	private void loadPujas() {		
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor)).setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_coste)).setText(Functions.formatNumber(footballer.getNextPrize()));

		((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_you_have_value)).setText(Functions.formatNumber(UserManager.getInstance().getUser().getCash()));
		((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_formas_pago_efectivo_coste_pujar)).setText(Config.config_coste_puja_subastas + "");
		vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor).setTag(footballer.getId());
	}

	/**
	 * Returns 0 when the card was never built or no auction was loaded. Otherwise it parses the
	 * player id stored as the tag in loadPujas.
	 */
	public int getJugadorPujaId() {
		if(vw == null) return 0;
		TextView tv = ((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor));
		if(tv == null || tv.getTag() == null) return 0;

		return Integer.parseInt(tv.getTag().toString());
	}

    /**
     * Can be called from outside the card, so the text change is posted to the view's UI thread.
     * The footballer parameter, not the field, supplies the new end time.
     */
    public void updateTimePujas(Footballer footballer) {
		if(vw == null) return;
		final TextView tv = ((TextView)vw.get(R.id.inc_ficha_jug_tv_pujar_comprar_restante_valor));
		if(tv == null) return;

		tv.post(() -> {
			if(footballer != null)
					tv.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
		});
    }
	
	/**
	 * Highlights the chosen bar and rebuilds the detail table from that match's JSON. Metadata
	 * keys are removed, each remaining key becomes one row, and the shown total is the sum of the
	 * row values.
	 */
	private void loadInfoDetails(PlayerHistoryGraphItem item){
		JSONObject match = item.getMatchJsonInfo();

		if(playerHistoryGraphAdapter == null) {
			//Si ocurre algún problema al cargar los detalles, se oculta la información.
			View view = vw.get(R.id.inc_ficha_jug_rl_puntos_fantasy);
			if(view != null) view.setVisibility(View.GONE);
			return;
		}

		//Seleccionamos el que elegimos
		for(int i = 0; i < playerHistoryGraphAdapter.getItemCount() - 1; i++) {
			playerHistoryGraphAdapter.getItem(i).setFillColor(Color.parseColor("#333333"));
		}

		item.setFillColor(Functions.getPersonalizedColor());

		playerHistoryGraphAdapter.notifyDataSetChanged();


		Calendar calendar = Calendar.getInstance();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		Date date;
		String fechaBonita = "";

		try
		{
			// A date that fails to parse leaves the date line blank while the rest of the details
			// still load.
			date = sdf.parse(Data.getInstance(match).getString("fecha").toString());
			calendar.setTime(date);

			fechaBonita = DateFormat.getDateInstance(DateFormat.LONG,
					Config.idiomas.get(UserManager.getInstance().getUser().getLanguage()).getLocale()).format(date);
		} catch (ParseException e) {
			fechaBonita = "";
		}

		((TextView)vw.get(R.id.inc_ficha_jug_tv_det_fecha)).setText(fechaBonita);
		((TextView)vw.get(R.id.inc_ficha_jug_tv_det_desc)).setText(getTipoPartido(Data.getInstance(match).getInt("tipo").toInt())+Data.getInstance(match).getString("rival").toString());
		

		TableLayout tablelayout = (TableLayout)vw.get(R.id.inc_ficha_jug_tablelayout);
		try
		{
			tablelayout.removeAllViews();

			// Works on a copy so the removals do not alter the item's own match object, which is
			// reused on later taps.
			JSONObject jsonDetails = new JSONObject(match.toString());
			jsonDetails.remove("tipo");
			jsonDetails.remove("referencia_partido");
			jsonDetails.remove("partido");
			jsonDetails.remove("partido_largo");
			jsonDetails.remove("result"); 
			jsonDetails.remove("rival");
			jsonDetails.remove("fecha");
			jsonDetails.remove("titulo");			
			
			float tot = 0;
			Iterator keysIterator = jsonDetails.keys();
			while(keysIterator.hasNext()){

				//Inflamos
				TableRow tr = (TableRow)Layer.inflar(getActivity(), R.layout.item_ficha_jug_tablerow, tablelayout, false);
				// If a row cannot be inflated, the loop stops and the total covers only the rows
				// added so far.
				if (tr == null) break;

				String key = (String) keysIterator.next();
				String value = Data.getInstance(jsonDetails).getString(key).toString();

				// Goal and assist rows split "count:points": the count goes into the localized
				// label's "$$$" placeholder and the points become the value. For example, "2:+6"
				// shows the label with 2 and the value "+6".
				if(key.equals("ptos_x_marcar_gol") || key.equals("ptos_x_asistencias")) {
					String[] values = value.split(":");
					if(values.length <= 1)
						values = new String[]{value, value};
					
					((TextView)tr.findViewById(R.id.item_ficha_jug_tablerow_tv_desc)).setText(Lang.get("puntos", key).replace("$$$", values[0]));
					((TextView)tr.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setText(values[1]);
					tot += Functions.getFloatFromStringWithSignal(values[1]);
				}
				else
				{
					((TextView)tr.findViewById(R.id.item_ficha_jug_tablerow_tv_desc)).setText(Lang.get("puntos", key));
					((TextView)tr.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setText(value);
					tot += Functions.getFloatFromStringWithSignal(value);
				}
				((TextView)tr.findViewById(R.id.item_ficha_jug_tablerow_tv_value)).setTextColor(Functions.getPersonalizedColor());
				tablelayout.addView(tr);
			}
			((TextView)vw.get(R.id.inc_ficha_jug_tv_total)).setText((tot>=0? "+" : "") + tot);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Match type 1 is league, 2 is cup and 3 is champions, each returned with ": " appended. Any
	 * other type returns an empty prefix.
	 */
	private String getTipoPartido(int tipo)
	{
		String tipoPartido = "";
		
		switch(tipo)
		{
			case 1:
			{
				tipoPartido = Lang.get("ficha_jugador", "puntos_partido_liga")+": ";
				break;
			}
			case 2:
			{
				tipoPartido = Lang.get("ficha_jugador", "puntos_partido_copa")+": ";
				break;
			}
			case 3:
			{
				tipoPartido = Lang.get("ficha_jugador", "puntos_partido_champions")+": ";
				break;
			}
		}
		
		return tipoPartido;
	}

	/**
	 * Stores the bid callbacks for the free-agent auction. Only the cash one is run, from the cash
	 * payment button set up in setListeners.
	 */
	public void setFreeAgentCallbacks(Runnable callbackPujarBancoJugador, Runnable callbackPujarCashJugador)
	{
		this.callbackPujarBancoJugador = callbackPujarBancoJugador;
		this.callbackPujarCashJugador = callbackPujarCashJugador;
	}

	@Override
	public boolean onFMBackPressed() {
		// Handles back only while this card's layer is on top. Otherwise it returns false so the
		// press goes to whatever layer is above.
		if (!isLastLayer(LayoutIds.getInstance().getSafeLayoutId(layoutId))) return false;
		cerrar();
		return true;
	}
}
