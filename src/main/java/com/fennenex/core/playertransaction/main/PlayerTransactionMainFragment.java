/*
 * Shows the list of player transactions as the view of a presenter that a subclass creates, with
 * swipe-to-refresh, a banner ad and an empty-state layer. onCreateView builds the view holder.
 * onActivityCreated then creates the presenter with the MainActivity's FMAds, wires the adapter,
 * refresh listener and banner, and calls presenter.initialize. Two timers run: the list's own,
 * whose callback leads to presenter.onItemTimeRunningOut, and a java.util.Timer here that asks the
 * presenter for an update each second on the UI thread. Row clicks and EventBus negotiation events
 * are passed on to the presenter.
 */
package com.fennenex.core.playertransaction.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.topplayers.OnPlayerTransactionCloseNegotiation;
import com.fennenex.busevents.topplayers.OnTopPlayerOpenNegotiation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentView;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.data.Lang;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public abstract class PlayerTransactionMainFragment extends CommonFragment implements PlayerTransactionMainFragmentView, PlayerTransactionMainAdapter.Callback
{
    /**
     * Set in onCreateView; the methods that touch widgets read it, so none of them may run before
     * that.
     */
    private PlayerTransactionMainFragmentViewHolder viewHolder;
    private PlayerTransactionMainAdapter adapter;
    private PlayerTransactionMainFragmentPresenter presenter;
    /**
     * The one-second ticker behind startTimer, separate from the list's own timer. It is null
     * until first started and keeps its reference after being cancelled.
     */
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.top_players_main, container, false);
        viewHolder = new PlayerTransactionMainFragmentViewHolder(view);
        return view;
    }

    /**
     * initializeFragment must come first, since presenter.initialize needs the presenter to exist
     * and to already hold this view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initializeFragment();
        presenter.initialize();
    }

    /**
     * Stops only the list's timer, before the base pause; the one-second Timer is cancelled
     * through stopTimer and in onDestroyView.
     */
    @Override
    public void onPause()
    {
        viewHolder.recyclerView.stopTimer();
        super.onPause();
    }

    /**
     * Restarts the list's timer only when the adapter exists and holds items, so an empty or
     * never-built list stays stopped.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (adapter != null && adapter.getItemCount() > 0)
            viewHolder.recyclerView.startTimer();
    }

    /**
     * The presenter must be created and given this view before the adapter and listeners are set
     * up. presenter::onSwipeRefresh reads the field when the reference is made and throws
     * NullPointerException if the presenter is null.
     */
    private void initializeFragment()
    {
        presenter = obtainPresenter(obtainMainAds());
        presenter.setView(this);
        initializeAdapter();
        hookListeners();
        loadAd();
    }

    /**
     * Works only when the host interface is a MainActivity; any other host makes the cast throw
     * ClassCastException.
     */
    private FMAds obtainMainAds()
    {
        return ((MainActivity) miInterfaz).getFMAds();
    }

    private void hookListeners()
    {
        viewHolder.swipeRefreshLayout.setOnRefreshListener(presenter::onSwipeRefresh);
    }

    /**
     * Without an attached activity nothing is set up and adapter stays null, which onResume tests
     * for.
     */
    private void initializeAdapter()
    {
        if (getActivity() == null)
            return;

        adapter = obtainAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), linearLayoutManager.getOrientation());
        // requireNonNull throws if the divider drawable cannot be loaded, instead of adding a
        // decoration with no drawable.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(ResourcesCompat.getDrawable(getResources(), R.drawable.basic_item_divider, null)));
        viewHolder.recyclerView.addItemDecoration(dividerItemDecoration);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.setAdapter(adapter);
        // The list's timer is stopped first, and only then does the presenter handle the expiry.
        viewHolder.recyclerView.setCallback(() ->
        {
            viewHolder.recyclerView.stopTimer();
            presenter.onItemTimeRunningOut();
        });
    }

    @Override
    public void setSectionTitleText(String sectionTitleText)
    {
        viewHolder.tvSectionTitle.setText(sectionTitleText);
    }

    /**
     * Loads the banner only when the fragment has a view and the layout contains a banner, which
     * may be absent.
     */
    private void loadAd()
    {
        if (getView() != null && viewHolder.fmBanner != null)
            viewHolder.fmBanner.loadAd(getAdLocation());
    }

    /**
     * The list timer follows the item count: an empty list stops it and one or more items start
     * it. After that the adapter receives the list.
     */
    @Override
    public void renderItems(List<PlayerTransaction> playerTransactions)
    {
        if (playerTransactions.size() == 0)
            viewHolder.recyclerView.stopTimer();
        else
            viewHolder.recyclerView.startTimer();

        adapter.renderItems(playerTransactions);
    }

    @Override
    public void showLoading()
    {
        viewHolder.swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading()
    {
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setNoTopPlayersText(String noTopPlayersText)
    {
        viewHolder.tvNoTopPlayers.setText(noTopPlayersText);
    }

    @Override
    public void showNoPlayersTransactionLayer()
    {
        viewHolder.groupNoPlayers.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTipsAccText(String tipsAccText)
    {
        viewHolder.tvTipsAcc.setText(tipsAccText);
    }

    @Override
    public void setTipsDescriptionText(String tipsDescriptionText)
    {
        viewHolder.tvTipsDescription.setText(tipsDescriptionText);
    }

    @Override
    public void hideNoPlayersTransactionLayer()
    {
        viewHolder.groupNoPlayers.setVisibility(View.GONE);
    }

    /**
     * Row buttons from the adapter are forwarded unchanged to the presenter, here and in the other
     * click callbacks.
     */
    @Override
    public void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction)
    {
        presenter.onPlayerTransactionNegotiateButtonClick(playerTransaction);
    }

    @Override
    public void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction)
    {
        presenter.onPlayerTransactionOptinButtonClick(playerTransaction);
    }

    /**
     * Hands the negotiation fragment that the subclass builds for this transaction to the host's
     * cambiarDeFragment.
     */
    @Override
    public void launchTopPlayersNegotiation(PlayerTransaction playerTransaction)
    {
        miInterfaz.cambiarDeFragment(obtainNegotiationFragment(playerTransaction));
    }

    /**
     * Pressing accept first dismisses the dialog and then passes the same transaction to the
     * presenter.
     */
    @Override
    public void launchTopPlayersNegotiationDialog(PlayerTransaction playerTransaction, String text)
    {
        String title = Lang.get("top_players", "sign_agree");
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
        BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setEmployeeImage(employeeManager.getCoach());
        basicBuilder.setTitle(title);
        basicBuilder.setMessage(text);
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), v ->
        {
            basicBuilder.dismiss();
            presenter.onNegotiationDialogAcceptClick(playerTransaction);
        });

        basicBuilder.show();
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread; this one
     * receives the event the confirmation presenter posts after a successful close.
     */
    public void onEventMainThread(OnPlayerTransactionCloseNegotiation onPlayerTransactionCloseNegotiation)
    {
        presenter.onPlayerTransactionCloseNegotiation();
    }

    @Override
    public void onPlayerTransactionProfileButtonClick(PlayerTransaction playerTransaction)
    {
        presenter.onPlayerTransactionProfileButtonClick(playerTransaction);
    }

    /**
     * Passes the transaction as a Serializable argument together with boolean flags that are fixed
     * for every transaction, then hands the profile fragment to the host's cambiarDeFragment.
     */
    @Override
    public void launchPlayerProfile(PlayerTransaction playerTransaction)
    {
        FichaJugador fichaJugador = new FichaJugador();
        Bundle bundle = new Bundle();
        bundle.putSerializable("JUGADOR_VALUE", playerTransaction);
        bundle.putBoolean("RELEASE_ENABLED", false);
        bundle.putBoolean("JUGADOR_PUJA_COMPRA", false);
        bundle.putBoolean("desglose_puntos", true);
        bundle.putBoolean("extra_is_mine", false);
        fichaJugador.setArguments(bundle);
        miInterfaz.cambiarDeFragment(fichaJugador);
    }

    /**
     * Receives OnTopPlayerOpenNegotiation the same way and lets the presenter react.
     */
    public void onEventMainThread(OnTopPlayerOpenNegotiation onTopPlayerOpenNegotiation)
    {
        presenter.onPlayerTransactionOpenNegotiation();
    }

    @Override
    public void loadBackground(int backgroundResId)
    {
        viewHolder.ivBackground.setImageResource(backgroundResId);
    }

    /**
     * Subclass hooks for the negotiation screen, presenter, adapter and banner location.
     */
    protected abstract PlayerTransactionNegotiationFragment obtainNegotiationFragment(PlayerTransaction playerTransaction);

    protected abstract PlayerTransactionMainFragmentPresenter obtainPresenter(FMAds fmAds);

    protected abstract PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback);

    protected abstract AdLocation getAdLocation();

    @Override
    public boolean isFullScreenFragment()
    {
        return false;
    }

    /**
     * Nothing is cancelled before the first start, and cancelling an already cancelled Timer has
     * no further effect.
     */
    @Override
    public void stopTimer()
    {
        if (timer != null)
            timer.cancel();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so each start cancels the old one and
     * builds a new one, which leaves a single ticker running.
     */
    @Override
    public void startTimer()
    {
        stopTimer();
        timer = new Timer();
        // A delay of 0 and a period of 1000 ms give a first tick at once and then one each second,
        // at about 0, 1000 and 2000 ms.
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                // The task runs on the Timer's own thread, so it first checks that the presenter,
                // activity and fragment are still usable, then moves the update onto the UI
                // thread.
                if (presenter != null && getActivity() != null && !isRemoving())
                    getActivity().runOnUiThread(() -> presenter.onTimerUpdate());
            }

        }, 0, 1000);
    }

    /**
     * The ticker is cancelled before the presenter tears down, so no further ticks are scheduled
     * from that point on.
     */
    @Override
    public void onDestroyView()
    {
        stopTimer();
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setTimerText(String timerText)
    {
        viewHolder.tvTimer.setText(timerText);
    }

    /**
     * GONE also frees the image's layout space, unlike INVISIBLE.
     */
    @Override
    public void hideTipsImage()
    {
        viewHolder.ivDraft.setVisibility(View.GONE);
    }

    @Override
    public void showTipsAccText()
    {
        viewHolder.tvTipsAcc.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTipsImage()
    {
        viewHolder.ivDraft.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTipsAccText()
    {
        viewHolder.tvTipsAcc.setVisibility(View.GONE);
    }

    @Override
    public void loadTipsResImage(int resId)
    {
        viewHolder.ivDraft.setImageResource(resId);
    }

    @Override
    public void showInfoText()
    {
        viewHolder.tvInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideInfoText()
    {
        viewHolder.tvInfo.setVisibility(View.GONE);
    }

    @Override
    public void setInfoText(String infoText)
    {
        viewHolder.tvInfo.setText(infoText);
    }

    /**
     * Universal Image Loader fetches the logo and shows it in the tips logo view.
     */
    @Override
    public void loadTipsLogoImage(String tipsLogoUrl)
    {
        ImageLoader.getInstance().displayImage(tipsLogoUrl, viewHolder.ivTipsLogo);
    }

    /**
     * Uses the same dialog style as the negotiation dialog, but its button only dismisses.
     */
    @Override
    public void showErrorDialog(String errorMessage)
    {
        String title = Lang.get("error", "error");
        DialogBuilderImpl dialogBuilder = new DialogBuilderImpl(miInterfaz);
        BasicBuilder basicBuilder = (BasicBuilder) dialogBuilder.getBuilder(DialogType.BASIC);
        basicBuilder.setEmployeeImage(employeeManager.getCoach());
        basicBuilder.setTitle(title);
        basicBuilder.setMessage(errorMessage);
        basicBuilder.setOKButton(Lang.get("comun", "btn_aceptar"), v ->
                basicBuilder.dismiss());

        basicBuilder.show();
    }

    /**
     * The callback is attached to the MainActivity's FMAds and also passed to loadVideo;
     * detachVideoCallback is the matching call for the same callback.
     */
    @Override
    public void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback)
    {
        //MAIN ACTIVITY FMADS
        ((MainActivity) miInterfaz).getFMAds().attachVideoCallback(videoCallback);
        ((MainActivity) miInterfaz).getFMAds().loadVideo(videoLocation, videoCallback);
    }

    @Override
    public void detachVideoCallback(VideoCallback videoCallback)
    {
      //MAIN ACTIVITY FMADS
      ((MainActivity) miInterfaz).getFMAds().detachVideoCallback(videoCallback);
    }
}
