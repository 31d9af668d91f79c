// Stand-in for the game's server (not available here): its answers for Home's league and match screens: league, matches, live match, newspaper, planets.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Seed "league": the season and its timers, the rewards, the tactics, the rival teams of the
 * user's league with their squads ("rivales"), the places for sale in other divisions
 * ("vacantes") and a player's points in a match ("puntos_jugador"). Each account gets its own league: its schedule and
 * the rounds played, a standings row a team, the rivals it has challenged, its last league match
 * and challenge, and the live match feed. A match's goals come from the two teams' values (the
 * points of the players called up).
 */
class LeagueAnswers implements GameState.Part {
    private final GameState state;
    private final Map<GameState.Account, JsonObject> leagues = new HashMap<>();

    LeagueAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        switch (call) {
            case "League/getData": return leagueData(account);
            case "League/getTacticsData": return withUser(account, "League", seed().getAsJsonObject("tactics").deepCopy());
            case "League/getLastMatch": return lastMatch(account);
            case "League/getPreMatch": return preMatch(account, params);
            case "Matches/getRivals": return rivals(account);
            case "Matches/playMatch": return play(account, params, true);
            case "Matches/playRematch": return play(account, params, false);
            case "Matches/playMatchTutorial": return play(account, params, false);
            case "Newspaper/getData": return withUser(account, "Newspaper", news(account));
            case "Users/getRequirementsPlanet": return planetRequirements(account);
            case "Advertisements/registerMatchesRewardVideoWatched": return matchVideoReward(account);
            case "Desktop/collectPromotion": return "3".equals(params.get("tipo_promo")) ? leagueSignUpReward(account) : null;
            case "liga.php": return "compra_vacante".equals(params.get("op")) ? buyVacancy(account, params)
                    : GameState.GSON.toJson(GameState.error("Unknown league action."));
            case "firebase.php": return liveNode(account, params);
            default: return null;
        }
    }

    private JsonObject seed() {
        return state.seed.getAsJsonObject("league");
    }

    private String withUser(GameState.Account account, String key, JsonElement value) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        JsonObject reply = GameState.ok();
        reply.add(key, value);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /**
     * The account's league, made on first use: every team at zero and a round robin of them (the
     * user first, then the rivals); the seed's first "jornadas_jugadas" rounds are already played.
     */
    private JsonObject league(GameState.Account account) {
        JsonObject league = leagues.get(account);
        if (league != null)
            return league;
        league = new JsonObject();
        leagues.put(account, league);
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        ids.add(account.user.get("id").getAsInt());
        for (JsonElement rival : seed().getAsJsonArray("rivales"))
            ids.add(rival.getAsJsonObject().get("id").getAsInt());
        JsonObject standings = new JsonObject();
        ids.forEach(id -> standings.add(String.valueOf(id), new JsonObject()));
        league.add("standings", standings);
        league.add("retados", new JsonArray());
        int count = ids.size();
        JsonArray schedule = new JsonArray();
        for (int round = 0; round < count - 1; round++) {
            JsonArray matches = new JsonArray();
            for (int i = 0; i < count / 2; i++) {
                JsonArray pair = new JsonArray();
                pair.add(ids.get(i == 0 ? 0 : 1 + (round + i - 1) % (count - 1)));
                pair.add(ids.get(1 + (round + count - 2 - i) % (count - 1)));
                matches.add(pair);
            }
            schedule.add(matches);
        }
        league.add("schedule", schedule);
        league.add("results", new JsonArray());
        for (int round = 0; round < seed().get("jornadas_jugadas").getAsInt(); round++)
            playRound(account, league, round);
        return league;
    }

    /** Plays every match of the round: goals, standings, and the user's match as the last one. */
    private void playRound(GameState.Account account, JsonObject league, int round) {
        JsonArray results = new JsonArray();
        for (JsonElement element : league.getAsJsonArray("schedule").get(round).getAsJsonArray()) {
            JsonObject home = team(account, element.getAsJsonArray().get(0).getAsInt());
            JsonObject away = team(account, element.getAsJsonArray().get(1).getAsInt());
            JsonObject match = match(account, home, away);
            JsonArray goals = new JsonArray();
            goals.add(home.get("goles"));
            goals.add(away.get("goles"));
            results.add(goals);
            boolean mine = home.get("id").getAsInt() == account.user.get("id").getAsInt();
            if (mine || away.get("id").getAsInt() == account.user.get("id").getAsInt()) {
                int result = Integer.compare(home.get("goles").getAsInt(), away.get("goles").getAsInt()) * (mine ? 1 : -1);
                match.add("recompensa", reward(result, mine ? away : home).deepCopy());
                JsonObject tactics = seed().getAsJsonObject("tactics");
                JsonObject rivalTactics = tactics.getAsJsonObject("ataque").deepCopy();
                tactics.getAsJsonObject("defensa").entrySet().forEach(e -> rivalTactics.add(e.getKey(), e.getValue()));
                match.add("tactics", rivalTactics);
                match.addProperty("fingerType", String.valueOf(result));
                match.add("fingerText", seed().getAsJsonObject("textos_tactica").get(String.valueOf(result)));
                match.addProperty("current_round", round + 1);
                match.addProperty("processed_time", System.currentTimeMillis() / 1000);
                league.add("last_match", match);
            }
        }
        league.getAsJsonArray("results").add(results);
    }

    /** The user's own team as a league member. */
    private JsonObject userTeam(GameState.Account account) {
        JsonObject user = state.userBlock(account);
        JsonObject team = new JsonObject();
        team.add("id", user.get("id"));
        team.addProperty("server", "1");
        team.add("id_franquicia", user.get("id_franquicia"));
        team.add("nombre", user.get("nombre"));
        team.add("nombre_equipo", user.get("nombre_equipo"));
        team.add("nivel", user.get("nivel"));
        team.add("team_value", user.get("team_value"));
        team.add("team_value_skills_extra", user.get("team_value_skills_extra"));
        team.add("plantilla", user.get("plantilla"));
        return team;
    }

    private JsonObject team(GameState.Account account, int id) {
        if (id == account.user.get("id").getAsInt())
            return userTeam(account);
        for (JsonElement element : seed().getAsJsonArray("rivales")) {
            JsonObject rival = element.getAsJsonObject();
            if (rival.get("id").getAsInt() == id) {
                JsonObject team = rival.deepCopy();
                team.addProperty("team_value", teamValue(rival.getAsJsonArray("plantilla")));
                team.addProperty("team_value_skills_extra", 0);
                return team;
            }
        }
        return null;
    }

    private static int teamValue(JsonArray squad) {
        int value = 0;
        for (JsonElement player : squad)
            if (GameState.toInt(player.getAsJsonObject(), "convocado") == 1)
                value += GameState.toInt(player.getAsJsonObject(), "ptos_partido");
        return value;
    }

    /** Standings, best first: points, then goal difference, then goals scored. */
    private JsonArray standings(GameState.Account account) {
        JsonObject rows = league(account).getAsJsonObject("standings");
        java.util.List<JsonObject> ranking = new java.util.ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : rows.entrySet()) {
            JsonObject team = team(account, GameState.toInt(entry.getKey()));
            JsonObject row = entry.getValue().getAsJsonObject().deepCopy();
            for (String key : new String[] {"pj", "pg", "pe", "pp", "ptsf", "ptsc", "puntos", "racha"})
                if (!row.has(key))
                    row.addProperty(key, 0);
            row.add("id", team.get("id"));
            row.add("nombre", team.get("nombre"));
            row.add("team_name", team.get("nombre_equipo"));
            row.add("id_franquicia", team.get("id_franquicia"));
            row.add("server", team.get("server"));
            ranking.add(row);
        }
        ranking.sort((a, b) -> {
            int byPoints = b.get("puntos").getAsInt() - a.get("puntos").getAsInt();
            if (byPoints != 0)
                return byPoints;
            int byDifference = (b.get("ptsf").getAsInt() - b.get("ptsc").getAsInt()) - (a.get("ptsf").getAsInt() - a.get("ptsc").getAsInt());
            return byDifference != 0 ? byDifference : b.get("ptsf").getAsInt() - a.get("ptsf").getAsInt();
        });
        JsonArray array = new JsonArray();
        ranking.forEach(array::add);
        return array;
    }

    private JsonObject matchUser(JsonObject team, int goals) {
        JsonObject user = new JsonObject();
        user.add("id", team.get("id"));
        user.add("server", team.get("server"));
        user.add("id_franquicia", team.get("id_franquicia"));
        user.add("nombre", team.get("nombre"));
        user.add("team_name", team.get("nombre_equipo"));
        user.addProperty("puntos", goals);
        return user;
    }

    /** The rounds of the schedule, with the goals of those played; one round a week. */
    private JsonObject rounds(GameState.Account account) {
        JsonObject league = league(account);
        JsonArray schedule = league.getAsJsonArray("schedule");
        JsonArray results = league.getAsJsonArray("results");
        long next = System.currentTimeMillis() / 1000 + seed().get("timer_jornada").getAsLong();
        JsonObject rounds = new JsonObject();
        for (int round = 0; round < schedule.size(); round++) {
            JsonObject matches = new JsonObject();
            JsonArray pairs = schedule.get(round).getAsJsonArray();
            for (int i = 0; i < pairs.size(); i++) {
                JsonArray goals = round < results.size() ? results.get(round).getAsJsonArray().get(i).getAsJsonArray() : null;
                JsonObject match = new JsonObject();
                match.add("local", matchUser(team(account, pairs.get(i).getAsJsonArray().get(0).getAsInt()), goals == null ? 0 : goals.get(0).getAsInt()));
                match.add("visitante", matchUser(team(account, pairs.get(i).getAsJsonArray().get(1).getAsInt()), goals == null ? 0 : goals.get(1).getAsInt()));
                match.addProperty("timestamp", next + (round - results.size()) * 604800L);
                matches.add(String.valueOf(i + 1), match);
            }
            rounds.add(String.valueOf(round + 1), matches);
        }
        return rounds;
    }

    private String leagueData(GameState.Account account) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        if (GameState.toInt(account.user, "id_franquicia") <= 0)
            return GameState.GSON.toJson(GameState.error("You need a club to play in the league."));
        JsonObject data = new JsonObject();
        data.add("temporada", seed().get("temporada"));
        data.add("division", league(account).has("division") ? league(account).get("division") : seed().get("division"));
        data.addProperty("en_cola", 0);
        JsonArray ranking = standings(account);
        data.add("clasificacion", ranking);
        int position = 0;
        for (int i = 0; i < ranking.size(); i++)
            if (ranking.get(i).getAsJsonObject().get("id").getAsInt() == account.user.get("id").getAsInt())
                position = i + 1;
        data.addProperty("mi_posicion", position);
        data.add("jornadas", rounds(account));
        data.addProperty("proxima_jornada", league(account).getAsJsonArray("results").size() + 1);
        data.add("timer_jornada", seed().get("timer_jornada"));
        data.add("timer_proxima_temporada", seed().get("timer_proxima_temporada"));
        data.add("premios", seed().get("premios"));
        return withUser(account, "League", data);
    }

    private String lastMatch(GameState.Account account) {
        if (account == null || !league(account).has("last_match"))
            return GameState.GSON.toJson(GameState.error("No league match has been played yet."));
        return withUser(account, "League", league(account).get("last_match").deepCopy());
    }

    private String preMatch(GameState.Account account, Map<String, String> params) {
        JsonObject rival = account == null ? null : team(account, GameState.toInt(params.get("id_rival")));
        if (rival == null)
            return GameState.GSON.toJson(GameState.error("That team is not in your league."));
        boolean home = "1".equals(params.get("local"));
        JsonObject match = new JsonObject();
        match.add("local", home ? userTeam(account) : rival);
        match.add("visitante", home ? rival : userTeam(account));
        return withUser(account, "League", match);
    }

    private String rivals(GameState.Account account) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        JsonArray challenges = new JsonArray();
        JsonArray challenged = league(account).getAsJsonArray("retados");
        for (JsonElement element : seed().getAsJsonArray("rivales")) {
            JsonObject rival = element.getAsJsonObject();
            JsonObject challenge = new JsonObject();
            for (String key : new String[] {"id", "server", "id_franquicia", "nivel", "division", "nombre", "nombre_equipo", "presupuesto"})
                challenge.add(key, rival.get(key));
            JsonObject best = null;
            for (JsonElement player : rival.getAsJsonArray("plantilla"))
                if (best == null || GameState.toInt(player.getAsJsonObject(), "ptos_partido") > GameState.toInt(best, "ptos_partido"))
                    best = player.getAsJsonObject();
            challenge.add("jugador", best);
            challenge.addProperty("retado", challenged.contains(rival.get("id")));
            challenges.add(challenge);
        }
        return withUser(account, "Matches", challenges);
    }

    /**
     * A match against a rival of the league, the user's team at home, that counts in the
     * standings. It spends the match's energy and pays experience, cash and coins by the result; a
     * rival is played once (a rematch or the tutorial's match may repeat it).
     */
    private String play(GameState.Account account, Map<String, String> params, boolean once) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        JsonObject config = state.seed.getAsJsonObject("config");
        int cost = GameState.toInt(config, "config_reto_coste_energia");
        int rivalId = GameState.toInt(params.get("rival"));
        JsonObject rival = rivalId == account.user.get("id").getAsInt() ? null : team(account, rivalId);
        JsonArray challenged = league(account).getAsJsonArray("retados");
        if (rival == null)
            return GameState.GSON.toJson(GameState.error("That team is not in your league."));
        if (GameState.toInt(account.user, "energia") < cost)
            return GameState.GSON.toJson(GameState.error("You do not have enough energy to play."));
        if (once && challenged.contains(rival.get("id")))
            return GameState.GSON.toJson(GameState.error("You have already played this team."));

        JsonObject home = userTeam(account);
        JsonObject match = match(account, home, rival);
        int homeGoals = home.get("goles").getAsInt();
        int awayGoals = rival.get("goles").getAsInt();

        int result = Integer.compare(homeGoals, awayGoals);
        JsonObject reward = reward(result, rival);
        JsonObject user = account.user;
        user.addProperty("energia", GameState.toInt(user, "energia") - cost);
        user.addProperty("experiencia", GameState.toInt(user, "experiencia") + GameState.toInt(reward, "experiencia"));
        user.addProperty("presupuesto", GameState.toLong(GameState.string(user, "presupuesto")) + GameState.toInt(reward, "presupuesto"));
        user.addProperty("escudos", GameState.toInt(user, "escudos") + GameState.toInt(reward, "escudos"));
        if (once)
            challenged.add(rival.get("id"));

        match.add("recompensa", reward.deepCopy());
        league(account).add("last_challenge", reward.deepCopy());
        JsonObject levelUp = levelUp(account);
        JsonObject planetUp = levelUp == null ? null : planetUp(account);
        JsonObject reply = GameState.parseObject(withUser(account, "Matches", match));
        if (levelUp != null)
            reply.getAsJsonObject("usuario").add("sube_nivel", levelUp);
        if (planetUp != null)
            reply.getAsJsonObject("usuario").add("sube_nivel_planeta", planetUp);
        return GameState.GSON.toJson(reply);
    }

    /**
     * A match of the two teams (each given its "goles"): the goals split three times the share of
     * each team's value, and the scorers in turn.
     */
    private JsonObject match(GameState.Account account, JsonObject home, JsonObject away) {
        int homeValue = home.get("team_value").getAsInt();
        int awayValue = away.get("team_value").getAsInt();
        int total = Math.max(1, homeValue + awayValue);
        int homeGoals = Math.round(3f * homeValue / total);
        int awayGoals = Math.round(3f * awayValue / total);
        home.addProperty("goles", homeGoals);
        away.addProperty("goles", awayGoals);
        // No skills play in these matches: each player has none, and no value changed by a rival's.
        for (JsonObject team : new JsonObject[] {home, away})
            for (JsonElement player : team.getAsJsonArray("plantilla")) {
                if (!player.getAsJsonObject().has("skills"))
                    player.getAsJsonObject().add("skills", new JsonObject());
                player.getAsJsonObject().add("skill_player_value_changes", new JsonArray());
            }
        addResult(account, home.get("id").getAsString(), homeGoals, awayGoals);
        addResult(account, away.get("id").getAsString(), awayGoals, homeGoals);
        JsonArray goals = new JsonArray();
        addGoals(goals, "local", home, homeGoals, 0);
        addGoals(goals, "visitante", away, awayGoals, homeGoals);
        if (home.get("id").equals(account.user.get("id")) || away.get("id").equals(account.user.get("id")))
            recordMatch(account, home, away, goals);
        JsonObject match = new JsonObject();
        match.addProperty("id_partido", home.get("id").getAsString() + ":" + away.get("id").getAsString());
        match.add("local", home);
        match.add("visitante", away);
        match.add("goles", goals);
        match.add("estadisticas", stats(homeValue, awayValue, homeGoals, awayGoals));
        match.add("narracion", narration(home, away, goals));
        return match;
    }

    /**
     * Experience up to the level's top ("max_nivel") raises the level: the next level's top is the
     * seed's "subida_nivel" step higher, and its prize (coins or cash) is paid. The level-up, to
     * show once, or null.
     */
    private JsonObject levelUp(GameState.Account account) {
        JsonObject user = account.user;
        if (GameState.toInt(user, "experiencia") < GameState.toInt(user, "max_nivel"))
            return null;
        JsonObject rule = seed().getAsJsonObject("subida_nivel");
        user.addProperty("nivel", GameState.toInt(user, "nivel") + 1);
        user.addProperty("min_nivel", GameState.toInt(user, "max_nivel"));
        user.addProperty("max_nivel", GameState.toInt(user, "max_nivel") + GameState.toInt(rule, "experiencia"));
        JsonObject prize = rule.getAsJsonObject("premio");
        pay(account, prize);
        JsonObject levelUp = new JsonObject();
        levelUp.add("premio", prize.deepCopy());
        levelUp.addProperty("seccion", -1);
        return levelUp;
    }

    /**
     * A level that meets all the next planet's "requeriments" (the level each names) moves the user
     * to that planet: the planets' gift (the seed's "planets" "regalo_planeta", coins and cash) is
     * paid, and the squad's best player (most "ptos_partido") goes up to the new planet with him.
     * The planet level-up, to show once, or null.
     */
    private JsonObject planetUp(GameState.Account account) {
        JsonObject user = account.user;
        JsonObject planets = state.seed.getAsJsonObject("config").getAsJsonObject("config_planets");
        JsonObject planet = planets.getAsJsonObject(GameState.string(user, "id_planet"));
        JsonObject next = planet == null ? null : planets.getAsJsonObject(GameState.string(planet, "next_planet"));
        if (next == null)
            return null;
        for (JsonElement text : next.getAsJsonArray("requeriments"))
            if (GameState.toInt(user, "nivel") < GameState.toInt(text.getAsString().replaceAll("\\D", "")))
                return null;
        JsonObject best = null;
        for (JsonElement player : user.getAsJsonArray("plantilla"))
            if (best == null || GameState.toInt(player.getAsJsonObject(), "ptos_partido") > GameState.toInt(best, "ptos_partido"))
                best = player.getAsJsonObject();
        JsonObject gift = state.seed.getAsJsonObject("planets").getAsJsonObject("regalo_planeta");
        user.addProperty("id_planet", next.get("id").getAsInt());
        user.addProperty("escudos", GameState.toInt(user, "escudos") + GameState.toInt(gift, "coins"));
        user.addProperty("presupuesto", GameState.toLong(GameState.string(user, "presupuesto")) + GameState.toInt(gift, "cash"));
        JsonObject planetUp = gift.deepCopy();
        planetUp.addProperty("id_new_planet", next.get("id").getAsInt());
        if (best != null) {
            best.addProperty("id_planet", next.get("id").getAsInt());
            planetUp.add("id_futbolista", best.get("id"));
        }
        return planetUp;
    }

    /**
     * The seed's reward of a match by its result for the user (1 won, 0 drawn, -1 lost); a win
     * pays the rival's "presupuesto", the reward his row offers (Matches/getRivals).
     */
    private JsonObject reward(int result, JsonObject rival) {
        JsonObject reward = seed().getAsJsonObject("recompensas").getAsJsonObject(result > 0 ? "victoria" : result == 0 ? "empate" : "derrota").deepCopy();
        if (result > 0)
            reward.add("presupuesto", rival.get("presupuesto"));
        return reward;
    }

    /** Pays a prize ("tipo" 1 coins, else cash; "cantidad") to the user. */
    private static void pay(GameState.Account account, JsonObject prize) {
        String key = GameState.toInt(prize, "tipo") == 1 ? "escudos" : "presupuesto";
        account.user.addProperty(key, GameState.toLong(GameState.string(account.user, key)) + GameState.toInt(prize, "cantidad"));
    }

    private void addResult(GameState.Account account, String teamId, int scored, int conceded) {
        JsonObject row = league(account).getAsJsonObject("standings").getAsJsonObject(teamId);
        if (row == null)
            return;
        int result = Integer.compare(scored, conceded);
        row.addProperty("pj", GameState.toInt(row, "pj") + 1);
        String key = result > 0 ? "pg" : result == 0 ? "pe" : "pp";
        row.addProperty(key, GameState.toInt(row, key) + 1);
        row.addProperty("ptsf", GameState.toInt(row, "ptsf") + scored);
        row.addProperty("ptsc", GameState.toInt(row, "ptsc") + conceded);
        row.addProperty("puntos", GameState.toInt(row, "puntos") + (result > 0 ? 3 : result == 0 ? 1 : 0));
        int streak = GameState.toInt(row, "racha");
        row.addProperty("racha", result > 0 ? Math.max(streak, 0) + 1 : result < 0 ? Math.min(streak, 0) - 1 : 0);
    }

    /**
     * The user's match in each squad player's "matches_info", under the number of the user's
     * match, as FichaJugador reads a day: a called-up player gets the seed's "puntos_jugador" for
     * playing, for each of his goals and for the result (won or drawn); the others, not called up,
     * none.
     */
    private void recordMatch(GameState.Account account, JsonObject home, JsonObject away, JsonArray goals) {
        boolean atHome = home.get("id").equals(account.user.get("id"));
        int result = Integer.compare(home.get("goles").getAsInt(), away.get("goles").getAsInt()) * (atHome ? 1 : -1);
        JsonObject points = seed().getAsJsonObject("puntos_jugador");
        int number = GameState.toInt(league(account), "partidos_usuario") + 1;
        league(account).addProperty("partidos_usuario", number);
        for (JsonElement element : account.user.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            JsonObject day = new JsonObject();
            day.addProperty("tipo", 1);
            day.addProperty("fecha", java.time.LocalDate.now().toString());
            day.add("rival", (atHome ? away : home).get("nombre_equipo"));
            day.addProperty("partido", code(home) + "-" + code(away));
            day.addProperty("result", home.get("goles").getAsInt() + "-" + away.get("goles").getAsInt());
            if (GameState.toInt(player, "convocado") == 1) {
                day.addProperty("ptos_x_jugar", "+" + GameState.toInt(points, "ptos_x_jugar"));
                int scored = 0;
                for (JsonElement goal : goals)
                    if (goal.getAsJsonObject().get("id_futbolista").equals(player.get("id")) && "local".equals(GameState.string(goal.getAsJsonObject(), "equipo")) == atHome)
                        scored++;
                if (scored > 0)
                    day.addProperty("ptos_x_marcar_gol", scored + ":+" + scored * GameState.toInt(points, "ptos_x_marcar_gol"));
                if (result >= 0)
                    day.addProperty(result > 0 ? "ptos_x_ganar" : "ptos_x_empatar", "+" + GameState.toInt(points, result > 0 ? "ptos_x_ganar" : "ptos_x_empatar"));
            } else {
                day.addProperty("ptos_x_no_jugar", "0");
            }
            if (!player.has("matches_info"))
                player.add("matches_info", new JsonObject());
            player.getAsJsonObject("matches_info").add(String.valueOf(number), day);
        }
    }

    /** A team's short name: the first three letters of its name. */
    private static String code(JsonObject team) {
        String name = team.get("nombre_equipo").getAsString().toUpperCase();
        return name.substring(0, Math.min(3, name.length()));
    }

    /** The team's goals, scored by its called-up players in turn, at even minutes. */
    private static void addGoals(JsonArray goals, String side, JsonObject team, int count, int offset) {
        JsonArray squad = team.getAsJsonArray("plantilla");
        int n = 0;
        for (int i = 0; i < count && squad.size() > 0; i++) {
            JsonObject scorer = squad.get((squad.size() - 1 - i) % squad.size()).getAsJsonObject();
            JsonObject goal = new JsonObject();
            goal.addProperty("equipo", side);
            goal.add("id_futbolista", scorer.get("id"));
            goal.addProperty("minuto", String.valueOf(15 + 20 * (offset + n++)));
            goals.add(goal);
        }
    }

    /** The news of the user's league: the user's played league matches, latest first, then the leader. */
    private JsonArray news(GameState.Account account) {
        JsonArray news = new JsonArray();
        if (account == null)
            return news;
        JsonObject league = league(account);
        JsonArray schedule = league.getAsJsonArray("schedule");
        JsonArray results = league.getAsJsonArray("results");
        int userId = account.user.get("id").getAsInt();
        for (int round = results.size() - 1; round >= 0; round--) {
            JsonArray pairs = schedule.get(round).getAsJsonArray();
            for (int i = 0; i < pairs.size(); i++) {
                JsonArray pair = pairs.get(i).getAsJsonArray();
                if (pair.get(0).getAsInt() != userId && pair.get(1).getAsInt() != userId)
                    continue;
                JsonArray goals = results.get(round).getAsJsonArray().get(i).getAsJsonArray();
                String home = team(account, pair.get(0).getAsInt()).get("nombre_equipo").getAsString();
                String away = team(account, pair.get(1).getAsInt()).get("nombre_equipo").getAsString();
                news.add(newsItem(String.format("Round %d: %s %d - %d %s", round + 1, home, goals.get(0).getAsInt(), goals.get(1).getAsInt(), away),
                        String.format("%s and %s met in round %d of the league.", home, away, round + 1)));
            }
        }
        JsonObject leader = standings(account).get(0).getAsJsonObject();
        news.add(newsItem(leader.get("team_name").getAsString() + " lead the league",
                String.format("%s top the standings with %d points.", leader.get("team_name").getAsString(), leader.get("puntos").getAsInt())));
        return news;
    }

    private static JsonObject newsItem(String title, String text) {
        JsonObject item = new JsonObject();
        item.addProperty("tipo", 11);
        item.addProperty("titulo", title);
        item.addProperty("desc", text);
        item.addProperty("imagen", "news_league.png");
        item.addProperty("enlace", "");
        return item;
    }

    /** What the next planet asks for ("requeriments" of the config's planets): the level it names. */
    private String planetRequirements(GameState.Account account) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        JsonObject planets = state.seed.getAsJsonObject("config").getAsJsonObject("config_planets");
        JsonObject planet = planets.getAsJsonObject(GameState.string(account.user, "id_planet"));
        JsonObject next = planet == null ? null : planets.getAsJsonObject(GameState.string(planet, "next_planet"));
        JsonArray requirements = new JsonArray();
        int level = GameState.toInt(account.user, "nivel");
        if (next != null) {
            for (JsonElement text : next.getAsJsonArray("requeriments")) {
                int total = GameState.toInt(text.getAsString().replaceAll("\\D", ""));
                JsonObject requirement = new JsonObject();
                requirement.addProperty("titulo", text.getAsString());
                requirement.addProperty("progreso", Math.min(level, total));
                requirement.addProperty("total", total);
                requirement.addProperty("completado", level >= total);
                requirements.add(requirement);
            }
        }
        return withUser(account, "Users", requirements);
    }

    /** The extra cash of a video watched after a match: a share of the last match's cash, once. */
    private String matchVideoReward(GameState.Account account) {
        JsonObject last = account == null ? null : league(account).getAsJsonObject("last_challenge");
        if (last == null || last.has("video"))
            return GameState.GSON.toJson(GameState.error("There is no match reward to add to."));
        if (!state.ads.takeWatchedVideo(account))
            return GameState.GSON.toJson(GameState.error(AdsAnswers.NO_VIDEO));
        int extra = Math.round(GameState.toInt(last, "presupuesto") * seed().get("video_extra_cash").getAsFloat());
        last.addProperty("video", extra);
        account.user.addProperty("presupuesto", GameState.toLong(GameState.string(account.user, "presupuesto")) + extra);
        JsonObject reward = new JsonObject();
        reward.addProperty("presupuesto", extra);
        return withUser(account, "Advertisements", reward);
    }

    /** The reward for joining the league, given once. */
    private String leagueSignUpReward(GameState.Account account) {
        if (account == null || league(account).has("alta_cobrada"))
            return GameState.GSON.toJson(GameState.error("This reward has already been collected."));
        league(account).addProperty("alta_cobrada", true);
        JsonObject prize = seed().getAsJsonObject("premio_alta").deepCopy();
        pay(account, prize);
        JsonObject desktop = new JsonObject();
        desktop.add("prize", prize);
        desktop.add("promo", new JsonArray());
        return withUser(account, "Desktop", desktop);
    }

    /** A place in another division bought with coins: the seed's "vacantes" row of the division gives its price ("coste"). */
    private String buyVacancy(GameState.Account account, Map<String, String> params) {
        int division = GameState.toInt(params.get("division"));
        JsonObject vacancy = null;
        for (JsonElement element : seed().getAsJsonArray("vacantes"))
            if (GameState.toInt(element.getAsJsonObject(), "division") == division)
                vacancy = element.getAsJsonObject();
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        if (vacancy == null)
            return GameState.GSON.toJson(GameState.error("That place is not for sale."));
        int price = GameState.toInt(vacancy, "coste");
        if (GameState.toInt(account.user, "escudos") < price)
            return GameState.GSON.toJson(GameState.error("You do not have enough coins."));
        account.user.addProperty("escudos", GameState.toInt(account.user, "escudos") - price);
        league(account).addProperty("division", division);
        return state.envelope(account);
    }

    /** The match's statistics, from the teams' values and goals: possession and shots. */
    private static JsonArray stats(int homeValue, int awayValue, int homeGoals, int awayGoals) {
        int total = Math.max(1, homeValue + awayValue);
        JsonArray stats = new JsonArray();
        stats.add(stat("Possession", Math.round(100f * homeValue / total), 100 - Math.round(100f * homeValue / total)));
        stats.add(stat("Shots", 3 * homeGoals + 2, 3 * awayGoals + 2));
        stats.add(stat("Shots on goal", 2 * homeGoals + 1, 2 * awayGoals + 1));
        return stats;
    }

    private static JsonObject stat(String title, int home, int away) {
        JsonObject stat = new JsonObject();
        stat.addProperty("titulo", title);
        stat.addProperty("local", home);
        stat.addProperty("visitante", away);
        return stat;
    }

    /**
     * A node of the live match feed, ".../data/<home>:<away>/" and its children: the match is
     * "processed" once the server has played it (the user's last league match), and each side's
     * user is "connected" once it has written so.
     */
    private String liveNode(GameState.Account account, Map<String, String> params) {
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        String path = params.getOrDefault("path", "");
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("/data/(\\d+:\\d+)/(\\w*)").matcher(path);
        if (!matcher.find())
            return GameState.GSON.toJson(GameState.error("There is no such node."));
        JsonObject feed = league(account).has("feed") ? league(account).getAsJsonObject("feed") : new JsonObject();
        league(account).add("feed", feed);
        JsonObject node = feed.has(matcher.group(1)) ? feed.getAsJsonObject(matcher.group(1)) : new JsonObject();
        feed.add(matcher.group(1), node);
        if (!matcher.group(2).isEmpty() && params.containsKey("value"))
            node.addProperty(matcher.group(2), GameState.toInt(params.get("value")));
        JsonObject reply = node.deepCopy();
        JsonObject last = league(account).getAsJsonObject("last_match");
        boolean played = last != null && matcher.group(1).equals(GameState.string(last, "id_partido"));
        reply.addProperty("processed", played ? 1 : 0);
        reply.addProperty("processed_time", played ? GameState.toLong(GameState.string(last, "processed_time")) : 0);
        JsonObject answer = GameState.ok();
        answer.add("node", matcher.group(2).isEmpty() ? reply : new JsonObject());
        return GameState.GSON.toJson(answer);
    }

    /** The match told half by half: the kick-offs, each goal where it was scored, the final whistle. */
    private static JsonObject narration(JsonObject home, JsonObject away, JsonArray goals) {
        JsonArray first = new JsonArray();
        JsonArray second = new JsonArray();
        first.add(narrationMessage(home, 0, "NORMAL", home.get("nombre_equipo").getAsString() + " kick off.", 1, 0.5f));
        second.add(narrationMessage(away, 0, "NORMAL", away.get("nombre_equipo").getAsString() + " start the second half.", 46, 0.5f));
        for (JsonElement element : goals) {
            JsonObject goal = element.getAsJsonObject();
            boolean isHome = "local".equals(GameState.string(goal, "equipo"));
            JsonObject team = isHome ? home : away;
            int minute = GameState.toInt(goal, "minuto");
            String scorer = "";
            for (JsonElement player : team.getAsJsonArray("plantilla"))
                if (player.getAsJsonObject().get("id").equals(goal.get("id_futbolista")))
                    scorer = GameState.string(player.getAsJsonObject(), "apodo");
            (minute <= 45 ? first : second).add(narrationMessage(team, goal.get("id_futbolista").getAsInt(), "GOAL",
                    "Goal! " + scorer + " scores for " + team.get("nombre_equipo").getAsString() + ".", minute, isHome ? 0.9f : 0.1f));
        }
        second.add(narrationMessage(home, 0, "NORMAL", "The referee blows the final whistle.", 90, 0.5f));
        JsonObject narration = new JsonObject();
        narration.add("primera_parte", first);
        narration.add("segunda_parte", second);
        return narration;
    }

    private static JsonObject narrationMessage(JsonObject team, int playerId, String type, String text, int minute, float x) {
        JsonObject message = new JsonObject();
        message.add("userId", team.get("id"));
        message.addProperty("playerId", playerId);
        message.addProperty("type", type);
        message.addProperty("message", text);
        message.addProperty("minute", minute);
        JsonObject coordinates = new JsonObject();
        coordinates.addProperty("x", x);
        coordinates.addProperty("y", 0.5f);
        message.add("coordinates", coordinates);
        return message;
    }
}
