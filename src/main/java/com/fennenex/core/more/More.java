/*
 * Binds the MORE tab's grid to MorePresenterImpl. onActivityCreated builds the views and the
 * adapter, then creates and initializes the presenter. Item taps and bus events are forwarded to
 * the presenter, which calls back into loadItems, the badge update and the launch methods. Most
 * launches swap fragments through miInterfaz; fantasy points is added as a layer instead. The fans
 * XP flow chains a rewarded video to a reward registration.
 */
package com.fennenex.core.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.interactor.FansXPRegisterOptinReward;
import com.fennenex.ads.interactor.FansXPRegisterOptinRewardImpl;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.FansXPLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.busevents.badges.UpdateBadgesMore;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.Newspaper;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.fans.Fans;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.help.Help;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.error.ErrorManager;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.more.adapter.MoreAdapter;
import com.fennenex.core.more.model.MoreItem;
import com.fennenex.core.more.model.MoreItemType;
import com.fennenex.core.more.presenter.MoreNavigator;
import com.fennenex.core.more.presenter.MorePresenter;
import com.fennenex.core.more.presenter.MorePresenterImpl;
import com.fennenex.core.more.presenter.MoreView;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.core.settings.Settings;
import com.fennenex.core.support.Support;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.MetricData;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;
import com.fennenex.view.fantasypoints.FantasyPoints;
import com.fennenex.view.fantasypoints.presenter.FantasyPointsPresenter;
import com.fennenex.view.helplayer.model.HelpType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root fragment of the MORE tab: a grid of the entries MorePresenter builds, plus a banner ad.
 * Messages and support open the support screen (Support), which files a ticket. The fans XP
 * reward plays a video, then registers the reward (FansXPRegisterOptinReward); without a video the
 * user is told none is available.
 */
public class More extends CommonFragment implements MoreView, MoreNavigator, MoreAdapter.MoreAdapterCallback {
    /**
     * With three columns the GridLayoutManager fills rows left to right, so seven entries take
     * three rows.
     */
    private static final int GRID_COLUMNS = 3;

