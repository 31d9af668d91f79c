package com.fennenex.core.franchisebattle.tickets.interactor;

import com.fennenex.executor.Interactor;

/**
 * Buys the franchise battle tickets missing up to the maximum, for coins (league.php, op=comprar_tickets).
 */
public interface BuyTickets {
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onBuyTicketsSuccess();
    }
}
