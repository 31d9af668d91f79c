// Stand-in for the game's server (not available here): its answers for Home's competitions: tournaments, sprints, daily contest, tasks, ranking, daily bonus, franchise battle.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Each account gets its own copy of the seed's "competitions" section (daily bonus, ...) the first
 * time it is asked for; the calls below read and change that copy and the account's "usuario".
 */
class CompetitionsAnswers implements GameState.Part {
    private final GameState state;
    private final Map<GameState.Account, JsonObject> accounts = new IdentityHashMap<>();

    CompetitionsAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (account == null)
            return null;
        switch (call) {
            case "daily_bonus.php": return collectDailyBonus(account);
            default: return null;
        }
    }

    private JsonObject of(GameState.Account account) {
        return accounts.computeIfAbsent(account, a -> state.seed.getAsJsonObject("competitions").deepCopy());
    }

    /** The daily bonus that Home shows at start ("Users.daily"). */
    JsonObject daily(GameState.Account account) {
        return of(account).getAsJsonObject("daily").deepCopy();
    }

    /** op=recoger: today's bonus (tipo 1 coins, 2 cash) goes to the user, once a day. */
    private String collectDailyBonus(GameState.Account account) {
        JsonObject daily = of(account).getAsJsonObject("daily");
        if (GameState.toInt(daily, "hasRecibidoHoy") == 1)
            return GameState.GSON.toJson(GameState.error("You have already collected today's bonus."));
        JsonObject today = daily.getAsJsonArray("bonus").get(GameState.toInt(daily, "day_inRow")).getAsJsonObject();
        give(account, GameState.toInt(today, "tipo"), GameState.toInt(today, "cantidad"));
        today.addProperty("recogido", 1);
        daily.addProperty("hasRecibidoHoy", 1);
        return state.envelope(account);
    }

    /** Adds an amount of a prize type to the user: 1 coins, 2 cash. */
    private static void give(GameState.Account account, int type, long amount) {
        String key = type == 1 ? "escudos" : type == 2 ? "presupuesto" : null;
        if (key != null)
            account.user.addProperty(key, account.user.get(key).getAsLong() + amount);
    }
}
