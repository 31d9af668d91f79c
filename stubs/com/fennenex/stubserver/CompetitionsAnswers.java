// Stand-in for the game's server (not available here): its answers for Home's competitions: tournaments, sprints, daily contest, tasks, ranking, daily bonus, franchise battle.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Each account gets its own copy of the seed's "competitions" section (daily bonus, ...) the first
 * time it is asked for; the calls below read and change that copy and the account's "usuario".
 */
class CompetitionsAnswers implements GameState.Part {
    /** The calls answered here: without a session each is refused as GameState refuses its own. */
    private static final java.util.Set<String> CALLS = java.util.Set.of("daily_bonus.php", "torneos.php", "league.php",
            "Advertisements/registerTournamentRewardVideoWatched", "Tasks/getTournamentTasks", "Tasks/postUserDailyTasks",
            "Ranking/getData", "Sprints/getData", "DailyContest/getData", "DailyContest/signUp", "DailyContest/setPick",
            "DailyContest/getEventRanking", "DailyContest/getGeneralRanking", "DailyContest/getUserPlayers",
            "DailyContest/collectPrize", "Sprints/playMatch", "Tasks/dismissUserDailyTask", "Tasks/collectUserDailyTaskReward");

    private final GameState state;
    private final Map<GameState.Account, JsonObject> accounts = new IdentityHashMap<>();

    CompetitionsAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (account == null)
            return CALLS.contains(call) ? GameState.sessionExpired() : null;
        switch (call) {
            case "daily_bonus.php": return collectDailyBonus(account);
            case "torneos.php": return tournaments(params, account);
            case "league.php": return franchiseBattle(params, account);
            case "Advertisements/registerTournamentRewardVideoWatched": return endTournamentCooldowns(account);
            case "Tasks/getTournamentTasks": return tournamentTasks(params, account);
            case "Tasks/postUserDailyTasks": return newDailyTasks(account);
            case "Ranking/getData": return ranking(account);
            case "Sprints/getData": return sprints(account);
            case "DailyContest/getData": return reply("DailyContest", contests(account).deepCopy(), account);
            case "DailyContest/signUp": return signUpContest(params, account);
            case "DailyContest/setPick": return setContestPick(params, account);
            case "DailyContest/getEventRanking": return contestRanking(event(account, GameState.toInt(params.get("id"))), account);
            case "DailyContest/getGeneralRanking": return contestRanking(null, account);
            case "DailyContest/getUserPlayers": return contestUserPlayers(params, account);
            case "DailyContest/collectPrize": return collectContestPrize(params, account);
            case "Sprints/playMatch": return playSprintMatch(params, account);
            case "Tasks/dismissUserDailyTask": return dismissDailyTask(params, account);
            case "Tasks/collectUserDailyTaskReward": return collectDailyTask(params, account);
            case "Desktop/collectPromotion": return "3".equals(params.get("tipo_promo")) && rankingEnded(account) ? collectRankingPrize(account) : null;
            default: return null;
        }
    }

    private JsonObject of(GameState.Account account) {
        return accounts.computeIfAbsent(account, a -> state.seed.getAsJsonObject("competitions").deepCopy());
    }

    /** The daily bonus that Home shows at start ("Users.daily"). */
    JsonObject daily(GameState.Account account) {
        return dailyToday(account).deepCopy();
    }

    /**
     * The daily bonus on today's calendar day: the day after a collection goes on to the next bonus
     * ("day_inRow"; after the last, the first again), a day missed starts again from the first.
     * "ultimo_dia" keeps the day of the last collection.
     */
    private JsonObject dailyToday(GameState.Account account) {
        JsonObject daily = of(account).getAsJsonObject("daily");
        long today = java.time.LocalDate.now().toEpochDay();
        long last = daily.has("ultimo_dia") ? daily.get("ultimo_dia").getAsLong() : today;
        boolean next = last == today - 1 && GameState.toInt(daily, "hasRecibidoHoy") == 1;
        if (next || last < today - 1) {
            JsonArray bonus = daily.getAsJsonArray("bonus");
            int day = next ? (GameState.toInt(daily, "day_inRow") + 1) % bonus.size() : 0;
            if (day == 0)
                for (JsonElement each : bonus)
                    each.getAsJsonObject().addProperty("recogido", 0);
            daily.addProperty("day_inRow", day);
            daily.addProperty("hasRecibidoHoy", 0);
        }
        return daily;
    }

    /** op=recoger: today's bonus (tipo 1 coins, 2 cash) goes to the user, once a calendar day. */
    private String collectDailyBonus(GameState.Account account) {
        JsonObject daily = dailyToday(account);
        if (GameState.toInt(daily, "hasRecibidoHoy") == 1)
            return GameState.GSON.toJson(GameState.error("You have already collected today's bonus."));
        JsonObject today = daily.getAsJsonArray("bonus").get(GameState.toInt(daily, "day_inRow")).getAsJsonObject();
        give(account, GameState.toInt(today, "tipo"), GameState.toInt(today, "cantidad"));
        today.addProperty("recogido", 1);
        daily.addProperty("hasRecibidoHoy", 1);
        daily.addProperty("ultimo_dia", java.time.LocalDate.now().toEpochDay());
        return state.envelope(account);
    }

    /** Adds an amount of a prize type to the user: 1 coins, 2 cash. */
    private static void give(GameState.Account account, int type, long amount) {
        String key = type == 1 ? "escudos" : type == 2 ? "presupuesto" : null;
        if (key != null)
            account.user.addProperty(key, account.user.get(key).getAsLong() + amount);
    }

    // ---------------------------------------------------------------- tournaments

    private String reply(String key, JsonElement payload, GameState.Account account) {
        JsonObject reply = GameState.ok();
        reply.add(key, payload);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    private static String refuse(String message) {
        return GameState.GSON.toJson(GameState.error(message));
    }

    private JsonArray packs(GameState.Account account) {
        return of(account).getAsJsonObject("tournaments").getAsJsonArray("packs");
    }

    private JsonObject pack(GameState.Account account, int id) {
        for (JsonElement pack : packs(account))
            if (GameState.toInt(pack.getAsJsonObject(), "id") == id)
                return pack.getAsJsonObject();
        return null;
    }

    /** The pack that holds the tournament, or null. */
    private JsonObject packOf(GameState.Account account, int tournamentId) {
        for (JsonElement pack : packs(account))
            for (JsonElement t : pack.getAsJsonObject().getAsJsonArray("torneos"))
                if (GameState.toInt(t.getAsJsonObject(), "id") == tournamentId)
                    return pack.getAsJsonObject();
        return null;
    }

    private static JsonObject tournament(JsonObject pack, int id) {
        for (JsonElement t : pack.getAsJsonArray("torneos"))
            if (GameState.toInt(t.getAsJsonObject(), "id") == id)
                return t.getAsJsonObject();
        return null;
    }

    /** Locked (estado 1) while its pack is locked, or until the tournament before it won a trophy. */
    private static int estado(JsonObject pack, int index) {
        if (GameState.toInt(pack, "bloqueado") == 1)
            return 1;
        if (index == 0)
            return 0;
        return GameState.toInt(pack.getAsJsonArray("torneos").get(index - 1).getAsJsonObject(), "trofeo") > 0 ? 0 : 1;
    }

    /** op=dame_datos (id_torneo, else id_pack, else the packs), disputar_jornada, desbloquear_social, desbloquear_misiones. */
    private String tournaments(Map<String, String> params, GameState.Account account) {
        String op = params.getOrDefault("op", "");
        int tournamentId = GameState.toInt(params.get("id_torneo"));
        int packId = GameState.toInt(params.get("id_pack"));
        switch (op) {
            case "dame_datos":
                if (tournamentId > 0) return enterTournament(tournamentId, account);
                if (packId > 0) return packTournaments(packId, account);
                return packList(account);
            case "disputar_jornada": return playRound(tournamentId, account);
            case "desbloquear_social": return unlockPackForCoins(packId, account);
            case "desbloquear_misiones": return unlockPackByTasks(packId, account);
            default: return refuse("Unknown tournament action.");
        }
    }

    private String packList(GameState.Account account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : packs(account)) {
            JsonObject pack = element.getAsJsonObject().deepCopy();
            JsonArray torneos = pack.remove("torneos").getAsJsonArray();
            int won = 0;
            for (JsonElement t : torneos)
                if (GameState.toInt(t.getAsJsonObject(), "trofeo") > 0)
                    won++;
            pack.addProperty("num_torneos", torneos.size());
            pack.addProperty("ganados", won);
            pack.remove("tareas");
            list.add(pack);
        }
        JsonObject datos = new JsonObject();
        datos.add("packs", list);
        return reply("datos", datos, account);
    }

    private String packTournaments(int packId, GameState.Account account) {
        JsonObject pack = pack(account, packId);
        if (pack == null)
            return refuse("This tournament pack does not exist.");
        JsonArray list = new JsonArray();
        JsonArray torneos = pack.getAsJsonArray("torneos");
        for (int i = 0; i < torneos.size(); i++) {
            cooldown(torneos.get(i).getAsJsonObject());
            JsonObject t = torneos.get(i).getAsJsonObject().deepCopy();
            t.remove("jornadas");
            // A finished tournament is played again from its first round once its cooldown is over.
            if (GameState.toInt(t, "jornada_actual") > GameState.toInt(t, "total_jornadas"))
                t.addProperty("jornada_actual", 0);
            t.addProperty("estado", estado(pack, i));
            t.addProperty("torneo_cabecera", GameState.string(pack, "nombre"));
            list.add(t);
        }
        JsonObject datos = new JsonObject();
        datos.add("torneos", list);
        return reply("datos", datos, account);
    }

    /** The tournament as TournamentInside reads it; entering an open one that has not started, or has finished and cooled down, draws its rounds. */
    private String enterTournament(int tournamentId, GameState.Account account) {
        JsonObject pack = packOf(account, tournamentId);
        if (pack == null)
            return refuse("This tournament does not exist.");
        JsonObject t = tournament(pack, tournamentId);
        JsonArray torneos = pack.getAsJsonArray("torneos");
        if (estado(pack, indexOf(torneos, t)) == 1)
            return refuse("This tournament is locked.");
        if (GameState.toInt(t, "jornada_actual") == 0
                || GameState.toInt(t, "jornada_actual") > GameState.toInt(t, "total_jornadas") && cooldown(t) == 0)
            drawRounds(t, account);
        JsonObject datos = new JsonObject();
        datos.add("torneo", t.deepCopy());
        JsonObject prize = new JsonObject();
        prize.addProperty("tipo", 2);
        prize.addProperty("cantidad", GameState.toInt(t, "premio"));
        datos.add("recompensa", prize);
        return reply("datos", datos, account);
    }

    private static int indexOf(JsonArray array, JsonObject item) {
        for (int i = 0; i < array.size(); i++)
            if (array.get(i) == item)
                return i;
        return -1;
    }

    /** A round robin of the user and the three seeded rivals: three rounds of two matches. */
    private void drawRounds(JsonObject t, GameState.Account account) {
        JsonArray rivals = of(account).getAsJsonObject("tournaments").getAsJsonArray("rivales");
        JsonObject[] sides = new JsonObject[4];
        sides[0] = userSide(account);
        for (int i = 1; i < 4; i++)
            sides[i] = rivals.get(i - 1).getAsJsonObject().deepCopy();
        int[][][] pairs = {{{0, 1}, {2, 3}}, {{2, 0}, {3, 1}}, {{0, 3}, {1, 2}}};
        JsonObject jornadas = new JsonObject();
        for (int r = 0; r < pairs.length; r++) {
            JsonObject round = new JsonObject();
            for (int m = 0; m < pairs[r].length; m++) {
                JsonObject match = new JsonObject();
                match.add("local", side(sides[pairs[r][m][0]]));
                match.add("visitante", side(sides[pairs[r][m][1]]));
                round.add("p" + (m + 1), match);
            }
            jornadas.add(String.valueOf(r + 1), round);
        }
        t.addProperty("tipo", 1);
        t.addProperty("total_jornadas", pairs.length);
        t.addProperty("jornada_actual", 1);
        t.add("jornadas", jornadas);
    }

    /** The user as one side of a match: name, team and best player (the first of the squad). */
    private static JsonObject userSide(GameState.Account account) {
        JsonObject side = new JsonObject();
        side.add("id", account.user.get("id"));
        side.addProperty("nombre", GameState.string(account.user, "nombre"));
        side.addProperty("team_name", GameState.string(account.user, "nombre_equipo"));
        side.addProperty("id_franquicia", GameState.toInt(account.user, "id_franquicia"));
        JsonArray squad = account.user.getAsJsonArray("plantilla");
        side.add("player", squad.size() > 0 ? squad.get(0).deepCopy() : new JsonObject());
        return side;
    }

    private static JsonObject side(JsonObject team) {
        JsonObject side = team.deepCopy();
        side.addProperty("resultado", "-");
        side.addProperty("jugados", 0);
        return side;
    }

    /**
     * Plays the current round (the energy it costs comes off); the last round gives the trophy and,
     * to the winner, the prize, and starts the cooldown, during which no round is played.
     */
    private String playRound(int tournamentId, GameState.Account account) {
        JsonObject pack = packOf(account, tournamentId);
        JsonObject t = pack == null ? null : tournament(pack, tournamentId);
        if (t != null && cooldown(t) > 0)
            return refuse("This tournament is cooling down: wait or watch a video to play it again.");
        if (t == null || GameState.toInt(t, "jornada_actual") < 1 || GameState.toInt(t, "jornada_actual") > GameState.toInt(t, "total_jornadas"))
            return refuse("There is no round to play in this tournament.");
        int cost = state.seed.getAsJsonObject("config").get("config_torneos_coste_partido").getAsInt();
        int energy = GameState.toInt(account.user, "energia");
        if (energy < cost)
            return refuse("You do not have enough energy.");
        account.user.addProperty("energia", energy - cost);

        int round = GameState.toInt(t, "jornada_actual");
        int userId = account.user.get("id").getAsInt();
        Random random = new Random(userId * 7919L + tournamentId * 31L + round);
        JsonObject myMatch = null;
        for (Map.Entry<String, JsonElement> entry : t.getAsJsonObject("jornadas").getAsJsonObject(String.valueOf(round)).entrySet()) {
            JsonObject match = entry.getValue().getAsJsonObject();
            JsonObject local = match.getAsJsonObject("local");
            JsonObject away = match.getAsJsonObject("visitante");
            int localGoals = random.nextInt(4);
            int awayGoals = random.nextInt(3);
            local.addProperty("resultado", localGoals);
            away.addProperty("resultado", awayGoals);
            local.addProperty("jugados", 1);
            away.addProperty("jugados", 1);
            if (GameState.toInt(local, "id") == userId || GameState.toInt(away, "id") == userId)
                myMatch = matchResult(local, away, account);
        }
        t.addProperty("jornada_actual", round + 1);
        if (round + 1 > GameState.toInt(t, "total_jornadas"))
            finish(t, account);

        JsonObject datos = new JsonObject();
        datos.add("torneo", t.deepCopy());
        datos.add("mi_partido", myMatch);
        return reply("datos", datos, account);
    }

    /** The user's match as the match result screen reads it, with what the result gives (1,000 cash a win). */
    private JsonObject matchResult(JsonObject local, JsonObject away, GameState.Account account) {
        JsonObject result = new JsonObject();
        JsonArray goals = new JsonArray();
        for (String side : new String[] {"local", "visitante"}) {
            JsonObject team = side.equals("local") ? local : away;
            JsonObject out = new JsonObject();
            out.add("id", team.get("id"));
            out.add("nombre", team.get("nombre"));
            out.add("nombre_equipo", team.get("team_name"));
            out.addProperty("id_franquicia", GameState.toInt(team, "id_franquicia"));
            out.addProperty("goles", GameState.toInt(team, "resultado"));
            out.addProperty("team_value", GameState.toInt(team.getAsJsonObject("player"), "ptos_partido"));
            result.add(side, out);
            for (int g = 0; g < GameState.toInt(team, "resultado"); g++) {
                JsonObject goal = new JsonObject();
                goal.addProperty("equipo", side);
                goal.addProperty("minuto", 10 + 20 * g + (side.equals("local") ? 0 : 7));
                goal.add("id_futbolista", team.getAsJsonObject("player").get("id"));
                goals.add(goal);
            }
        }
        result.add("goles", goals);
        boolean userLocal = GameState.toInt(local, "id") == account.user.get("id").getAsInt();
        int mine = GameState.toInt(userLocal ? local : away, "resultado");
        int theirs = GameState.toInt(userLocal ? away : local, "resultado");
        JsonObject reward = new JsonObject();
        reward.addProperty("experiencia", 0);
        reward.addProperty("presupuesto", mine > theirs ? 1000 : 0);
        give(account, 2, mine > theirs ? 1000 : 0);
        result.add("recompensa", reward);
        return result;
    }

    /** Points (3 a win, 1 a draw) rank the four; first to third get trophies 3 to 1, the first also the prize. */
    private void finish(JsonObject t, GameState.Account account) {
        Map<Integer, Integer> points = new java.util.HashMap<>();
        for (Map.Entry<String, JsonElement> round : t.getAsJsonObject("jornadas").entrySet())
            for (Map.Entry<String, JsonElement> entry : round.getValue().getAsJsonObject().entrySet()) {
                JsonObject local = entry.getValue().getAsJsonObject().getAsJsonObject("local");
                JsonObject away = entry.getValue().getAsJsonObject().getAsJsonObject("visitante");
                int l = GameState.toInt(local, "resultado"), a = GameState.toInt(away, "resultado");
                points.merge(GameState.toInt(local, "id"), l > a ? 3 : l == a ? 1 : 0, Integer::sum);
                points.merge(GameState.toInt(away, "id"), a > l ? 3 : l == a ? 1 : 0, Integer::sum);
            }
        int mine = points.getOrDefault(account.user.get("id").getAsInt(), 0);
        int better = 0;
        for (int p : points.values())
            if (p > mine)
                better++;
        int trophy = better < 3 ? 3 - better : 0;
        t.addProperty("trofeo", Math.max(trophy, GameState.toInt(t, "trofeo")));
        t.addProperty("fin_cooldown", System.currentTimeMillis() / 1000 + 3600);
        cooldown(t);
        if (better == 0)
            give(account, 2, GameState.toInt(t, "premio"));
    }

    /** The seconds left of the tournament's cooldown (until its "fin_cooldown", set when it finished), kept in its "cooldown". */
    private static long cooldown(JsonObject t) {
        long left = Math.max(0, GameState.toLong(GameState.string(t, "fin_cooldown")) - System.currentTimeMillis() / 1000);
        t.addProperty("cooldown", left);
        return left;
    }

    /** A watched reward video ends the wait of the user's tournaments that cool down. */
    private String endTournamentCooldowns(GameState.Account account) {
        if (!state.ads.takeWatchedVideo(account))
            return GameState.GSON.toJson(GameState.error(AdsAnswers.NO_VIDEO));
        for (JsonElement pack : packs(account))
            for (JsonElement t : pack.getAsJsonObject().getAsJsonArray("torneos")) {
                t.getAsJsonObject().addProperty("fin_cooldown", 0);
                cooldown(t.getAsJsonObject());
            }
        return state.envelope(account);
    }

    /** Unlocks a pack for its access cost in coins. */
    private String unlockPackForCoins(int packId, GameState.Account account) {
        JsonObject pack = pack(account, packId);
        if (pack == null)
            return refuse("This tournament pack does not exist.");
        int cost = GameState.toInt(pack, "coste_acceso");
        if (GameState.toInt(account.user, "escudos") < cost)
            return refuse("You do not have enough coins.");
        give(account, 1, -cost);
        pack.addProperty("bloqueado", 0);
        return state.envelope(account);
    }

    /** Unlocks a pack once all its tasks are done. */
    private String unlockPackByTasks(int packId, GameState.Account account) {
        JsonObject pack = pack(account, packId);
        if (pack == null)
            return refuse("This tournament pack does not exist.");
        for (JsonElement task : pack.getAsJsonArray("tareas"))
            if (GameState.toInt(task.getAsJsonObject(), "collected") != 1)
                return refuse("Complete the pack's tasks first.");
        pack.addProperty("bloqueado", 0);
        return state.envelope(account);
    }

    /** "tournament_tasks" of a pack: the tasks still to do in "current", the done ones in "completed". */
    private String tournamentTasks(Map<String, String> params, GameState.Account account) {
        JsonObject pack = pack(account, GameState.toInt(params.get("id_pack")));
        if (pack == null)
            return refuse("This tournament pack does not exist.");
        JsonObject tasks = new JsonObject();
        tasks.addProperty("countdown", 0);
        JsonArray current = new JsonArray(), completed = new JsonArray();
        for (JsonElement task : pack.getAsJsonArray("tareas"))
            (GameState.toInt(task.getAsJsonObject(), "collected") == 1 ? completed : current).add(task.deepCopy());
        tasks.add("current", current);
        tasks.add("completed", completed);
        return reply("tournament_tasks", tasks, account);
    }

    // ---------------------------------------------------------------- daily tasks (the user's "daily_tasks")

    private static JsonObject dailyTasks(GameState.Account account) {
        return account.user.getAsJsonObject("daily_tasks");
    }

    private static JsonObject take(JsonArray tasks, int id) {
        for (int i = 0; i < tasks.size(); i++)
            if (GameState.toInt(tasks.get(i).getAsJsonObject(), "id") == id)
                return tasks.remove(i).getAsJsonObject();
        return null;
    }

    /** Once the countdown is over and no task is left, the seed's next tasks are handed out. */
    private String newDailyTasks(GameState.Account account) {
        JsonObject tasks = dailyTasks(account);
        if (tasks.getAsJsonArray("current").size() > 0)
            return refuse("You still have daily tasks to do.");
        tasks.add("current", of(account).getAsJsonArray("next_daily_tasks").deepCopy());
        tasks.add("completed", new JsonArray());
        tasks.addProperty("countdown", 0);
        return state.envelope(account);
    }

    private String dismissDailyTask(Map<String, String> params, GameState.Account account) {
        if (take(dailyTasks(account).getAsJsonArray("current"), GameState.toInt(params.get("id"))) == null)
            return refuse("This task is not one of your daily tasks.");
        return state.envelope(account);
    }

    /** A completed task's coins, once. */
    private String collectDailyTask(Map<String, String> params, GameState.Account account) {
        int id = GameState.toInt(params.get("id"));
        for (JsonElement element : dailyTasks(account).getAsJsonArray("completed")) {
            JsonObject task = element.getAsJsonObject();
            if (GameState.toInt(task, "id") != id)
                continue;
            if (GameState.toInt(task, "collected") == 1)
                return refuse("You have already collected this reward.");
            task.addProperty("collected", 1);
            give(account, 1, GameState.toInt(task, "reward"));
            return state.envelope(account);
        }
        return refuse("This task is not completed.");
    }

    // ---------------------------------------------------------------- what an action moves on

    /**
     * A call that went through counts for what names it ("accion": the call, with ":op" for a
     * script; "victoria": a won match only): each of the user's daily tasks and each task of a
     * locked pack moves on one, done after its "objetivo" times (once unless given); a done daily
     * task goes to "completed", to be collected; a pack's task done pays its reward, and the pack
     * opens once all are done; each of the ranking's "info_puntos" adds its points. The reply's
     * user then shows what changed.
     */
    String taskProgress(String call, Map<String, String> params, GameState.Account account, String reply) {
        JsonObject answer = GameState.parseObject(reply);
        if (account == null || GameState.toInt(answer, "status") != 0)
            return reply;
        String action = call.endsWith(".php") ? call + ":" + params.get("op") : call;
        boolean moved = false;
        JsonArray current = dailyTasks(account).getAsJsonArray("current");
        for (int i = current.size() - 1; i >= 0; i--) {
            JsonObject task = current.get(i).getAsJsonObject();
            if (!names(task, action, answer))
                continue;
            moved = true;
            if (advance(task))
                dailyTasks(account).getAsJsonArray("completed").add(current.remove(i));
        }
        for (JsonElement element : packs(account)) {
            JsonObject pack = element.getAsJsonObject();
            if (GameState.toInt(pack, "bloqueado") != 1 || pack.getAsJsonArray("tareas").size() == 0)
                continue;
            boolean allDone = true;
            for (JsonElement t : pack.getAsJsonArray("tareas")) {
                JsonObject task = t.getAsJsonObject();
                if (GameState.toInt(task, "collected") != 1 && names(task, action, answer)) {
                    moved = true;
                    if (advance(task)) {
                        task.addProperty("collected", 1);
                        give(account, 1, GameState.toInt(task, "reward"));
                    }
                }
                allDone &= GameState.toInt(task, "collected") == 1;
            }
            if (allDone)
                pack.addProperty("bloqueado", 0);
        }
        for (JsonElement info : of(account).getAsJsonObject("ranking").getAsJsonArray("info_puntos"))
            if (names(info.getAsJsonObject(), action, answer)) {
                moved = true;
                account.user.addProperty("puntos_ranking", GameState.toInt(account.user, "puntos_ranking") + GameState.toInt(info.getAsJsonObject(), "puntos"));
            }
        if (!moved || !answer.has("usuario"))
            return reply;
        JsonObject user = answer.getAsJsonObject("usuario");
        state.userBlock(account).entrySet().forEach(e -> user.add(e.getKey(), e.getValue()));
        return GameState.GSON.toJson(answer);
    }

    /** Whether the task (or the ranking's points) names the action; a "victoria" one, only when the reply tells of a won match. */
    private static boolean names(JsonObject item, String action, JsonObject reply) {
        return action.equals(GameState.string(item, "accion")) && (GameState.toInt(item, "victoria") != 1 || won(reply));
    }

    /** One more time of the task's action; true when that makes it done. */
    private static boolean advance(JsonObject task) {
        task.addProperty("progreso", GameState.toInt(task, "progreso") + 1);
        return GameState.toInt(task, "progreso") >= Math.max(1, GameState.toInt(task, "objetivo"));
    }

    /** A won match in the reply: a league match's (the user at home scores more) or a sprint's (status 1). */
    private static boolean won(JsonObject reply) {
        if (reply.has("Matches"))
            return GameState.toInt(reply.getAsJsonObject("Matches").getAsJsonObject("local"), "goles")
                    > GameState.toInt(reply.getAsJsonObject("Matches").getAsJsonObject("visitante"), "goles");
        return reply.has("Sprints") && GameState.toInt(reply.getAsJsonObject("Sprints").getAsJsonObject("sprint"), "resultado_status") == 1;
    }

    // ---------------------------------------------------------------- ranking

    /** The seeded managers and the user (by "puntos_ranking"), sorted: all, same country, same planet. */
    private String ranking(GameState.Account account) {
        JsonObject seed = of(account).getAsJsonObject("ranking");
        JsonObject me = new JsonObject();
        me.add("id", account.user.get("id"));
        me.addProperty("nombre", GameState.string(account.user, "nombre"));
        me.addProperty("puntos", GameState.toInt(account.user, "puntos_ranking"));
        me.addProperty("pais", GameState.string(account.user, "pais"));
        me.addProperty("id_planet", GameState.toInt(account.user, "id_planet"));
        java.util.List<JsonObject> all = new java.util.ArrayList<>();
        for (JsonElement manager : seed.getAsJsonArray("managers"))
            all.add(manager.getAsJsonObject());
        all.add(me);
        all.sort((a, b) -> GameState.toInt(b, "puntos") - GameState.toInt(a, "puntos"));

        JsonObject tables = new JsonObject();
        tables.add("global", table(all, me, null, seed));
        tables.add("pais", table(all, me, "pais", seed));
        tables.add("planeta", table(all, me, "id_planet", seed));
        tables.add("countdown", seed.get("countdown"));
        tables.add("premios", seed.get("premios"));
        tables.add("info_puntos", seed.get("info_puntos"));
        return reply("Ranking", tables, account);
    }

    /** The rows sharing the user's value of the key (all when null): the top 100 and the five around the user. */
    private static JsonObject table(java.util.List<JsonObject> sorted, JsonObject me, String key, JsonObject seed) {
        JsonArray rows = new JsonArray();
        int mine = 0;
        for (JsonObject row : sorted) {
            if (key != null && !GameState.string(row, key).equals(GameState.string(me, key)))
                continue;
            JsonObject copy = row.deepCopy();
            copy.addProperty("posicion", rows.size() + 1);
            if (row == me)
                mine = rows.size() + 1;
            rows.add(copy);
        }
        JsonArray top = new JsonArray(), around = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            if (i < 100)
                top.add(rows.get(i));
            if (Math.abs(i + 1 - mine) <= 2)
                around.add(rows.get(i));
        }
        JsonObject table = new JsonObject();
        table.addProperty("posicion", mine);
        table.addProperty("posicion_anterior", GameState.toInt(seed, "posicion_anterior"));
        table.add("top", top);
        table.add("usuario", around);
        return table;
    }

    // ---------------------------------------------------------------- ranking's final prize

    /**
     * The ranking's period has ended when its countdown has run out. Meanwhile tipo_promo 3 is its prize's,
     * not the league sign-up reward's (LeagueAnswers): both requests carry the same fields.
     */
    private boolean rankingEnded(GameState.Account account) {
        return GameState.toInt(of(account).getAsJsonObject("ranking"), "countdown") <= 0;
    }

    /** The prizes of the user's last position (posicion_anterior) by the ranking's premios desde/hasta, else null. */
    private JsonArray rankingPrizes(JsonObject ranking) {
        int position = GameState.toInt(ranking, "posicion_anterior");
        for (JsonElement tier : ranking.getAsJsonArray("premios"))
            if (GameState.toInt(tier.getAsJsonObject(), "desde") <= position && position <= GameState.toInt(tier.getAsJsonObject(), "hasta"))
                return tier.getAsJsonObject().getAsJsonArray("premios");
        return null;
    }

    /** The RANKING promotion (tipo_promo 3, the seed's "promocion") while the ended period's prize is uncollected, else null. */
    JsonObject rankingPromotion(GameState.Account account) {
        if (account == null || !rankingEnded(account))
            return null;
        JsonObject ranking = of(account).getAsJsonObject("ranking");
        JsonArray prizes = rankingPrizes(ranking);
        if (prizes == null || ranking.has("premio_cobrado"))
            return null;
        JsonObject promotion = ranking.getAsJsonObject("promocion").deepCopy();
        promotion.addProperty("tipo_promo", 3);
        promotion.add("posicion", ranking.get("posicion_anterior"));
        promotion.add("premios", prizes.deepCopy());
        return promotion;
    }

    /** Desktop/collectPromotion tipo_promo 3 once the period has ended: its prize paid once, the promotion gone. */
    private String collectRankingPrize(GameState.Account account) {
        JsonObject promotion = rankingPromotion(account);
        if (promotion == null)
            return refuse("There is no ranking prize to collect.");
        JsonArray prizes = promotion.getAsJsonArray("premios");
        of(account).getAsJsonObject("ranking").addProperty("premio_cobrado", true);
        for (JsonElement prize : prizes)
            give(account, GameState.toInt(prize.getAsJsonObject(), "tipo"), GameState.toInt(prize.getAsJsonObject(), "cantidad"));
        JsonObject desktop = new JsonObject();
        desktop.add("prize", prizes.deepCopy());
        desktop.add("promo", state.promotionList(account));
        return reply("Desktop", desktop, account);
    }

    // ---------------------------------------------------------------- sprints

    private JsonArray sprintList(GameState.Account account) {
        return of(account).getAsJsonObject("sprints").getAsJsonArray("sprints");
    }

    /** The sprints, each with its rivals and how many of them were played. */
    private String sprints(GameState.Account account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : sprintList(account)) {
            JsonObject sprint = element.getAsJsonObject().deepCopy();
            int played = 0;
            for (JsonElement rival : sprint.getAsJsonArray("rivales"))
                if (GameState.toInt(rival.getAsJsonObject(), "estado") != 0)
                    played++;
            sprint.addProperty("jugados", played);
            list.add(sprint);
        }
        JsonObject payload = new JsonObject();
        payload.add("sprints", list);
        return reply("Sprints", payload, account);
    }

    /**
     * One match against a rival of the active sprint, for the energy it costs: a win gives 3
     * points (and 1,000 cash), a draw 1; the estado of the rival becomes 1 won, 2 drawn or 3 lost.
     * The last rival played closes the sprint with its summary.
     */
    private String playSprintMatch(Map<String, String> params, GameState.Account account) {
        JsonObject sprint = null;
        for (JsonElement element : sprintList(account))
            if (GameState.toInt(element.getAsJsonObject(), "id") == GameState.toInt(params.get("id_sprint")))
                sprint = element.getAsJsonObject();
        if (sprint == null || GameState.toInt(sprint, "estado") != 1)
            return refuse("This sprint is not being played.");
        JsonObject rival = null;
        for (JsonElement element : sprint.getAsJsonArray("rivales"))
            if (GameState.toInt(element.getAsJsonObject(), "id") == GameState.toInt(params.get("id_rival")))
                rival = element.getAsJsonObject();
        if (rival == null || GameState.toInt(rival, "estado") != 0)
            return refuse("You have already played this rival.");
        int cost = GameState.toInt(of(account).getAsJsonObject("sprints"), "coste_energia");
        int energy = GameState.toInt(account.user, "energia");
        if (energy < cost)
            return refuse("You do not have enough energy.");
        account.user.addProperty("energia", energy - cost);

        Random random = new Random(account.user.get("id").getAsInt() * 131L + GameState.toInt(rival, "id"));
        JsonObject me = userSide(account);
        me.addProperty("resultado", 1 + random.nextInt(3));
        JsonObject them = rival.deepCopy();
        them.addProperty("resultado", random.nextInt(3));
        JsonObject match = matchResult(me, them, account);

        int mine = GameState.toInt(me, "resultado"), theirs = GameState.toInt(them, "resultado");
        int status = mine > theirs ? 1 : mine == theirs ? 2 : 3;
        rival.addProperty("estado", status);
        sprint.addProperty("puntos", GameState.toInt(sprint, "puntos") + (status == 1 ? 3 : status == 2 ? 1 : 0));

        JsonElement summary = new com.google.gson.JsonPrimitive("");
        boolean allPlayed = true;
        for (JsonElement element : sprint.getAsJsonArray("rivales"))
            allPlayed &= GameState.toInt(element.getAsJsonObject(), "estado") != 0;
        if (allPlayed) {
            sprint.addProperty("estado", 2);
            JsonObject s = new JsonObject();
            s.addProperty("ptos_actual", GameState.toInt(sprint, "puntos"));
            s.addProperty("posicion_ranking", GameState.toInt(sprint, "posicion"));
            s.addProperty("categoria_ranking", GameState.string(sprint, "categoria"));
            summary = s;
        }
        JsonObject result = new JsonObject();
        result.add("partido", match);
        result.addProperty("resultado_status", status);
        result.add("resumen_sprint", summary);
        JsonObject payload = new JsonObject();
        payload.add("sprint", result);
        return reply("Sprints", payload, account);
    }

    // ---------------------------------------------------------------- daily contest

    private JsonArray contests(GameState.Account account) {
        return of(account).getAsJsonObject("daily_contest").getAsJsonArray("contests");
    }

    private JsonObject event(GameState.Account account, int id) {
        for (JsonElement contest : contests(account))
            for (JsonElement event : contest.getAsJsonObject().getAsJsonArray("events"))
                if (GameState.toInt(event.getAsJsonObject(), "id") == id)
                    return event.getAsJsonObject();
        return null;
    }

    private JsonObject contestOf(GameState.Account account, JsonObject event) {
        for (JsonElement contest : contests(account))
            for (JsonElement e : contest.getAsJsonObject().getAsJsonArray("events"))
                if (e == event)
                    return contest.getAsJsonObject();
        return null;
    }

    /** The roster's players whose ids the client sent ("players", a JSON array of ids). */
    private static JsonArray pickedPlayers(GameState.Account account, String ids) {
        JsonArray picked = new JsonArray();
        JsonElement parsed;
        try {
            parsed = com.google.gson.JsonParser.parseString(ids == null ? "[]" : ids);
        } catch (RuntimeException e) {
            return picked;
        }
        if (!parsed.isJsonArray())
            return picked;
        for (JsonElement id : parsed.getAsJsonArray())
            for (JsonElement player : account.user.getAsJsonArray("plantilla"))
                if (GameState.toInt(player.getAsJsonObject(), "id") == id.getAsInt())
                    picked.add(player.deepCopy());
        return picked;
    }

    /** Entering an upcoming event: its fee (currency 1 coins, 2 cash) comes off, the picked players are kept. */
    private String signUpContest(Map<String, String> params, GameState.Account account) {
        JsonObject event = event(account, GameState.toInt(params.get("id")));
        JsonObject contest = event == null ? null : contestOf(account, event);
        if (contest == null || GameState.toInt(contest, "status") != 3)
            return refuse("This contest is not open.");
        if (GameState.toInt(event, "status") == 1)
            return refuse("You are already in this contest.");
        if (GameState.toInt(event, "active_users") >= GameState.toInt(event, "max_users"))
            return refuse("This contest is full.");
        String currency = GameState.toInt(event, "currency") == 1 ? "escudos" : "presupuesto";
        int cost = GameState.toInt(event, "cost");
        if (GameState.toInt(account.user, currency) < cost)
            return refuse(currency.equals("escudos") ? "You do not have enough coins." : "You do not have enough cash.");
        give(account, GameState.toInt(event, "currency"), -cost);
        event.addProperty("status", 1);
        event.addProperty("active_users", GameState.toInt(event, "active_users") + 1);
        event.add("players", pickedPlayers(account, params.get("players")));
        return reply("DailyContest", contests(account).deepCopy(), account);
    }

    private String setContestPick(Map<String, String> params, GameState.Account account) {
        JsonObject event = event(account, GameState.toInt(params.get("id")));
        if (event == null || GameState.toInt(event, "status") != 1)
            return refuse("You are not in this contest.");
        event.add("players", pickedPlayers(account, params.get("players")));
        return reply("DailyContest", contests(account).deepCopy(), account);
    }

    /** An event's ranking (or the general one when event is null): the seeded rivals and the user by points. */
    private String contestRanking(JsonObject event, GameState.Account account) {
        JsonObject seed = of(account).getAsJsonObject("daily_contest");
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonElement rival : seed.getAsJsonArray("rivals"))
            rows.add(rival.getAsJsonObject().deepCopy());
        JsonObject me = new JsonObject();
        me.add("id", account.user.get("id"));
        me.addProperty("server", "1");
        me.addProperty("name", GameState.string(account.user, "nombre"));
        me.addProperty("points", event == null ? GameState.toInt(seed, "general_points") : GameState.toInt(event, "points"));
        rows.add(me);
        rows.sort((a, b) -> GameState.toInt(b, "points") - GameState.toInt(a, "points"));
        JsonArray top = new JsonArray(), around = new JsonArray();
        int mine = 0;
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("position", i + 1);
            if (rows.get(i) == me)
                mine = i + 1;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (i < 10)
                top.add(rows.get(i));
            if (Math.abs(i + 1 - mine) <= 2)
                around.add(rows.get(i));
        }
        JsonObject ranking = new JsonObject();
        ranking.addProperty("user_position", mine);
        ranking.add("top_ten", top);
        ranking.add("user_rivals", around);
        ranking.add("rivals", around);
        return reply("DailyContest", ranking, account);
    }

    private String contestUserPlayers(Map<String, String> params, GameState.Account account) {
        int userId = GameState.toInt(params.get("id_user"));
        JsonObject players = new JsonObject();
        if (userId == account.user.get("id").getAsInt()) {
            JsonObject event = event(account, GameState.toInt(params.get("id_event")));
            players.add("players", event == null || !event.has("players") ? new JsonArray() : event.get("players").deepCopy());
        } else {
            for (JsonElement rival : of(account).getAsJsonObject("daily_contest").getAsJsonArray("rivals"))
                if (GameState.toInt(rival.getAsJsonObject(), "id") == userId)
                    players.add("players", rival.getAsJsonObject().get("players").deepCopy());
        }
        if (!players.has("players"))
            return refuse("This manager is not in the contest.");
        return reply("DailyContest", players, account);
    }

    /** A finished event's prize for the user's position, once. */
    private String collectContestPrize(Map<String, String> params, GameState.Account account) {
        JsonObject event = event(account, GameState.toInt(params.get("id_event")));
        JsonObject contest = event == null ? null : contestOf(account, event);
        if (contest == null || GameState.toInt(contest, "status") != 1 || GameState.toInt(event, "status") != 1)
            return refuse("There is no prize to collect in this contest.");
        if (event.has("prize_picked") && event.get("prize_picked").getAsBoolean())
            return refuse("You have already collected this prize.");
        int position = GameState.toInt(event, "position");
        for (JsonElement element : event.getAsJsonArray("prizes")) {
            JsonObject prize = element.getAsJsonObject();
            if (position >= GameState.toInt(prize, "from") && position <= GameState.toInt(prize, "to")) {
                JsonObject bonus = prize.getAsJsonArray("bonus").get(0).getAsJsonObject();
                give(account, GameState.toInt(bonus, "tipo"), GameState.toInt(bonus, "cantidad"));
                event.addProperty("prize_picked", true);
                return state.envelope(account);
            }
        }
        return refuse("Your position has no prize.");
    }

    // ---------------------------------------------------------------- franchise battle

    /** The tickets missing up to the maximum, each for its price in coins. */
    private String buyTickets(GameState.Account account) {
        JsonObject config = state.seed.getAsJsonObject("config");
        int max = GameState.toInt(config, "config_max_tickets");
        int missing = max - GameState.toInt(account.user, "tickets");
        if (missing <= 0)
            return refuse("You already have all the tickets.");
        int cost = missing * GameState.toInt(config, "config_tickets_coins_price");
        if (GameState.toInt(account.user, "escudos") < cost)
            return refuse("You do not have enough coins.");
        give(account, 1, -cost);
        account.user.addProperty("tickets", max);
        return state.envelope(account);
    }

    // ---------------------------------------------------------------- franchise battle

    private String franchiseBattle(Map<String, String> params, GameState.Account account) {
        String op = params.get("op");
        if ("comprar_tickets".equals(op)) return buyTickets(account);
        if ("ayudar_equipamiento".equals(op)) return contributeToBooster(account);
        if ("recoge_premio_playoffs".equals(op)) return collectPlayoffsReward(account);
        if ("get_rivales".equals(op)) return franchiseMatch(account, null);
        if ("jugar_partido".equals(op)) return playFranchiseMatch(params, account);
        if ("get_liga".equals(op)) return franchiseLeague(params, account);
        return refuse("Unknown franchise battle action.");
    }

    /**
     * op=get_liga: the league's state: the server's time, the franchise's current match and its next
     * one, the booster, the playoffs, the calendar's rows changed since the client's newest
     * ("calendario"), the franchises' ranking, last season's, and the prizes by position newer than
     * the client's ("premios").
     */
    private String franchiseLeague(Map<String, String> params, GameState.Account account) {
        JsonObject franchise = franchise(account);
        JsonObject match = franchiseMatchOf(franchise);
        int mine = GameState.toInt(account.user, "id_franquicia_team_battle");
        JsonObject next = null;
        JsonArray calendar = new JsonArray();
        for (JsonElement element : franchise.getAsJsonArray("calendario")) {
            JsonObject row = calendarRow(element.getAsJsonObject());
            if (GameState.toLong(GameState.string(row, "modified")) >= GameState.toLong(params.get("calendario")))
                calendar.add(row);
            long start = row.get("game_mktime").getAsLong();
            if (start > match.get("game_mktime").getAsLong() && (GameState.toInt(row, "id_team_home") == mine || GameState.toInt(row, "id_team_visitor") == mine)
                    && (next == null || start < next.get("game_mktime").getAsLong()))
                next = row;
        }
        JsonArray prizes = new JsonArray();
        for (JsonElement element : franchise.getAsJsonArray("premios"))
            if (GameState.toLong(GameState.string(element.getAsJsonObject(), "modificado")) > GameState.toLong(params.get("premios")))
                prizes.add(element.deepCopy());
        JsonObject datos = new JsonObject();
        datos.addProperty("server_time", System.currentTimeMillis() / 1000);
        datos.add("mi_partido", calendarRow(match));
        datos.add("mi_proximo_partido", next);
        datos.add("equipamiento", franchise.getAsJsonObject("equipamiento").deepCopy());
        datos.add("playoffs", franchise.getAsJsonObject("playoffs").deepCopy());
        datos.add("calendario", calendar);
        datos.add("ranking_franquicias", franchiseRanking(franchise));
        datos.add("ranking_last_season", franchise.getAsJsonArray("ranking_last_season").deepCopy());
        datos.add("premios", prizes);
        return reply("datos", datos, account);
    }

    /** A calendar match as the client reads it: its points also as the match screen's ("_big"). */
    private static JsonObject calendarRow(JsonObject match) {
        JsonObject row = match.deepCopy();
        row.add("home_pts_big", match.get("home_pts"));
        row.add("visitor_pts_big", match.get("visitor_pts"));
        return row;
    }

    /** The franchises' table from the calendar's started matches: 3 points a win, 1 a draw; the difference of the matches' points. */
    private static JsonArray franchiseRanking(JsonObject franchise) {
        long now = System.currentTimeMillis() / 1000;
        JsonArray ranking = new JsonArray();
        for (JsonElement element : franchise.getAsJsonArray("franquicias")) {
            JsonObject row = element.getAsJsonObject().deepCopy();
            int id = GameState.toInt(row, "id");
            int games = 0, wins = 0, draws = 0, difference = 0;
            for (JsonElement played : franchise.getAsJsonArray("calendario")) {
                JsonObject match = played.getAsJsonObject();
                boolean home = GameState.toInt(match, "id_team_home") == id;
                if (match.get("game_mktime").getAsLong() > now || !home && GameState.toInt(match, "id_team_visitor") != id)
                    continue;
                int points = GameState.toInt(match, home ? "home_pts" : "visitor_pts") - GameState.toInt(match, home ? "visitor_pts" : "home_pts");
                games++;
                wins += points > 0 ? 1 : 0;
                draws += points == 0 ? 1 : 0;
                difference += points;
            }
            row.addProperty("points", 3 * wins + draws);
            row.addProperty("goal_difference", difference);
            row.addProperty("games", games);
            row.addProperty("wins", wins);
            row.addProperty("draws", draws);
            row.addProperty("losses", games - wins - draws);
            ranking.add(row);
        }
        return ranking;
    }

    /** The calendar's match that the franchise is playing ("partido"'s id). */
    private static JsonObject franchiseMatchOf(JsonObject franchise) {
        for (JsonElement element : franchise.getAsJsonArray("calendario"))
            if (GameState.toInt(element.getAsJsonObject(), "id") == GameState.toInt(franchise.getAsJsonObject("partido"), "id"))
                return element.getAsJsonObject();
        return null;
    }

    /** op=get_rivales: the franchise's match (points so far), its booster, the rivals to challenge, the comments. */
    private String franchiseMatch(GameState.Account account, JsonObject extra) {
        JsonObject franchise = franchise(account);
        JsonObject match = franchiseMatchOf(franchise);
        JsonObject datos = extra == null ? new JsonObject() : extra;
        datos.add("equipamiento", franchise.getAsJsonObject("equipamiento").deepCopy());
        JsonObject score = new JsonObject();
        score.add("home_pts", match.get("home_pts"));
        score.add("visitor_pts", match.get("visitor_pts"));
        datos.add("resultado_partido", score);
        datos.add("rivales", franchise.getAsJsonArray("rivales").deepCopy());
        datos.add("comentarios", franchise.getAsJsonArray("comentarios").deepCopy());
        return reply("datos", datos, account);
    }

    /** op=jugar_partido: a rival not yet challenged is played for tickets; a win adds the victory points to the user's franchise's side of the match. */
    private String playFranchiseMatch(Map<String, String> params, GameState.Account account) {
        JsonObject franchise = franchise(account);
        JsonObject match = franchiseMatchOf(franchise);
        if (GameState.toInt(match, "id") != GameState.toInt(params.get("id_partido")))
            return refuse("This match is not being played.");
        JsonObject rival = null;
        for (JsonElement element : franchise.getAsJsonArray("rivales"))
            if (GameState.toInt(element.getAsJsonObject(), "id") == GameState.toInt(params.get("id_rival")))
                rival = element.getAsJsonObject();
        if (rival == null || rival.get("retado").getAsBoolean())
            return refuse("You have already challenged this rival.");
        int cost = GameState.toInt(state.seed.getAsJsonObject("config"), "config_coste_summer_energia");
        int tickets = GameState.toInt(account.user, "tickets");
        if (tickets < cost)
            return refuse("You do not have enough tickets.");
        account.user.addProperty("tickets", tickets - cost);

        Random random = new Random(account.user.get("id").getAsInt() * 173L + GameState.toInt(rival, "id"));
        JsonObject me = userSide(account);
        me.addProperty("resultado", 1 + random.nextInt(3));
        JsonObject them = new JsonObject();
        them.add("id", rival.get("id"));
        them.add("nombre", rival.get("nombre"));
        them.add("team_name", rival.get("nombre_equipo"));
        them.add("id_franquicia", rival.get("id_franquicia"));
        them.add("player", rival.get("jugador").deepCopy());
        them.addProperty("resultado", random.nextInt(3));
        JsonObject result = matchResult(me, them, account);
        rival.addProperty("retado", true);

        boolean won = GameState.toInt(me, "resultado") > GameState.toInt(them, "resultado");
        int victoryPoints = won ? GameState.toInt(franchise.getAsJsonObject("partido"), "puntos_victoria") : 0;
        String side = GameState.toInt(match, "id_team_home") == GameState.toInt(account.user, "id_franquicia_team_battle") ? "home_pts" : "visitor_pts";
        match.addProperty(side, GameState.toInt(match, side) + victoryPoints);
        match.addProperty("modified", String.valueOf(System.currentTimeMillis() / 1000));
        JsonObject extra = new JsonObject();
        extra.addProperty("puntos_victoria", victoryPoints);
        JsonObject played = new JsonObject();
        played.add("datos", result);
        extra.add("resultado", played);
        return franchiseMatch(account, extra);
    }

    private JsonObject franchise(GameState.Account account) {
        JsonObject competitions = of(account);
        if (!competitions.has("franchise")) {
            JsonObject franchise = state.seed.getAsJsonObject("franchise").deepCopy();
            // The seed's calendar starts its matches some seconds from now ("inicio"); each row is
            // marked with the time it last changed ("modified").
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement element : franchise.getAsJsonArray("calendario")) {
                JsonObject match = element.getAsJsonObject();
                match.addProperty("game_mktime", now + match.remove("inicio").getAsLong());
                match.addProperty("modified", String.valueOf(now));
            }
            competitions.add("franchise", franchise);
        }
        return competitions.getAsJsonObject("franchise");
    }

    /** op=ayudar_equipamiento: coins fill the franchise's booster; full, its x2 runs and it takes no more. */
    private String contributeToBooster(GameState.Account account) {
        JsonObject franchise = franchise(account);
        JsonObject booster = franchise.getAsJsonObject("equipamiento");
        if (GameState.toInt(booster, "activo") == 1)
            return refuse("The booster is already active.");
        int cost = GameState.toInt(booster, "coste_escudos");
        if (GameState.toInt(account.user, "escudos") < cost)
            return refuse("You do not have enough coins.");
        give(account, 1, -cost);
        fillBooster(franchise);
        JsonObject datos = new JsonObject();
        datos.add("equipamiento", booster.deepCopy());
        JsonObject reply = GameState.parseObject(state.envelope(account));
        reply.add("datos", datos);
        reply.add("Advertisements", state.seed.getAsJsonObject("home").getAsJsonObject("ads_capping").deepCopy());
        return GameState.GSON.toJson(reply);
    }

    /** A contribution's share fills the booster; full, its x2 runs. */
    private static void fillBooster(JsonObject franchise) {
        JsonObject booster = franchise.getAsJsonObject("equipamiento");
        int percent = Math.min(100, GameState.toInt(booster, "porcentaje") + GameState.toInt(franchise, "aporte_porcentaje"));
        booster.addProperty("porcentaje", percent);
        if (percent == 100)
            booster.addProperty("activo", 1);
    }

    /** Advertisements/collectFreeSummerBoosterPoints: a watched video gives a contribution for no coins; the booster in "Advertisements.datos". */
    String contributeToBoosterWithVideo(GameState.Account account) {
        JsonObject franchise = franchise(account);
        if (GameState.toInt(franchise.getAsJsonObject("equipamiento"), "activo") == 1)
            return refuse("The booster is already active.");
        if (!state.ads.takeWatchedVideo(account))
            return refuse(AdsAnswers.NO_VIDEO);
        fillBooster(franchise);
        JsonObject datos = new JsonObject();
        datos.add("equipamiento", franchise.getAsJsonObject("equipamiento").deepCopy());
        JsonObject ads = new JsonObject();
        ads.add("datos", datos);
        JsonObject reply = GameState.parseObject(state.envelope(account));
        reply.add("Advertisements", ads);
        return GameState.GSON.toJson(reply);
    }

    /** op=recoge_premio_playoffs: the playoffs' coins go to the user, once. */
    private String collectPlayoffsReward(GameState.Account account) {
        JsonObject playoffs = franchise(account).getAsJsonObject("playoffs");
        if (GameState.toInt(playoffs, "premio_disponible") != 1)
            return refuse("There is no playoffs reward to collect.");
        give(account, 1, GameState.toInt(playoffs, "premio_escudos"));
        playoffs.addProperty("premio_disponible", 0);
        return state.envelope(account);
    }
}
