/*
 * Starts the last-match request when the button is clicked and opens the challenge result screen
 * with the returned League object. Loading is shown before the request and hidden when it
 * succeeds.
 */
package com.fennenex.core.league.leagueround.presenter;

import com.fennenex.core.league.leagueround.interactor.GetLastMatch;
import com.fennenex.core.league.leagueround.interactor.GetLastMatchImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import org.json.JSONObject;

public class LeagueRoundPresenterImpl extends BasePresenterImpl implements LeagueRoundPresenter, GetLastMatch.Callback {

    private LeagueRoundView view;
    private GetLastMatch getLastMatch = new GetLastMatchImpl();

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LeagueRoundView) view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void onViewLastMatchButtonClick() {

        // The request goes out only when the user id is not -1 and the ticket is non-empty;
        // otherwise the click does nothing.
        if (UserManager.getInstance().getUser().getId() != -1
            && Config.ticket != null && !Config.ticket.equals("")) {

            view.showLoading();
            // Passes the league's next round, which the interactor writes into the result as
            // current_round.
            getLastMatch.execute(LeaguesInfo.getInstance().getNextRound(), this);

        }

    }

    @Override
    public void onGetLastMatchSuccess(JSONObject data) {
        view.hideLoading();
        // The League object already carries current_round and has_been_processed, added by the
        // interactor.
        view.launchChallengeResult(Data.getInstance(data).getJSONObject("League").toJSONObject());
    }

}
