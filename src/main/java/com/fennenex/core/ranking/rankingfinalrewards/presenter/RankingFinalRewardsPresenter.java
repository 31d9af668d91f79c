package com.fennenex.core.ranking.rankingfinalrewards.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * The ranking's final rewards screen's action: collecting the prize.
 */
public interface RankingFinalRewardsPresenter extends BasePresenter {
    void onCollectPromotionButtonClick();
}
