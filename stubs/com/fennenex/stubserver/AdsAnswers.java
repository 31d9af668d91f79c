// Stand-in for the game's server (not available here): its answers for the advertisements' calls: placements shown, watched reward videos, free rewards.
package com.fennenex.stubserver;

import java.util.Map;

class AdsAnswers implements GameState.Part {
    private final GameState state;

    AdsAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
