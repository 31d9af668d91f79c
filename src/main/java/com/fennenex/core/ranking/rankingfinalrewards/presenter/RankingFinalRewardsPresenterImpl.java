/*
 * Shows the rewards won at the end of a ranking and lets the player collect them. initialize fills
 * the view's texts, tint colour and reward list, in that order. The reward list is built by
 * turning each prize item's raw JSON into a concrete GiftBonus subtype, chosen by its "tipo"
 * field. A collect click shows loading and runs the CollectReward interactor with this presenter
 * as callback; on success loading is hidden and the fragment closed. setView must run before
 * initialize or the click, since every step uses the cast view field.
 */
package com.fennenex.core.ranking.rankingfinalrewards.presenter;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.UnknownGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.rewardcollector.interactor.CollectReward;
import com.fennenex.view.rewardcollector.interactor.CollectRewardImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingFinalRewardsPresenterImpl extends BasePresenterImpl implements RankingFinalRewardsPresenter, CollectReward.Callback {

    private RankingFinalRewardsView view;
    private PremioLiga promotion;
    private CollectReward collectPromotion;

    /**
     * The promotion supplies the prizes, position and promotion type id used later; the interactor
     * is built once here and reused by every collect click.
     */
    public RankingFinalRewardsPresenterImpl(PremioLiga promotion) {
        this.promotion = promotion;
        this.collectPromotion = new CollectRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException unless the view implements RankingFinalRewardsView;
        // the base class keeps its own reference through super.setView.
        this.view = (RankingFinalRewardsView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        loadResources();
        loadRewardsItems();
    }

    private void loadRewardsItems() {
        List<ItemPremioLiga> items = promotion.getPremios();
        Gson gson = obtainGson();
        List<GiftBonus> rewards = new ArrayList<>();

        for (ItemPremioLiga item : items) {
            // Each item's raw data is turned back into a JSON string and parsed through the custom
            // Gson so the GiftBonus adapter picks the subtype; rewards keep the order of
            // getPremios.
            GiftBonus giftBonus = gson.fromJson(item.getRawData().toString(), GiftBonus.class);
            rewards.add(giftBonus);
        }

        view.loadRewardsItems(rewards);
    }

    private Gson obtainGson() {
        return new GsonBuilder()
                .registerTypeAdapter(GiftBonus.class, (JsonDeserializer<GiftBonus>) (json, type, context) -> {
                    // The JSON object must carry a numeric "tipo" field, which
                    // GiftBonusType.getType maps to the enum value switched on below.
                    GiftBonusType giftBonusType = GiftBonusType.getType(json.getAsJsonObject().get("tipo").getAsInt());

                    switch (giftBonusType) {
                        case COINS:
                            return context.deserialize(json, CoinsGiftBonus.class);
                        case CASH:
                            return context.deserialize(json, CashGiftBonus.class);
                        case RENEWALS_DAYS:
                            return context.deserialize(json, RenewalsDaysGiftBonus.class);
                        case PLAYER:
                            return context.deserialize(json, PlayerGiftBonus.class);
                        case EQUIPMENT:
                            return context.deserialize(json, EquipmentGiftBonus.class);
                        // Any GiftBonusType value without its own case deserialises as
                        // UnknownGiftBonus.
                        default:
                            return context.deserialize(json, UnknownGiftBonus.class);
                    }

                })
                .registerTypeAdapter(Footballer.class, (JsonDeserializer<Footballer>) (json, typeOfT, context) -> {
                    try {
                        // Footballer data is reparsed by a fresh plain Gson that has none of the
                        // adapters registered here, so this deserializer is not entered again; a
                        // JSONException prints its stack trace and yields null for that
                        // footballer.
                        JSONObject object = new JSONObject(json.getAsJsonObject().toString());
                        return new GsonBuilder().create().fromJson(object.toString(), Footballer.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    }
                })
                .create();
    }

    private void loadResources() {
        view.loadCircleColorTint(Functions.getPersonalizedColor());
    }

    private void loadTexts() {
        view.setTitleText(Lang.get("comun", "enhorabuena"));
        view.setRewardDescriptionText(Lang.get("ranking", "prize_won"));
        view.setCollectButtonText(Lang.get("comun", "recoger"));

        // The "$$$" placeholder in the translated text is replaced by the promotion's position,
        // e.g. position "3" puts "3" where "$$$" stood.
        String description = Lang.get("ranking", "has_quedado").replace("$$$", promotion.getPosicion());

        view.setDescriptionText(description);
    }

    @Override
    public void onCollectPromotionButtonClick() {
        view.showLoading();
        // Loading is shown before the request and hidden only in onCollectRewardSuccess; the
        // promotion type id tells the interactor which reward to collect.
        collectPromotion.execute(RankingFinalRewardsPresenterImpl.this, promotion.getPromotionType().getId());
    }

    @Override
    public void onCollectRewardSuccess(JSONObject object) {
        // The response object is not read; success only ends loading and closes the screen.
        view.hideLoading();
        view.closeFragment();
    }

}
