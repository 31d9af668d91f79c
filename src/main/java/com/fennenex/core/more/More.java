package com.fennenex.core.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.busevents.badges.UpdateBadgesMore;
import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.FichaEquipo;
import com.fennenex.core.Newspaper;
import com.fennenex.core.R;
import com.fennenex.core.crashreport.CrashReport;
import com.fennenex.core.crashreport.model.CrashData;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.fans.Fans;
import com.fennenex.core.help.Help;
import com.fennenex.core.more.adapter.MoreAdapter;
import com.fennenex.core.more.model.MoreItem;
import com.fennenex.core.more.model.MoreItemType;
import com.fennenex.core.more.presenter.MoreNavigator;
import com.fennenex.core.more.presenter.MorePresenter;
import com.fennenex.core.more.presenter.MorePresenterImpl;
import com.fennenex.core.more.presenter.MoreView;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.core.settings.Settings;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.lib.core.Views;
import com.fennenex.view.FMBanner;
import com.fennenex.view.fantasypoints.FantasyPoints;
import com.fennenex.view.fantasypoints.presenter.FantasyPointsPresenter;
import com.fennenex.view.helplayer.model.HelpType;

import java.util.List;

import org.json.JSONArray;

/**
 * Root fragment of the MORE tab: a grid of the entries MorePresenter builds, plus a banner ad.
 * Messages and support open the support report (CrashReport), which files a ticket.
 */
public class More extends CommonFragment implements MoreView, MoreNavigator, MoreAdapter.MoreAdapterCallback {
    private static final int GRID_COLUMNS = 3;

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
        setupRecyclerView();
        presenter = new MorePresenterImpl(this);
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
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
        basicBuilder.setOKButton(acceptButton, view -> presenter.onYesPlayLoginDialogClicked(callbackType));
        basicBuilder.show();
    }

    @Override
    public void launchMyAccount() {
        miInterfaz.cambiarDeFragment(new MyAccount());
    }

    @Override
    public void launchMessages() {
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
        Intent intent = new Intent(getActivity(), CrashReport.class);
        intent.putExtra(CrashReport.PARAM_CRASH_DATA, new CrashData(null, false));
        startActivity(intent);
    }

    @Override
    public void launchFansXP() {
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
        FantasyPoints fantasyPoints = new FantasyPoints(getActivity(), new FantasyPointsPresenter.FantasyPointsCallback() {
            @Override
            public void close(int layoutId) {
                miInterfaz.removeLayerById(layoutId);
            }
        });
        miInterfaz.setLayer(fantasyPoints);
    }
}
