/*
 * Fragment that acts as both the view and the list listener of the free agents screen, with its
 * presenter injected. The agent type, auction or direct buy, travels in the arguments and is read
 * on each getFreeAgentsType call, which sets up both the recycler and its adapter. Updates from
 * the list go to presenter.onFeedUpdate. A finished bid timer asks the presenter to reload once
 * per drawn list. The filter buttons send codes 0 to 4 to the presenter, which calls back the
 * change methods here. A player left behind on the way to the slots shop is kept in
 * pendingFootballerId for the presenter to read back.
 */
package com.fennenex.core.freeagents;

import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.PlayerBuilder;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;
import com.fennenex.core.freeagents.mvp.view.FreeAgentsView;
import com.fennenex.core.freeagents.recycler.FreeAgentRecyclerView;
import com.fennenex.core.freeagents.recycler.FreeAgentsAdapterListener;
import com.fennenex.core.freeagents.recycler.FreeAgentsRecyclerAdapter;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.freeagents.model.AgentInfo;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.error.errortype.ErrorNoCash;
import com.fennenex.error.errortype.ErrorNoCoins;
import com.fennenex.lib.core.Views;
import com.fennenex.playgames.GPSAchievements;
import com.fennenex.view.FMBanner;

import java.util.List;

import javax.inject.Inject;

/**
 * Free agents screen, auctions or direct buy (FreeAgentsType): the players from the presenter in
 * a FreeAgentRecyclerView, the position and my-bids filters, the feed of other teams' signings and
 * the buy and bid dialogs.
 */
public class FreeAgents extends CommonFragment implements FreeAgentsView, FreeAgentsAdapterListener {

    /**
     * Argument key under which newInstance stores the FreeAgentsType.
     */
    private static final String FREE_AGENTS_TYPE = "free_agents_type";

    @Inject
    FreeAgentsPresenter presenter;

    private Views vw;
    private FreeAgentRecyclerView list;
    private FreeAgentsRecyclerAdapter adapter;
    private List<Footballer> footballers;
    /**
     * The last buy dialog shown, kept so that hideBuyConfirmationDialog can dismiss it. It is null
     * before any dialog is shown and after one is hidden.
     */
    private BasicBuilder buyDialog;
    /**
     * Footballer id remembered when the user is sent to the slots shop; 0 means there is none.
     */
    private int pendingFootballerId;
    /**
     * Id of the last footballer whose buy or bid button was pressed. It is copied into
     * pendingFootballerId only on the way to the slots shop.
     */
    private int clickedFootballerId;
    /**
     * Colour set by loadFilterColor and applied again to every position button on each repaint.
     */
    private int filterColor;
    /**
     * Local copies of the position filters. Each one is flipped by its change call and passed on
     * to the adapter.
     */
    private boolean goalkeeperFilter, defenseFilter, midfielderFilter, forwardFilter;
    /**
     * Set once a reload has been asked for after a bid timer ended, and cleared when the next list
     * is drawn.
     */
    private boolean reloadAsked;

