/*
 * Fragment for the negotiation screen of a player transaction, built as a passive view driven by a
 * presenter that a subclass supplies. onCreateView inflates the layout and wraps it in a view
 * holder. onActivityCreated then builds the presenter from the serialized transaction argument,
 * wires the adapters, click listeners and a one-second timer, and only after that calls
 * presenter.initialize. From then on, user input and bus events are forwarded to the presenter,
 * which calls back through the view methods here to set texts, colours, images and visibility.
 * Subclasses decide which presenter and which confirmation fragment are used.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.busevents.topplayers.OnPlayerTransactionCloseNegotiation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.model.OnPlayerTransactionRequirementsError;
import com.fennenex.core.playertransaction.negotiation.adapter.grid.GridPagerAdapter;
import com.fennenex.core.playertransaction.negotiation.adapter.userteam.PlayerUserTeamViewHolder;
import com.fennenex.core.playertransaction.negotiation.adapter.userteam.UserTeamAdapter;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentView;
import com.fennenex.data.footballer.Footballer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the presenter's view contract plus the two adapter callbacks, so list and grid clicks
 * from the adapters come back here and are forwarded to the presenter.
 */
public abstract class PlayerTransactionNegotiationFragment extends CommonFragment implements PlayerTransactionNegotiationFragmentView, UserTeamAdapter.Callback, PlayerUserTeamViewHolder.GridCallback {

    //region VARIABLES
    private PlayerTransactionNegotiationFragmentViewHolder viewHolder;
    /**
     * Null until onActivityCreated runs initializeFragment, so view callbacks and lifecycle hooks
     * that use it rely on that call having happened.
     */
    private PlayerTransactionNegotiationFragmentPresenter presenter;
    /**
     * Holds the grid pages; renderSelectedExchangeDataItem looks up page view holders through it.
     */
    private GridPagerAdapter gridPagerAdapter;
    /**
     * Shared by click handling on the flap view and by openFlap, so presenter-driven and
     * user-driven opening use the same animation state.
     */
    private FlapBackgroundListener flapBackgroundListener;
    /**
     * Replaced on every startTimer; a cancelled Timer cannot be rescheduled, so a new instance is
     * needed each time.
     */
    private Timer timer;
    /**
     * Kept as a field because renderExchangeDataItems starts its smooth scroll through the same
     * manager that lays out the list.
     */
    private LinearLayoutManager layoutManager;
    private UserTeamAdapter userTeamAdapter;
    /**
     * Argument key whose Serializable value is cast to PlayerTransaction in
     * obtainPlayerTransaction; whoever creates a subclass must store the transaction under this
     * key.
     */
    protected static final String KEY_TOP_PLAYER = "key_top_player";
    //endregion

