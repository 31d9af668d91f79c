// Stand-in for the game's server (not available here): its answers for the More tab: account, settings, help, support, fans, friends, collection.
package com.fennenex.stubserver;

import java.util.Map;

class MoreAnswers implements GameState.Part {
    private final GameState state;

    MoreAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
