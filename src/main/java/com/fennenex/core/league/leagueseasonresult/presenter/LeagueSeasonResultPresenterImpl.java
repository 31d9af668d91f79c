/*
 * Decides whether the last season's league result still needs showing, and if so fills the view.
 * initialize either refreshes league info or goes straight to onLeagueInfoRefreshed. That callback
 * reads the promotions and the last season, and compares the season id with the one saved in
 * default shared preferences. For an unseen season it loads the layer, colours, image and texts,
 * then saves the id, so each season's result appears once. Continue collects the reward through
 * CollectReward when there is both a reward and a league promotion; otherwise it closes. A failed
 * refresh closes the fragment.
 */
package com.fennenex.core.league.leagueseasonresult.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.model.promotions.NormalPromotion;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.tools.OrdinalNumbers;
import com.fennenex.view.gifts.model.GiftType;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfo;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfoImpl;
import com.fennenex.view.leaguebanner.model.LastSeasonInfo;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.fennenex.view.rewardcollector.interactor.CollectReward;
import com.fennenex.view.rewardcollector.interactor.CollectRewardImpl;

import java.text.NumberFormat;

import org.json.JSONObject;

public class LeagueSeasonResultPresenterImpl extends BasePresenterImpl implements LeagueSeasonResultPresenter, UpdateLeagueInfo.UpdateLeagueInfoCallback, CollectReward.Callback {

    /**
     * Preference key holding the id of the last season whose result was shown.
     */
    private static final String PARAM_LEAGUE_SEASON_RESULT = "param_league_season_result";

    private LeagueSeasonResultView view;
    private UpdateLeagueInfo updateLeagueInfo;
    private LastSeasonInfo lastSeasonInfo;
    private CollectReward collectReward;

    /**
     * These flags are set by loadLeagueInfo and read by loadResources, loadTexts and
     * onContinueButtonClick; until then they stay false and 0.
     */
    private boolean hasWon;
    private boolean hasNewPlanet;
    private boolean hasLeaguePromotionInDesktop;
    private boolean hasReward;
    /**
     * Promotion type id of the last NormalPromotion found; it is sent when collecting the reward.
     */
    private int promoType;

