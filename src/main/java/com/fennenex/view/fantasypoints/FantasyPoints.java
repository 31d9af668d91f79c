/*
 * Shows a fantasy points table as a custom RelativeLayout that is driven by a presenter. Every
 * constructor builds a FantasyPointsPresenterImpl, registers this view with it and calls
 * initialize, which is expected to call back into the setters below. Each setter writes
 * presenter-supplied text into a TextView found by id in the inflated layout. Most row setters
 * also fill a paired "_points" TextView with a number read straight from the global
 * Config.config_efficiency, from either its general or its per-position efficiencies. The shared
 * views field is assigned only in inflateFantasyPointsView, so that method must run before any
 * setter or the close-listener hookup.
 */
package com.fennenex.view.fantasypoints;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.employees.Employee;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.fantasypoints.presenter.FantasyPointsPresenter;
import com.fennenex.view.fantasypoints.presenter.FantasyPointsPresenterImpl;
import com.fennenex.view.fantasypoints.presenter.FantasyPointsView;

/**
 * Acts as the passive view: it holds no table data and only renders what the presenter and Config
 * supply.
 */
public class FantasyPoints extends RelativeLayout implements FantasyPointsView {

    /**
     * Id-based lookup over the inflated layout; it stays null until inflateFantasyPointsView runs,
     * so every views.get call before then throws NullPointerException.
     */
    private Views views;
    /**
     * Owned by this view and created once per instance in init; all user actions and setup go
     * through it.
     */
    private FantasyPointsPresenter presenter;

    /**
     * Programmatic constructor, the only one that passes a callback through to the presenter.
     */
    public FantasyPoints(Context context, FantasyPointsPresenter.FantasyPointsCallback callback) {
        super(context);
        init(callback);
    }

