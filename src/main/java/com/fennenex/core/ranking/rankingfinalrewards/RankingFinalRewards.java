/*
 * Shows the final ranking rewards for a PremioLiga passed as a serialized fragment argument. The
 * content is inflated into a separate layer and registered with miInterfaz under an id from
 * LayoutIds, while the fragment's own view is an empty layout. In onActivityCreated a presenter is
 * built from the argument. It pushes texts, a circle tint and up to two GiftBonus items back
 * through the view methods. The collect button forwards clicks to the presenter, and the layer is
 * removed again in onDestroyView.
 */
package com.fennenex.core.ranking.rankingfinalrewards;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingfinalrewards.presenter.RankingFinalRewardsPresenter;
import com.fennenex.core.ranking.rankingfinalrewards.presenter.RankingFinalRewardsPresenterImpl;
import com.fennenex.core.ranking.rankingfinalrewards.presenter.RankingFinalRewardsView;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.league.PremioLiga;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.PlayerView;

import java.util.List;
import java.util.Locale;

public class RankingFinalRewards extends CommonFragment implements RankingFinalRewardsView {

    /**
     * Bundle key under which newInstance stores the promotion and obtainPromotion reads it back.
     */
    private static final String ARG_PROMO_PARAM = "arg_param_promotion";

    private RankingFinalRewardsViewHolder    viewHolder;
    private RankingFinalRewardsPresenter     presenter;
    /**
     * Id assigned to the inflated layer; it is used to look the layer up, test whether it is on
     * top, and remove it.
     */
    private int                              safeLayoutId;

