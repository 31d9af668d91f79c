/*
 * Drives the dialog for unlocking a locked tournament pack, offering three routes: completing the
 * pack's tasks, asking Facebook friends for help, or paying coins. initialize fills texts and
 * buttons from the TournamentPack, and each button click starts an interactor whose callback,
 * implemented here, updates the view. The Facebook route chains login, profile fetch, account
 * login, friend request, friend lookup and request sending through these callbacks. The pack
 * object is shared state: loaded tasks are cached on it so later clicks reuse them.
 */
package com.fennenex.view.unlocktournaments.presenter;

import android.graphics.Color;

import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.friends.sections.helps.interactor.SendRequest;
import com.fennenex.core.friends.sections.helps.interactor.SendRequestImpl;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfo;
import com.fennenex.core.friends.sections.yourfriends.interactor.GetFriendsInfoImpl;
import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFbAccountLoginImpl;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.executor.ThreadExecutor;
import com.fennenex.model.facebook.RequestResult;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;
import com.fennenex.view.unlocktournaments.interactor.GetTasks;
import com.fennenex.view.unlocktournaments.interactor.GetTasksImpl;
import com.fennenex.view.unlocktournaments.interactor.UnlockPack;
import com.fennenex.view.unlocktournaments.interactor.UnlockPackImpl;
import com.fennenex.view.unlocktournaments.model.TournamentPack;

import java.util.List;

import org.json.JSONObject;

