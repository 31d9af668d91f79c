/*
 * Coordinates the fans screen by owning one instance each of the fetch, add-fan and collect-reward
 * interactors and acting as their callback. Each user action shows loading and starts an
 * interactor. Every success path ends in onGetFans, which hides loading and refreshes both
 * sections with the returned data. setView must be called before initialize, since every method
 * here uses the stored view.
 */
package com.fennenex.core.fans.presenter;

import com.fennenex.core.fans.interactor.AddFan;
import com.fennenex.core.fans.interactor.AddFanImpl;
import com.fennenex.core.fans.interactor.CollectReward;
import com.fennenex.core.fans.interactor.CollectRewardImpl;
import com.fennenex.core.fans.interactor.GetFans;
import com.fennenex.core.fans.interactor.GetFansImpl;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

public class FansPresenterImpl extends BasePresenterImpl implements FansPresenter, GetFans.Callback, AddFan.Callback, CollectReward.Callback {
    private FansView view;
    private GetFans getFans = new GetFansImpl();
    private AddFan addFan = new AddFanImpl();
    private CollectReward collectReward = new CollectRewardImpl();

    @Override
    public void setView(BaseView view) {
        // The cast assumes the caller passes a FansView; any other BaseView throws
        // ClassCastException.
        this.view = (FansView) view;
        super.setView(view);
    }

    @Override
    public void initialize() {
        loadTexts();
        updateFans();
        loadAd();
    }

    @Override
    public void updateFans() {
        view.showLoading();
        getFans.execute(this);
    }

    private void loadTexts() {
        view.setSectionTitle(Lang.get("seccion", "socios"));
    }

    private void loadAd() {
        view.loadAd();
    }

    @Override
    public void onGetFans(SocialEntity entity) {
        view.hideLoading();
        view.updateFansSection(entity);
        view.updateFansPrizesSection(entity);
    }

    @Override
    public void onAddFanButtonClick(String fanCode) {
        view.showLoading();
        addFan.execute(fanCode, this);
    }

    @Override
    public void onAddFan(SocialEntity entity) {
        // Add and collect responses carry the same SocialEntity shape as a fetch, so they reuse
        // the full refresh.
        onGetFans(entity);
    }

    @Override
    public void onCollectRewardButtonClick(int fansSize) {
        view.showLoading();
        collectReward.execute(fansSize, this);
    }

    @Override
    public void onCollectReward(SocialEntity entity) {
        onGetFans(entity);
    }


}
