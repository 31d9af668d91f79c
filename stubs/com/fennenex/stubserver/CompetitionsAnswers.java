// Stand-in for the game's server (not available here): its answers for Home's competitions: tournaments, sprints, daily contest, tasks, ranking, daily bonus, franchise battle.
package com.fennenex.stubserver;

import java.util.Map;

class CompetitionsAnswers implements GameState.Part {
    private final GameState state;

    CompetitionsAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        return null;
    }
}
