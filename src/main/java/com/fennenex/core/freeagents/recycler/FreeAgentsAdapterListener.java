package com.fennenex.core.freeagents.recycler;

import com.fennenex.data.footballer.Footballer;

/**
 * What the free agents list asks of its screen: the empty-list text, the player profile, and the
 * bid and buy buttons of a row.
 */
public interface FreeAgentsAdapterListener {
    void showNoUserBidsText();

    void hideNoUserBidsText();

    void onPlayerBidTimerFinish();

    void loadFichaJugador(Footballer footballer);

    void onBidPlayerButtonClick(Footballer footballer);

    void onBuyPlayerButtonClick(Footballer footballer);

    void onBuyWithCashPlayerButtonClick(Footballer footballer);
}
