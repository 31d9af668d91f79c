/*
 * Drives the spy screen for one rival. initialize reads the next round and opponent from league
 * info, fills texts, requests spy data and starts the view timer. The three interactor callbacks
 * (spy data, report, skip countdown) store the latest SpyData and rebuild the buttons from it,
 * rescheduling a countdown notification each time. While a paid countdown runs, each timer tick
 * updates the countdown label. It also checks whether the next round is within
 * secsToBlockNewReports, and if so it hides the buttons for good.
 */
package com.fennenex.core.spy.spymain.presenter;

import android.content.Context;

import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.core.league.league.model.leaguedata.LeagueMatch;
import com.fennenex.core.spy.spymain.interactor.GetReport;
import com.fennenex.core.spy.spymain.interactor.GetReportImpl;
import com.fennenex.core.spy.spymain.interactor.GetSpyData;
import com.fennenex.core.spy.spymain.interactor.GetSpyDataImpl;
import com.fennenex.core.spy.spymain.interactor.SkipCountdown;
import com.fennenex.core.spy.spymain.interactor.SkipCountdownImpl;
import com.fennenex.core.spy.spymain.model.Report;
import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import de.greenrobot.event.EventBus;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

public class SpyMainPresenterImpl extends BasePresenterImpl implements SpyMainPresenter, GetSpyData.Callback, GetReport.Callback, SkipCountdown.Callback {
    private int rivalId;
    private int currentRound;
    /**
     * Set true only by setupButtons when a paid countdown is running. It gates onTimerUpdate and
     * is cleared when the countdown reaches zero or the round is about to close.
     */
    private boolean isNewReportTimerActive;
    /**
     * 300 seconds before the next round, new reports stop being offered; the no-new-reports text
     * shows this in minutes.
     */
    private int secsToBlockNewReports;
    private String opponentUsername;
    private NumberFormat numberFormat;

    private MainThread mainThread;
    private GetSpyData getSpyData;
    private GetReport getReport;
    private SkipCountdown skipCountdown;

    private SpyMainView view;

    private SpyData spyData;

    public SpyMainPresenterImpl(int rivalId) {
        this.rivalId = rivalId;
        this.mainThread = new MainThreadImpl();
        this.getSpyData = new GetSpyDataImpl(Config.config_force_spy_reload);
        this.getReport = new GetReportImpl();
        this.skipCountdown = new SkipCountdownImpl();
        numberFormat = NumberFormat.getInstance(Locale.getDefault());
        secsToBlockNewReports = 5 * 60;
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The view must implement SpyMainView, or this cast throws ClassCastException.
        this.view = (SpyMainView) view;
    }

    @Override
    public void initialize() {
        // loadLeagueInfo must run first, because loadTexts uses opponentUsername and obtainSpyData
        // passes currentRound.
        loadLeagueInfo();
        view.hideButtonsLayer();
        view.hideSeeReportButton();
        loadTexts();
        obtainSpyData();
        view.startTimer();
    }

    private void loadLeagueInfo() {
        currentRound = LeaguesInfo.getInstance().getNextRound();
        boolean isLocalUser = LeaguesInfo.getInstance().isLocalUser();
        LeagueMatch nextMatch = LeaguesInfo.getInstance().getNextMatch();
        // When isLocalUser is true the opponent is the away user, otherwise the home user.
        opponentUsername = (isLocalUser ? nextMatch.getAwayUser() : nextMatch.getHomeUser()).getName();
    }

    private void loadTexts() {
        //Titulo
        view.setTitleText(Lang.get("espia", "espiar_rival"));

        //Section: user pick a report
        view.setDescriptionText(Lang.get("espia", "quieres_espiar").replace("$$$", opponentUsername));
        view.setReportTitle(Lang.get("espia", "informe_contiene"));
        String reportDescription = "";
        // Builds three bullet lines from the keys suffixed 1 to 3, adding a newline after the
        // first two only so the text has no trailing break.
        for (int i = 0; i < 3; i++)
        {
            reportDescription += String.format("%s %s", "•", Lang.get("espia", "informe_contenido_"+(i+1)));
            if (i >= 0 && i < 2) {
                reportDescription += "\n";
            }
        }
        view.setReportDescription(reportDescription);
        view.setPayButtonText(Lang.get("comun", "terminar"));

        //Section: view past report
        view.setSeeReportText(Lang.get("espia", "ver_ultimo"));

        // Integer division gives the minutes shown, 300 / 60 = 5.
        view.setNoNewReportsText(Lang.get("espia", "diabled_by_time").replace("$$$", "" + secsToBlockNewReports / 60));
    }

    private void obtainSpyData() {
        view.showLoading();
        getSpyData.execute(currentRound, this);
    }

    @Override
    public void onGetSpyData(SpyData spyData) {
        view.hideLoading();
        // The round-closing check runs before the new data is stored and the buttons are rebuilt.
        onTimerUpdateBlockNewReports();
        this.spyData = spyData;
        setupButtons();
    }

