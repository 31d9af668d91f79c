/*
 * Drives the ranking screen. initialize sets the header colour from the user's planet, builds two
 * tab models (ranking scope and Top-100/my-position filter), sets the static texts and starts a
 * fetch with itself as the GetRanking callback. onGetRanking stores the data, renders it and
 * starts the view's timer. Every tab change re-renders from that stored data without a new
 * request. onTimerUpdate reads the remaining countdown from it on each tick.
 */
package com.fennenex.core.ranking.main.presenter;

import com.fennenex.core.ranking.main.customviews.ToggleTab;
import com.fennenex.core.ranking.main.interactor.GetRanking;
import com.fennenex.core.ranking.main.interactor.GetRankingImpl;
import com.fennenex.core.ranking.main.model.RankingData;
import com.fennenex.core.ranking.main.model.RankingType;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Locale;

public class RankingFragmentPresenterImpl extends BasePresenterImpl implements RankingFragmentPresenter, GetRanking.Callback {

    /**
     * Stays null until the first onGetRanking and is replaced on every later fetch; renderRanking
     * draws an empty table while it is null.
     */
    private RankingData rankingData;

    private RankingFragmentView view;
    private ToggleTab.ToggleData<TabRankingType> rankingTypeToggleData;
    private ToggleTab.ToggleData<FilterRanking> filterRankingToggleData;

    private GetRanking getRanking;

    public RankingFragmentPresenterImpl() {
        this.getRanking = new GetRankingImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast requires the view to implement RankingFragmentView; any other BaseView throws
        // ClassCastException here.
        this.view = (RankingFragmentView) view;
    }

    @Override
    public void initialize() {
        // Both toggle models are built before fetchRanking, because renderRanking, reached from
        // onGetRanking or a tab callback, reads both of them.
        loadResources();
        loadRankingTypeToggleData();
        loadFilterRankingToggleData();
        loadTexts();
        fetchRanking();
    }

    private void fetchRanking() {
        // The loading indicator shown here is hidden in onGetRanking.
        view.showLoading();
        getRanking.execute(this);
    }

