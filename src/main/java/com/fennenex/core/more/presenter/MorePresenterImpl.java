package com.fennenex.core.more.presenter;

import android.os.Bundle;

import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.more.interactor.LoadNewspaper;
import com.fennenex.core.more.interactor.LoadNewspaperImpl;
import com.fennenex.core.more.model.MoreItem;
import com.fennenex.core.more.model.MoreItemType;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.playservices.PlayGames;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.view.helplayer.model.HelpType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Builds the "more" menu and routes its clicks. Play Games leaderboards and achievements open
 * directly when signed in, otherwise after a login dialog.
 */
public class MorePresenterImpl extends BasePresenterImpl implements MorePresenter,
        LoadNewspaper.LoadNewspaperCallback {
    /**
     * Names the Play Games screen to open after a sign-in started from the login dialog. The value
     * goes to the dialog and returns through onYesPlayLoginDialogClicked.
     */
    private final static int LEADERBOARDS = 0;
    private final static int ACHIEVEMENTS = 1;

    private MoreNavigator navigator;
    private List<MoreItem> moreItems;
    private MoreView view;
    private int loginCallbackType;
    private boolean isWaitingLoginCallback;

    public MorePresenterImpl(MoreNavigator navigator) {
        this.navigator = navigator;
        this.isWaitingLoginCallback = false;
    }

    @Override
    public void initialize() {
        // Must come first, since every following step uses the typed view.
        this.view = (MoreView) super.view;
        loadTexts();
        view.loadAd();
        loadMoreItems();
        onUpdateBadgesMore();
        loadTutorial();
    }

    private void loadTutorial() {
        boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();

        // Launched only when a sequence is pending and no tutorial layer is already on screen.
        if(TutorialManager.getInstance().hasUndoneSequence() && !hasLayerOnScreen) {
            view.launchTutorial(TutorialManager.getInstance().getTutorialFragment());
        }
    }

    /**
     * Insertion order is display order. Achievements and leaderboard are added only when Play
     * Games is supported, so later entries shift by two; look entries up by type, not index.
     */
    private void loadMoreItems() {
        moreItems = new ArrayList<>();
        addHelp();
        if (PlayGames.getInstance().isSupported(view.getActivity())) {
            addAchievementsItem();
            addLeaderboardItem();
        }
        addTeamFile();
        addFantasyPoints();
        addFans();
        addMyAccount();
        addMessages();
        addNewspaper();
        addSettings();
        addSupport();
        view.loadItems(moreItems);
    }

    private void addFans() {
        MoreItem fans = new MoreItem(MoreItemType.FANS);
        fans.setTitle(Lang.get("seccion", "socios"));
        fans.setResourceId(R.drawable.icon_fans);
        moreItems.add(fans);
    }

    private void addAchievementsItem() {
        MoreItem achievements = new MoreItem(MoreItemType.ACHIEVEMENTS);
        achievements.setTitle(Lang.get("seccion", "logros"));
        achievements.setResourceId(R.drawable.icon_achievements);
        moreItems.add(achievements);
    }

    private void loadTexts() {
        loadTitleSection();
    }

    private void loadTitleSection() {
        view.setTitleSection(Lang.get("seccion", "mas"));
    }


    private void addSupport() {
        MoreItem support = new MoreItem(MoreItemType.SUPPORT);
        support.setTitle(Lang.get("seccion", "soporte"));
        support.setResourceId(R.drawable.icon_soporte_android);
        moreItems.add(support);
    }

    private void addHelp() {
        MoreItem help = new MoreItem(MoreItemType.HELP);
        help.setTitle(Lang.get("seccion", "ayuda"));
        help.setResourceId(R.drawable.icon_ayuda_android);
        moreItems.add(help);
    }

    private void addSettings() {
        MoreItem settings = new MoreItem(MoreItemType.SETTINGS);
        settings.setTitle(Lang.get("seccion", "ajustes"));
        settings.setResourceId(R.drawable.icon_ajustes_android);
        moreItems.add(settings);
    }

    private void addNewspaper() {
        MoreItem newspaper = new MoreItem(MoreItemType.NEWSPAPER);
        newspaper.setTitle(Lang.get("seccion", "periodico"));
        newspaper.setResourceId(R.drawable.icon_news_android);
        moreItems.add(newspaper);
    }

    private void addMessages() {
        MoreItem message = new MoreItem(MoreItemType.MESSAGES);
        message.setTitle(Lang.get("seccion", "mensajes"));
        message.setResourceId(R.drawable.icon_mensajes_android);
        moreItems.add(message);
    }

    private void addMyAccount() {
        MoreItem myAccount = new MoreItem(MoreItemType.MY_ACCOUNT);
        myAccount.setTitle(Lang.get("seccion", "mi_cuenta"));
        myAccount.setResourceId(R.drawable.icon_mi_cuenta_android);
        moreItems.add(myAccount);
    }

    private void addFantasyPoints() {
        MoreItem fantasyPoints = new MoreItem(MoreItemType.FANTASY_POINTS);
        fantasyPoints.setTitle(Lang.get("seccion", "tabla_puntos"));
        fantasyPoints.setResourceId(R.drawable.icon_tabla_android);
        moreItems.add(fantasyPoints);
    }

    private void addTeamFile() {
        MoreItem teamFile = new MoreItem(MoreItemType.TEAM_FILE);
        teamFile.setTitle(Lang.get("seccion", "ficha_equipo"));
        teamFile.setResourceId(R.drawable.icon_ficha_android);
        moreItems.add(teamFile);
    }

    private void addLeaderboardItem() {
        MoreItem leaderboard = new MoreItem(MoreItemType.LEADERBOARD);
        leaderboard.setTitle(Lang.get("seccion", "ranking"));
        leaderboard.setResourceId(R.drawable.icon_leaderboards);
        moreItems.add(leaderboard);
    }

    @Override
    public void onItemClicked(MoreItemType type) {
        if (MoreItemType.MESSAGES == type) {
            navigator.launchMessages();
        } else if (MoreItemType.MY_ACCOUNT == type) {
            navigator.launchMyAccount();
        } else if (MoreItemType.TEAM_FILE == type) {
            launchTeamFile();
        } else if (MoreItemType.SUPPORT ==type) {
            navigator.launchSupport();
        } else if (MoreItemType.HELP == type) {
            launchHelp();
        } else if (MoreItemType.NEWSPAPER == type) {
            loadNewspaper();
        } else if (MoreItemType.SETTINGS == type) {
            navigator.launchSettings();
        } else if (MoreItemType.FANTASY_POINTS == type) {
            navigator.launchFantasyPoints();
        } else if (MoreItemType.LEADERBOARD == type) {
            launchLeaderboard();
        } else if (MoreItemType.ACHIEVEMENTS == type) {
            launchAchievements();
        } else if(MoreItemType.FANS == type) {
            navigator.launchFans();
        }
    }

    /**
     * A new interactor per click. The newspaper opens only when onNewspaperLoaded arrives, so a
     * failed load navigates nowhere.
     */
    private void loadNewspaper() {
        new LoadNewspaperImpl().execute(this);
    }

    @Override
    public void onNewspaperLoaded(JSONArray array) {
        navigator.launchNewspaper(array);
    }

    private void launchAchievements() {
        if(PlayGames.getInstance().isSignedIn()) {
            PlayGames.getInstance().showAchievements(view.getActivity());
        } else {
            showPlayGamesLoginDialog(ACHIEVEMENTS);
        }
    }

    private void launchLeaderboard() {
        if(PlayGames.getInstance().isSignedIn()) {
            PlayGames.getInstance().showLeaderboards(view.getActivity());
        } else {
            showPlayGamesLoginDialog(LEADERBOARDS);
        }
    }

    private void showPlayGamesLoginDialog(int callbackType) {
        String message = Lang.get("alertas", "play_games");
        String acceptButton = Lang.get("comun", "btn_aceptar");
        view.showPlayGamesLoginDialog(callbackType, message, acceptButton);
    }

    private void launchHelp() {
        navigator.launchHelp(HelpType.HELP);
    }

    private void launchTeamFile() {
        // Opens the user's own team sheet: rival is false, and the ids come from the current user.
        FichaEquipo fichaEquipo = new FichaEquipo();
        Bundle bundle = new Bundle();
        bundle.putBoolean("rival", false);
        bundle.putInt("id_franquicia", UserManager.getInstance().getUser().getFranchiseId());
        bundle.putInt("id", UserManager.getInstance().getUser().getId());
        fichaEquipo.setArguments(bundle);
        navigator.launchTeamFile(fichaEquipo);
    }

    @Override
    public void onYesPlayLoginDialogClicked(int loginCallbackType) {
        isWaitingLoginCallback = true;
        this.loginCallbackType = loginCallbackType;
        PlayGames.getInstance().login();
    }

    /**
     * Any other status leaves a pending request in place, so a later success still opens the
     * requested screen.
     */
    @Override
    public void onPlayGamesStatus(int status) {
        // 1 signals a successful sign-in
        if(1 == status)
            onPlayGamesSiginSucceeded();
    }

    private void onPlayGamesSiginSucceeded() {
        // Ignores sign-ins not started from the login dialog.
        if(!isWaitingLoginCallback) return;

        if(LEADERBOARDS == loginCallbackType) {
            PlayGames.getInstance().showLeaderboards(view.getActivity());
        } else if(ACHIEVEMENTS == loginCallbackType) {
            PlayGames.getInstance().showAchievements(view.getActivity());
        }

        // Cleared after any success so later sign-in events do not reopen the screen.
        isWaitingLoginCallback = false;
    }

    @Override
    public void onUpdateBadgesMore() {
        // The badge count is the current user's unread message count.
        view.updateMessagesBadge(UserManager.getInstance().getUser().getUnreadMessagesCount());
    }

    @Override
    public void onEventUpdateBanner() {
        view.loadAd();
    }

}
