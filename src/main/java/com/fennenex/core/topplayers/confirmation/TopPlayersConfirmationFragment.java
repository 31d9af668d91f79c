/*
 * Top-players variant of the player transaction confirmation screen. The factory stores the
 * negotiation data in the fragment arguments, and obtainPresenter swaps in the top-players
 * presenter so the shared base screen gets its colors, header and close interactor.
 */
package com.fennenex.core.topplayers.confirmation;

import android.os.Bundle;

import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.confirmation.presenter.PlayerTransactionConfirmationFragmentPresenter;
import com.fennenex.core.topplayers.confirmation.presenter.TopPlayersConfirmationFragmentPresenterImpl;

public class TopPlayersConfirmationFragment extends PlayerTransactionConfirmationFragment {

    public static PlayerTransactionConfirmationFragment newInstance(NegotiationData negotiationData) {
        PlayerTransactionConfirmationFragment fragment = new TopPlayersConfirmationFragment();

        Bundle args = new Bundle();
        // Kept in the argument bundle rather than a field so Android can restore it when it
        // recreates the fragment.
        args.putSerializable("arg_negotiation_data", negotiationData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected PlayerTransactionConfirmationFragmentPresenter obtainPresenter(NegotiationData negotiationData) {
        return new TopPlayersConfirmationFragmentPresenterImpl(negotiationData);
    }
}
