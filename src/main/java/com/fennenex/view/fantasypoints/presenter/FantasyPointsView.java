/*
 * Declares what a points-table view must offer its presenter: two Context getters, id and colour
 * setters, a text-size setter, an employee image loader, an inflate step and a long run of
 * one-string label setters. FantasyPointsPresenterImpl calls inflateFantasyPointsView before any
 * other method, so the setters run against an inflated layout.
 */
package com.fennenex.view.fantasypoints.presenter;

import android.content.Context;

import com.fennenex.data.employees.Employee;

public interface FantasyPointsView {
    Context getContext();
    Context getCustomContext();

    /**
     * Receives the id the presenter got from LayoutIds; the same value is later handed to the
     * close callback.
     */
    void setId(int safeIdLayout);

    void setTitlebarColor(int personalizedColor);

    /**
     * unit is a TypedValue complex unit constant, and size is measured in that unit; the presenter
     * passes COMPLEX_UNIT_SP and 8.
     */
    void setPretitleSize(int unit, int size);

    void setPretitleText(String text);

    void setTitleText(String tabla_puntos);

    void setTitleColor(int personalizedColor);

    /**
     * The presenter passes FMEmployeeManager's executive here as the last step of its initialize.
     */
    void loadEmployeeImage(Employee executive);

    void inflateFantasyPointsView();

    void setPointsTable1Text(String text);

    void setPointsTable2Text(String text);

    void setStadisticText(String text);

    void setStadisticTextColor(int personalizedColor);

    void setPointsForPlay(String text);

    void setPointsForPlayAsStarter(String text);

    void setPointsForPlayAsNotStarter(String text);

    void setPointsForWin(String text);

    void setPointsForDraw(String text);

    void setPointsForMakeAGoal(String text);

    void setPointsForMakeAGoalAsForward(String text);

    void setPointsForMakeAGoalAsMidfielder(String text);

    void setPointsForMakeAGoalAsDefense(String text);

    void setPointsForMakeAGoalAsGoalkeeper(String text);

    void setPointsForOwnGoal(String text);

    void setPointsForAssists(String text);

    void setPointsForAssistsAsForward(String text);

    void setPointsForAssistsAsMidfielder(String text);

    void setPointsForAssistsAsDefense(String text);

    void setPointsForAssistsAsGoalkeeper(String text);

    void setPointsForNotReceiveAGoal(String text);

    void setPointsForNotReceiveAGoalAsForward(String text);

    void setPointsForNotReceiveAGoalAsMidfielder(String text);

    void setPointsForNotReceiveAGoalAsDefense(String text);

    void setPointsForNotReceiveAGoalAsGoalkeeper(String text);

    void setPointsForReceiveTooGoals(String text);

    void setPointsForReceiveTooGoalsAsForward(String text);

    void setPointsForReceiveTooGoalsAsMidfielder(String text);

    void setPointsForReceiveTooGoalsAsDefense(String text);

    void setPointsForReceiveTooGoalsAsGoalkeeper(String text);

    void setPointsForBeExpulsed(String text);

    void setPointsForBeExpulsedAnyPosition(String text);

    void setPointsForEuropaLeague(String text);

    void setPointsForChampions(String text);
    /**
     * The last label the presenter sets, from loadTypeTexts.
     */
    void setNoPoints(String no_pts);
}
