/*
 * Contract for the match-result screen's presenter: it receives the result data, then reacts to
 * the screen's buttons and name taps.
 */
package com.fennenex.core.challengeresult.presenter;

import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

public interface RetosResultadoPresenter extends BasePresenter
{
    void setData(JSONObject data, boolean isATournamentMatch, boolean isLeagueMatch, int victoryPoints);
    void onContinueClick();
    void onName1Click();
    void onName2Click();
    void onShareClick();
    void onVideoRewardClick();
}
