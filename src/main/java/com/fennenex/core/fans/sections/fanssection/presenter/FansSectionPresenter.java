/*
 * Presenter contract for the fans page: refreshing from a social entity, handling the share and
 * add-fan taps, and placing the tutorial arrow.
 */
package com.fennenex.core.fans.sections.fanssection.presenter;

import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.presenter.BasePresenter;

public interface FansSectionPresenter extends BasePresenter {
    void refresh(SocialEntity socialEntity);

    void onShareButtonClick();

    void onAddFanButtonClick();

    void onTutorialArrowPlaced();
}
