package com.fennenex.core.livematch.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the live match screen: it follows the match's realtime state.
 */
public interface LiveMatchFragmentPresenter extends BasePresenter {
}
