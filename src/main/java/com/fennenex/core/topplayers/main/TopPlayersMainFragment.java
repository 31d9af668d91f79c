/*
 * Top-players list screen built on the generic player transaction main fragment: each override
 * supplies one top-players part, namely the ad placement, the presenter, the list adapter and the
 * negotiation fragment. The base fragment calls these factories, so a new top-players piece is
 * added by overriding another obtain method here.
 */
package com.fennenex.core.topplayers.main;

import com.fennenex.ads.fmads.FMAds;
import com.fennenex.ads.model.AdLocation;
import com.fennenex.core.playertransaction.main.PlayerTransactionMainFragment;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.core.topplayers.main.adapter.TopPlayersMainAdapter;
import com.fennenex.core.topplayers.main.presenter.TopPlayersMainFragmentPresenterImpl;
import com.fennenex.core.topplayers.negotiation.TopPlayersNegotiationFragment;

public class TopPlayersMainFragment extends PlayerTransactionMainFragment {

    public static TopPlayersMainFragment newInstance() {
        return new TopPlayersMainFragment();
    }

    @Override
    protected AdLocation getAdLocation() {
        return AdLocation.TOP_PLAYERS;
    }

    @Override
    protected PlayerTransactionMainFragmentPresenter obtainPresenter(FMAds fmAds) {
        return new TopPlayersMainFragmentPresenterImpl(fmAds);
    }

    @Override
    protected PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback) {
        return new TopPlayersMainAdapter(callback);
    }

    @Override
    protected PlayerTransactionNegotiationFragment obtainNegotiationFragment(PlayerTransaction model) {
        return TopPlayersNegotiationFragment.newInstance(model);
    }
}
