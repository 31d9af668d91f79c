// Stand-in for the game's server (not available here): its answers for tutorials, device tokens, pictures and links.
package com.fennenex.stubserver;

import java.util.Map;

class HostAnswers implements GameState.Part {
    private final GameState state;

    HostAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
