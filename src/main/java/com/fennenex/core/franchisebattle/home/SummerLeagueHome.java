/*
 * Fragment that acts as the view for its booster presenter and as host of the playoffs widget.
 * onActivityCreated wires the presenter, the listeners and the playoffs widget, then starts load.
 * When the server reply arrives, Liga is updated, and loadLeague shows or hides the booster card
 * and the match row from Liga, initializes the presenter, and refreshes the playoffs. The booster
 * methods below only set views; the presenter decides when to call them.
 */
package com.fennenex.core.franchisebattle.home;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.R;
import com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.FranchisePlayoffs;
import com.fennenex.core.franchisebattle.match.SummerLeagueMatch;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenter;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentView;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.standings.SummerLeagueStandings;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.summerleague.CalendarioLiga;
import com.fennenex.data.summerleague.Liga;
import com.fennenex.db.Database;
import com.fennenex.error.errortype.ErrorOkWithMessage;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.error.ErrorManager;

/**
 * Franchise battle home: the franchise's collaborative booster card (contribute coins or watch a
 * video), the playoffs button and the franchise's current match. It loads the league's state when
 * it opens, and again when a match opened from here changed the league; the card shows once the
 * league's booster is known.
 */
public class SummerLeagueHome extends CommonFragment implements FranchiseBattle, SummerLeagueHomeFragmentView, FranchisePlayoffs.Callback {
    /**
     * Created in onActivityCreated and null before it, so the booster view methods depend on that
     * setup having run.
     */
    private SummerLeagueHomeFragmentPresenter presenter;
    private Views vw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summer_league_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        // Casts the host activity to MainActivity, so any other host activity throws
        // ClassCastException.
        presenter = new SummerLeagueHomeFragmentPresenterImpl(((MainActivity) getActivity()).getFMAds());
        presenter.setView(this);
        // Both booster buttons only forward the tap to the presenter.
        vw.get(R.id.summer_league_home_ll_booster_coins).setOnClickListener(v -> presenter.onCollaborativeBoosterCoinsButtonClick());
        vw.get(R.id.summer_league_home_ll_booster_video).setOnClickListener(v -> presenter.onCollaborativeBoosterVideoButtonClick());
        ((FranchisePlayoffs) vw.get(R.id.summer_league_home_fp_playoffs)).initialize(this);
        // The match row is GONE whenever Liga has no match, so this tap can only happen while
        // getMiPartido is not null.
        vw.get(R.id.summer_league_home_tv_match).setOnClickListener(v -> launchMatch());
        // Runs after the playoffs widget got its presenter on the line above, because loadLeague
        // calls onLeagueUpdate on it.
        load();
    }

    /**
     * Asks league.php for the league's state, sending the newest calendar and prize rows held, and
     * shows it once Liga and the league's tables have it.
     */
    private void load() {
        // The query carries the two newest modification values held locally. If they were 120 and
        // 95, it would read op=get_liga&calendario=120&premios=95.
        new ConnectToServerAsyncTask().execute(new Connect_Holder("league.php", "op=get_liga&calendario=" + Database.db.getMaxCalendarModified()
                + "&premios=" + Database.db.getMaxPremioModified(), 2, null, () -> {
            // Stops if ErrorManager's check returns true for the reply, or if the fragment no
            // longer has a view to fill by the time the reply arrives.
            if (ErrorManager.getInstance().check(receivedData) || getView() == null)
                return;
            // Liga must hold the "datos" object before loadLeague reads the booster and the match
            // from it.
            Liga.getInstance().update(Data.getInstance(receivedData).getJSONObject("datos").toJSONObject());
            loadLeague();
        }));
    }

    private void loadLeague() {
        boolean known = Liga.getInstance().getCollaborativeBooster() != null;
        vw.get(R.id.summer_league_home_rl_booster).setVisibility(known ? View.VISIBLE : View.GONE);
        // Runs again on every load that finds a booster, including reloads after a match, so the
        // card is refilled from fresh data each time.
        if (known)
            presenter.initialize();
        ((FranchisePlayoffs) vw.get(R.id.summer_league_home_fp_playoffs)).onLeagueUpdate();
        // A null match hides the row and leaves its old text untouched.
        CalendarioLiga miPartido = Liga.getInstance().getMiPartido();
        vw.get(R.id.summer_league_home_tv_match).setVisibility(miPartido != null ? View.VISIBLE : View.GONE);
        if (miPartido != null)
            setText(R.id.summer_league_home_tv_match, miPartido.getGame_desc());
    }

    private void launchMatch() {
        SummerLeagueMatch match = new SummerLeagueMatch();
        Bundle arguments = new Bundle();
        // The match screen gets its match as a JSON string under the "matchInfo" key.
        arguments.putString("matchInfo", Liga.getInstance().getMiPartido().toJSONString());
        match.setArguments(arguments);
        // Gives the match screen a reference back to this fragment.
        match.summerHome = this;
        miInterfaz.cambiarDeFragment(match);
    }

    @Override
    public void launchLeagueStandings() {
        miInterfaz.cambiarDeFragment(new SummerLeagueStandings());
    }

    /**
     * Called when a match screen opened from here stops: loads the league again if the match changed
     * it.
     */
    public void ReloadAfterMatch() {
        // Reloads only when Liga's flag says the home needs it and the view still exists.
        if (!Liga.getInstance().isUpdateHome() || getView() == null)
            return;
        // The flag is cleared before loading, so a second call does not send another request.
        Liga.getInstance().setUpdateHome(false);
        load();
    }

    private void setText(int id, String text) {
        ((TextView) vw.get(id)).setText(text);
    }

    @Override
    public void loadCollaborativeBoosterX2Color(int color) {
        ((ImageView) vw.get(R.id.summer_league_home_iv_booster_x2)).setColorFilter(color);
    }

    @Override
    public void loadCollaborativeBoosterProgressBarColor(int color) {
        ((ProgressBar) vw.get(R.id.summer_league_home_pb_booster)).setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void loadCollaborativeBoosterHelmetImage(String url) {
        ImageDownloaderProvider.get().setImageCache(url, (ImageView) vw.get(R.id.summer_league_home_iv_booster_helmet));
    }

    @Override
    public void setCollaborativeBoosterTitle(String text) {
        setText(R.id.summer_league_home_tv_booster_title, text);
    }

    @Override
    public void setCollaborativeBoosterSubTitle(String text) {
        setText(R.id.summer_league_home_tv_booster_subtitle, text);
    }

    @Override
    public void setCollaborativeBoosterVideoButtonText(String text) {
        setText(R.id.summer_league_home_tv_booster_video, text);
    }

    @Override
    public void setCollaborativeBoosterDescriptionText(String text) {
        setText(R.id.summer_league_home_tv_booster_description, text);
    }

    @Override
    public void setCollaborativeBoosterCoinsButtonText(String text) {
        setText(R.id.summer_league_home_tv_booster_coins, text);
    }

    @Override
    public void loadCollaborativeBoosterProgressBar(int percent) {
        ((ProgressBar) vw.get(R.id.summer_league_home_pb_booster)).setProgress(percent);
        // The same value drives the bar and the label; 45 shows as "45%".
        setText(R.id.summer_league_home_tv_booster_percent, percent + "%");
    }

    @Override
    public void showNewCollaborationMessage(String message) {
        // The collaboration message reuses the common toast rather than a view on the card.
        showToast(message);
    }

    @Override
    public void showCollaborativeBoosterX2() {
        vw.get(R.id.summer_league_home_iv_booster_x2).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCollaborativeBoosterX2() {
        vw.get(R.id.summer_league_home_iv_booster_x2).setVisibility(View.GONE);
    }

    @Override
    public void enableCollaborativeBooster() {
        // Both booster buttons are enabled and disabled together.
        vw.get(R.id.summer_league_home_ll_booster_coins).setEnabled(true);
        vw.get(R.id.summer_league_home_ll_booster_video).setEnabled(true);
    }

    @Override
    public void disableCollaborativeBooster() {
        vw.get(R.id.summer_league_home_ll_booster_coins).setEnabled(false);
        vw.get(R.id.summer_league_home_ll_booster_video).setEnabled(false);
    }

    @Override
    public void showCollaborativeBoosterVideoButton() {
        vw.get(R.id.summer_league_home_ll_booster_video).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCollaborativeBoosterVideoButton() {
        vw.get(R.id.summer_league_home_ll_booster_video).setVisibility(View.GONE);
    }

    @Override
    public void showCollaborativeBoosterError(String title, String message) {
        // Errors from the booster appear in an ErrorOkWithMessage dialog bound to miInterfaz.
        new ErrorOkWithMessage(miInterfaz).process(title, message);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
