/*
 * Presenter-facing contract: set a title, refresh two sections from the same social data, load an
 * ad.
 */
package com.fennenex.core.fans.presenter;

import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.presenter.BaseView;

public interface FansView extends BaseView {
    void setSectionTitle(String title);
    void updateFansSection(SocialEntity entity);
    void updateFansPrizesSection(SocialEntity entity);
    void loadAd();
}
