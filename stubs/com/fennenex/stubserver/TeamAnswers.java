// Stand-in for the game's server (not available here): its answers for the Team tab: lineup, player profile, improving players, employees, renewals, team value and file.
package com.fennenex.stubserver;

import java.util.Map;

class TeamAnswers implements GameState.Part {
    private final GameState state;

    TeamAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
