// Stand-in for the game's server (not available here): its answers for the Finances and Shop tabs: jobs, shop, purchases, starter pack, club shop, bank, free rewards.
package com.fennenex.stubserver;

import java.util.Map;

class ShopAnswers implements GameState.Part {
    private final GameState state;

    ShopAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
