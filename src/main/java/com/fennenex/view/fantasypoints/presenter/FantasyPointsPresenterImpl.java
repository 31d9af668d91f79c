/*
 * Fills a points-table screen through the FantasyPointsView interface and reports closing to a
 * FantasyPointsCallback. The owner builds the presenter with a callback, hands it a view with
 * setView, then calls initialize. Initialize inflates the layout, tags it with an id and applies a
 * colour from Functions.getPersonalizedColor. It then pushes every label as a string that Lang
 * looks up by section and key. The same layout id goes back to the callback when the view reports
 * a close click, so both ends of the screen's life use one identifier.
 */
package com.fennenex.view.fantasypoints.presenter;

import android.util.TypedValue;

import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

/**
 * Holds two values shared between calls. safeIdLayout is computed once per instance from the
 * LayoutIds singleton when the object is built. personalizedColor stays 0 until initialize reads
 * it, and then colours the title bar, the title and the statistics text.
 */
public class FantasyPointsPresenterImpl implements FantasyPointsPresenter {
    //region VARIABLES
    private FantasyPointsCallback callback;
    //VIEW
    private FantasyPointsView view;
    //FROM XML
    private int safeIdLayout = LayoutIds.getInstance().getSafeLayoutId(R.layout.tabla_de_puntos);
    //endregion

    private int personalizedColor;

    //region CONSTRUCTOR
    public FantasyPointsPresenterImpl(FantasyPointsCallback callback) {
        // The callback is stored as given; only onCloseClicked dereferences it, so a null callback
        // fails only when close is clicked.
        this.callback = callback;
    }
    //endregion



    //region VIEW OPERATIONS
    @Override
    public void setView(FantasyPointsView view) {
        // Must be called before initialize, whose first step calls the view and would throw a
        // NullPointerException with no view set; inside initialize the colour is read before
        // configTitle and loadTexts because both use it.
        this.view = view;
    }


    //region INIT METHODS
    @Override
    public void initialize() {
        //ADD VIEW TO LAYOUT
        view.inflateFantasyPointsView();

        //SET ID
        view.setId(safeIdLayout);

        //PERSONALIZED COLOR
        personalizedColor = Functions.getPersonalizedColor();

        //INIT TITLE COLOR
        view.setTitlebarColor(personalizedColor);

        //CONFIG TITLE
        configTitle();

        //LOAD TEXTS
        loadTexts();

        //LOAD EMPLOYEE IMAGE
        view.loadEmployeeImage(FMEmployeeManager.getInstance().getExecutive());
    }

    /**
     * Sets the two table subtitles, then one group of labels per scoring rule; apart from the
     * colour used by loadStadisticText, each loader only passes Lang strings to view setters.
     */
    private void loadTexts() {
        //SUBTITLES
        view.setPointsTable1Text(Lang.get("puntos", "tabla_pts_1"));
        view.setPointsTable2Text(Lang.get("puntos", "tabla_pts_2"));

        loadStadisticText();
        loadResultTexts();
        loadMakeAGoalTexts();
        loadAssistsTexts();
        loadNotReceiveAGoalTexts();
        loadReceiveTooGoalsTexts();
        loadExpulsedTexts();
        loadTypeTexts();
    }

    /**
     * The four position labels use the same section "comun" keys as the make-a-goal,
     * not-receive-a-goal and receive-too-goals loaders, so editing one of those entries changes
     * that label in all four groups.
     */
    private void loadAssistsTexts() {
        view.setPointsForAssists(Lang.get("puntos", "asistencias"));
        view.setPointsForAssistsAsForward(Lang.get("comun", "delanteros"));
        view.setPointsForAssistsAsMidfielder(Lang.get("comun", "medios"));
        view.setPointsForAssistsAsDefense(Lang.get("comun", "defensas"));
        view.setPointsForAssistsAsGoalkeeper(Lang.get("comun", "porteros"));
    }

    /**
     * The competition lines and the no-points label all come from section "puntos".
     */
    private void loadTypeTexts() {
        view.setPointsForEuropaLeague(Lang.get("puntos", "ptos_europe_league"));
        view.setPointsForChampions(Lang.get("puntos", "ptos_champions_copa"));
        view.setNoPoints(Lang.get("puntos", "puntos_no_puntos"));
    }