    private void setupButtons() {
        // Nothing is rebuilt until data has arrived.
        if (spyData == null) {
            return;
        }
        isNewReportTimerActive = false;
        view.showButtonsLayer();
        Report report = spyData.getReport();
        view.setReportAvailableText(Lang.get("espia", "ver_informe"));
        // A report exists and the wait is still running, e.g. countdown 120: show the old report
        // and the skip button, and hide the new-report button.
        if (report != null && spyData.getCountdown() != 0) {
            view.showSeeReportButton();
            view.showFinishCountdownButton();
            view.hideReportAvailableButton();
        } else {
            // With the countdown over, the see-report button appears only if an earlier report
            // exists, and its label switches to the new-report text.
            if (report == null) {
                view.hideSeeReportButton();
            } else {
                view.setReportAvailableText(Lang.get("espia", "nuevo_informe"));
                view.showSeeReportButton();
            }

            if (spyData.getCountdown() == 0) {
                view.showReportAvailableButton();
                view.hideFinishCountdownButton();
            } else {
                view.hideReportAvailableButton();
                view.showFinishCountdownButton();
            }
        }

        // A free first report overrides the cost display, and isNewReportTimerActive stays false,
        // so no ticking happens.
        if (spyData.isFirstFree()) {
            // Only if its the first report for this match
            view.setReportAvailableText(Lang.get("espia", "ver_informe"));
            view.showInfoLayerCountdown();
            view.hideInfoLayerCost();
            view.hideCountdownLabel();
            view.setCountdownDescription(Lang.get("espia", "first_free"));
        } else {
            // Costs use the default locale's grouping, e.g. 1500 coins becomes "1,500" followed by
            // the currency word in an English locale.
            view.setCoinsCostToGetReport(String.format(Locale.getDefault(), "%s %s", numberFormat.format(spyData.getCoins()), Lang.get("comun", "escudos")));
            view.setCashCostToGetReport(String.format(Locale.getDefault(), "%s %s", numberFormat.format(spyData.getCash()), Lang.get("comun", "cash")));
            if (spyData.getCountdown() > 0) {
                view.showCountdownLabel();
                view.showInfoLayerCountdown();
                view.hideInfoLayerCost();
                view.setCountdown(Functions.getFormattedTextFromSecs(spyData.getCountdown()));
                view.setCountdownDescription(Lang.get("espia", "nuevo_informe"));
                // Turns on per-tick countdown updates in onTimerUpdate.
                isNewReportTimerActive = true;
                Currency skipCost = new Currency(CurrencyType.COINS, spyData.getSkipCoins());
                view.setFinishCountdownSkipCost(skipCost);
            } else {
                view.hideInfoLayerCountdown();
                view.showInfoLayerCost();
            }
        }
        // The notification is rescheduled on every rebuild, including the free and zero-countdown
        // cases.
        setUnlockedNewReportsNotification();
    }

    @Override
    public void onSkipCountdown(SpyData spyData) {
        view.hideLoading();
        this.spyData = spyData;
        setupButtons();
    }

    @Override
    public Context getContext() {
        return view.getCustomContext();
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onReportAvailableButtonClick() {
        view.showLoading();
        getReport.execute(rivalId, currentRound, this);
    }

    @Override
    public void onGetReport(SpyData spyData) {
        view.hideLoading();
        this.spyData = spyData;
        // Reschedules only when a new wait has started, then leaves this screen for the report.
        if (spyData.getCountdown() > 0) {
            setUnlockedNewReportsNotification();
        }
        view.closeFragment();
        view.launchSpyReport(spyData);
    }

    /**
     * The fire time is now plus the remaining seconds, under a tag built from "8#" and the user
     * id. A cancel is always posted first, and then the same event is posted again to schedule
     * only if seconds > 0, e.g. countdown 0 just clears any pending notification.
     */
    private void setUnlockedNewReportsNotification() {
        int seconds = spyData.getCountdown();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);
        int userId = UserManager.getInstance().getUser().getId();
        String tag = "8#" + userId;
        UpdateUserNotifications updateUserNotifications = new UpdateUserNotifications(tag, calendar, Lang.get("espia", "notif_countdown"));
        updateUserNotifications.setHasToCancel(true);
        EventBus.getDefault().post(updateUserNotifications);
        if (seconds > 0) {
            updateUserNotifications.setHasToCancel(false);
            EventBus.getDefault().post(updateUserNotifications);
        }
    }

    @Override
    public void onFinishCountdownButtonClick() {
        view.showLoading();
        skipCountdown.execute(spyData, currentRound, this);
    }

    @Override
    public void onTimerUpdate() {
        // Ticks do nothing unless a paid countdown is running.
        if (isNewReportTimerActive) {
            onTimerUpdateNewReport();
            onTimerUpdateBlockNewReports();
        }
    }

    private void onTimerUpdateBlockNewReports() {
        int timeUntilNextRound = LeaguesInfo.getInstance().getCountdown();
        // Compared in seconds: a league countdown of 301 changes nothing, while 300 or less stops
        // ticking and replaces the buttons with the no-new-reports label.
        if (timeUntilNextRound > secsToBlockNewReports) {
            return;
        }
        isNewReportTimerActive = false;
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                view.hideButtonsLayer();
                view.showNoNewReportsLabel();
            }
        });
    }

    private void onTimerUpdateNewReport() {
        // Read once per tick and captured by the posted runnables.
        final int timeRemaining = spyData.getCountdown();
        if (timeRemaining == 0) {
            // At zero, ticking stops and the buttons are rebuilt on the main thread, which shows
            // the new-report button.
            isNewReportTimerActive = false;
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    setupButtons();
                }
            });
            return;
        }
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                view.setCountdown(Functions.getFormattedTextFromSecs(timeRemaining));
            }
        });
    }

    @Override
    public void onSeeReportButtonClick() {
        // Opens the report held in the latest SpyData without any server request.
        view.closeFragment();
        view.launchSpyReport(spyData);
    }
}