    private void loadResources() {
        int color = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId()).getColor();
        view.loadTableHeaderBorderColor(color);
    }

    private void loadTexts() {
        view.setSectionText(Lang.get("seccion", "ranking"));
        view.setRewardsButtonText(Lang.get("comun", "premios"));
        view.setTableHeaderPosText(Lang.get("clasificacion", "pos"));
        view.setTableHeaderGeneralManagerText(Lang.get("clasificacion", "usuario"));
        view.setTableHeaderPointsText(Lang.get("retos", "puntos"));
    }

    private void loadFilterRankingToggleData() {
        this.filterRankingToggleData = new ToggleTab.ToggleData<FilterRanking>() {

            // Starts on TOP100 at position 0, which matches the first FilterRanking constant, so
            // type and tabPosition agree before any tab is tapped.
            private FilterRanking type = FilterRanking.TOP100;
            private int userPosition = 0;
            private int tabPosition = 0;

            @Override
            public int size() {
                return FilterRanking.values().length;
            }

            @Override
            public FilterRanking get(int position) {
                // Tab positions map straight to enum ordinals, so the tab order follows the
                // FilterRanking declaration order.
                return FilterRanking.values()[position];
            }

            @Override
            public String getTitle(int position) {
                switch (get(position)) {
                    case MY_POSITION:
                        // "$$$" is replaced with the position grouped for the default locale; e.g.
                        // 12345 becomes "12,345" in an English locale.
                        return Lang.get("ranking", "filter_tab_my_position").replace("$$$", String.format(Locale.getDefault(), "%,d", userPosition));

                    case TOP100:
                    default:
                        return Lang.get("ranking", "filter_tab_top100");
                }
            }

            @Override
            public void onActivedTab(int tabPosition) {
                this.tabPosition = tabPosition;
                // Stores the chosen filter, then re-renders the current scope with it.
                this.type = FilterRanking.values()[tabPosition];

                renderRanking();
            }

            @Override
            public FilterRanking getActivedTab() {
                return type;
            }

            @Override
            public int getActivedTabPosition() {
                return tabPosition;
            }

            @Override
            public void updateUserPosition(int userPosition) {
                // Fed from renderFilteredRanking so the MY_POSITION title shows the position in
                // the currently selected scope.
                this.userPosition = userPosition;
            }

        };

        view.loadFilterRankingToggleData(filterRankingToggleData);
    }

    private void loadRankingTypeToggleData() {
        this.rankingTypeToggleData = new ToggleTab.ToggleData<TabRankingType>() {

            // Starts on GLOBAL at position 0, the first TabRankingType constant.
            private TabRankingType type = TabRankingType.GLOBAL;
            private int tabPosition = 0;

            @Override
            public int size() {
                return TabRankingType.values().length;
            }

            @Override
            public TabRankingType get(int position) {
                return TabRankingType.values()[position];
            }

            @Override
            public String getTitle(int position) {
                switch (get(position)) {
                    case COUNTRY:
                        return Lang.get("ranking", "tab_country");

                    case PLANET:
                        return Lang.get("ranking", "tab_planet");

                    case GLOBAL:
                    default:
                        return Lang.get("ranking", "tab_global");
                }
            }

            @Override
            public void onActivedTab(int tabPosition) {
                this.tabPosition = tabPosition;
                this.type = TabRankingType.values()[tabPosition];

                // Updates the rewards button before rendering, so the button matches the new
                // scope.
                refreshRewardsButton();

                renderRanking();
            }

            @Override
            public TabRankingType getActivedTab() {
                return type;
            }

            @Override
            public int getActivedTabPosition() {
                return tabPosition;
            }

            @Override
            public void updateUserPosition(int userPosition) { }

        };

        view.loadRankingTypeToggleData(rankingTypeToggleData);
    }

    private void refreshRewardsButton() {
        // Rewards can only be opened from the GLOBAL tab; COUNTRY and PLANET disable the button.
        if (TabRankingType.GLOBAL == rankingTypeToggleData.getActivedTab())
            view.setRewardsButtonEnabled();
        else
            view.setRewardsButtonDisabled();
    }

    @Override
    public void onRewardsButtonClick() {
        view.launchRankingRewards();
    }

    @Override
    public void onGetRanking(final RankingData rankingData) {
        // The new data replaces the old one before rendering, so open tabs show the fresh values.
        this.rankingData = rankingData;

        view.hideLoading();
        renderRanking();
        // The timer's ticks call onTimerUpdate, which reads the countdown from rankingData.
        view.startTimer();
    }

    private void renderRanking() {
        // Covers a tab switch while the first fetch is still loading: the active scope is drawn
        // with position 0 and no rows.
        if (rankingData == null) {
            view.renderRanking(rankingTypeToggleData.getActivedTab(), 0, new ArrayList<>());
            return;
        }

        TabRankingType tabRankingType = rankingTypeToggleData.getActivedTab();

        // Chooses the RankingType for the active scope; any other value falls back to the global
        // ranking.
        switch (tabRankingType) {
            case PLANET:
                RankingType planetRankingType = rankingData.getPlanetRanking();
                renderFilteredRanking(tabRankingType, planetRankingType);
                break;

            case COUNTRY:
                RankingType countryRankingType = rankingData.getCountryRanking();
                renderFilteredRanking(tabRankingType, countryRankingType);
                break;

            case GLOBAL:
            default:
                RankingType globalRankingType = rankingData.getGlobalRanking();
                renderFilteredRanking(tabRankingType, globalRankingType);
                break;
        }
    }

    private void renderFilteredRanking(TabRankingType tabRankingType, RankingType rankingType) {
        // Puts this scope's user position into the filter model, then reloads it into the view so
        // the "my position" tab title is rebuilt with that number.
        filterRankingToggleData.updateUserPosition(rankingType.getUserPosition());
        view.loadFilterRankingToggleData(filterRankingToggleData);

        // The filter picks the rows: MY_POSITION shows the rows around the user and TOP100 shows
        // the top list. lastUserPosition is passed in both cases.
        switch (filterRankingToggleData.getActivedTab()) {
            case MY_POSITION:
                view.renderRanking(tabRankingType, rankingType.getLastUserPosition(), rankingType.getUserRanking());
                break;

            case TOP100:
            default:
                view.renderRanking(tabRankingType, rankingType.getLastUserPosition(), rankingType.getTopRanking());
                break;
        }
    }

    /**
     * Declaration order is the filter tab order, and the position-to-enum mapping depends on it.
     */
    enum FilterRanking {
        TOP100, MY_POSITION
    }

    @Override
    public void onRefresh() {
        // A refresh shows loading and fetches again; the old rankingData stays in place until the
        // new callback replaces it.
        fetchRanking();
    }

    @Override
    public void onTimerUpdate() {
        // getCountdown recomputes the remaining seconds on every tick. At 0 the timer stops, but
        // the text is still set, so the display ends on the formatted zero.
        int countdown = rankingData.getCountdown();

        if (countdown <= 0)
            view.stopTimer();

        view.setTimerText(Functions.getFormattedTextFromSecs(countdown));
    }

    @Override
    public void onPointsButtonClick() {
        view.launchRankingPointsInfo();
    }

}