    /**
     * Unlike the other per-action groups, expulsion gets one any-position label instead of four
     * position labels.
     */
    private void loadExpulsedTexts() {
        view.setPointsForBeExpulsed(Lang.get("puntos", "ptos_x_expulsion"));
        view.setPointsForBeExpulsedAnyPosition(Lang.get("puntos", "cualquier_pos"));
    }

    private void loadReceiveTooGoalsTexts() {
        view.setPointsForReceiveTooGoals(Lang.get("puntos", "ptos_x_encajar_muchos_goles"));
        view.setPointsForReceiveTooGoalsAsForward(Lang.get("comun", "delanteros"));
        view.setPointsForReceiveTooGoalsAsMidfielder(Lang.get("comun", "medios"));
        view.setPointsForReceiveTooGoalsAsDefense(Lang.get("comun", "defensas"));
        view.setPointsForReceiveTooGoalsAsGoalkeeper(Lang.get("comun", "porteros"));
    }

    private void loadNotReceiveAGoalTexts() {
        view.setPointsForNotReceiveAGoal(Lang.get("puntos", "ptos_x_no_encajar_goles"));
        view.setPointsForNotReceiveAGoalAsForward(Lang.get("comun", "delanteros"));
        view.setPointsForNotReceiveAGoalAsMidfielder(Lang.get("comun", "medios"));
        view.setPointsForNotReceiveAGoalAsDefense(Lang.get("comun", "defensas"));
        view.setPointsForNotReceiveAGoalAsGoalkeeper(Lang.get("comun", "porteros"));
    }

    private void loadMakeAGoalTexts() {
        view.setPointsForMakeAGoal(Lang.get("puntos", "ptos_x_marcar"));
        view.setPointsForMakeAGoalAsForward(Lang.get("comun", "delanteros"));
        view.setPointsForMakeAGoalAsMidfielder(Lang.get("comun", "medios"));
        view.setPointsForMakeAGoalAsDefense(Lang.get("comun", "defensas"));
        view.setPointsForMakeAGoalAsGoalkeeper(Lang.get("comun", "porteros"));
        // The own-goal line sits in this group on the view, but it uses its own "puntos" key
        // rather than a position label.
        view.setPointsForOwnGoal(Lang.get("puntos", "en_propia"));
    }

    /**
     * Playing, playing as starter, playing as non-starter, winning and drawing each get their own
     * key, with no position breakdown.
     */
    private void loadResultTexts() {
        view.setPointsForPlay(Lang.get("puntos", "ptos_x_jugar"));
        view.setPointsForPlayAsStarter(Lang.get("puntos", "ptos_x_jugar_de_titular"));
        view.setPointsForPlayAsNotStarter(Lang.get("puntos", "ptos_x_jugar_de_suplente"));
        view.setPointsForWin(Lang.get("puntos", "ptos_x_ganar"));
        view.setPointsForDraw(Lang.get("puntos", "ptos_x_empatar"));
    }

    private void loadStadisticText() {
        view.setStadisticText(Lang.get("puntos", "ptos_estadisticas"));
        // Only this text, the title and the title bar take personalizedColor; run before
        // initialize read it, this would apply the default 0.
        view.setStadisticTextColor(personalizedColor);
    }

    /**
     * The pretitle is sized 8 in COMPLEX_UNIT_SP units, so it follows the user's font scale; the
     * title text comes from section "seccion", not "puntos".
     */
    private void configTitle() {
        //SET PRETITLE
        view.setPretitleSize(TypedValue.COMPLEX_UNIT_SP, 8);
        view.setPretitleText(Lang.get("puntos", "tus_jugadores_puntuan"));

        //TITLE
        view.setTitleColor(personalizedColor);
        view.setTitleText(Lang.get("seccion", "tabla_puntos"));
    }
    //endregion

    //endregion

    //region VIEW CALLBACK HANDLER
    @Override
    public void onCloseClicked() {
        // Passes back the same id given to the view in initialize, so the callback can match the
        // close request to this layout; the presenter does no cleanup itself.
        callback.close(safeIdLayout);
    }
    //endregion


}
