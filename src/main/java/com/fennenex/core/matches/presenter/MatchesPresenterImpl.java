/*
 * Runs the matches screen. initialize picks a default league, fills texts, the ad and the league
 * list, then fetches rivals through GetMatches; onGetMatchesSuccess stores and shows them and may
 * start the tutorial. A play click passes a friend level check and an energy check before
 * PlayMatch runs, and onPlayMatchSuccess marks that rival as challenged and opens the result.
 * Facebook callbacks decide whether friend info must be fetched, then pass control to
 * onLeagueSelectorLeagueSelected with the current league. setView must come before initialize,
 * since every step uses the view.
 */
package com.fennenex.core.matches.presenter;

import android.util.SparseArray;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriends;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFacebookFriendsImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfo;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfoImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.matches.interactor.GetMatches;
import com.fennenex.core.matches.interactor.GetMatchesImpl;
import com.fennenex.core.matches.interactor.PlayMatch;
import com.fennenex.core.matches.interactor.PlayMatchImpl;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.core.matches.model.PlayMatchType;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.CoachEmployee;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MatchesPresenterImpl extends BasePresenterImpl implements MatchesPresenter,
        GetMatches.Callback,
        PlayMatch.Callback,
        GetFacebookFriends.Callback,
        GetFriendsInfo.Callback
{
    private MatchesView view;
    private GetMatches getMatches;
    private PlayMatch playMatch;

    private List<LeagueModel> leagueModels;
    private List<Challenge> challenges;

    private boolean hasRequestedFacebookFriendsBefore;
    /**
     * Set once friend info has arrived, so onGetFacebookFriends requests it at most once, even if
     * the in-game friend list stays empty.
     */
    private boolean hasRequestedFacebookInGameFriendsBefore;

    private LeagueModel selectedLeagueModel;

    private GetFacebookFriends getFacebookFriends;
    private GetFriendsInfo getFriendsInfo;

    public MatchesPresenterImpl()
    {
        // The league list is read from Config, not copied. It must not be empty, because
        // loadDefaultLeagueModel reads its first entry.
        this.leagueModels = Config.config_reto_listado_grupos;
        this.getMatches = new GetMatchesImpl();
        this.challenges = new ArrayList<>();
        this.playMatch = new PlayMatchImpl();
        this.getFacebookFriends = new GetFacebookFriendsImpl();
        this.getFriendsInfo = new GetFriendsInfoImpl();
    }

    @Override
    public void setView(BaseView view)
    {
        super.setView(view);
        this.view = (MatchesView) view;
    }

    //region lifecycle
    @Override
    public void initialize()
    {
        // The league must be chosen first because loadChallenges reads selectedLeagueModel.
        loadDefaultLeagueModel();

        loadResources();
        loadTexts();

        view.loadAd(AdLocation.MATCHES);
        view.showHistoryButton();

        view.refreshLeagueModels(leagueModels);
        loadChallenges();
    }

    private void loadChallenges()
    {
        view.showLoading();

        SparseArray<FacebookFriend> facebookInGameFriends = UserManager.getInstance().getFacebookInGameFriends();

        // League id -4 sends the user's in-game Facebook friends with the request; every other
        // league uses the plain overload.
        if (isFacebookLeague())
        {
            getMatches.execute(selectedLeagueModel, facebookInGameFriends, this);
        } else
            getMatches.execute(selectedLeagueModel, this);
    }

    private boolean isFacebookLeague()
    {
        return selectedLeagueModel.getId() == -4;
    }

    private void loadDefaultLeagueModel()
    {
        // The first league is the default. When Config.lic is 10000 it stays; otherwise the first
        // league whose licencia equals Config.lic is chosen. For example, lic 3 picks the first
        // entry with licencia 3, and with no match the first league is kept.
        boolean isUGSLeague = Config.lic == 10000;

        selectedLeagueModel = leagueModels.get(0);

        if (isUGSLeague) return;

        for (int iterator = 0; iterator < leagueModels.size(); iterator++)
        {
            int licencia = leagueModels.get(iterator).getLicencia();

            if (Config.lic == licencia)
            {
                selectedLeagueModel = leagueModels.get(iterator);
                return;
            }
        }
    }

    private void loadTexts()
    {
        view.setSectionTitle(Lang.get("seccion", "retos"));
        view.setHistoryButtonText(Lang.get("retos", "btn_historico"));
        view.setUserTeamName(UserManager.getInstance().getUser().getTeamName());
        view.setUserName(UserManager.getInstance().getUser().getName());
    }

    private void loadResources()
    {
        view.loadHistoryButtonTint();
    }
    //endregion

    //region listeners
    @Override
    public void onSwipeRefreshLayoutRefresh()
    {
        loadChallenges();
    }

    @Override
    public void onImageReloadButtonClick()
    {
        loadChallenges();
    }

    @Override
    public void onHistoryButtonClick()
    {
        view.launchHistory();
    }

    @Override
    public void onChangeLeagueButtonClick()
    {
        view.showLeagueSelector();
    }

    @Override
    public void onLeagueShieldButtonClick()
    {
        view.showLeagueSelector();
    }
    //endregion

    //region get matches
    @Override
    public void onGetMatchesSuccess(List<Challenge> challenges)
    {
        view.hideLoading();

        this.challenges = challenges;

        view.refreshChallenges(challenges);

        loadTutorial();
    }

    private void loadTutorial()
    {
        // Runs only when rivals exist and no tutorial layer is showing. Any undone sequence
        // launches the tutorial with null and returns, so the MATCHES-specific check is reached
        // only when the general check is false.
        if(challenges.size() > 0)
        {
            if (TutorialManager.getInstance().hasLayerOnScreen())
                return;

            if (TutorialManager.getInstance().hasUndoneSequence())
            {
                view.launchMatchesTutorial(null);
                return;
            }

            if (TutorialManager.getInstance().hasUndoneSequence(SequenceType.MATCHES))
                view.launchMatchesTutorial(SequenceType.MATCHES);
        }
    }
    //endregion

    //region play match
    @Override
    public void onPlayChallengeButtonClick(int position)
    {
        if (!hasChallenge(position))
            return;

        Challenge challenge = challenges.get(position);

        // A rival already played in the current list is ignored.
        if (challenge.hasBeenChallenged()) return;

        // Only in-game friends get the level check. When it fails, a dialog is shown and the
        // player may still play through onFriendWithDifferentLevelAcceptButtonClick, which skips
        // the check.
        if (challenge.isFacebookInGameFriend() && !canPlayWithOpponent(challenge))
        {
            String message = Lang.get("retos", "demasiada_diferencia_amigo");
            String ok = Lang.get("comun", "continuar");
            CoachEmployee coach = FMEmployeeManager.getInstance().getCoach();
            view.showFriendWithDifferentLevelDialog(challenge, position, message, coach, ok);
        } else
            playMatch(challenge, position);
    }

    private void playMatch(Challenge challenge, int position)
    {
        // With too little energy nothing is sent and the loading indicator is not shown.
        if (UserManager.getInstance().getUser().getEnergy() < Config.config_reto_coste_energia)
        {
            view.showErrorNotEnoughEnergy();
            return;
        }

        view.showLoading();

        PlayMatchType playMatchType =
                isMatchTutorial()
                        ? PlayMatchType.PLAY_MATCH_TUTORIAL
                        : PlayMatchType.PLAY_MATCH;

        playMatch.execute(position, playMatchType, challenge, this);
    }

    private boolean isMatchTutorial()
    {
        // getCurrentSequence is called only after hasUndoneSequence returns true; the play counts
        // as a tutorial play when that sequence is MATCHES.
        boolean hasMatchesSequence =
                TutorialManager.getInstance().hasUndoneSequence();

        if(!hasMatchesSequence)
            return false;

        SequenceType currentSequenceType =
                TutorialManager.getInstance().getCurrentSequence().getType();

        return SequenceType.MATCHES == currentSequenceType;
    }

    @Override
    public void onFriendWithDifferentLevelAcceptButtonClick(Challenge challenge, int position)
    {
        playMatch(challenge, position);
    }
    //endregion

    private boolean canPlayWithOpponent(Challenge challenge)
    {
        // The allowed level gap grows with the player's level: below 20 it is 5, 20 to 39 gives
        // 10, 40 to 69 gives 20, and 70 or more gives 30, with both ends inclusive. For level 25
        // against opponent 33 the range is 23 to 43, so play is allowed; against opponent 40 the
        // player needs at least 30 and is refused.
        int teamLevel = UserManager.getInstance().getUser().getLevel();
        int opponentLevel = challenge.getLevel();
        int difference = 30;

        if (teamLevel < 20)
            difference = 5;
        else if (teamLevel >= 20 && teamLevel < 40)
            difference = 10;
        else if (teamLevel >= 40 && teamLevel < 70)
            difference = 20;

        return teamLevel >= opponentLevel - difference
                && teamLevel <= opponentLevel + difference;
    }

    private boolean hasChallenge(int position)
    {
        return challenges.size() > 0 && position < challenges.size();
    }

    @Override
    public void onPlayMatchSuccess(JSONObject jData, int position)
    {
        view.hideLoading();

        // Checked again here because a refresh can replace the challenges list while the request
        // runs.
        if (!hasChallenge(position))
            return;

        challenges.get(position).setHasBeenChallenged(true);

        view.refreshChallenges(challenges);

        // The result screen receives the reply's Matches object as JSON text.
        Data data = Data.getInstance(jData);

        String result = data
                .getJSONObject("Matches")
                .toJSONObject()
                .toString();

        view.launchChallengeResult(result);
    }

    //region facebook
    @Override
    public void onGetFacebookFriends(List<String> friendsIds)
    {
        boolean inGameFriendsEmpty = UserManager.getInstance().getFacebookInGameFriends().size() == 0;

        // When in-game friends are already known or were fetched before, the current league is
        // selected again at once; otherwise friend info is requested for the given ids.
        if (!inGameFriendsEmpty || hasRequestedFacebookInGameFriendsBefore)
        {
            view.hideLoading();
            onLeagueSelectorLeagueSelected(selectedLeagueModel);
            return;
        }

        view.showLoading();
        getFriendsInfo.execute(friendsIds, this);
    }

    @Override
    public void onNotOpenedSessionError()
    {
        view.doLoginInFacebook();
    }

    @Override
    public void onLoginInFacebookSuccess()
    {
        hasRequestedFacebookFriendsBefore = false;
        onLeagueSelectorLeagueSelected(selectedLeagueModel);
    }

    @Override
    public void onLoginInFacebookError()
    {
        hasRequestedFacebookFriendsBefore = false;
    }

    @Override
    public void onGetFriendsInfo(List<FacebookFriend> facebookFriends)
    {
        hasRequestedFacebookInGameFriendsBefore = true;
        view.hideLoading();
        onLeagueSelectorLeagueSelected(selectedLeagueModel);
    }
    //endregion

    @Override
    public void onLeagueSelectorLeagueSelected(LeagueModel leagueModel)
    {

    }
}