public class UnlockTournamentPresenterImpl extends BasePresenterImpl implements
        UnlockTournamentPresenter,
        GetTasks.Callback,
        UnlockPack.Callback,
        GetFriendsInfo.Callback, SendRequest.Callback, DoFbAccountLogin.DoFbAccountLoginCallback
{
    private UnlockTournamentView view;
    private TournamentPack tournamentPack;
    private RequestResult requestResult;
    private boolean isFacebookHelpActive;
    private int helpType;
    private DoFbAccountLogin doFbAccountLogin;

    public UnlockTournamentPresenterImpl(TournamentPack tournamentPack)
    {
        this.tournamentPack = tournamentPack;
        isFacebookHelpActive = true;
        // helpType builds the msj_recibido_ language key and is passed on to SendRequest, so both
        // use the same value.
        helpType = 7;
        doFbAccountLogin = new DoFbAccountLoginImpl(ThreadExecutor.getInstance(), new MainThreadImpl());
    }

    @Override
    public void initialize()
    {
        // Must run after the base presenter has a view; a view of another type makes this cast
        // throw.
        view = (UnlockTournamentView) super.view;

        loadTexts();
        configButtons();
    }

    private void loadTexts()
    {
        view.setTitleText(Lang.get("social", "tit_desbloquear_nivel"));
        view.setTitleColor(Functions.getPersonalizedColor());
        // The $$$ placeholder takes the request cost, so a cost of 5 yields a description
        // containing 5.
        view.setDescriptionText(Lang.get("social", "desbloquear_nivel").replace("$$$", "" + tournamentPack.getRequestCost()));
    }

    private void fetchTournamentTasks()
    {
        view.showLoading();
        new GetTasksImpl().execute(tournamentPack.getId(), this);
    }

    private void configButtons()
    {
        configTournamentTasksButton();
        configFacebookHelpButton();
        configPayToUnlockButton();
    }

    private void configPayToUnlockButton()
    {
        view.setPayToUnlockButtonText(Lang.get("social", "desbloquear"));
    }

    private void configFacebookHelpButton()
    {
        view.setFacebookHelpButtonText(Lang.get("social", "pedir_a_amigos"));
        view.setFacebookHelpButtonColorTint(Color.parseColor("#1877f2"));

        isFacebookHelpActive = true;
        view.setFacebookHelpButtonActive();
        // Shows friends already helping against friends needed, e.g. 2 friend ids and a request
        // cost of 5 give "(2/5)".
        String helpButtonFriendsText = String.format("(%s/%s)", tournamentPack.getFriendsIdsList().size(), tournamentPack.getRequestCost());
        view.setFacebookHelpButtonFriendsText(helpButtonFriendsText);
        view.loadFacebookFriendsAvatar(tournamentPack.getFriendsIdsList());
    }

    private void configTournamentTasksButton()
    {
        // The default number of tasks in a pack is 0, so we will use this value to know if we can show this button. When the user tries for the
        // first time to launch the tasks dialog, we start the API call to get the tasks.
        if (tournamentPack.getTasksNumber() == 0)
        {
            view.hideTournamentTasksButton();
            return;
        }

        view.showTournamentTasksButton();
        view.setTournamentTasksButtonColorTint(Color.parseColor("#d19a2b"));
        view.setTournamentTasksButtonText(Lang.get("misiones", "completar_misiones"));

        int totalTasks;
        int defaultTasksNumber = tournamentPack.getTasksNumber();

        // Before tasks are loaded their total count is 0, so the pack's task number stands in;
        // with 4 tasks and none loaded or completed the text is "(0/4)".
        if(tournamentPack.getTasks().getTotalTasksCount() > 0)
            totalTasks = tournamentPack.getTasks().getTotalTasksCount();
        else
            totalTasks = defaultTasksNumber;

        String taskButtonProgressText = String.format("(%s/%s)", tournamentPack.getTasks().getCompleted().size(), totalTasks);
        view.setTournamentTasksButtonProgressText(taskButtonProgressText);
    }

    /**
     * Because onGetTasksSuccess stores the tasks on the pack, later clicks skip the API; an API
     * answer with zero tasks means every click fetches again.
     */
    @Override
    public void onTournamentTasksButtonClick()
    {
        // Tasks are only fetched the first time they are needed
        if(tournamentPack.getTasks().getTotalTasksCount() == 0)
            fetchTournamentTasks(); // Fetch tasks and launch dialog. Tasks will be created from the API JSON
        else
            view.launchTasks(tournamentPack.getTasks());
    }

    @Override
    public void onGetTasksSuccess(DailyTasks dailyTasks)
    {
        view.hideLoading();
        tournamentPack.setTasks(dailyTasks);
        // Keeping the task number in step with the loaded tasks keeps the progress text consistent
        // with the fetched list.
        tournamentPack.setTasksNumber(dailyTasks.getTotalTasksCount());
        view.launchTasks(dailyTasks);
    }

    @Override
    public void onTaskActionLaunched()
    {
        // The dialog closes before the fragment finishes so the task's action can take over the
        // screen.
        view.close();
        view.finishFragment();
    }

    @Override
    public void onCloseButtonClick()
    {
        view.close();
    }

    @Override
    public void onFacebookHelpButtonClick()
    {
        askFacebookFriendsForHelp();
    }

    private void askFacebookFriendsForHelp()
    {
        // Without a Facebook session this starts login; onLoginInFacebookSuccess,
        // onFacebookProfileFetched and onFbLoginResponse then lead back here, where the check runs
        // again.
        if(UserManager.getInstance().getUser().isFacebookConnected())
        {
            // Ask facebook friends for help
            String dialogMsg =
                    Lang.get("social", String.format("msj_recibido_%s", helpType))
                    .replace("$$$", UserManager.getInstance().getUser().getName());

            view.askFacebookFriendsForHelp(dialogMsg, helpType, tournamentPack.getId());
        }
        else
            view.loginInFacebook();
    }

    @Override
    public void onLoginInFacebookSuccess()
    {
        view.fetchUserProfile();
    }

    @Override
    public void onPayToUnlockButtonClick()
    {
        // Paying uses the access cost, not the request cost shown for friends; equality is enough,
        // so 100 coins against a cost of 100 opens the confirmation.
        int needed = tournamentPack.getAccessCost();
        int currentCoins = UserManager.getInstance().getUser().getCoins();

        if(currentCoins >= needed)
        {
            // Build confirmation message and show it
            String descriptionText = Lang.get("social", "msj_pasar_directamente")
                    .replace("$$$", needed + "");
            view.showUnlockConfirmationDialog(descriptionText);
        }
        else
            view.showNoCoinsDialog();
    }

    @Override
    public void onPayToUnlockConfirmationButtonClick()
    {
        // The matching hideLoading for this call is in onUnlockPackSuccess.
        view.showLoading();

        // launch API call
        new UnlockPackImpl().execute(tournamentPack.getId(), this);
    }

    @Override
    public void onUnlockPackSuccess()
    {
        view.hideLoading();
        view.close();

        // Clean array of already visited packs
        view.cleanAlreadyVisitedPacks();

        // Reload tournaments data
        view.reloadTournamentData();
    }

    @Override
    public void onAskFacebookFriendsForHelpSuccess(RequestResult requestResult)
    {
        view.showLoading();
        // The result is kept because onGetFriendsInfo needs its request id after the asynchronous
        // friend lookup returns.
        this.requestResult = requestResult;
        new GetFriendsInfoImpl().execute(requestResult.getRecipients(), this);
    }

    @Override
    public void onGetFriendsInfo(List<FacebookFriend> facebookFriendsSelected)
    {
        view.hideLoading();
        // The Facebook request id, help type, pack id and resolved friends go together so the
        // server can link the help request to this pack.
        new SendRequestImpl().execute(requestResult.getRequestId(), helpType, tournamentPack.getId(), facebookFriendsSelected, this);
    }

    @Override
    public void onSendRequestSuccess()
    {}

    @Override
    public void onFacebookProfileFetched(JSONObject jsonObject)
    {
        doFacebookSignUp(jsonObject);
    }

    private void doFacebookSignUp(JSONObject fbUser)
    {
        view.showLoading();
        // The profile JSON is sent as a string; onFbLoginResponse receives the result and hides
        // the loading shown here.
        doFbAccountLogin.execute(fbUser.toString(), this);
    }

    @Override
    public void onFbLoginResponse()
    {
        // User has the Facebook session active. We can show the list/dialog of facebook friends and select a few to ask for help in this unlock
        // process.
        askFacebookFriendsForHelp();
        // Hides the loading started in doFacebookSignUp once the help flow has been restarted.
        view.hideLoading();
    }
}
