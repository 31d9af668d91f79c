package com.fennenex.core.league.leagueround.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

/**
 * Operations of a league round's screen that LeagueRoundPresenterImpl drives.
 */
public interface LeagueRoundView extends BaseView {
    /** Opens the result of the user's last match, given as the "League" object of the reply. */
    void launchChallengeResult(JSONObject data);
}
