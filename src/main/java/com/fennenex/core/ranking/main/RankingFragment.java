/*
 * Draws the ranking screen that RankingFragmentPresenterImpl drives. The fragment sets up the list
 * and the presenter, then forwards button clicks, pull-to-refresh and a one-second timer tick to
 * the presenter. The presenter calls back the view methods to fill the headers, tabs, table and
 * countdown. The rewards and points-info layers take another path: each ends in loadRankingLayer,
 * which requests Ranking/getData anew, inflates a layer when the reply arrives, and lets a
 * LayerFiller build that layer's list from the reply's "Ranking" object before handing the layer
 * to the host.
 */
package com.fennenex.core.ranking.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.R;
import com.fennenex.core.ranking.main.adapter.RankingAdapter;
import com.fennenex.core.ranking.main.customviews.ToggleTab;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.core.ranking.main.presenter.RankingFragmentPresenter;
import com.fennenex.core.ranking.main.presenter.RankingFragmentPresenterImpl;
import com.fennenex.core.ranking.main.presenter.RankingFragmentView;
import com.fennenex.core.ranking.rankingpointsinfo.adapter.RankingPointsInfoAdapter;
import com.fennenex.core.ranking.rankingpointsinfo.model.PointsInfoData;
import com.fennenex.core.ranking.rankingrewards.adapter.RankingRewardsAdapter;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.UnknownGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Data;
import com.fennenex.data.Lang;
import com.fennenex.error.ErrorManager;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking screen: the global, country and planet tables (top 100 or around the user), the time
 * left in the month, and the month's rewards and the ways to earn points, each in a layer that
 * reads them from the same Ranking/getData reply ("premios", "info_puntos").
 */
