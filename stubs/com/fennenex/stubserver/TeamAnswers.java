// Stand-in for the game's server (not available here): its answers for the Team tab: lineup, player profile, improving players, employees, renewals, team value and file.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Works on the stored user ("usuario"): "plantilla" (each player's "convocado" status: 0 idle,
 * 1 in the lineup, 3 improving; "id_pos_campo" his lineup slot; "nivel", "ptos_level",
 * "dias_restantes" his contract), "escudos" (coins), "presupuesto" (cash), "empleados" and
 * "dias_renovaciones", and each player's "matches_info" (the league matches he played, by day). Seed
 * key "team": "employees" (the levels for hire by employee type).
 */
class TeamAnswers implements GameState.Part {
    private static final int IDLE = 0, CALLED_UP = 1, IMPROVING = 3;
    private static final int LINEUP_SIZE = 11;

    private final GameState state;

    TeamAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (account != null)
            finishElapsedImprovements(account);
        switch (call) {
            case "Roster/setLineUp": return setLineUp(params, account);
            case "Roster/getLineUpTeamValue": return lineUpTeamValue(params, account);
            case "Roster/firePlayer": return firePlayer(params, account);
            case "Players/getPlayerInfo": return playerInfo(params, account);
            case "PlayerLevelUp/levelUpPlayer": return levelUpPlayer(params, account);
            case "PlayerLevelUp/finishLevelUp": return finishLevelUp(params, account);
            case "Employees/getData": return employees(params, account);
            case "Employees/hire": return hire(params, account);
            case "Contracts/getData": return contracts(account, null);
            case "Contracts/bid": return bid(params, account);
            case "Contracts/buy": return buy(params, account);
            case "Contracts/addContractDays": return addContractDays(params, account);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- lineup

    /** alineacion: {"slot":"player id", ...}; slot 1 the goalkeeper, 2-6 defence, 7-11 midfield, 12- forwards. */
    private String setLineUp(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        String refused = applyLineUp(account.user, params.get("alineacion"));
        if (refused != null)
            return GameState.GSON.toJson(GameState.error(refused));
        return state.envelope(account);
    }

    /** The team value the proposed lineup would have; the stored lineup does not change. */
    private String lineUpTeamValue(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        GameState.Account proposal = new GameState.Account();
        proposal.user = account.user.deepCopy();
        String refused = applyLineUp(proposal.user, params.get("alineacion"));
        if (refused != null)
            return GameState.GSON.toJson(GameState.error(refused));
        return state.envelope(proposal);
    }

    /** Puts the lineup in the user's squad, or returns why it is refused (and changes nothing). */
    private String applyLineUp(JsonObject user, String lineUpText) {
        JsonObject lineUp = GameState.parseObject(lineUpText);
        if (lineUp.size() != LINEUP_SIZE)
            return "A line-up needs " + LINEUP_SIZE + " players.";
        JsonArray squad = user.getAsJsonArray("plantilla");
        List<JsonObject> chosen = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        int goalkeepers = 0;
        for (Map.Entry<String, JsonElement> entry : lineUp.entrySet()) {
            JsonObject player = player(squad, GameState.toInt(entry.getValue().getAsString()));
            if (player == null)
                return "That player is not in your squad any more.";
            if (GameState.toInt(player, "convocado") == IMPROVING)
                return GameState.string(player, "apodo") + " is improving and cannot play.";
            if (chosen.contains(player))
                return GameState.string(player, "apodo") + " is in the line-up twice.";
            if (GameState.toInt(player, "posicion") == 1)
                goalkeepers++;
            chosen.add(player);
            slots.add(GameState.toInt(entry.getKey()));
        }
        if (goalkeepers != 1)
            return "A line-up needs one goalkeeper.";
        for (JsonElement element : squad) {
            JsonObject player = element.getAsJsonObject();
            if (GameState.toInt(player, "convocado") == CALLED_UP)
                player.addProperty("convocado", IDLE);
        }
        for (int i = 0; i < chosen.size(); i++) {
            chosen.get(i).addProperty("convocado", CALLED_UP);
            chosen.get(i).addProperty("id_pos_campo", slots.get(i));
        }
        return null;
    }

    // ---------------------------------------------------------------- player profile

    private String firePlayer(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonArray squad = account.user.getAsJsonArray("plantilla");
        JsonObject player = player(squad, GameState.toInt(params.get("id_jugador")));
        if (player == null)
            return GameState.GSON.toJson(GameState.error("That player is not in your squad any more."));
        if (GameState.toInt(player, "convocado") == IMPROVING)
            return GameState.GSON.toJson(GameState.error(GameState.string(player, "apodo") + " is improving."));
        squad.remove(player);
        return state.envelope(account);
    }

    /**
     * "Players": the matches the squad player played ("matchesInfo", a JSON text by day, from his
     * "matches_info" that each league match of the user adds) and when they changed.
     */
    private String playerInfo(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject player = player(account.user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id")));
        JsonObject matches = player != null && player.has("matches_info") ? player.getAsJsonObject("matches_info") : new JsonObject();
        JsonObject players = new JsonObject();
        players.addProperty("updatedAt", System.currentTimeMillis() / 1000);
        players.addProperty("matchesInfo", GameState.GSON.toJson(matches));
        JsonObject reply = GameState.ok();
        reply.add("Players", players);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    // ---------------------------------------------------------------- improving players

    /** Starts a player's level-up in a coach slot, paid as the config says (coins by default). */
    private String levelUpPlayer(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject user = account.user;
        JsonObject player = player(user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id_jugador")));
        if (player == null)
            return GameState.GSON.toJson(GameState.error("That player is not in your squad any more."));
        int status = GameState.toInt(player, "convocado");
        if (status == IMPROVING)
            return GameState.GSON.toJson(GameState.error(GameState.string(player, "apodo") + " is already improving."));
        if (status == CALLED_UP)
            return GameState.GSON.toJson(GameState.error(GameState.string(player, "apodo") + " is in the line-up."));
        JsonObject coach = employee(user, "1");
        JsonObject skills = coach != null && coach.has("habilidades") ? coach.getAsJsonObject("habilidades") : new JsonObject();
        if (improving(user) >= GameState.toInt(skills, "huecos_mejora"))
            return GameState.GSON.toJson(GameState.error("Your coach has no free slot."));
        int level = GameState.toInt(player, "nivel");
        if (level >= GameState.toInt(skills, "max_nivel_mejora"))
            return GameState.GSON.toJson(GameState.error("Your coach cannot improve this player any more."));
        String currency = config("config_improve_player_cost_type") == 2 ? "presupuesto" : "escudos";
        int price = improvePrice(level + 1);
        if (GameState.toInt(user, currency) < price)
            return GameState.GSON.toJson(GameState.error(currency.equals("escudos") ? "Not enough coins." : "Not enough cash."));
        user.addProperty(currency, GameState.toInt(user, currency) - price);
        int time = improveTime(level);
        player.addProperty("convocado", IMPROVING);
        player.addProperty("posicion_mejorando", GameState.toInt(params.get("slot")));
        player.addProperty("tiempo_mejora", time);
        player.addProperty("countdown_mejora", time);
        player.addProperty("fin_mejora", now() + time);
        return state.envelope(account);
    }

    /** Finishes a running level-up at once, for one coin per started 10 minutes left. */
    private String finishLevelUp(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject user = account.user;
        JsonObject player = player(user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id_jugador")));
        if (player == null || GameState.toInt(player, "convocado") != IMPROVING)
            return GameState.GSON.toJson(GameState.error("That player is not improving."));
        int price = (int) Math.ceil(GameState.toInt(player, "countdown_mejora") / 600.0);
        if (GameState.toInt(user, "escudos") < price)
            return GameState.GSON.toJson(GameState.error("Not enough coins."));
        user.addProperty("escudos", GameState.toInt(user, "escudos") - price);
        levelUp(player);
        return state.envelope(account);
    }

    private void finishElapsedImprovements(GameState.Account account) {
        for (JsonElement element : account.user.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            if (GameState.toInt(player, "convocado") != IMPROVING)
                continue;
            long left = GameState.toLong(GameState.string(player, "fin_mejora")) - now();
            if (left <= 0)
                levelUp(player);
            else
                player.addProperty("countdown_mejora", left);
        }
    }

    /**
     * One level more: as the player selector shows it, his level points become his base points
     * times the new level's multiplier (level times config_mejora_jugador_nivel).
     */
    private void levelUp(JsonObject player) {
        int level = GameState.toInt(player, "nivel") + 1;
        double multiplier = state.seed.getAsJsonObject("config").get("config_mejora_jugador_nivel").getAsDouble();
        int base = GameState.toInt(player, "ptos_partido") + GameState.toInt(player, "superstar_base_points");
        player.addProperty("nivel", level);
        player.addProperty("ptos_level", (int) (base * level * multiplier));
        player.addProperty("convocado", IDLE);
        player.addProperty("countdown_mejora", 0);
        player.addProperty("tiempo_mejora", 0);
        player.addProperty("posicion_mejorando", 0);
        player.remove("fin_mejora");
    }

    private int improving(JsonObject user) {
        int count = 0;
        for (JsonElement element : user.getAsJsonArray("plantilla"))
            if (GameState.toInt(element.getAsJsonObject(), "convocado") == IMPROVING)
                count++;
        return count;
    }

    /** The client's price: the base up to level 2, then each level adds (level - 1) times the base. */
    private int improvePrice(int level) {
        int base = config("config_improve_player_cost_value");
        return level <= 2 ? base : (level - 1) * base + improvePrice(level - 1);
    }

    private int improveTime(int level) {
        JsonArray times = state.seed.getAsJsonObject("config").getAsJsonArray("config_improve_footballer");
        int index = Math.max(0, Math.min(level - 1, times.size() - 1));
        return times.get(index).getAsInt();
    }

    // ---------------------------------------------------------------- employees

    /** "Employees.empleados": the user's employee of the type, then the levels above it for hire. */
    private String employees(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        String type = params.getOrDefault("tipo", "");
        JsonArray list = new JsonArray();
        JsonObject current = employee(account.user, type);
        int level = current == null ? 0 : GameState.toInt(current, "nivel");
        if (current != null)
            list.add(current.deepCopy());
        for (JsonElement offer : offers(type))
            if (GameState.toInt(offer.getAsJsonObject(), "nivel") > level) {
                JsonObject forHire = offer.getAsJsonObject().deepCopy();
                forHire.addProperty("mejorable", 0);
                list.add(forHire);
            }
        JsonObject employees = new JsonObject();
        employees.add("empleados", list);
        JsonObject reply = GameState.ok();
        reply.add("Employees", employees);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** Hires the offer (id, tipo) for its cost (coste.tipo 1 coins, 2 cash); it replaces the user's employee of that type. */
    private String hire(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        String type = params.getOrDefault("tipo", "");
        int id = GameState.toInt(params.get("id"));
        JsonArray offers = offers(type);
        JsonObject current = employee(account.user, type);
        int level = current == null ? 0 : GameState.toInt(current, "nivel");
        for (int i = 0; i < offers.size(); i++) {
            JsonObject offer = offers.get(i).getAsJsonObject();
            if (GameState.toInt(offer, "id") != id)
                continue;
            if (GameState.toInt(offer, "nivel") <= level)
                return GameState.GSON.toJson(GameState.error("You already have this employee."));
            JsonObject cost = offer.has("coste") ? offer.getAsJsonObject("coste") : new JsonObject();
            String currency = GameState.toInt(cost, "tipo") == 1 ? "escudos" : "presupuesto";
            int price = GameState.toInt(cost, "cantidad");
            if (GameState.toInt(account.user, currency) < price)
                return GameState.GSON.toJson(GameState.error(currency.equals("escudos") ? "Not enough coins." : "Not enough cash."));
            account.user.addProperty(currency, GameState.toInt(account.user, currency) - price);
            JsonObject hired = offer.deepCopy();
            hired.addProperty("mejorable", i + 1 < offers.size() ? 1 : 0);
            if (i + 1 < offers.size())
                hired.add("coste", offers.get(i + 1).getAsJsonObject().get("coste").deepCopy());
            else
                hired.remove("coste");
            account.user.getAsJsonObject("empleados").add(type, hired);
            return state.envelope(account);
        }
        return GameState.GSON.toJson(GameState.error("That employee is not for hire."));
    }

    private JsonArray offers(String type) {
        JsonObject employees = team().has("employees") ? team().getAsJsonObject("employees") : new JsonObject();
        return employees.has(type) ? employees.getAsJsonArray(type) : new JsonArray();
    }

    private static JsonObject employee(JsonObject user, String type) {
        JsonObject employees = user.getAsJsonObject("empleados");
        return employees != null && employees.has(type) ? employees.getAsJsonObject(type) : null;
    }

    // ---------------------------------------------------------------- renewals

    /**
     * "Contracts": "subastas_actuales", the user's players whose contract can be renewed (planet
     * from config_min_planet_renewals, fewer days left than config_max_contract), and
     * "feed_subastas", the offers made; "jugador" the player just renewed, when there is one.
     */
    private String contracts(GameState.Account account, JsonObject renewed) {
        if (account == null)
            return expired();
        JsonArray renewals = new JsonArray();
        for (JsonElement element : account.user.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            if (renewable(player))
                renewals.add(renewal(player));
        }
        JsonObject contracts = new JsonObject();
        contracts.add("subastas_actuales", renewals);
        contracts.add("feed_subastas", feed(account).deepCopy());
        if (renewed != null)
            contracts.add("jugador", renewed);
        JsonObject reply = GameState.ok();
        reply.add("Contracts", contracts);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** A bid on a renewal: the fee in coins and the offered cash; the player signs for the longest contract. */
    private String bid(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject user = account.user;
        JsonObject player = player(user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id")));
        if (player == null || !renewable(player))
            return GameState.GSON.toJson(GameState.error("This contract cannot be renewed."));
        int amount = GameState.toInt(params.get("cantidad"));
        int fee = config("config_coste_puja_subastas");
        if (amount < nextPrize(player))
            return GameState.GSON.toJson(GameState.error("Your offer is too low."));
        if (GameState.toInt(user, "escudos") < fee)
            return GameState.GSON.toJson(GameState.error("Not enough coins."));
        if (GameState.toInt(user, "presupuesto") < amount)
            return GameState.GSON.toJson(GameState.error("Not enough cash."));
        user.addProperty("escudos", GameState.toInt(user, "escudos") - fee);
        user.addProperty("presupuesto", GameState.toInt(user, "presupuesto") - amount);
        player.addProperty("dias_restantes", config("config_max_contract"));
        JsonObject entry = new JsonObject();
        entry.addProperty("timer", 0);
        entry.addProperty("tipo_jugador", GameState.toInt(player, "limited"));
        entry.addProperty("cantidad", amount);
        entry.addProperty("nombre_jugador", GameState.string(player, "apodo"));
        feed(account).add(entry);
        return contracts(account, null);
    }

    /** Buys a premium renewal at its price (player of the day in cash, limited in coins). */
    private String buy(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject user = account.user;
        JsonObject player = player(user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id")));
        if (player == null || !renewable(player))
            return GameState.GSON.toJson(GameState.error("This contract cannot be renewed."));
        boolean ofTheDay = GameState.toInt(player, "limited") == 2;
        String currency = ofTheDay ? "presupuesto" : "escudos";
        int price = ofTheDay ? prize(player) : Math.max(1, GameState.toInt(player, "escudos"));
        if (GameState.toInt(user, currency) < price)
            return GameState.GSON.toJson(GameState.error(ofTheDay ? "Not enough cash." : "Not enough coins."));
        user.addProperty(currency, GameState.toInt(user, currency) - price);
        player.addProperty("dias_restantes", config("config_max_contract"));
        return contracts(account, player.deepCopy());
    }

    /** Adds days from the user's renewal days ("dias_renovaciones") to a player's contract. */
    private String addContractDays(Map<String, String> params, GameState.Account account) {
        if (account == null)
            return expired();
        JsonObject user = account.user;
        JsonObject player = player(user.getAsJsonArray("plantilla"), GameState.toInt(params.get("id_jugador")));
        int days = GameState.toInt(params.get("cantidad"));
        if (player == null)
            return GameState.GSON.toJson(GameState.error("That player is not in your squad any more."));
        if (days <= 0 || days > GameState.toInt(user, "dias_renovaciones"))
            return GameState.GSON.toJson(GameState.error("You do not have that many renewal days."));
        user.addProperty("dias_renovaciones", GameState.toInt(user, "dias_renovaciones") - days);
        player.addProperty("dias_restantes", GameState.toInt(player, "dias_restantes") + days);
        return state.envelope(account);
    }

    private boolean renewable(JsonObject player) {
        return GameState.toInt(player, "id_planet") >= config("config_min_planet_renewals")
                && GameState.toInt(player, "dias_restantes") < config("config_max_contract");
    }

    /** The player as a renewal: his asking prize grows with his points, the next bid one tenth over it. */
    private JsonObject renewal(JsonObject player) {
        JsonObject renewal = player.deepCopy();
        renewal.addProperty("precio", prize(player));
        renewal.addProperty("precio_actual", 0);
        renewal.addProperty("precio_siguiente", nextPrize(player));
        renewal.addProperty("estado_puja", 0);
        renewal.addProperty("fin_subasta", GameState.toInt(player, "dias_restantes") * 86400);
        if (!renewal.has("limited"))
            renewal.addProperty("limited", 0);
        return renewal;
    }

    private static int prize(JsonObject player) {
        return 1000 * (GameState.toInt(player, "ptos_partido") + GameState.toInt(player, "ptos_level"));
    }

    private static int nextPrize(JsonObject player) {
        return prize(player) + prize(player) / 10;
    }

    private final Map<GameState.Account, JsonArray> feeds = new java.util.IdentityHashMap<>();

    private JsonArray feed(GameState.Account account) {
        return feeds.computeIfAbsent(account, a -> new JsonArray());
    }

    // ---------------------------------------------------------------- tools

    private JsonObject team() {
        return state.seed.has("team") ? state.seed.getAsJsonObject("team") : new JsonObject();
    }

    private int config(String key) {
        return GameState.toInt(state.seed.getAsJsonObject("config"), key);
    }

    private static JsonObject player(JsonArray squad, int id) {
        for (JsonElement element : squad)
            if (GameState.toInt(element.getAsJsonObject(), "id") == id)
                return element.getAsJsonObject();
        return null;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String expired() {
        return GameState.GSON.toJson(GameState.error("The session has expired."));
    }
}