    /**
     * Use this factory to create the fragment: obtainPromotion reads the argument it sets, and
     * without arguments getArguments returns null and onActivityCreated fails.
     */
    public static RankingFinalRewards newInstance(PremioLiga promotion) {
        RankingFinalRewards fragment = new RankingFinalRewards();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PROMO_PARAM, promotion);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        safeLayoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.ranking_final_rewards);
        // Inflated with attachToRoot false, since the layer is handed to miInterfaz.setLayer
        // instead of being placed in this fragment's container.
        View layer = LayoutInflater.from(getContext()).inflate(R.layout.ranking_final_rewards, container, false);
        // The id is set before setLayer so getLayerById, isLastLayer and removeLayerById can find
        // this layer.
        layer.setId(safeLayoutId);

        viewHolder = new RankingFinalRewardsViewHolder(layer);
        miInterfaz.setLayer(layer);

        // The fragment's own view is only a placeholder, and the visible content lives in the
        // layer.
        return inflater.inflate(R.layout.vacio, container, false);
    }

    @Override
    public boolean isFullScreenFragment() {
        // Counts as full-screen only while its layer is still registered with miInterfaz.
        return miInterfaz.getLayerById(safeLayoutId) != null;
    }

    @Override
    public boolean onFMBackPressed() {
        // Returns false when another layer is on top, so this fragment does not consume that back
        // press.
        if (!isLastLayer(safeLayoutId)) return false;
        closeFragment();
        return true;
    }

    @Override
    public void onDestroyView() {
        // The layer is removed before the superclass tears down the view, so it does not stay on
        // screen after the fragment is destroyed.
        miInterfaz.removeLayerById(safeLayoutId);

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initialize. viewHolder was already built in
        // onCreateView, so the view methods the presenter calls have their widgets. Listeners are
        // hooked last, after the presenter is ready.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.tvpCollect.setOnClickListener(v -> presenter.onCollectPromotionButtonClick());
    }

    private void initializeFragment() {
        presenter = new RankingFinalRewardsPresenterImpl(obtainPromotion());
        presenter.setView(this);
    }

    private PremioLiga obtainPromotion() {
        // The cast depends on newInstance having stored a PremioLiga under ARG_PROMO_PARAM.
        return (PremioLiga) getArguments().getSerializable(ARG_PROMO_PARAM);
    }

    //region Implementation
    @Override
    public void setTitleText(String titleText) {
        viewHolder.tvTitle.setText(titleText);
    }

    @Override
    public void setRewardDescriptionText(String rewardDescriptionText) {
        viewHolder.tvRewardDescription.setText(rewardDescriptionText);
    }

    @Override
    public void setCollectButtonText(String collectButtonText) {
        viewHolder.tvpCollect.setText(collectButtonText);
    }

    @Override
    public void setDescriptionText(String descriptionText) {
        viewHolder.tvDescription.setText(descriptionText);
    }

    @Override
    public void loadCircleColorTint(int colorTint) {
        viewHolder.ivCircle.setColorFilter(colorTint);
    }

    @Override
    public void loadRewardsItems(List<GiftBonus> rewards) {
        // An empty list leaves both containers unchanged. Only the first two rewards are shown and
        // any further ones are ignored.
        if (rewards.size() == 0)
            return;

        loadRewardItem(rewards.get(0), viewHolder.llRewardContainer1);

        if (rewards.size() > 1)
            loadRewardItem(rewards.get(1), viewHolder.llRewardContainer2);
    }

    private void loadRewardItem(GiftBonus rewardData, LinearLayout rewardContainer) {
        // Clearing first means a repeated call replaces the reward instead of stacking a second
        // one.
        rewardContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View itemView = null;

        // PLAYER uses the player layout and the other listed types share the basic layout. A type
        // not listed here leaves itemView null, so the container stays empty after being cleared.
        switch (rewardData.getType()) {
            case COINS:
                itemView = inflater.inflate(R.layout.item_ranking_reward_basic, rewardContainer, false);
                loadCoinsRewardItem((CoinsGiftBonus) rewardData, itemView);
                break;
            case CASH:
                itemView = inflater.inflate(R.layout.item_ranking_reward_basic, rewardContainer, false);
                loadCashRewardItem((CashGiftBonus) rewardData, itemView);
                break;
            case EQUIPMENT:
                itemView = inflater.inflate(R.layout.item_ranking_reward_basic, rewardContainer, false);
                loadEquipmentRewardItem((EquipmentGiftBonus) rewardData, itemView);
                break;
            case PLAYER:
                itemView = inflater.inflate(R.layout.item_ranking_reward_player, rewardContainer, false);
                loadPlayerRewardItem((PlayerGiftBonus) rewardData, itemView);
                break;
            case RENEWALS_DAYS:
                itemView = inflater.inflate(R.layout.item_ranking_reward_basic, rewardContainer, false);
                loadRenewalsDaysRewardItem((RenewalsDaysGiftBonus) rewardData, itemView);
                break;

        }

        if (itemView != null)
            rewardContainer.addView(itemView);
    }

    private void loadRenewalsDaysRewardItem(RenewalsDaysGiftBonus rewardData, View itemView) {
        ImageView ivImage = itemView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        TextView tvTitle = itemView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        TextView tvDescription = itemView.findViewById(R.id.item_ranking_reward_basic_tv_description);
        View ivPlus = itemView.findViewById(R.id.item_ranking_reward_basic_iv_plus);

        // Each loader hides the plus icon, so a single reward item never shows it.
        ivPlus.setVisibility(View.GONE);

        ivImage.setImageResource(R.drawable.reward_days);
        // The amount is grouped for the default locale; e.g. 1500 days shows as "1,500".
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", rewardData.getAmount()));
        tvDescription.setText(Lang.get("comun", "dias"));
    }

    private void loadPlayerRewardItem(PlayerGiftBonus rewardData, View itemView) {
        PlayerView ivImage = itemView.findViewById(R.id.item_ranking_reward_player_playerview);
        TextView tvTitle = itemView.findViewById(R.id.item_ranking_reward_player_tv_title);
        TextView tvDescription = itemView.findViewById(R.id.item_ranking_reward_player_tv_description);
        View ivPlus = itemView.findViewById(R.id.item_ranking_reward_player_iv_plus);

        ivPlus.setVisibility(View.GONE);

        // The player reward draws the player itself instead of a fixed icon, with the player's
        // name as the title.
        ivImage.drawPlayer(rewardData.getPlayer());
        tvTitle.setText(rewardData.getPlayer().getName());
        tvDescription.setText(Lang.get("mercado", "jugador"));
    }

    private void loadEquipmentRewardItem(EquipmentGiftBonus rewardData, View itemView) {
        // This cast requires the root of item_ranking_reward_basic to be a ConstraintLayout.
        ConstraintLayout container = (ConstraintLayout) itemView;
        ImageView ivImage = container.findViewById(R.id.item_ranking_reward_basic_iv_image);
        View ivPlus = container.findViewById(R.id.item_ranking_reward_basic_iv_plus);
        TextView tvTitle = container.findViewById(R.id.item_ranking_reward_basic_tv_title);
        TextView tvDescription = container.findViewById(R.id.item_ranking_reward_basic_tv_description);

        // Equipment images are resized to a 40 dp square. applyDimension converts dp to pixels,
        // e.g. 80 px at density 2.0, and the int cast truncates any fraction.
        final float DP_IMAGE_SIZE = 40;
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);

        float imageSizeInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DP_IMAGE_SIZE, ivImage.getResources().getDisplayMetrics());

        constraintSet.constrainWidth(ivImage.getId(), (int) imageSizeInPx);
        constraintSet.constrainHeight(ivImage.getId(), (int) imageSizeInPx);

        // The size constraints take effect only once the cloned set is applied back to the
        // container.
        constraintSet.applyTo(container);

        ivPlus.setVisibility(View.GONE);

        // The image URL is the CDN base URL, then img_prefix, a dot and the equipment's image
        // name. It is loaded through the shared image downloader cache.
        String urlImage = Config.cdn.getCdnBaseUrl() + Config.img_prefix + "." + rewardData.getData().getImage();
        ImageDownloaderProvider.get().setImageCache(urlImage, ivImage);
        // The title is "x" followed by the grouped valid-match count, e.g. 3 gives "x3". The outer
        // "%s" format passes that string through unchanged.
        tvTitle.setText(String.format(Locale.getDefault(), "%s", String.format(Locale.getDefault(), "x%,d", rewardData.getData().getValidMatches())));
        tvDescription.setText(rewardData.getData().getName());
    }

    private void loadCashRewardItem(CashGiftBonus rewardData, View itemView) {
        ImageView ivImage = itemView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        TextView tvTitle = itemView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        TextView tvDescription = itemView.findViewById(R.id.item_ranking_reward_basic_tv_description);
        View ivPlus = itemView.findViewById(R.id.item_ranking_reward_basic_iv_plus);

        ivPlus.setVisibility(View.GONE);

        // Cash and coins differ only in their drawable and label; both show the amount grouped for
        // the default locale.
        ivImage.setImageResource(R.drawable.league_prizes_cash);
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", rewardData.getAmount()));
        tvDescription.setText(Lang.get("comun", "cash"));
    }

    private void loadCoinsRewardItem(CoinsGiftBonus rewardData, View itemView) {
        ImageView ivImage = itemView.findViewById(R.id.item_ranking_reward_basic_iv_image);
        TextView tvTitle = itemView.findViewById(R.id.item_ranking_reward_basic_tv_title);
        TextView tvDescription = itemView.findViewById(R.id.item_ranking_reward_basic_tv_description);
        View ivPlus = itemView.findViewById(R.id.item_ranking_reward_basic_iv_plus);

        ivPlus.setVisibility(View.GONE);

        ivImage.setImageResource(R.drawable.league_prizes_coins);
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", rewardData.getAmount()));
        tvDescription.setText(Lang.get("comun", "escudos"));
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    //endregion

}
