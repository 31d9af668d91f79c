/*
 * Fragment for negotiating a single top player, built on the generic player-transaction
 * negotiation fragment. Its factory stores the selected transaction in the fragment arguments. The
 * overrides then plug in the top-players presenter and the top-players confirmation screen, and
 * mark the fragment as not full screen.
 */
package com.fennenex.core.topplayers.negotiation;

import android.os.Bundle;

import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.playertransaction.negotiation.presenter.PlayerTransactionNegotiationFragmentPresenter;
import com.fennenex.core.topplayers.confirmation.TopPlayersConfirmationFragment;
import com.fennenex.core.topplayers.negotiation.presenter.TopPlayersNegotiationFragmentPresenterImpl;

public class TopPlayersNegotiationFragment extends PlayerTransactionNegotiationFragment {

    /**
     * The transaction is stored as a Serializable under "key_top_player". Whatever reads the
     * arguments back must use this same key, or it will find no transaction.
     */
    public static PlayerTransactionNegotiationFragment newInstance(PlayerTransaction playerTransaction) {

        PlayerTransactionNegotiationFragment fragment = new TopPlayersNegotiationFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_top_player", playerTransaction);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected PlayerTransactionNegotiationFragmentPresenter obtainPresenter(PlayerTransaction playerTransaction) {
        return new TopPlayersNegotiationFragmentPresenterImpl(playerTransaction);
    }

    @Override
    protected PlayerTransactionConfirmationFragment obtainConfirmationFragment(NegotiationData negotiationData) {
        return TopPlayersConfirmationFragment.newInstance(negotiationData);
    }

    /**
     * Reports false, so callers asking this fragment treat it as a normal, not full-screen,
     * fragment.
     */
    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

}
