package com.fennenex.core.franchisebattle.match.presenter;

import com.fennenex.data.summerleague.CollaborativeBooster;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the franchise battle match's booster banner.
 */
public interface SummerLeagueMatchFragmentPresenter extends BasePresenter {
    void onCollaborativeBoosterUpdated(CollaborativeBooster collaborativeBooster);
}
