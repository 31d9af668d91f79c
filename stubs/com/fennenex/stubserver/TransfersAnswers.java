// Stand-in for the game's server (not available here): its answers for the Transfers tab: top players, buy and sell markets, free agents, spy.
package com.fennenex.stubserver;

import java.util.Map;

class TransfersAnswers implements GameState.Part {
    private final GameState state;

    TransfersAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
