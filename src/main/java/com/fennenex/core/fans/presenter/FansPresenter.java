/*
 * Presenter contract for the fans screen: reloading the state, adding a fan by code and collecting
 * a prize.
 */
package com.fennenex.core.fans.presenter;

import com.fennenex.presenter.BasePresenter;

public interface FansPresenter extends BasePresenter {
    void updateFans();
    void onAddFanButtonClick(String fanCode);
    void onCollectRewardButtonClick(int fansSize);
}
