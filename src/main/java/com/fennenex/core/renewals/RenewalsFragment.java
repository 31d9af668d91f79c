/*
 * onActivityCreated sets the header texts, hooks a RecyclerView to a RenewalsAdapter that reports
 * row taps back here, shows the loading view and starts GetRenewals with this fragment as its
 * error callback. The player list does not come back through that callback; it arrives in onEvent
 * as an OnRenewalsUpdate, which hides the loading view, refills the adapter and toggles the
 * empty-list text on the UI thread. Row taps open either RenegotiateFragment or the player sheet,
 * and connection and server errors hide the loading view before handing off to the dialogs
 * inherited from CommonFragment.
 */
package com.fennenex.core.renewals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.renewals.OnRenewalsUpdate;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.ServerResponse;
import com.fennenex.core.R;
import com.fennenex.core.playerprofile.FichaJugador;
import com.fennenex.core.renewals.adapter.RenewalsAdapter;
import com.fennenex.core.renewals.interactor.GetRenewals;
import com.fennenex.core.renewals.interactor.GetRenewalsImpl;
import com.fennenex.core.renewals.renegotiate.RenegotiateFragment;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.executor.Interactor;

import org.json.JSONObject;

/**
 * Contract renewals screen: the user's players whose contract is running out, each with his
 * renewal offer; a normal player's renewal is negotiated, a premium one bought.
 */
public class RenewalsFragment extends CommonFragment implements RenewalsAdapter.Callback, Interactor.Callback {

    private RenewalsAdapter adapter;
    /**
     * Created with the fragment, so each screen instance has its own request object.
     */
    private final GetRenewals getRenewals = new GetRenewalsImpl();

    public static RenewalsFragment newInstance() {
        return new RenewalsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.renewals, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get("contracts", "renewals"));
        ((TextView) getView().findViewById(R.id.renewals_tv_no_players)).setText(Lang.get("contracts", "no_tienes_jugadores"));

        RecyclerView recyclerView = getView().findViewById(R.id.renewals_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RenewalsAdapter(this);
        recyclerView.setAdapter(adapter);

        showLoading();
        // Must run after the adapter is set, because the reply lands in onEvent, which calls
        // adapter.refreshItems.
        getRenewals.execute(this);
    }

    /**
     * EventBus handler: the renewal auctions after any renewal request (posted from the request's
     * thread).
     */
    public void onEvent(final OnRenewalsUpdate event) {
        // The event can arrive after the fragment is detached; with no activity there is no UI
        // thread to post to, so the update is dropped.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(() -> {
            hideLoading();
            // The view may be gone by the time the posted block runs; loading is hidden first in
            // either case.
            if (getView() == null)
                return;
            adapter.refreshItems(event.getPlayers());
            // An empty list shows the "no players" text and any other list hides it, so each
            // refresh undoes the state left by the previous one.
            getView().findViewById(R.id.renewals_tv_no_players).setVisibility(event.getPlayers().isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @Override
    public void onRenegotiateButtonClick(Footballer footballer) {
        // Swaps to the offer screen, passing this footballer into that fragment's arguments.
        miInterfaz.cambiarDeFragment(RenegotiateFragment.newInstance(footballer));
    }

    @Override
    public void onPlayerButtonClick(Footballer footballer) {
        // Opens the player sheet with the footballer and EXTRA_ISMINE set to true, since every row
        // on this screen is one of the user's own players.
        FichaJugador fichaJugador = new FichaJugador();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FichaJugador.JUGADOR_VALUE, footballer);
        bundle.putBoolean(FichaJugador.EXTRA_ISMINE, true);
        fichaJugador.setArguments(bundle);
        miInterfaz.cambiarDeFragment(fichaJugador);
    }

    @Override
    public void onConnectionError(boolean showRetry, String error) {
        // Loading is hidden before the dialog so the spinner does not stay up behind it; the retry
        // flag is not used here.
        hideLoading();
        showNoConnectionDialog(error);
    }

    @Override
    public void onStatusServerError(ServerResponse serverResponse) {
        hideLoading();
        processServerError(serverResponse.getStatus(), serverResponse.getTitle(), serverResponse.getMessage());
    }

    @Override
    public void onStatusServerError(JSONObject response) {
        hideLoading();
        // Raw JSON errors go straight to the shared error manager instead of processServerError,
        // which needs the parsed status, title and message.
        errorManager.processError(response);
    }

    @Override
    public void updateLevelUp() {
        showLevelUp();
    }

    @Override
    public void updateBuyMessage(BuyMessage buyMessage) {
        showBuyMessageDialog(buyMessage);
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
