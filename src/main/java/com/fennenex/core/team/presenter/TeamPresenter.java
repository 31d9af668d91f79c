/*
 * Team screen presenter contract: button clicks, tutorial completion, and events that refresh the
 * coach image, buttons and banner.
 */
package com.fennenex.core.team.presenter;

import com.fennenex.presenter.BasePresenter;

public interface TeamPresenter extends BasePresenter{
   void onLineUpClicked();

   void onImprovePlayerClicked();

   void onCollectionClicked();

   void onHireEmployeeClicked();

   void onEventUpdateTeam();

   void onEventUpdateTeamButtons();

   void onTutorialFinished();

   void onEventUpdateBanner();
}