    //region COMUNICACION CON LA VISTA
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.player_transaction_negotiation, container, false);
        viewHolder = new PlayerTransactionNegotiationFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Setup must finish before initialize so the presenter already has its view, adapters and
        // listeners when it starts rendering.
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Stops the once-per-second ticks before the views go away.
        stopTimer();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Lets the presenter react to the pause before the base class handles it.
        presenter.onPause();
        super.onPause();
    }

    @Override
    public boolean isInfoTextVisible() {
        // INVISIBLE and GONE both count as not visible here.
        return viewHolder.tvInfo.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideInfoText() {
        viewHolder.tvInfo.setVisibility(View.GONE);
    }

    @Override
    public void showInfoText() {
        viewHolder.tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void setInfoText(String text) {
        viewHolder.tvInfo.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void renderExchangeDataItems(List<ExchangeDataItem> items) {
        // Items go to the adapter first; the scroll is posted so it runs after the list has laid
        // out the new items.
        userTeamAdapter.renderItems(items);
        viewHolder.recyclerView.post(() -> {
            // The loop leaves itemPosition at the index of the first type-0 item, or at
            // items.size() if there is none. For types [1, 1, 0, 1] it stops at 2; for [1, 1] it
            // reaches 2, and the modulo below turns that into 0.
            int itemPosition = 0;
            // posición del primer elemento de tipo 0
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getType() == 0) {
                    break;
                }
                itemPosition++;
            }

            // Checked inside the posted runnable because the fragment can detach between posting
            // and running.
            if(getContext() == null){
                return;
            }

            StartSmoothScroller startSmoothScroller = new StartSmoothScroller(getContext());
            startSmoothScroller.setTargetPosition(itemPosition % items.size());
            layoutManager.startSmoothScroll(startSmoothScroller);
        });
    }

    @Override
    public void onExchangeDataItemButtonClick(ExchangeDataItem item) {
        presenter.onExchangeDataItemButtonClick(item);
    }

    @Override
    public void renderSelectedExchangeDataItem(PlayerExchangeDataItem item, int page, int position, boolean isEmptyPlayerSelected) {
        // A grid page that the pager has not instantiated has no view holder, so the selection is
        // not drawn in that case.
        if(gridPagerAdapter.getViewHolder(page) == null){
            return;
        }

        // Passing this as the grid callback routes the slot's button and delete clicks back into
        // onGridButtonClick and onGridDeleteButtonClick.
        gridPagerAdapter.getViewHolder(page).getPlayerUserTeamViewHolder(position).setGridEmptyPlayer(isEmptyPlayerSelected, item, position, this);
    }

    @Override
    public void hideLeftArrow() {
        viewHolder.ivLeftArrow.setVisibility(View.GONE);
    }

    @Override
    public void showRightArrow() {
        viewHolder.ivRightArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRightArrow() {
        viewHolder.ivRightArrow.setVisibility(View.GONE);
    }

    @Override
    public void showLeftArrow() {
        viewHolder.ivLeftArrow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGridButtonClick(PlayerExchangeDataItem item) {
        presenter.onGridButtonClick(item);
    }

    @Override
    public void openFlap() {
        // Lets the presenter open the flap; because the same listener handles clicks, a later tap
        // closes it again.
        flapBackgroundListener.openFlap();
    }

    @Override
    public void onGridDeleteButtonClick(PlayerExchangeDataItem item, int position) {
        presenter.onGridDeleteButtonClick(item,position);
    }

    @Override
    public void setAddRemoveButtonColor(@ColorInt int color) {
        viewHolder.vAddRemoteBackground.setBackgroundColor(color);
    }

    @Override
    public void setSelectedPlayersCounterText(String text) {
        viewHolder.tvExchangeCounter.setText(text);
    }

    @Override
    public void renderPointsBar(float points, PlayerTransaction player) {
        viewHolder.pointsBarView.setPoints(points, player);
    }



    @Override
    public void disableExchangeButton() {
        // Both the background and the label are dimmed, but only the background is disabled, since
        // it is the view that carries the exchange click listener.
        viewHolder.vExchangeBackground.setAlpha(0.5f);
        viewHolder.vExchangeBackground.setEnabled(false);
        viewHolder.tvExchange.setAlpha(0.5f);
    }

    @Override
    public void enableExchangeButton() {
        // Restores the full alpha and the clickability set by disableExchangeButton.
        viewHolder.vExchangeBackground.setAlpha(1f);
        viewHolder.vExchangeBackground.setEnabled(true);
        viewHolder.tvExchange.setAlpha(1f);
    }

    @Override
    public void hideCurrencyInfo() {
        viewHolder.groupCurrencyInfo.setVisibility(View.GONE);
    }

    @Override
    public void showMainHelpText() {
        viewHolder.tvMainHelp.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMainHelpText(String text) {
        viewHolder.tvMainHelp.setText(text);
    }

    @Override
    public void showCurrencyInfo() {
        viewHolder.groupCurrencyInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainHelpText() {
        viewHolder.tvMainHelp.setVisibility(View.GONE);
    }

    @Override
    public void setCoinsText(String text) {
        viewHolder.tvCoins.setText(text);
    }

    @Override
    public void setCashText(String text) {
        viewHolder.tvCash.setText(text);
    }

    @Override
    public void showPointsLimitReachedError(String errorText) {
        Toast.makeText(getContext(), errorText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchNegotiationConfirmation(NegotiationData actualNegotiationData) {
        // The confirmation screen comes from the subclass and is handed to the host to replace
        // this fragment.
        miInterfaz.cambiarDeFragment(obtainConfirmationFragment(actualNegotiationData));
    }

    @Override
    public void loadSuperstarImage(int id) {
        viewHolder.ivSuperstar.setImageResource(id);
    }

    @Override
    public void loadBackgroundImage(int id) {
        viewHolder.ivBackground.setImageResource(id);
    }

    @Override
    public void loadPlayerBackgroundImage(boolean isLegend) {
        // Legend players get the violet container and their label, then return early; every other
        // player falls through to the blue container.
        if(isLegend){
            viewHolder.ivPlayerBackground.setImageResource(R.drawable.top_player_container_violet);
            viewHolder.playerType.setText("TOP LEGEND");
            return;
        }
        viewHolder.ivPlayerBackground.setImageResource(R.drawable.top_player_container_blue);
        viewHolder.playerType.setText("TOP PLAYER");
    }

    @Override
    public void showStars(PlayerTransaction topPlayer) {
        // Shows as many stars as the superstar level for levels 0 to 3. Any other value leaves the
        // stars as they were.
        switch (topPlayer.getSuperstar()) {
            case 0:
                viewHolder.ivStar1.setVisibility(View.GONE);
                viewHolder.ivStar2.setVisibility(View.GONE);
                viewHolder.ivStar3.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.ivStar1.setVisibility(View.VISIBLE);
                viewHolder.ivStar2.setVisibility(View.GONE);
                viewHolder.ivStar3.setVisibility(View.GONE);
                break;
            case 2:
                viewHolder.ivStar1.setVisibility(View.VISIBLE);
                viewHolder.ivStar2.setVisibility(View.VISIBLE);
                viewHolder.ivStar3.setVisibility(View.GONE);
                break;
            case 3:
                viewHolder.ivStar1.setVisibility(View.VISIBLE);
                viewHolder.ivStar2.setVisibility(View.VISIBLE);
                viewHolder.ivStar3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void loadShieldImage(String escudo) {
        // The shield is loaded from the given image URI by the image loader, which fills ivShield
        // when the image is ready.
        ImageLoader.getInstance().displayImage(escudo, viewHolder.ivShield);
    }

    @Override
    public void setPlayerName(String playerName) {
        viewHolder.tvPlayerName.setText(playerName);
    }

    @Override
    public void setTeamName(String equipo) {
        viewHolder.tvTeamName.setText(equipo);
    }

    @Override
    public void setTitleBackgroundColor(@ColorInt int color) {
        viewHolder.vTitleBackground.setBackgroundColor(color);
    }

    @Override
    public void setBarColor(@ColorInt int color) {
        viewHolder.pointsBarView.setBarColor(color);
    }

    @Override
    public void setPlayerInfoTextsColor(@ColorInt int color) {
        // One colour is applied to all three player info texts, so the cash, coins and help texts
        // always match.
        viewHolder.tvCash.setTextColor(color);
        viewHolder.tvCoins.setTextColor(color);
        viewHolder.tvMainHelp.setTextColor(color);
    }

    @Override
    public void setSectionTitleText(String text) {
        viewHolder.tvSectionTitle.setText(text);
    }

    @Override
    public void setExchangeButtonText(String text) {
        viewHolder.tvExchange.setText(text);
    }

    @Override
    public void setTimerDescriptionText(String text) {
        viewHolder.tvTimerDescription.setText(text);
    }

    @Override
    public void setTimerText(String text) {
        viewHolder.tvTimer.setText(text);
    }

    @Override
    public void setExchangeTitleText(String text) {
        viewHolder.tvExchangeTitle.setText(text);
    }

    @Override
    public void setAddRemoveText(String text) {
        viewHolder.tvAddRemove.setText(text);
    }

    @Override
    public void setFlapText(String text) {
        viewHolder.tvFlapText.setText(text);
    }

    //endregion

    //region GENERACION DEL FRAGMENT
    private void initializeFragment() {
        // The transaction may be null when no arguments were set, and the presenter receives it as
        // it is. The view is attached right away so the later steps can call into it.
        presenter = obtainPresenter(obtainPlayerTransaction());
        presenter.setView(this);
        // Order matters: adapters exist before the listeners are hooked, and the timer starts
        // last, once everything it reaches through the presenter is in place.
        initializeAdapter();
        initializeGridViewPager();
        hookListeners();
        startTimer();
    }

    private void initializeGridViewPager() {
        // The pager adapter is created without data and attached at once; the presenter later
        // drives page selection through switchToPage.
        gridPagerAdapter = new GridPagerAdapter();
        viewHolder.gridViewPager.setAdapter(gridPagerAdapter);
        gridPagerAdapter.notifyDataSetChanged();

    }

    private void initializeAdapter() {
        // Without a context, setup is skipped and userTeamAdapter and layoutManager stay null.
        if(getContext() == null){
            return;
        }
        // Passing this as the adapter callback sends item button clicks to
        // onExchangeDataItemButtonClick.
        userTeamAdapter = new UserTeamAdapter( this);
        viewHolder.recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), layoutManager.getOrientation());
        // The divider is a transparent rectangle whose size comes from the 4dp dimension, so it
        // adds spacing between the horizontal items without drawing a line.
        GradientDrawable horizontalDivider = new GradientDrawable();
        horizontalDivider.setShape(GradientDrawable.RECTANGLE);
        horizontalDivider.setColor(ResourcesCompat.getColor(getResources(), R.color.transparente, null));
        int size = (int) getContext().getResources().getDimension(R.dimen._4dp);
        horizontalDivider.setSize(size, size);
        dividerItemDecoration.setDrawable(horizontalDivider);
        viewHolder.recyclerView.addItemDecoration(dividerItemDecoration);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        viewHolder.recyclerView.setAdapter(userTeamAdapter);
    }

    private PlayerTransaction obtainPlayerTransaction() {
        // Returns null when the fragment has no arguments; otherwise casts the value stored under
        // KEY_TOP_PLAYER.
        if(getArguments() == null){
            return null;
        }
        return (PlayerTransaction) getArguments().getSerializable(KEY_TOP_PLAYER);
    }

    private void hookListeners() {
        if(getContext() == null){
            return;
        }

        // Clicks on the flap background toggle it between its folded and unfolded heights.
        flapBackgroundListener = new FlapBackgroundListener(viewHolder.vFlapBackground);
        viewHolder.vFlapBackground.setOnClickListener(flapBackgroundListener);
        viewHolder.ivLeftArrow.setOnClickListener((View v) -> presenter.onLeftArrowButtonClick());
        viewHolder.ivRightArrow.setOnClickListener((View v) -> presenter.onRightArrowButtonClick());
        viewHolder.vAddRemoteBackground.setOnClickListener((View v) -> presenter.onAddRemoveButtonClick());
        // The info text, the points bar and the info icon all trigger the same presenter action.
        viewHolder.tvInfo.setOnClickListener((View v) -> presenter.onInfoButtonClick());
        viewHolder.pointsBarView.setOnClickListener((View v) -> presenter.onInfoButtonClick());
        viewHolder.ivInfo.setOnClickListener((View v) -> presenter.onInfoButtonClick());
        viewHolder.vExchangeBackground.setOnClickListener((View v) -> presenter.onExchangeButtonClick());
        // Only onPageSelected matters; the selected page index is passed to the presenter, and the
        // scroll callbacks are left empty.
        viewHolder.gridViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                presenter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewHolder.playerView.setOnClickListener((View v) -> presenter.onPlayerTransactionProfileButtonClick());
    }

    //endregion

    //region TIMER
    private void startTimer() {
        // Cancels any earlier timer first, so calling this again never leaves two timers ticking.
        stopTimer();
        timer = new Timer();
        // The first run has no delay and later runs come every 1000 ms, all on the Timer's own
        // background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the fragment is detached, getActivity returns null and that tick is
                // skipped.
                if (getActivity() == null) {
                    return;
                }
                // The presenter work runs on the UI thread because it updates views.
                getActivity().runOnUiThread(presenter::onTimerUpdate);
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        // Nothing is scheduled before the first startTimer.
        if(timer == null){
            return;
        }
        // The field is not cleared afterwards, which is harmless: calling cancel again on a Timer
        // has no further effect.
        timer.cancel();
    }
    //endregion

    //region ABSTRACCIONES
    protected abstract PlayerTransactionNegotiationFragmentPresenter obtainPresenter(PlayerTransaction topPlayer);

    /**
     * Lets a subclass choose the confirmation fragment for the collected negotiation data.
     */
    protected abstract PlayerTransactionConfirmationFragment obtainConfirmationFragment(NegotiationData actualNegotiationData);

    //endregion

    //region EVENTOS
    public void onEventMainThread(OnPlayerTransactionCloseNegotiation event){
        presenter.onPlayerTransactionCloseNegotiation();
    }

    /**
     * Same pattern for the requirements error event, which is forwarded to the presenter.
     */
    public void onEventMainThread(OnPlayerTransactionRequirementsError event){
        presenter.onPlayerTransactionRequirementsError();
    }
    //endregion


    @Override
    public void setPlayerPositionImage(int id) {
        viewHolder.ivPlayerPosition.setImageResource(id);
    }
    @Override
    public void loadPlayerView(Footballer footballer) {
        // The player view is made visible before drawing, since it may start out hidden.
        viewHolder.playerView.setVisibility(View.VISIBLE);
        viewHolder.playerView.drawPlayer(footballer);
    }

    @Override
    public void switchToPage(int i) {
        // Moves to the page with animation; if the page changes, the page-change listener then
        // reports it to the presenter.
        viewHolder.gridViewPager.setCurrentItem(i, true);
    }

    @Override
    public void launchPlayerProfile(PlayerTransaction selectedTopPlayer) {
        // The profile fragment reads the player and its display flags from these string keys, so
        // they must match what it expects.
        FichaJugador fichaJugador = new FichaJugador();
        Bundle args = new Bundle();
        args.putSerializable("JUGADOR_VALUE",selectedTopPlayer);
        args.putBoolean("RELEASE_ENABLED",false);
        args.putBoolean("JUGADOR_PUJA_COMPRA",false);
        args.putBoolean("desglose_puntos",true);
        args.putBoolean("extra_is_mine",false);
        fichaJugador.setArguments(args);
        miInterfaz.cambiarDeFragment(fichaJugador);
    }

    //region HACK
    @Override
    public boolean isFullScreenFragment() {
        // This screen always reports itself as not full-screen.
        return false;
    }
    //endregion
}
