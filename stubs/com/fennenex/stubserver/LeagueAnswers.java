// Stand-in for the game's server (not available here): its answers for Home's league and match screens: league, matches, live match, newspaper, planets.
package com.fennenex.stubserver;

import java.util.Map;

class LeagueAnswers implements GameState.Part {
    private final GameState state;

    LeagueAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