public class RankingFragment extends CommonFragment implements RankingFragmentView {
    private RankingFragmentPresenter presenter;
    private Views vw;
    private RankingAdapter adapter;
    /**
     * Re-posts itself every 1000 ms on the fragment's root view, so the countdown keeps ticking
     * until stopTimer removes it or the view is gone.
     */
    private final Runnable timerTick = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            // Once the view is destroyed getView() is null, so the chain simply ends here instead
            // of throwing.
            if (getView() != null)
                getView().postDelayed(this, 1000);
        }
    };

    public static RankingFragment newInstance() {
        return new RankingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ranking, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        adapter = new RankingAdapter();
        RecyclerView list = vw.get(R.id.ranking_rv);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);

        presenter = new RankingFragmentPresenterImpl();
        presenter.setView(this);
        // The click and refresh listeners below are attached after initialize, so they only exist
        // once the presenter has set up the screen.
        presenter.initialize();

        vw.get(R.id.ranking_tv_rewards).setOnClickListener(v -> presenter.onRewardsButtonClick());
        vw.get(R.id.ranking_tv_points).setOnClickListener(v -> presenter.onPointsButtonClick());
        ((SwipeRefreshLayout) vw.get(R.id.ranking_srl)).setOnRefreshListener(() -> presenter.onRefresh());
    }

    @Override
    public void onDestroyView() {
        // Stops the tick while getView() is still non-null; after super.onDestroyView the posted
        // callback could no longer be removed from the root view.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void loadTableHeaderBorderColor(int color) {
        vw.get(R.id.ranking_ll_table_header).setBackgroundColor(color);
    }

    @Override
    public void setSectionText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_section)).setText(text);
    }

    @Override
    public void setRewardsButtonText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_rewards)).setText(text);
    }

    @Override
    public void setTableHeaderPosText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_header_pos)).setText(text);
    }

    @Override
    public void setTableHeaderGeneralManagerText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_header_manager)).setText(text);
    }

    @Override
    public void setTableHeaderPointsText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_header_points)).setText(text);
    }

    @Override
    public void loadRankingTypeToggleData(ToggleTab.ToggleData<TabRankingType> toggleData) {
        ((ToggleTab) vw.get(R.id.ranking_tt_type)).setToggleData(toggleData);
    }

    @Override
    public void loadFilterRankingToggleData(ToggleTab.ToggleData<?> toggleData) {
        ((ToggleTab) vw.get(R.id.ranking_tt_filter)).setToggleData(toggleData);
    }

    @Override
    public void setRewardsButtonEnabled() {
        vw.get(R.id.ranking_tv_rewards).setEnabled(true);
        vw.get(R.id.ranking_tv_rewards).setAlpha(1f);
    }

    @Override
    public void setRewardsButtonDisabled() {
        vw.get(R.id.ranking_tv_rewards).setEnabled(false);
        // A disabled button stays visible but at 40% opacity, so it reads as unavailable.
        vw.get(R.id.ranking_tv_rewards).setAlpha(0.4f);
    }

    @Override
    public void renderRanking(TabRankingType tabRankingType, int lastUserPosition, List<UserRanking> ranking) {
        ((SwipeRefreshLayout) vw.get(R.id.ranking_srl)).setRefreshing(false);
        // Each render also ends the pull-to-refresh spinner, so a refresh counts as finished as
        // soon as new rows arrive.
        adapter.renderRanking(tabRankingType, lastUserPosition, ranking);
    }

    @Override
    public void startTimer() {
        // Clearing any pending tick first keeps a single chain alive; without it, calling
        // startTimer twice would post two runnables and update the text twice per second.
        stopTimer();
        // post runs the first tick on the next pass of the main loop, and each tick then schedules
        // the following one.
        getView().post(timerTick);
    }

    @Override
    public void stopTimer() {
        if (getView() != null)
            getView().removeCallbacks(timerTick);
    }

    @Override
    public void setTimerText(String text) {
        ((TextView) vw.get(R.id.ranking_tv_timer)).setText(text);
    }

    @Override
    public void launchRankingRewards() {
        // Opens the rewards layer, titled with the localized "comun"/"premios" text; its filler
        // reads the "premios" array of position bands and turns it into RankingRewardData rows
        // through rewards().
        loadRankingLayer(R.layout.ranking_rewards, R.id.ranking_rewards_tv_title, R.id.ranking_rewards_tv_close,
                R.id.ranking_rewards_rv, Lang.get("comun", "premios"), (list, ranking) -> {
                    RankingRewardsAdapter rewardsAdapter = new RankingRewardsAdapter();
                    list.setAdapter(rewardsAdapter);
                    rewardsAdapter.renderItems(rewards(Data.getInstance(ranking).getJSONArray("premios").toJSONArray()));
                });
    }

    @Override
    public void launchRankingPointsInfo() {
        loadRankingLayer(R.layout.ranking_points_info, R.id.ranking_points_info_tv_title, R.id.ranking_points_info_tv_close,
                R.id.ranking_points_info_rv, Lang.get("ranking", "como_conseguir_puntos"), (list, ranking) -> {
                    RankingPointsInfoAdapter pointsAdapter = new RankingPointsInfoAdapter();
                    list.setAdapter(pointsAdapter);
                    // Each entry gives a title ("titulo") and a point count ("puntos"); optInt
                    // gives 0 when "puntos" is absent or not a number.
                    JSONArray info = Data.getInstance(ranking).getJSONArray("info_puntos").toJSONArray();
                    List<PointsInfoData> items = new ArrayList<>();
                    for (int i = 0; i < info.length(); i++)
                        items.add(new PointsInfoData(info.optJSONObject(i).optString("titulo"), info.optJSONObject(i).optInt("puntos")));
                    pointsAdapter.renderItems(items);
                });
    }

    /**
     * Per-layer step that receives the layer's list, which already has a LinearLayoutManager,
     * together with the reply's "Ranking" object.
     */
    private interface LayerFiller {
        void fill(RecyclerView list, JSONObject ranking);
    }

    /** A layer with a title, a close button and a list filled from the reply's "Ranking". */
    private void loadRankingLayer(int layoutId, int titleId, int closeId, int listId, String title, LayerFiller filler) {
        // Runs when the Ranking/getData request completes and reads the reply from receivedData,
        // which is inherited from CommonFragment.
        Runnable onLoaded = () -> {
            // Nothing is shown if the reply is an error, or if the user left the screen while the
            // request was pending (getView() is then null).
            if (ErrorManager.isError(receivedData) || getView() == null)
                return;
            // The layer takes its id from LayoutIds, and the close button removes the layer by
            // that same id, so both must use safeId.
            int safeId = LayoutIds.getInstance().getSafeLayoutId(layoutId);
            // Inflated without a parent because the host attaches the finished layer through
            // setLayer.
            View layer = LayoutInflater.from(getActivity()).inflate(layoutId, null, false);
            layer.setId(safeId);
            ((TextView) layer.findViewById(titleId)).setText(title);
            layer.findViewById(closeId).setOnClickListener(v -> miInterfaz.removeLayerById(safeId));
            RecyclerView list = layer.findViewById(listId);
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            filler.fill(list, Data.getInstance(receivedData).getJSONObject("Ranking").toJSONObject());
            miInterfaz.setLayer(layer);
        };
        // Every opening of a layer sends a new request, so the rewards and points lists show the
        // reply that is current at the time of the click.
        new CommonFragment.ConnectToServerAsyncTask().execute(new Connect_Holder("Ranking/getData", "", 0, null, onLoaded));
    }

    /** "premios": bands of positions ("desde", "hasta") with their prizes, each by its "tipo". */
    private static List<RankingRewardData> rewards(JSONArray bands) {
        // Gift prizes are polymorphic: the adapter reads the integer "tipo" and deserializes into
        // the matching GiftBonus subclass, and any other type falls back to UnknownGiftBonus.
        // Delegating to a concrete subclass does not re-enter this adapter, because
        // registerTypeAdapter binds it to GiftBonus itself only.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(GiftBonus.class, (JsonDeserializer<GiftBonus>) (json, type, context) -> {
                    switch (com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType.getType(json.getAsJsonObject().get("tipo").getAsInt())) {
                        case COINS: return context.deserialize(json, CoinsGiftBonus.class);
                        case CASH: return context.deserialize(json, CashGiftBonus.class);
                        case RENEWALS_DAYS: return context.deserialize(json, RenewalsDaysGiftBonus.class);
                        case PLAYER: return context.deserialize(json, PlayerGiftBonus.class);
                        case EQUIPMENT: return context.deserialize(json, EquipmentGiftBonus.class);
                        default: return context.deserialize(json, UnknownGiftBonus.class);
                    }
                })
                .create();
        List<RankingRewardData> list = new ArrayList<>();
        // For example, a band {"desde": 4, "hasta": 10, "premios": [two prizes]} becomes
        // RankingRewardData(4, 10, [gift0, gift1]) and is shown as "4 - 10"; an empty bands array
        // yields an empty list.
        for (int i = 0; i < bands.length(); i++) {
            JSONObject band = bands.optJSONObject(i);
            List<GiftBonus> gifts = new ArrayList<>();
            JSONArray prizes = Data.getInstance(band).getJSONArray("premios").toJSONArray();
            // Prizes keep the order they have in the reply, which matters because each reward view
            // holder reads the gift at its own slot index.
            for (int j = 0; j < prizes.length(); j++)
                gifts.add(gson.fromJson(prizes.optJSONObject(j).toString(), GiftBonus.class));
            list.add(new RankingRewardData(band.optInt("desde"), band.optInt("hasta"), gifts));
        }
        return list;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