    /**
     * Layout-inflation constructor; the presenter is built with a null callback, so any presenter
     * logic that needs the callback gets none here.
     */
    public FantasyPoints(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null);
    }

    public FantasyPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(null);
    }

    /**
     * Order matters: setView must precede initialize so the presenter can call back into this
     * view, and hookListeners must follow initialize because it needs views, which is only set
     * once the layout has been inflated.
     */
    private void init(FantasyPointsPresenter.FantasyPointsCallback callback){
        presenter = new FantasyPointsPresenterImpl(callback);
        presenter.setView(this);
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        hookCloseListener();
    }

    /**
     * Forwards close taps to the presenter; this view does not remove or hide itself.
     */
    private void hookCloseListener() {
        views.get(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCloseClicked();
            }
        });
    }

    @Override
    public void inflateFantasyPointsView() {
        // The inflated layout is attached explicitly with addView and views is pointed at it. A
        // second call would add another copy and leave views searching only the newest one.
        View layout = Layer.inflar(getContext(), R.layout.tabla_de_puntos, this, false);
        views = new Views(layout);
        addView(layout);
    }

    @Override
    public void loadEmployeeImage(Employee employee) {
        // Image loading is delegated to the shared ImageDownloaderProvider instance, which
        // receives both the target view and the employee.
        ImageView ivTitleBarImage = (ImageView) views.get(R.id.cabecera_popup_iv_empleado);
        ImageDownloaderProvider.get().setImageMainSectionEmployee(ivTitleBarImage, employee);
    }

    @Override
    public void setTitlebarColor(int color) {
        // The title bar colour is applied as a solid ColorDrawable that replaces whatever image
        // the close button had. The following setTint call then acts on that same view with white
        // and a layout drawable resource.
        ImageView ivClose = (ImageView) views.get(R.id.iv_close);
        ivClose.setImageDrawable(new ColorDrawable(color));
        ImageUtils.setTint(ivClose, Color.WHITE, R.drawable.lineas_top_left_popup_contenido);
    }

    @Override
    public void setPretitleSize(int unit, int size) {
        TextView tvPretitle = (TextView) views.get(R.id.cabecera_pop_rl_titulo_tv_pretitulo);
        tvPretitle.setTextSize(unit, size);
    }

    @Override
    public void setPretitleText(String text) {
        TextView tvPretitle = (TextView) views.get(R.id.cabecera_pop_rl_titulo_tv_pretitulo);
        tvPretitle.setText(text);
    }

    @Override
    public void setTitleColor(int color) {
        TextView tvTitle = (TextView) views.get(R.id.cabecera_pop_rl_titulo_tv_titulo);
        tvTitle.setTextColor(color);
    }

    @Override
    public void setTitleText(String text) {
        TextView tvTitle = (TextView) views.get(R.id.cabecera_pop_rl_titulo_tv_titulo);
        tvTitle.setText(text);
    }

    /**
     * The two points-table text setters fill fixed header cells and set no numeric value.
     */
    @Override
    public void setPointsTable1Text(String text) {
        TextView tvTable = (TextView) views.get(R.id.tabla_de_puntos_tv_pts1);
        tvTable.setText(text);
    }

    @Override
    public void setPointsTable2Text(String text) {
        TextView tvTable = (TextView) views.get(R.id.tabla_de_puntos_tv_pts2);
        tvTable.setText(text);
    }

    /**
     * The same TextView serves both this text setter and setStadisticTextColor below, so the two
     * calls can come in either order.
     */
    @Override
    public void setStadisticText(String text) {
        TextView tvStat = (TextView) views.get(R.id.tabla_de_puntos_tv_tabla_de_puntos);
        tvStat.setText(text);
    }

    @Override
    public void setStadisticTextColor(int color) {
        TextView tvStat = (TextView) views.get(R.id.tabla_de_puntos_tv_tabla_de_puntos);
        tvStat.setTextColor(color);
    }

    /**
     * Section heading only; the numeric cells for this section are filled by the starter and bench
     * setters that follow.
     */
    @Override
    public void setPointsForPlay(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_01);
        tvPoint.setText(text);
    }

    /**
     * The label comes from the presenter, but the number comes from Config, which must already be
     * loaded or the getter chain throws. String.valueOf renders whatever type the getter returns,
     * so an int 3 shows "3" while a double 3 would show "3.0".
     */
    @Override
    public void setPointsForPlayAsStarter(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_02);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_02_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getPlayedStarter()));
    }

    /**
     * Same pattern as the starter row, but reads the bench value from general efficiency.
     */
    @Override
    public void setPointsForPlayAsNotStarter(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_03);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_03_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getPlayedBench()));
    }

    /**
     * Win and draw points are general values, not per position.
     */
    @Override
    public void setPointsForWin(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_04);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_04_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getWin()));
    }

    @Override
    public void setPointsForDraw(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_05);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_05_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getDraw()));
    }

    /**
     * Heading for the per-position goal rows, with no number of its own.
     */
    @Override
    public void setPointsForMakeAGoal(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_06);
        tvPoint.setText(text);
    }

    /**
     * Per-position values come from getPositionsEfficiencies(), one object per position, and this
     * row reads the forward's goal value.
     */
    @Override
    public void setPointsForMakeAGoalAsForward(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_07);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_07_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getForward().getGoal()));
    }

    @Override
    public void setPointsForMakeAGoalAsMidfielder(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_08);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_08_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getMidfielder().getGoal()));
    }

    /**
     * The "Defense" setters all read from getDefender().
     */
    @Override
    public void setPointsForMakeAGoalAsDefense(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_09);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_09_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getDefender().getGoal()));
    }

    @Override
    public void setPointsForMakeAGoalAsGoalkeeper(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_10);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_10_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getGoalkeeper().getGoal()));
    }

    /**
     * Own goal is placed among the goal rows but reads a single general value rather than a
     * per-position one.
     */
    @Override
    public void setPointsForOwnGoal(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_own_goal);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_own_goal_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getOwnGoal()));
    }

    /**
     * Heading only; its four position rows read getCleanSheet() from each position.
     */
    @Override
    public void setPointsForNotReceiveAGoal(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_11);
        tvPoint.setText(text);
    }

    @Override
    public void setPointsForNotReceiveAGoalAsForward(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_12);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_12_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getForward().getCleanSheet()));
    }

    @Override
    public void setPointsForNotReceiveAGoalAsMidfielder(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_13);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_13_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getMidfielder().getCleanSheet()));
    }

    @Override
    public void setPointsForNotReceiveAGoalAsDefense(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_14);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_14_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getDefender().getCleanSheet()));
    }

    @Override
    public void setPointsForNotReceiveAGoalAsGoalkeeper(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_15);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_15_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getGoalkeeper().getCleanSheet()));
    }

    /**
     * Heading only; its four position rows read getMoreThreeGoalsConceded() from each position.
     */
    @Override
    public void setPointsForReceiveTooGoals(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_16);
        tvPoint.setText(text);
    }

    @Override
    public void setPointsForReceiveTooGoalsAsForward(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_17);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_17_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getForward().getMoreThreeGoalsConceded()));
    }

    @Override
    public void setPointsForReceiveTooGoalsAsMidfielder(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_18);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_18_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getMidfielder().getMoreThreeGoalsConceded()));
    }

    @Override
    public void setPointsForReceiveTooGoalsAsDefense(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_19);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_19_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getDefender().getMoreThreeGoalsConceded()));
    }

    @Override
    public void setPointsForReceiveTooGoalsAsGoalkeeper(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_20);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_20_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getGoalkeeper().getMoreThreeGoalsConceded()));
    }

    @Override
    public void setPointsForBeExpulsed(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_21);
        tvPoint.setText(text);
    }

    /**
     * A single general sent-off value is shown for every position.
     */
    @Override
    public void setPointsForBeExpulsedAnyPosition(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_22);
        tvPoint.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_tv_22_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getGeneralEfficiency().getSentOff()));
    }

    /**
     * The Europa League, Champions and no-points rows are text-only, and none of them reads a
     * value from Config.
     */
    @Override
    public void setPointsForEuropaLeague(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_23);
        tvPoint.setText(text);
    }

    @Override
    public void setPointsForChampions(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_24);
        tvPoint.setText(text);
    }

    @Override
    public void setNoPoints(String text) {
        TextView tvPoint = (TextView) views.get(R.id.tabla_de_puntos_tv_25);
        tvPoint.setText(text);
    }

    /**
     * Gives the presenter this view's Context through the view interface, for example to resolve
     * resources.
     */
    @Override
    public Context getCustomContext() {
        return getContext();
    }

    /**
     * The assists rows use their own descriptive ids instead of the numbered tabla_de_puntos_tv_NN
     * scheme, but follow the same text-plus-points pattern.
     */
    @Override
    public void setPointsForAssists(String text) {
        TextView tvTitle = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_title);
        tvTitle.setText(text);
    }

    /**
     * Reads the forward's assist value. The next three setters repeat this for midfielder,
     * defender and goalkeeper, each pairing a description TextView with its "_points" counterpart.
     */
    @Override
    public void setPointsForAssistsAsForward(String text) {
        TextView tvDesc = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_forwards);
        tvDesc.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_forwards_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getForward().getAssist()));
    }

    @Override
    public void setPointsForAssistsAsMidfielder(String text) {
        TextView tvDesc = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_midfielders);
        tvDesc.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_midfielders_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getMidfielder().getAssist()));
    }

    @Override
    public void setPointsForAssistsAsDefense(String text) {
        TextView tvDesc = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_defenses);
        tvDesc.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_defenses_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getDefender().getAssist()));
    }

    /**
     * The goalkeeper assist value, like every Config-backed number in this class, is read when the
     * setter runs. A later change to Config is therefore not shown until the presenter calls the
     * setter again.
     */
    @Override
    public void setPointsForAssistsAsGoalkeeper(String text) {
        TextView tvDesc = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_goalkeepers);
        tvDesc.setText(text);
        TextView tvPoints = (TextView) views.get(R.id.tabla_de_puntos_assists_tv_goalkeepers_points);
        tvPoints.setText(String.valueOf(Config.config_efficiency.getPositionsEfficiencies().getGoalkeeper().getAssist()));
    }

}
