/*
 * Lists the screen operations that MatchesPresenterImpl calls. The presenter makes all decisions,
 * and the view only shows data, opens screens or starts the Facebook login.
 */
package com.fennenex.core.matches.presenter;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface MatchesView extends BaseView
{
    void loadAd(AdLocation adLocation);

    void loadHistoryButtonTint();

    void setHistoryButtonText(String text);

    void setUserTeamName(String teamName);

    void setUserName(String clubName);

    void setSectionTitle(String sectionTitle);

    void refreshChallenges(List<Challenge> challenges);

    void refreshLeagueModels(List<LeagueModel> leagueModels);

    void showHistoryButton();

    void launchHistory();

    /**
     * Receives null when some undone tutorial sequence exists, and SequenceType.MATCHES when the
     * matches sequence is the undone one.
     */
    void launchMatchesTutorial(SequenceType sequenceType);

    void showErrorNotEnoughEnergy();

    /**
     * The challenge and position are passed in so an acceptance can be sent back unchanged to
     * onFriendWithDifferentLevelAcceptButtonClick.
     */
    void showFriendWithDifferentLevelDialog(Challenge challenge, int position, String message, CoachEmployee coach, String continueString);

    /**
     * Receives the JSON text of the reply's Matches object.
     */
    void launchChallengeResult(String s);

    void showLeagueSelector();

    void doLoginInFacebook();

}
