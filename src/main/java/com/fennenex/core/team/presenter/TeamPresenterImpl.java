/*
 * Drives the team screen through TeamView: initialize loads the coach image, localized labels, the
 * ad, button visibility and any pending tutorial, and each click forwards straight to a view
 * launch method. Tutorial status from TutorialManager decides whether the coach is hidden and
 * whether a tutorial fragment is launched. Update events rerun the same private loaders used at
 * startup.
 */
package com.fennenex.core.team.presenter;

import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.user.UserManager;
import com.fennenex.data.user.model.sections.Team;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

public class TeamPresenterImpl extends BasePresenterImpl implements TeamPresenter {
    private TeamView view;
    private EmployeeManager employeeManager;

    public TeamPresenterImpl(EmployeeManager employeeManager) {
        this.employeeManager = employeeManager;
    }

    @Override
    public void initialize() {
        // The base view is cast and cached here, so initialize must run before any click or event
        // callback, since they all dereference this field.
        view = (TeamView) super.view;
        loadEmployeeImage();
        loadTexts();
        view.loadAd();
        onEventUpdateTeamButtons();
        loadTutorial();
    }
    private void loadTutorial(){
        // A tutorial fragment is launched only when a sequence is unfinished and no tutorial layer
        // is already on screen, so repeated update events do not launch another one over it.
        boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
        if(TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen)
            view.launchTutorial(TutorialManager.getInstance().getTutorialFragment());
    }
    private void loadTexts() {
        view.setLineUpText(Lang.get("seccion", "alineacion").toUpperCase());
        view.setImprovePlayerText(Lang.get("seccion", "mejorar_jugador").toUpperCase());
        view.setHireEmployeeText(Lang.get("seccion", "contratar_entrenador").toUpperCase());
        view.setCollectionText(Lang.get("seccion", "collection").toUpperCase());
    }

    private void loadEmployeeImage() {
        // While a tutorial sequence is unfinished the coach image stays hidden; onTutorialFinished
        // and onEventUpdateTeam call this again to show the coach afterwards.
        if(TutorialManager.getInstance().hasUndoneSequence()){
            view.hideEmployeeImage();
            return;
        }
        Employee coach = employeeManager.getCoach();
        view.loadEmployeeImage(coach);
    }

    @Override
    public void onLineUpClicked() {
        view.launchLineUp();
    }

    @Override
    public void onImprovePlayerClicked() {
        view.launchImprovePlayer();
    }

    @Override
    public void onCollectionClicked() {
        view.launchCollection();
    }

    @Override
    public void onHireEmployeeClicked() {
        view.launchHireEmployee();
    }

    @Override
    public void onEventUpdateTeam() {
        loadEmployeeImage();
        loadTutorial();
    }

    @Override
    public void onEventUpdateTeamButtons() {
        // Every button gets an explicit show or hide from the user's Team flags, so each call
        // fully resyncs the buttons whatever their earlier state.
        Team team = UserManager.getInstance().getUser().getSections().getTeam();

        if (team.isImproveEmployeeEnable())
            view.showHeadCoachButton();
        else
            view.hideHeadCoachButton();

        if (team.isImproveFootballerEnable())
            view.showImprovePlayerButton();
        else
            view.hideImprovePlayerButton();

        if (team.isCollectionEnable()) {
            view.showCollectionButton();

            int availableCollections = UserManager.getInstance().getUser().getSections().getTeam().getAvailableCollections();
            // Zero or negative counts hide the badge; the text is capped, e.g. 7 shows "7" while
            // 12 shows "9+".
            if (availableCollections > 0) {
                view.showBadgeCollection();
                view.setCollectionsBadgeText(
                        availableCollections < 10 ? availableCollections + "" : "9+"
                );
                view.setCollectionsBadgeColor(Functions.getPersonalizedColor());
            } else {
                view.hideBadgeCollection();
            }
        } else {
            view.hideCollectionButton();
        }
    }

    @Override
    public void onTutorialFinished() {
        loadEmployeeImage();
    }

    @Override
    public void onEventUpdateBanner() {
        view.loadAd();
    }
}
