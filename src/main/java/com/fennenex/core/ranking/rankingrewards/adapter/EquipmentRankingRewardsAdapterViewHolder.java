/*
 * Decorates a reward row's view holder to show one equipment prize in one of the row's two slots.
 * The constructor finds the views in the container child at rewardPosition and resizes its image
 * to a fixed 40dp square. Binding lets the wrapped holder fill its views first, then loads the
 * item image from the CDN and shows the valid match count and item name.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Config;
import com.fennenex.imagedownloader.ImageDownloaderProvider;

import java.util.Locale;

public class EquipmentRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {

    private int rewardPosition;
    private ImageView ivReward;
    private TextView tvTitle;
    private TextView tvDescription;

    EquipmentRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder base) {
        super(base);
        this.rewardPosition = rewardPosition;

        // The child is cast to ConstraintLayout because its constraints are edited below, so the
        // basic reward layout must have a ConstraintLayout root.
        ConstraintLayout reward = (ConstraintLayout) base.getContainer().getChildAt(rewardPosition);
        ivReward = reward.findViewById(R.id.item_ranking_reward_basic_iv_image);
        reward.findViewById(R.id.item_ranking_reward_basic_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = reward.findViewById(R.id.item_ranking_reward_basic_tv_title);
        tvDescription = reward.findViewById(R.id.item_ranking_reward_basic_tv_description);

        // Cloning copies the layout's current constraints; only the image's width and height are
        // then changed and applied back, leaving the other views as laid out.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(reward);
        // 40dp is converted for the screen density, e.g. 80 px at density 2.0; the int casts drop
        // any fraction.
        float sizeInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, ivReward.getResources().getDisplayMetrics());
        constraintSet.constrainWidth(ivReward.getId(), (int) sizeInPixels);
        constraintSet.constrainHeight(ivReward.getId(), (int) sizeInPixels);
        constraintSet.applyTo(reward);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);

        EquipmentGiftBonus equipment = ((EquipmentGiftBonus) rankingRewardData.getRewards().get(rewardPosition));
        // The URL joins the CDN base URL, the image prefix, a dot and the image name as they are.
        ImageDownloaderProvider.get().setImageCache(Config.cdn.getCdnBaseUrl() + Config.img_prefix + "." + equipment.getData().getImage(), ivReward);
        // The inner format gives e.g. "x12" for 12 valid matches or "x1,200" for 1200; the outer
        // "%s" passes it on unchanged.
        tvTitle.setText(String.format(Locale.getDefault(), "%s",
                String.format(Locale.getDefault(), "x%,d", equipment.getData().getValidMatches())
        ));
        tvDescription.setText(equipment.getData().getName());
    }

}