    /**
     * Stays null until onActivityCreated, which is why loadAd checks it.
     */
    private Views vw;
    private MoreAdapter adapter;
    private MorePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mas, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        // The adapter is built before the presenter exists, so loadItems and updateMessagesBadge
        // have an adapter to write to once the presenter starts calling back.
        setupRecyclerView();
        presenter = new MorePresenterImpl(this);
        // This fragment goes to the constructor and again as the view through setView, before
        // initialize runs.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The banner reloads each time the tab becomes visible again; hiding does nothing.
        if (!hidden) {
            loadAd();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) vw.get(R.id.more_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), GRID_COLUMNS));
        adapter = new MoreAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClicked(MoreItemType type) {
        presenter.onItemClicked(type);
    }

    /**
     * Each bus handler only forwards to the presenter, which decides how the screen changes.
     */
    public void onEventMainThread(UpdateBadgesMore event) {
        presenter.onUpdateBadgesMore();
    }

    public void onEventMainThread(UpdateBanner event) {
        presenter.onEventUpdateBanner();
    }

    public void onEventMainThread(UpdatePlayGamesStatus event) {
        presenter.onPlayGamesStatus(event.getType());
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    public void setTitleSection(String title) {
        ((TextView) vw.get(R.id.mas_tv_title)).setText(title);
    }

    @Override
    public void loadAd() {
        // No banner while a tutorial sequence is unfinished. vw is null before onActivityCreated,
        // and the layout may lack adview, so both are checked before loading.
        if (!TutorialManager.getInstance().hasUndoneSequence()) {
            if (vw != null) {
                FMBanner fmBanner = (FMBanner) vw.get(R.id.adview);
                if (fmBanner != null) {
                    fmBanner.loadAd(AdLocation.MORE);
                }
            }
        }
    }

    @Override
    public void loadItems(List<MoreItem> moreItems) {
        adapter.loadItems(moreItems);
    }

    @Override
    public void updateMessagesBadge(int messagesNumber) {
        adapter.updateMessagesBadgeNumber(messagesNumber);
    }

    @Override
    public void launchTutorial(CommonFragment tutorialFragment) {
        miInterfaz.cambiarDeFragment(tutorialFragment);
    }

    @Override
    public void showPlayGamesLoginDialog(int callbackType, String message, String acceptButton) {
        BasicBuilder basicBuilder = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        basicBuilder.setMessage(message);
        // callbackType is captured and handed back to the presenter only when the OK button is
        // pressed. No cancel button is set here.
        basicBuilder.setOKButton(acceptButton, view -> presenter.onYesPlayLoginDialogClicked(callbackType));
        basicBuilder.show();
    }

    @Override
    public void launchMyAccount() {
        miInterfaz.cambiarDeFragment(new MyAccount());
    }

    @Override
    public void launchMessages() {
        // Messages have no screen of their own; they open the same support screen as
        // launchSupport.
        launchSupport();
    }

    @Override
    public void launchNewspaper(JSONArray news) {
        new Newspaper(miInterfaz, news).show();
    }

    @Override
    public void launchSettings() {
        miInterfaz.cambiarDeFragment(new Settings());
    }

    @Override
    public void launchHelp(HelpType data) {
        miInterfaz.cambiarDeFragment(Help.newInstance(data));
    }

    @Override
    public void launchSupport() {
        miInterfaz.cambiarDeFragment(new Support());
    }

    @Override
    public void launchFansXP() {
        // The host activity is cast to MainActivity, so any other host throws ClassCastException.
        FMAds ads = ((MainActivity) getActivity()).getFMAds();
        // The callback removes itself from ads before acting on an error or a reward, so later
        // video events do not reach it again. onVideoLoaded deliberately does nothing.
        VideoCallback fansXPVideo = new VideoCallback() {
            @Override
            public void onVideoLoaded() {
            }

            @Override
            public void onError() {
                ads.detachVideoCallback(this);
                // With no video available, the user gets an info message instead of a reward.
                new ErrorOkWithMessage(miInterfaz).process(Lang.get("alertas", "info"), Lang.get("shieldcash", "videos_no_disponibles"));
            }

            @Override
            public void onReward(VideoLocation videoLocation, String rewardType, String network, MetricData metricData) {
                ads.detachVideoCallback(this);
                // Registers an amount of 1 at FANS_XP_HOME. Both success overloads only refresh
                // the user; the other methods send connection, server, level-up and purchase
                // signals to the fragment's shared handlers.
                new FansXPRegisterOptinRewardImpl().execute(1, FansXPLocation.FANS_XP_HOME, new FansXPRegisterOptinReward.FansXPCallback() {
                    @Override
                    public void onRegisteredOptinVideoReward(FansXPLocation fansXPLocation, int amount) {
                        refreshUser();
                    }

                    @Override
                    public void onRegisteredOptinVideoReward() {
                        refreshUser();
                    }

                    // Shows the no-connection dialog with an accept button, whatever showRetry
                    // says.
                    @Override public void onConnectionError(boolean showRetry, String error) { showNoConnectionDialog(Lang.get("comun", "btn_aceptar")); }
                    @Override public void onStatusServerError(ServerResponse response) { processServerError(response.getStatus(), response.getTitle(), response.getMessage()); }
                    @Override public void onStatusServerError(JSONObject json) { new ErrorManager(miInterfaz).processError(json); }
                    @Override public void updateLevelUp() { showLevelUp(); }
                    // More.this is required here: a plain call would resolve to this anonymous
                    // class's own method of the same name and recurse forever.
                    @Override public void launchPlanetLevelUp() { More.this.launchPlanetLevelUp(); }
                    @Override public void launchWorldCupPlanetLevelUp() { More.this.launchWorldCupPlanetLevelUp(); }
                    @Override public void updateBuyMessage(BuyMessage buyMessage) { showBuyMessageDialog(buyMessage); }
                });
            }
        };
        // Registered on ads before loading starts, and also passed to loadVideo.
        ads.attachVideoCallback(fansXPVideo);
        // The video is requested with VideoLocation.UNKNOWN, while the reward registration uses
        // FansXPLocation.FANS_XP_HOME.
        ads.loadVideo(VideoLocation.UNKNOWN, fansXPVideo);
    }

    @Override
    public void launchFans() {
        miInterfaz.cambiarDeFragment(Fans.newInstance());
    }

    @Override
    public void launchTeamFile(FichaEquipo team) {
        miInterfaz.cambiarDeFragment(team);
    }

    @Override
    public void launchFantasyPoints() {
        // The close callback receives the layer's id and removes exactly that layer.
        FantasyPoints fantasyPoints = new FantasyPoints(getActivity(), new FantasyPointsPresenter.FantasyPointsCallback() {
            @Override
            public void close(int layoutId) {
                miInterfaz.removeLayerById(layoutId);
            }
        });
        // FantasyPoints is itself the view. It is added as a layer over the current screen instead
        // of replacing the fragment.
        miInterfaz.setLayer(fantasyPoints);
    }
}