    public LeagueSeasonResultPresenterImpl() {
        updateLeagueInfo = new UpdateLeagueInfoImpl();
        collectReward = new CollectRewardImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LeagueSeasonResultView) view;
    }

    @Override
    public void initialize() {
        if(!LeaguesInfo.getInstance().hasLeagueInfo()) {
            view.showLoading();
            updateLeagueInfo.execute(this);
        } else {
            // League info is already present, so the refresh callback is invoked directly; it does
            // not use its data argument.
            onLeagueInfoRefreshed(new JSONObject());
        }
    }

    private boolean hasToShowLeagueSeasonResult() {
        if(lastSeasonInfo == null) {
            return false;
        }

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
        // Defaults to "-1" when nothing is stored, so on a first run any season whose id is not
        // "-1" counts as unseen.
        final String paramLeagueSeasonResult = sp.getString(PARAM_LEAGUE_SEASON_RESULT, "-1");
        // For example, stored "41" and current "42" shows the result, while "42" against "42"
        // closes the fragment.
        return !lastSeasonInfo.getSeasonId().equals(paramLeagueSeasonResult);
    }

    private void loadTexts() {
        final Planet planet = Config.planetsManager.getPlanet(lastSeasonInfo.getPlanetId());

        final String title;
        if(hasWon) {
            title = Lang.get("comun", "enhorabuena");
            view.showKeepMovingText();
        } else {
            title = Lang.get("alertas", "ups");
            view.hideKeepMovingText();
        }
        view.setTitleText(title);

        // Fills the message placeholders with the ordinal position, the ordinal division and the
        // planet name, in that order.
        final String message = Functions.replaceText(Lang.get("liga", "txt_has_quedado"),
                OrdinalNumbers.getInstance().format(lastSeasonInfo.getPosition()),
                OrdinalNumbers.getInstance().format(lastSeasonInfo.getDivision()),
                planet.getName()
        );
        view.setMessageText(message);

        final String keepMovingText = Lang.get("comun", "keep_moving");
        view.setKeepMovingText(keepMovingText);

        // The button offers reward collection only under the same condition that
        // onContinueButtonClick uses to collect.
        String continueText = hasReward && hasLeaguePromotionInDesktop ? Lang.get("liga", "recoger_premio_liga") : Lang.get("comun", "continuar");
        if (hasReward) {
            // A malformed reward is logged and skipped so the remaining texts still load.
            try {
                loadRewardText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setContinueButtonText(continueText);

        final String rewardTitle = Lang.get("liga", "premio_conseguido_semana");
        view.setRewardTitleText(rewardTitle);

        // The next-week line appears for a new planet or any positive next division; a new planet
        // takes precedence and fills "$$$" with its name instead of the ordinal division.
        if(hasNewPlanet || lastSeasonInfo.getNextDivision() > 0) {
            view.showNextWeekText();
            final String nextWeekText;
            if(hasNewPlanet) {
                final Planet nextPlanet = Config.planetsManager.getPlanet(lastSeasonInfo.getNextPlanet());
                nextWeekText = Lang.get("liga", "semana_siguiente_competiras").replace("$$$", nextPlanet.getName());
            } else {
                nextWeekText = Lang.get("liga", "semana_siguiente_competiras").replace("$$$", OrdinalNumbers.getInstance().format(lastSeasonInfo.getNextDivision()));
            }
            view.setNextWeekText(nextWeekText);
        } else {
            view.hideNextWeekText();
        }
    }

    private void loadRewardText() throws Exception {
        // The reward has the form "type=amount"; for a coins type with amount 1500, an English
        // locale shows "1,500" followed by the coins word and the coins icon. A missing "=" or a
        // non-numeric part throws here and is caught in loadTexts. Gift types other than coins and
        // cash leave the reward text unchanged.
        final String[] reward = lastSeasonInfo.getReward().split("=");
        final GiftType type = GiftType.getGiftType(Integer.parseInt(reward[0]));
        switch (type) {
            case COINS:
                final int coins = Integer.parseInt(reward[1]);
                view.setCashCoinsTextDrawable(R.drawable.icon_coins_header);
                view.setCashCoinsText(String.format("%s %s",
                        NumberFormat.getInstance().format(coins),
                        Lang.get("comun", "escudos")
                ));
                break;
            case CASH:
                final int cash = Integer.parseInt(reward[1]);
                view.setCashCoinsTextDrawable(R.drawable.icon_cash_header);
                view.setCashCoinsText(String.format("%s %s",
                        NumberFormat.getInstance().format(cash),
                        Lang.get("comun", "cash")
                ));
                break;
        }
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onContinueButtonClick() {
        if(hasReward && hasLeaguePromotionInDesktop) {
            view.showLoading();
            collectReward.execute(this, promoType);
        } else {
            view.closeFragment();
        }
    }

    @Override
    public void onLeagueInfoRefreshed(JSONObject data) {
        // Loading is hidden here even on the direct path from initialize, where it was never
        // shown.
        view.hideLoading();

        if(LeaguesInfo.getInstance().hasLeagueInfo()
                && LeaguesInfo.getInstance().getLastSeasonInfo() != null) {
            // Must run before hasToShowLeagueSeasonResult, which reads the lastSeasonInfo set
            // here.
            loadLeagueInfo();
            if(hasToShowLeagueSeasonResult()) {
                // Views are inflated and bound before loadResources and loadTexts call the
                // setters.
                view.loadViews();
                loadResources();
                loadTexts();

                // Mark resource as seen
                markAsSeen(lastSeasonInfo.getSeasonId());
            } else {
                // Already-seen season: nothing is shown.
                view.closeFragment();
            }
        } else {
            view.closeFragment();
        }
    }

    private void markAsSeen(String value) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
        // apply updates the in-memory value at once and writes to disk asynchronously.
        sp.edit().putString(PARAM_LEAGUE_SEASON_RESULT, value).apply();
    }

    private void loadResources() {
        final int personalizedColor = Functions.getPersonalizedColor();

        view.setTitleTextColor(personalizedColor);

        // The executive's pose differs between a win and a loss.
        final int poseId = hasWon ? 2 : 4;
        final String imageUrl = FMEmployeeManager.getInstance().getExecutive().getImageUrlForPose(poseId);
        view.loadEmployeeImage(imageUrl);
        if(hasReward) {
            view.showOval();
            view.showRewardLayer();
        } else {
            view.hideOval();
            view.hideRewardLayer();
        }
        view.setOvalColor(personalizedColor);
    }

    private void loadLeagueInfo() {
        // Each NormalPromotion overwrites both fields, so the last one in the list decides; with
        // none, they keep their earlier values.
        for(Promotion promotion : view.getPromotions()) {
            if(promotion instanceof NormalPromotion) {
                hasLeaguePromotionInDesktop = ((NormalPromotion) promotion).isLeague();
                promoType = promotion.getPromotionType().getId();
            }
        }
        lastSeasonInfo = LeaguesInfo.getInstance().getLastSeasonInfo();
        // A next planet id above 1 counts as moving to a new planet.
        hasNewPlanet = lastSeasonInfo.getNextPlanet() > 1;
        // For example, division 3 with next division 2 is a move up; next 4 is not, and next 0
        // means there is no next division.
        final boolean hasDivisionUp = lastSeasonInfo.getNextDivision() > 0
                && lastSeasonInfo.getNextDivision() < lastSeasonInfo.getDivision();
        hasReward = !TextUtils.isEmpty(lastSeasonInfo.getReward());

        // Any of a reward, a new planet or a move up counts as a win, which sets the title, the
        // pose and the keep-moving text.
        hasWon = hasReward || hasNewPlanet || hasDivisionUp;
    }

    @Override
    public void onRefreshError() {
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public void onCollectRewardSuccess(JSONObject data) {
        // Clears the reward on the held season info so later reads of getReward find it empty.
        lastSeasonInfo.setReward(null);
        view.hideLoading();
        view.closeFragment();
    }

    @Override
    public Context getCustomContext() {
        return view.getCustomContext();
    }
}
