/*
 * View contract for the team screen, called by TeamPresenterImpl: label texts, show and hide calls
 * for each button and the collections badge, navigation launches, the coach image, a tutorial
 * fragment and ad loading.
 */
package com.fennenex.core.team.presenter;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.employees.Employee;
import com.fennenex.presenter.BaseView;

public interface TeamView extends BaseView{
    void hideEmployeeImage();

    void setLineUpText(String text);

    void setImprovePlayerText(String text);

    void setHireEmployeeText(String text);

    void setCollectionText(String text);

    void launchLineUp();

    void launchImprovePlayer();

    void launchCollection();

    void launchHireEmployee();

    void loadEmployeeImage(Employee coach);

    void showHeadCoachButton();

    void hideHeadCoachButton();

    void showImprovePlayerButton();

    void hideImprovePlayerButton();

    void hideCollectionButton();

    /**
     * TeamPresenterImpl passes either a single digit or "9+" here, and an int color from
     * Functions.getPersonalizedColor to setCollectionsBadgeColor.
     */
    void setCollectionsBadgeText(String string);

    void setCollectionsBadgeColor(int teamColor);

    void showBadgeCollection();

    void hideBadgeCollection();

    void showCollectionButton();

    void launchTutorial(CommonFragment tutorialFragment);

    void loadAd();
}
