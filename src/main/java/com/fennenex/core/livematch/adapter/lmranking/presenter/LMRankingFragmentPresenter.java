package com.fennenex.core.livematch.adapter.lmranking.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the live match's ranking page: the league's standings.
 */
public interface LMRankingFragmentPresenter extends BasePresenter {
}
