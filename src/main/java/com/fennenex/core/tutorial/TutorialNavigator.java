/*
 * Lets a tutorial screen or presenter close the tutorial or move to another tutorial screen
 * without knowing the fragment classes, one method for each screen.
 */
package com.fennenex.core.tutorial;

/**
 * Opens the next tutorial screen or closes the current one.
 */
public interface TutorialNavigator {
    /**
     * Presenters call this after they advance the sequence, e.g. the club shop presenter after the
     * item or Shop tap.
     */
    void closeTutorial();

    void launchIntro();

    void launchMatches();

    void launchLineUp();

    void launchTournament();

    void launchFreeAgents();

    void launchImprovePlayer();

    void launchMissions();

    void launchFans();

    void launchHeadCoach();

    void launchMarketingDirector();

    void launchShop();

    void launchLeagues();

    void launchSprints();

    void launchClubShop();
}
