/*
 * Saves a chosen top-player negotiation by pointing the inherited save logic at the
 * "TopPlayers/saveNegotiation" endpoint.
 */
package com.fennenex.core.topplayers.negotiation.interactor;

import com.fennenex.core.playertransaction.negotiation.interactor.SaveSelectedPlayerTransactionImpl;

public class SaveSelectedTopPlayerImpl extends SaveSelectedPlayerTransactionImpl {

    @Override
    protected String obtainEndpoint() {
        return "TopPlayers/saveNegotiation";
    }

}
