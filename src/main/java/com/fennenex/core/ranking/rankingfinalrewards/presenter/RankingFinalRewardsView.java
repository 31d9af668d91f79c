package com.fennenex.core.ranking.rankingfinalrewards.presenter;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * The ranking's final rewards screen: its texts, the circle's tint, the prizes and closing.
 */
public interface RankingFinalRewardsView extends BaseView {
    void setTitleText(String titleText);

    void setRewardDescriptionText(String rewardDescriptionText);

    void setCollectButtonText(String collectButtonText);

    void setDescriptionText(String descriptionText);

    void loadCircleColorTint(int colorTint);

    void loadRewardsItems(List<GiftBonus> rewards);

    void closeFragment();
}