    /**
     * The type goes into the arguments, so it survives the system recreating the fragment.
     */
    public static FreeAgents newInstance(FreeAgentsType freeAgentsType) {
        FreeAgents fragment = new FreeAgents();
        Bundle args = new Bundle();
        args.putSerializable(FREE_AGENTS_TYPE, freeAgentsType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    @Override
    protected void injectCustomDependencies() {
        // Fills the @Inject presenter field from the base fragment's component.
        commonFragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.free_agents, container, false);
        vw = new Views(view);
        list = vw.get(R.id.freeAgentList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The recycler and the adapter both take the type from the arguments, so auction and
        // direct-buy rows are set up from the same value.
        list.setFreeAgentsType(getFreeAgentsType());
        adapter = new FreeAgentsRecyclerAdapter(getActivity(), getFreeAgentsType());
        adapter.attachListener(this);
        list.setAdapter(adapter);
        // Updates the list reports through this listener are passed on to presenter.onFeedUpdate.
        list.attachExternalUpdateCountdownListener(() -> presenter.onFeedUpdate());
        ((TextView) vw.get(R.id.free_agents_tv_filter_goalkeeper)).setText(Lang.get("comun", "porteros"));
        ((TextView) vw.get(R.id.free_agents_tv_filter_defense)).setText(Lang.get("comun", "defensas"));
        ((TextView) vw.get(R.id.free_agents_tv_filter_midfielder)).setText(Lang.get("comun", "medios"));
        ((TextView) vw.get(R.id.free_agents_tv_filter_forward)).setText(Lang.get("comun", "delanteros"));
        ((TextView) vw.get(R.id.free_agents_tv_no_bids)).setText(Lang.get("subasta", "no_pujas"));
        // Filter codes sent to the presenter: 1 goalkeepers, 2 defence, 3 midfield, 4 forwards,
        // and 0 for the user's bids.
        vw.get(R.id.free_agents_tv_filter_goalkeeper).setOnClickListener(v -> presenter.onFilterClick(1));
        vw.get(R.id.free_agents_tv_filter_defense).setOnClickListener(v -> presenter.onFilterClick(2));
        vw.get(R.id.free_agents_tv_filter_midfielder).setOnClickListener(v -> presenter.onFilterClick(3));
        vw.get(R.id.free_agents_tv_filter_forward).setOnClickListener(v -> presenter.onFilterClick(4));
        vw.get(R.id.free_agents_tv_user_bids).setOnClickListener(v -> presenter.onFilterClick(0));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView comes before initialize, so the presenter's first calls land on this fragment.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the list's countdown timer each time the screen comes back.
        list.restartTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing is left to the presenter; in this class the list timer stops only through
        // stopCountdowns.
        presenter.onPause();
    }

    /**
     * The agent at the top of the list, for the free-agents tutorial; an empty AgentInfo (no name,
     * player id 0) while the list is empty.
     */
    public AgentInfo getFirstAgentInfo() {
        // adapter is null until onCreateView has run, hence the null check before the item count.
        if (adapter == null || adapter.getItemCount() == 0)
            return new AgentInfo();
        Footballer first = adapter.getFirstItem();
        return new AgentInfo(first.getNickname(), first.getId());
    }

    // ---------------------------------------------------------------- FreeAgentsView

    @Override
    public FreeAgentsType getFreeAgentsType() {
        // Read from the arguments on every call and never cached. It needs the fragment to have
        // been made through newInstance, since otherwise there are no arguments to read.
        return (FreeAgentsType) getArguments().getSerializable(FREE_AGENTS_TYPE);
    }

    @Override
    public void loadFilterColor(int colorId) {
        // Stored first, because paintFilters reads filterColor for every position button.
        filterColor = colorId;
        vw.get(R.id.free_agents_tv_user_bids).setBackgroundColor(colorId);
        paintFilters();
    }

    /** A checked position filter hides that position: its button shows dimmed. */
    private void paintFilters() {
        paintFilter(R.id.free_agents_tv_filter_goalkeeper, goalkeeperFilter);
        paintFilter(R.id.free_agents_tv_filter_defense, defenseFilter);
        paintFilter(R.id.free_agents_tv_filter_midfielder, midfielderFilter);
        paintFilter(R.id.free_agents_tv_filter_forward, forwardFilter);
    }

    private void paintFilter(int id, boolean checked) {
        View filter = vw.get(id);
        filter.setBackgroundColor(filterColor);
        // Every position button gets the same background, and only the alpha tells checked (0.4)
        // from unchecked (1).
        filter.setAlpha(checked ? 0.4f : 1f);
    }

    @Override
    public void setUserBidsText(String userBidsText) {
        ((TextView) vw.get(R.id.free_agents_tv_user_bids)).setText(Lang.get("subasta", "mis_pujas") + " " + userBidsText);
    }

    @Override
    public void setFeedText(Spanned feedText) {
        ((TextView) vw.get(R.id.free_agents_tv_feed)).setText(feedText);
    }

    @Override
    public void showRefresh() {
        vw.get(R.id.free_agents_pb_refresh).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefresh() {
        vw.get(R.id.free_agents_pb_refresh).setVisibility(View.GONE);
    }

    @Override
    public void drawPlayers(List<Footballer> footballers) {
        this.footballers = footballers;
        // Resetting this lets the next finished timer trigger one reload of the list being drawn
        // now.
        reloadAsked = false;
        adapter.add(footballers);
    }

    @Override
    public void showBidsButton() {
        vw.get(R.id.free_agents_tv_user_bids).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBidsButton() {
        vw.get(R.id.free_agents_tv_user_bids).setVisibility(View.GONE);
    }

    @Override
    public void showBuyConfirmationDialog(final Footballer footballer, String title, String description, String price) {
        // Builds a new dialog on each call and replaces the reference to any earlier one.
        buyDialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        buyDialog.setTitle(title);
        buyDialog.setMessage(description);
        // The footballer is captured here, so confirming buys the player this dialog was opened
        // for.
        buyDialog.setOKButton(price, v -> presenter.buyPlayer(footballer.getId()));
        buyDialog.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        buyDialog.show();
    }

    @Override
    public void showBuyWithCashConfirmationDialog(final Footballer footballer, String price) {
        // Same flow as the coin dialog, but the nickname is the title, the price is the message
        // and OK keeps the standard accept label.
        buyDialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        buyDialog.setTitle(footballer.getNickname());
        buyDialog.setMessage(price);
        buyDialog.setOKButton(Lang.get("comun", "btn_aceptar"), v -> presenter.buyPlayer(footballer.getId()));
        buyDialog.setCancelButton(Lang.get("comun", "btn_cancelar"), null);
        buyDialog.show();
    }

    @Override
    public void hideBuyConfirmationDialog() {
        // When no dialog is open this only clears the field.
        if (buyDialog != null)
            buyDialog.dismiss();
        buyDialog = null;
    }

    @Override
    public void loadAd() {
        FMBanner banner = vw.get(R.id.adview);
        // The auctions ad slot is used for both free agent types.
        banner.loadAd(AdLocation.AUCTIONS);
    }

    @Override
    public void changeForwardFilterStatus() {
        // Each position change call flips its local flag, passes the new value to the adapter,
        // then repaints all four buttons.
        forwardFilter = !forwardFilter;
        adapter.setForwardFilterChecked(forwardFilter);
        paintFilters();
    }

    @Override
    public void changeMidfielderFilterStatus() {
        midfielderFilter = !midfielderFilter;
        adapter.setMidfielderFilterChecked(midfielderFilter);
        paintFilters();
    }

    @Override
    public void changeDefenseFilterStatus() {
        defenseFilter = !defenseFilter;
        adapter.setDefenseFilterStatus(defenseFilter);
        paintFilters();
    }

    @Override
    public void changeGoalkeeperFilterStatus() {
        goalkeeperFilter = !goalkeeperFilter;
        adapter.setGoalkeeperFilterStatus(goalkeeperFilter);
        paintFilters();
    }

    @Override
    public void changeUserBidsFilterStatusTo(boolean userBidsFilterIsOn) {
        // Unlike the position filters, the presenter passes in the new state here; the button dims
        // to 0.6 while the filter is on.
        adapter.setMyBidsFilterActive(userBidsFilterIsOn);
        vw.get(R.id.free_agents_tv_user_bids).setAlpha(userBidsFilterIsOn ? 0.6f : 1f);
    }

    @Override
    public void syncPlayerSignedAchievements() {
        GPSAchievements.syncPlayersSignedAchievements();
    }

    @Override
    public void clearPendingFootballerId() {
        // Resets to 0, the no-pending value the field starts with.
        pendingFootballerId = 0;
    }

    @Override
    public int getPendingFootballerId() {
        return pendingFootballerId;
    }

    @Override
    public void closePlayerView() {
        Object top = miInterfaz.getCurrentFragment();
        // Closes the top fragment only when it is a player profile, so a call made while another
        // screen is on top leaves that screen open.
        if (top instanceof FichaJugador)
            miInterfaz.finishFragment();
    }

    @Override
    public void displayBoughtPlayerDialog(Footballer footballer, String title) {
        PlayerBuilder dialog = (PlayerBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.PLAYER);
        dialog.loadPlayer(footballer, true);
        dialog.setMessage(title);
        dialog.setOKButton(Lang.get("comun", "btn_aceptar"), null);
        dialog.show();
    }

    @Override
    public void sendBoughtPlayerAttributionEvent() {
        AttributionManager.getInstance().trackEvent("free_agent_bought");
    }

    @Override
    public void showNotEnoughCashDialog() {
        new ErrorNoCash(miInterfaz).process();
    }

    @Override
    public void showNotEnoughCoinsDialog() {
        new ErrorNoCoins(miInterfaz).process();
    }

    @Override
    public void loadTutorial() {
        // Lets TutorialManager choose the tutorial, while loadTutorialForced always asks for the
        // FREE_AGENTS sequence.
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
    }

    @Override
    public void loadTutorialForced() {
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.FREE_AGENTS));
    }

    @Override
    public void stopCountdowns() {
        // Stops the list's countdown; restartTimer in onResume starts it again.
        list.stopTimer();
    }

    @Override
    public void goToSlotsShop(List<ShopItem> requiredForProductIdAndQuantity) {
        // Copies the clicked id before leaving, so the player can be read back through
        // getPendingFootballerId after the shop.
        pendingFootballerId = clickedFootballerId;
        miInterfaz.cambiarDeFragment(Shop.newInstance(ShopType.SLOTS, requiredForProductIdAndQuantity));
    }

    @Override
    public void showPendingFootballerView(Footballer footballer) {
        // Goes through loadFichaJugador, so the profile opens with the same arguments as it does
        // from the list.
        loadFichaJugador(footballer);
    }

    @Override
    public void showNoFreeGapsInRosterDialogError(String title, String text, String textBtn) {
        BasicBuilder dialog = (BasicBuilder) new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.BASIC);
        dialog.setTitle(title);
        dialog.setMessage(text);
        // No cancel button is set, so the only button hands control to
        // presenter.onNoSlotsDialogClick.
        dialog.setOKButton(textBtn, v -> presenter.onNoSlotsDialogClick());
        dialog.show();
    }

    @Override
    public void showRosterHeaderButton() {
        // The roster button lives in the activity's header, not in this fragment, so it is looked
        // up on the activity and skipped when that layout has none.
        View roster = getActivity().findViewById(R.id.cabecera_01_rl_playerslots_container);
        if (roster != null)
            roster.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- FreeAgentsAdapterListener

    @Override
    public void showNoUserBidsText() {
        vw.get(R.id.free_agents_tv_no_bids).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoUserBidsText() {
        vw.get(R.id.free_agents_tv_no_bids).setVisibility(View.GONE);
    }

    @Override
    public void onPlayerBidTimerFinish() {
        // A finished auction leaves the list: it is loaded again, once for each list drawn.
        if (reloadAsked)
            return;
        reloadAsked = true;
        // post puts the reload on the view's message queue, so it runs after the timer callback
        // returns instead of inside it.
        list.post(() -> presenter.loadFreeAgents());
    }

    @Override
    public void loadFichaJugador(final Footballer footballer) {
        FichaJugador fichaJugador = new FichaJugador();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FichaJugador.JUGADOR_VALUE, footballer);
        // A profile opened from here never offers release and is never marked as the user's own
        // player. JUGADOR_PUJA_COMPRA is true only for auctions.
        bundle.putBoolean(FichaJugador.RELEASE_ENABLED, false);
        bundle.putBoolean(FichaJugador.JUGADOR_PUJA_COMPRA, FreeAgentsType.AUCTION == getFreeAgentsType());
        bundle.putBoolean(FichaJugador.EXTRA_ISMINE, false);
        fichaJugador.setArguments(bundle);
        // No first callback is passed. The second runs the same bid path as the list's bid button,
        // so clickedFootballerId is set for it too.
        fichaJugador.setFreeAgentCallbacks(null, () -> onBidPlayerButtonClick(footballer));
        miInterfaz.cambiarDeFragment(fichaJugador);
    }

    @Override
    public void onBidPlayerButtonClick(Footballer footballer) {
        // The id is stored before the presenter is called, in case the presenter sends the user on
        // to the slots shop.
        clickedFootballerId = footballer.getId();
        presenter.onFootballerProfileBidButtonClick(footballer);
    }

    @Override
    public void onBuyPlayerButtonClick(Footballer footballer) {
        clickedFootballerId = footballer.getId();
        presenter.onBuyPlayerButtonClick(footballer);
    }

    @Override
    public void onBuyWithCashPlayerButtonClick(Footballer footballer) {
        clickedFootballerId = footballer.getId();
        presenter.onBuyWithCashPlayerButtonClick(footballer);
    }
}
