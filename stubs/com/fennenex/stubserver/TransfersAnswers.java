// Stand-in for the game's server (not available here): its answers for the Transfers tab: top players, buy and sell markets, free agents, spy.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Seed: "transfers" with "free_agents" (players with "modo" auction or buy, their prices and
 * "duracion" in seconds), "feed" (signings shown in the free agents' news line). The free agents
 * are one pool for all users: a bid holds the bidder's cash (given back when outbid), an ended
 * auction hands the player to the highest bidder, a purchase takes the coins (or the cash of a
 * player of the day) and the player joins the squad. "sell" holds the sale terms ("config", with
 * "duracion_venta" in seconds) and the rival "managers" who make offers for a player on sale: each
 * offers the asked amount, and when the sale ends the player goes to the first of them and the
 * amount waits to be collected; with no managers the player waits to be recovered. "top_players"
 * are players each user may negotiate for: opening a negotiation takes one of the user's available
 * negotiations ("botones.fichajes.available_negotiation") and its "negotiation_cost" in coins; a
 * deal takes the offered squad players (each worth its "ptos_partido" less "puntos_base" points),
 * coins and cash, and the top player joins the squad. A top player with "nivel_requerido" above
 * the user's level is refused with status 701.
 */
class TransfersAnswers implements GameState.Part {
    private final GameState state;
    private JsonArray freeAgents;
    private JsonArray feed;
    /** Per free agent id: account id → the amount that account bid last. */
    private final Map<Integer, Map<Integer, Integer>> bids = new HashMap<>();
    /** Per account: its top players' negotiations (top player id → the squad players it offers). */
    private final Map<GameState.Account, Map<Integer, JsonArray>> negotiations = new HashMap<>();
    /** Per account: the top players it has signed. */
    private final Map<GameState.Account, java.util.Set<Integer>> signedTopPlayers = new HashMap<>();
    /** The buy market's players with their sales (each sale with its end "fin"), one pool for all users. */
    private JsonArray market;
    /** Per account: its offers on the buy market's sales. */
    private final Map<GameState.Account, JsonArray> offers = new HashMap<>();
    /** Per account: the last spy report it got. */
    private final Map<GameState.Account, JsonObject> spyReports = new HashMap<>();
    /** Per account: when (in seconds) it may get a new spy report. */
    private final Map<GameState.Account, Long> spyCountdownEnds = new HashMap<>();
    /** Per account: its players on sale, in slots 1 and 2. */
    private final Map<GameState.Account, JsonArray> sales = new HashMap<>();

    TransfersAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (account == null)
            return call.matches("(FreeAgents|TopPlayers|PlayersMarket)/.*|League/.*Spy.*") ? GameState.sessionExpired() : null;
        switch (call) {
            case "FreeAgents/getBidables": return freeAgents(account, "auction", null);
            case "FreeAgents/getBuyables":
            case "FreeAgents/getTutorialData": return freeAgents(account, "buy", null);
            case "FreeAgents/bid": return bid(account, params);
            case "FreeAgents/buy": return buy(account, params);
            case "TopPlayers/getData": return topPlayers(account);
            case "TopPlayers/getPlayer": return topPlayer(account, params);
            case "TopPlayers/saveNegotiation": return saveNegotiation(account, params);
            case "TopPlayers/negotiate": return negotiate(account, params);
            case "League/getSpyData": return reply(account, "League", spyData(account));
            case "League/getSpyReport": return spyReport(account, params);
            case "League/skipSpyCountdown": return skipSpyCountdown(account);
            case "League/unlockSpyCriteria": return unlockSpyCriteria(account, params);
            case "PlayersMarket/getBuyData": return buyData(account, params);
            case "PlayersMarket/makeOffer": return makeOffer(account, params);
            case "PlayersMarket/collectBuy": return collectBuy(account, params);
            case "PlayersMarket/getSellData": return sellData(account, null);
            case "PlayersMarket/sellPlayer": return sellPlayer(account, params);
            case "PlayersMarket/collectSell": return collectSell(account, params);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- free agents

    private JsonObject transfersSeed() {
        return state.seed.getAsJsonObject("transfers");
    }

    private void loadFreeAgents() {
        if (freeAgents != null)
            return;
        freeAgents = transfersSeed().getAsJsonArray("free_agents").deepCopy();
        feed = transfersSeed().getAsJsonArray("feed").deepCopy();
        long now = now();
        for (JsonElement element : freeAgents) {
            JsonObject player = element.getAsJsonObject();
            player.addProperty("fin", now + GameState.toInt(player, "duracion"));
        }
    }

    /** Ended auctions go to their highest bidder, or start again when nobody bid. */
    private void settleAuctions() {
        long now = now();
        for (int i = freeAgents.size() - 1; i >= 0; i--) {
            JsonObject player = freeAgents.get(i).getAsJsonObject();
            if (!"auction".equals(GameState.string(player, "modo")) || player.get("fin").getAsLong() > now)
                continue;
            Integer winner = highestBidder(player);
            if (winner == null) {
                player.addProperty("fin", now + GameState.toInt(player, "duracion"));
                continue;
            }
            GameState.Account account = state.findBy(a -> a.user.get("id").getAsInt() == winner);
            int amount = bids.get(player.get("id").getAsInt()).get(winner);
            freeAgents.remove(i);
            bids.remove(player.get("id").getAsInt());
            if (account != null) {
                joinSquad(account, player);
                addFeed(account, player, 2, amount);
            }
        }
    }

    private Integer highestBidder(JsonObject player) {
        Map<Integer, Integer> playerBids = bids.get(player.get("id").getAsInt());
        if (playerBids == null)
            return null;
        Integer best = null;
        for (Map.Entry<Integer, Integer> bid : playerBids.entrySet())
            if (bid.getValue() == GameState.toInt(player, "precio_actual"))
                best = bid.getKey();
        return best;
    }

    private String freeAgents(GameState.Account account, String mode, JsonObject extra) {
        loadFreeAgents();
        settleAuctions();
        int userId = account.user.get("id").getAsInt();
        JsonArray list = new JsonArray();
        long now = now();
        for (JsonElement element : freeAgents) {
            JsonObject player = element.getAsJsonObject();
            if (!mode.equals(GameState.string(player, "modo")))
                continue;
            JsonObject shown = player.deepCopy();
            shown.remove("modo");
            shown.remove("duracion");
            shown.remove("fin");
            shown.addProperty("fin_subasta", Math.max(0, player.get("fin").getAsLong() - now));
            Map<Integer, Integer> playerBids = bids.get(player.get("id").getAsInt());
            int status = 0;
            if (playerBids != null && playerBids.containsKey(userId))
                status = Integer.valueOf(userId).equals(highestBidder(player)) ? 1 : 2;
            shown.addProperty("estado_puja", status);
            list.add(shown);
        }
        JsonObject block = new JsonObject();
        block.add("subastas_actuales", list);
        block.add("feed_subastas", feed.deepCopy());
        if (extra != null)
            for (Map.Entry<String, JsonElement> entry : extra.entrySet())
                block.add(entry.getKey(), entry.getValue());
        JsonObject reply = GameState.ok();
        reply.add("FreeAgents", block);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    private JsonObject freeAgent(String id, String mode) {
        loadFreeAgents();
        settleAuctions();
        for (JsonElement element : freeAgents) {
            JsonObject player = element.getAsJsonObject();
            if (GameState.string(player, "id").equals(id) && mode.equals(GameState.string(player, "modo")))
                return player;
        }
        return null;
    }

    /** Bids precio_siguiente: one coin per bid, and the cash is held until outbid. */
    private String bid(GameState.Account account, Map<String, String> params) {
        JsonObject player = freeAgent(params.getOrDefault("id_jugador", ""), "auction");
        if (player == null)
            return error("This auction has ended.");
        int amount = GameState.toInt(params.get("cantidad"));
        int cost = GameState.toInt(state.seed.getAsJsonObject("config"), "config_coste_puja_subastas");
        if (amount < GameState.toInt(player, "precio_siguiente"))
            return error("Someone has bid more for this player. Try again.");
        if (!hasRoom(account))
            return error("Your squad is full.");
        if (coins(account) < cost)
            return error("You don't have enough coins.");
        if (cash(account) < amount)
            return error("You don't have enough cash.");

        int userId = account.user.get("id").getAsInt();
        Map<Integer, Integer> playerBids = bids.computeIfAbsent(player.get("id").getAsInt(), k -> new HashMap<>());
        Integer previous = highestBidder(player);
        if (previous != null) {
            // The outbid user (the same one included) gets the cash held back.
            GameState.Account outbid = state.findBy(a -> a.user.get("id").getAsInt() == previous);
            if (outbid != null)
                addCash(outbid, playerBids.get(previous));
        }
        addCoins(account, -cost);
        addCash(account, -amount);
        playerBids.put(userId, amount);
        player.addProperty("precio_actual", amount);
        player.addProperty("precio_siguiente", amount + Math.max(1000, amount / 10));
        return freeAgents(account, "auction", null);
    }

    /** Buys a player now: coins ("escudos"), or cash ("precio") for a player of the day. */
    private String buy(GameState.Account account, Map<String, String> params) {
        JsonObject player = freeAgent(params.getOrDefault("id_jugador", ""), "buy");
        if (player == null || (GameState.toInt(player, "unidades") <= 0 && player.get("fin").getAsLong() <= now()))
            return error("This player is no longer available.");
        if (!hasRoom(account))
            return error("Your squad is full.");
        boolean withCash = GameState.toInt(player, "limited") == 2;
        int price = withCash ? GameState.toInt(player, "precio") : GameState.toInt(player, "escudos");
        if (withCash && cash(account) < price)
            return error("You don't have enough cash.");
        if (!withCash && coins(account) < price)
            return error("You don't have enough coins.");

        if (withCash)
            addCash(account, -price);
        else
            addCoins(account, -price);
        if (GameState.toInt(player, "unidades") > 1)
            player.addProperty("unidades", GameState.toInt(player, "unidades") - 1);
        else
            freeAgents.remove(player);
        JsonObject signed = joinSquad(account, player);
        addFeed(account, player, withCash ? 2 : 1, price);

        JsonObject extra = new JsonObject();
        extra.add("jugador", signed);
        JsonObject reply = GameState.parseObject(freeAgents(account, "buy", extra));
        reply.addProperty("mensaje", GameState.string(player, "apodo") + " has joined your team!");
        return GameState.GSON.toJson(reply);
    }

    private void addFeed(GameState.Account account, JsonObject player, int type, int amount) {
        JsonObject rival = new JsonObject();
        rival.add("id", account.user.get("id"));
        rival.addProperty("server", "1");
        rival.add("nombre", account.user.get("nombre_equipo"));
        rival.add("id_franquicia", account.user.get("id_franquicia"));
        JsonObject entry = new JsonObject();
        entry.addProperty("timer", 0);
        entry.addProperty("tipo_jugador", type);
        entry.addProperty("cantidad", amount);
        entry.add("nombre_jugador", player.get("apodo"));
        entry.add("rival", rival);
        feed.add(entry);
    }

    // ---------------------------------------------------------------- top players

    private JsonObject topSeed() {
        return transfersSeed().getAsJsonObject("top");
    }

    private Map<Integer, JsonArray> negotiationsOf(GameState.Account account) {
        return negotiations.computeIfAbsent(account, k -> new HashMap<>());
    }

    private JsonObject topPlayerSeen(GameState.Account account, JsonObject player) {
        JsonObject shown = player.deepCopy();
        shown.remove("nivel_requerido");
        shown.addProperty("negotiation_enable", negotiationsOf(account).containsKey(player.get("id").getAsInt()) ? 1 : 0);
        shown.addProperty("negotiation_countdown", Math.max(0, nextTopPlayers() - now()));
        return shown;
    }

    /** Top players stay on offer until the end of the week (UTC), then new ones come. */
    private static long nextTopPlayers() {
        long week = 7 * 24 * 3600;
        return (now() / week + 1) * week;
    }

    private JsonObject findTopPlayer(GameState.Account account, String id) {
        for (JsonElement element : topSeed().getAsJsonArray("players")) {
            JsonObject player = element.getAsJsonObject();
            if (GameState.string(player, "id").equals(id)
                    && !signedTopPlayers.computeIfAbsent(account, k -> new java.util.HashSet<>()).contains(player.get("id").getAsInt()))
                return player;
        }
        return null;
    }

    private String topPlayers(GameState.Account account) {
        JsonArray list = new JsonArray();
        for (JsonElement element : topSeed().getAsJsonArray("players"))
            if (findTopPlayer(account, GameState.string(element.getAsJsonObject(), "id")) != null)
                list.add(topPlayerSeen(account, element.getAsJsonObject()));
        JsonObject block = new JsonObject();
        block.addProperty("next_top_player_countdown", Math.max(0, nextTopPlayers() - now()));
        block.add("players", list);
        return reply(account, "TopPlayers", block);
    }

    private JsonObject fichajes(GameState.Account account) {
        return account.user.getAsJsonObject("botones").getAsJsonObject("fichajes");
    }

    /** The top player and the squad to offer from; opens the negotiation when it is not open yet. */
    private String topPlayer(GameState.Account account, Map<String, String> params) {
        JsonObject player = findTopPlayer(account, params.getOrDefault("idPlayer", ""));
        if (player == null)
            return error("This player is no longer available.");
        int id = player.get("id").getAsInt();
        if (!negotiationsOf(account).containsKey(id)) {
            int left = GameState.toInt(fichajes(account), "available_negotiation");
            int cost = GameState.toInt(player, "negotiation_cost");
            if (left <= 0)
                return error("You have no negotiations left.");
            if (coins(account) < cost)
                return error("You don't have enough coins.");
            addCoins(account, -cost);
            fichajes(account).addProperty("available_negotiation", left - 1);
            negotiationsOf(account).put(id, new JsonArray());
        }
        JsonArray offered = negotiationsOf(account).get(id);
        int base = GameState.toInt(topSeed(), "puntos_base");
        JsonArray squad = new JsonArray();
        for (JsonElement element : account.user.getAsJsonArray("plantilla")) {
            JsonObject footballer = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id_player", footballer.get("id"));
            item.add("level", footballer.get("nivel"));
            item.addProperty("convocado", GameState.toInt(footballer, "convocado"));
            item.addProperty("negotiation_points", Math.max(0, GameState.toInt(footballer, "ptos_partido") - base));
            item.addProperty("negotiation_selected", offered.contains(footballer.get("id")) ? 1 : 0);
            squad.add(item);
        }
        JsonObject block = new JsonObject();
        block.add("player", topPlayerSeen(account, player));
        block.add("players", squad);
        return reply(account, "TopPlayers", block);
    }

    private String saveNegotiation(GameState.Account account, Map<String, String> params) {
        // A negotiation that has closed (the player signed) has nothing left to save.
        JsonObject player = findTopPlayer(account, params.getOrDefault("idPlayer", ""));
        if (player != null && negotiationsOf(account).containsKey(player.get("id").getAsInt()))
            negotiationsOf(account).put(player.get("id").getAsInt(), parseArray(params.get("players")));
        return state.envelope(account);
    }

    /**
     * Closes the deal: the price is the top player's points less the offered players' points (up
     * to its maximum discount); a quarter of it is paid in cash (100,000 a point), the rest in coins.
     */
    private String negotiate(GameState.Account account, Map<String, String> params) {
        JsonObject player = findTopPlayer(account, params.getOrDefault("idPlayer", ""));
        if (player == null || !negotiationsOf(account).containsKey(player.get("id").getAsInt()))
            return error("There is no negotiation with this player.");
        int level = GameState.toInt(player, "nivel_requerido");
        if (GameState.toInt(account.user, "nivel") < level) {
            JsonObject refused = GameState.error("You need to reach level " + level + " to sign " + GameState.string(player, "apodo") + ".");
            refused.addProperty("status", 701);
            return GameState.GSON.toJson(refused);
        }
        JsonArray squad = account.user.getAsJsonArray("plantilla");
        JsonArray offered = parseArray(params.get("negotiationPlayers"));
        int base = GameState.toInt(topSeed(), "puntos_base");
        float points = 0;
        java.util.List<JsonElement> leaving = new java.util.ArrayList<>();
        for (JsonElement id : offered) {
            JsonObject footballer = null;
            for (JsonElement element : squad)
                if (element.getAsJsonObject().get("id").getAsInt() == id.getAsInt())
                    footballer = element.getAsJsonObject();
            if (footballer == null)
                return error("One of the offered players is no longer in your squad.");
            if (GameState.toInt(footballer, "convocado") >= 1)
                return error(GameState.string(footballer, "apodo") + " is in your line-up.");
            points += Math.max(0, GameState.toInt(footballer, "ptos_partido") - base);
            leaving.add(footballer);
        }
        int initial = GameState.toInt(player, "negotiation_initial_points");
        float maxPoints = initial * (1 - player.get("negotiation_max_perc").getAsFloat());
        int price = (int) (initial - Math.min(points, maxPoints));
        long cash = (long) (price * 0.25f * 100000);
        long coinsPrice = price - (int) (price * 0.25f);
        long offeredCash = GameState.toLong(params.get("negotiationCash"));
        long offeredCoins = GameState.toLong(params.get("negotiationCoins"));
        if (offeredCash < cash || offeredCoins < coinsPrice)
            return error("The agent turns your offer down: it is not enough for " + GameState.string(player, "apodo") + ".");
        if (coins(account) < offeredCoins)
            return error("The agent turns your offer down: you don't have the coins you offered.");
        if (cash(account) < offeredCash)
            return error("The agent turns your offer down: you don't have the cash you offered.");

        for (JsonElement footballer : leaving)
            squad.remove(footballer);
        addCoins(account, (int) -offeredCoins);
        addCash(account, -offeredCash);
        JsonObject signed = player.deepCopy();
        for (String key : new String[] {"nivel_requerido", "negotiation_enable", "negotiation_countdown", "negotiation_cost",
                "negotiation_initial_points", "negotiation_enabled_perc", "negotiation_max_perc", "negotiation_info"})
            signed.remove(key);
        joinSquad(account, signed);
        negotiationsOf(account).remove(player.get("id").getAsInt());
        signedTopPlayers.get(account).add(player.get("id").getAsInt());

        JsonObject block = new JsonObject();
        block.addProperty("message", GameState.string(player, "apodo") + " has signed for your team!");
        return reply(account, "TopPlayers", block);
    }

    private String reply(GameState.Account account, String key, JsonObject block) {
        JsonObject reply = GameState.ok();
        reply.add(key, block);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    private static JsonArray parseArray(String text) {
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(text == null ? "[]" : text);
            return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    // ---------------------------------------------------------------- buy market

    private JsonObject marketSeed() {
        return transfersSeed().getAsJsonObject("market");
    }

    /**
     * Ended sales go to the first best offer (the others get their cash back when they collect);
     * a sale nobody made an offer for starts again.
     */
    private void settleMarket() {
        if (market == null) {
            market = marketSeed().getAsJsonArray("players").deepCopy();
            for (JsonElement player : market)
                for (JsonElement sale : player.getAsJsonObject().getAsJsonArray("ventas"))
                    sale.getAsJsonObject().addProperty("fin", now() + GameState.toInt(sale.getAsJsonObject(), "duracion"));
        }
        long now = now();
        for (int p = market.size() - 1; p >= 0; p--) {
            JsonArray sales = market.get(p).getAsJsonObject().getAsJsonArray("ventas");
            for (int i = sales.size() - 1; i >= 0; i--) {
                JsonObject sale = sales.get(i).getAsJsonObject();
                if (sale.get("fin").getAsLong() > now)
                    continue;
                JsonObject best = null;
                for (JsonArray list : offers.values())
                    for (JsonElement element : list) {
                        JsonObject offer = element.getAsJsonObject();
                        if (GameState.toInt(offer, "id_venta") != GameState.toInt(sale, "id") || GameState.toInt(offer, "tipo_venta") != 0)
                            continue;
                        offer.addProperty("tipo_venta", 2);
                        if (best == null || GameState.toInt(offer, "cantidad") > GameState.toInt(best, "cantidad"))
                            best = offer;
                    }
                if (best == null) {
                    sale.addProperty("fin", now + GameState.toInt(sale, "duracion"));
                } else {
                    best.addProperty("tipo_venta", 1);
                    sales.remove(i);
                }
            }
            if (sales.size() == 0)
                market.remove(p);
        }
    }

    private String buyData(GameState.Account account, Map<String, String> params) {
        settleMarket();
        int perPage = GameState.toInt(marketSeed(), "por_pagina");
        int shownCount = Math.max(1, GameState.toInt(params.get("page"))) * perPage;
        int level = GameState.toInt(account.user, "nivel");
        long now = now();
        JsonArray players = new JsonArray();
        for (JsonElement element : market) {
            if (players.size() >= shownCount)
                break;
            JsonObject player = element.getAsJsonObject();
            JsonArray sales = new JsonArray();
            for (JsonElement sale : player.getAsJsonArray("ventas")) {
                JsonObject shown = sale.getAsJsonObject().deepCopy();
                shown.addProperty("countdown", Math.max(0, shown.get("fin").getAsLong() - now));
                shown.remove("fin");
                shown.remove("duracion");
                sales.add(shown);
            }
            JsonObject shown = new JsonObject();
            shown.add("jugador", player.get("jugador"));
            shown.add("ventas", sales);
            shown.addProperty("disponible", GameState.toInt(player, "nivel_minimo") <= level ? 1 : 0);
            players.add(shown);
        }
        JsonArray mine = new JsonArray();
        for (JsonElement element : offers.computeIfAbsent(account, k -> new JsonArray())) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            JsonObject sale = findSale(GameState.toInt(offer, "id_venta"));
            offer.addProperty("countdown", sale == null ? 0 : Math.max(0, sale.get("fin").getAsLong() - now));
            offer.addProperty("num_pujas", sale == null ? 0 : offersOn(GameState.toInt(offer, "id_venta")));
            mine.add(offer);
        }
        JsonObject block = new JsonObject();
        block.add("jugadores", players);
        block.add("mis_ofertas", mine);
        block.add("config", marketSeed().get("config"));
        return reply(account, "PlayersMarket", block);
    }

    private JsonObject findSale(int saleId) {
        for (JsonElement player : market)
            for (JsonElement sale : player.getAsJsonObject().getAsJsonArray("ventas"))
                if (GameState.toInt(sale.getAsJsonObject(), "id") == saleId)
                    return sale.getAsJsonObject();
        return null;
    }

    private JsonObject playerOfSale(int saleId) {
        for (JsonElement player : market)
            for (JsonElement sale : player.getAsJsonObject().getAsJsonArray("ventas"))
                if (GameState.toInt(sale.getAsJsonObject(), "id") == saleId)
                    return player.getAsJsonObject();
        return null;
    }

    private int offersOn(int saleId) {
        int count = 0;
        for (JsonArray list : offers.values())
            for (JsonElement offer : list)
                if (GameState.toInt(offer.getAsJsonObject(), "id_venta") == saleId && GameState.toInt(offer.getAsJsonObject(), "tipo_venta") == 0)
                    count++;
        return count;
    }

    /** An offer holds its amount from the cash and costs "coste_oferta" coins. */
    private String makeOffer(GameState.Account account, Map<String, String> params) {
        settleMarket();
        int saleId = GameState.toInt(params.get("id"));
        int amount = GameState.toInt(params.get("amount"));
        JsonObject sale = findSale(saleId);
        JsonObject config = marketSeed().getAsJsonObject("config");
        if (sale == null)
            return error("This sale has ended.");
        JsonObject player = playerOfSale(saleId);
        if (GameState.toInt(player, "nivel_minimo") > GameState.toInt(account.user, "nivel"))
            return error("You can't buy this player yet.");
        if (amount < GameState.toInt(sale, "precio") * config.get("oferta_minima").getAsFloat())
            return error("The offer is below the price.");
        JsonArray mine = offers.computeIfAbsent(account, k -> new JsonArray());
        for (JsonElement offer : mine)
            if (GameState.toInt(offer.getAsJsonObject(), "id_venta") == saleId)
                return error("You have already made an offer for this sale.");
        if (!hasRoom(account))
            return error("Your squad is full.");
        if (coins(account) < GameState.toInt(config, "coste_oferta"))
            return error("You don't have enough coins.");
        if (cash(account) < amount)
            return error("You don't have enough cash.");

        addCoins(account, -GameState.toInt(config, "coste_oferta"));
        addCash(account, -amount);
        JsonObject offer = player.getAsJsonObject("jugador").deepCopy();
        offer.add("nivel", sale.get("nivel"));
        offer.addProperty("id_venta", saleId);
        offer.addProperty("cantidad", amount);
        offer.addProperty("tipo_venta", 0);
        mine.add(offer);
        return buyData(account, params);
    }

    /** A won offer's player joins the squad; a lost offer's cash comes back. */
    private String collectBuy(GameState.Account account, Map<String, String> params) {
        settleMarket();
        JsonArray mine = offers.computeIfAbsent(account, k -> new JsonArray());
        for (JsonElement element : mine) {
            JsonObject offer = element.getAsJsonObject();
            int type = GameState.toInt(offer, "tipo_venta");
            if (!GameState.string(offer, "id").equals(params.getOrDefault("id", "")) || type == 0)
                continue;
            mine.remove(offer);
            if (type == 2) {
                addCash(account, GameState.toInt(offer, "cantidad"));
            } else {
                JsonObject player = offer.deepCopy();
                for (String key : new String[] {"id_venta", "cantidad", "tipo_venta"})
                    player.remove(key);
                joinSquad(account, player);
            }
            return buyData(account, params);
        }
        return error("There is no offer to collect.");
    }

    // ---------------------------------------------------------------- spy

    private JsonObject spySeed() {
        return transfersSeed().getAsJsonObject("spy");
    }

    /**
     * What spying the next rival costs ("spy" in the seed), whether the first report is free, the
     * seconds until a new report may be got, and the last report.
     */
    private JsonObject spyData(GameState.Account account) {
        JsonObject seed = spySeed();
        JsonObject data = new JsonObject();
        data.addProperty("countdown", spyCountdown(account));
        data.add("cash", seed.get("cash"));
        data.add("coins", seed.get("coins"));
        data.add("skip", seed.get("skip"));
        data.addProperty("is_first_free", !spyReports.containsKey(account));
        if (spyReports.containsKey(account))
            data.add("report", spyReports.get(account));
        return data;
    }

    private long spyCountdown(GameState.Account account) {
        return Math.max(0, spyCountdownEnds.getOrDefault(account, 0L) - now());
    }

    /**
     * A report on the rival ("id_rival", one of the league's rivals): the first is free, the next
     * ones cost the seed's coins and cash, and each starts the seed's "countdown" to the next one.
     */
    private String spyReport(GameState.Account account, Map<String, String> params) {
        JsonObject rival = null;
        for (JsonElement element : state.seed.getAsJsonObject("league").getAsJsonArray("rivales"))
            if (GameState.string(element.getAsJsonObject(), "id").equals(params.get("id_rival")))
                rival = element.getAsJsonObject();
        if (rival == null)
            return error("This team is not in your league.");
        if (spyCountdown(account) > 0)
            return error("You can spy on your rival again when the countdown ends.");
        JsonObject seed = spySeed();
        if (spyReports.containsKey(account)) {
            if (coins(account) < GameState.toInt(seed, "coins"))
                return error("You don't have enough coins.");
            if (cash(account) < GameState.toInt(seed, "cash"))
                return error("You don't have enough cash.");
            addCoins(account, -GameState.toInt(seed, "coins"));
            addCash(account, -GameState.toInt(seed, "cash"));
        }
        spyReports.put(account, report(account, rival));
        spyCountdownEnds.put(account, now() + GameState.toInt(seed, "countdown"));
        return reply(account, "League", spyData(account));
    }

    /**
     * The rival's called-up players, its formation (defenders-midfielders-forwards among them), the
     * user's chance to win from the two sides' match points, and the rival's tactics (the league's,
     * as in its league matches) with the options that the seed's "bloqueadas" hide until unlocked.
     */
    private JsonObject report(GameState.Account account, JsonObject rival) {
        JsonObject seed = spySeed();
        JsonArray players = new JsonArray();
        int[] lines = new int[5];
        int rivalValue = 0;
        for (JsonElement element : rival.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            if (GameState.toInt(player, "convocado") != 1)
                continue;
            players.add(player.deepCopy());
            lines[Math.min(4, Math.max(0, GameState.toInt(player, "posicion")))]++;
            rivalValue += GameState.toInt(player, "ptos_partido");
        }
        int userValue = 0;
        for (JsonElement element : account.user.getAsJsonArray("plantilla"))
            if (GameState.toInt(element.getAsJsonObject(), "convocado") == 1)
                userValue += GameState.toInt(element.getAsJsonObject(), "ptos_partido");
        int probability = userValue + rivalValue == 0 ? 50 : Math.round(100f * userValue / (userValue + rivalValue));
        int[] limits = {80, 65, 55, 45, 35, 20};
        int status = 7;
        for (int i = limits.length - 1; i >= 0; i--)
            if (probability >= limits[i])
                status = i + 1;
        JsonObject texts = state.seed.getAsJsonObject("textos").getAsJsonObject("espia");
        String formation = lines[2] + "-" + lines[3] + "-" + lines[4];
        JsonObject tactics = state.seed.getAsJsonObject("league").getAsJsonObject("tactics").deepCopy();
        tactics.addProperty("tactica_seleccionada", 1);
        for (Map.Entry<String, JsonElement> locked : seed.getAsJsonObject("bloqueadas").entrySet()) {
            JsonObject option = tactics.getAsJsonObject("ataque").has(locked.getKey())
                    ? tactics.getAsJsonObject("ataque").getAsJsonObject(locked.getKey())
                    : tactics.getAsJsonObject("defensa").getAsJsonObject(locked.getKey());
            option.addProperty("locked", true);
            locked.getValue().getAsJsonObject().entrySet().forEach(e -> option.add(e.getKey(), e.getValue()));
        }
        JsonObject report = new JsonObject();
        report.add("jugadores", players);
        report.addProperty("probabilidad", probability);
        report.addProperty("timestamp", now());
        report.addProperty("estado", String.valueOf(status));
        report.add("titulo", texts.get("report_title_" + status));
        report.add("mensaje", texts.get("report_message_" + status));
        report.addProperty("formacion", formation);
        report.add("formacion_descripcion", seed.getAsJsonObject("formaciones").has(formation)
                ? seed.getAsJsonObject("formaciones").get(formation) : seed.get("formacion_otra"));
        report.add("tacticas", tactics);
        return report;
    }

    /** Ends the countdown to the next report for the seed's "skip" coins. */
    private String skipSpyCountdown(GameState.Account account) {
        if (spyCountdown(account) == 0)
            return error("There is no countdown to end.");
        int skip = GameState.toInt(spySeed(), "skip");
        if (coins(account) < skip)
            return error("You don't have enough coins.");
        addCoins(account, -skip);
        spyCountdownEnds.put(account, now());
        return reply(account, "League", spyData(account));
    }

    /** Reveals a locked option ("tipo") of the last report, for its price in its currency (1 coins, 2 cash). */
    private String unlockSpyCriteria(GameState.Account account, Map<String, String> params) {
        JsonObject report = spyReports.get(account);
        if (report == null)
            return error("You have no report on your rival.");
        String type = params.getOrDefault("tipo", "");
        JsonObject tactics = report.getAsJsonObject("tacticas");
        JsonObject option = tactics.getAsJsonObject("ataque").has(type) ? tactics.getAsJsonObject("ataque").getAsJsonObject(type)
                : tactics.getAsJsonObject("defensa").getAsJsonObject(type);
        if (option == null || !option.get("locked").getAsBoolean())
            return error("This part of the report is not locked.");
        int price = GameState.toInt(option, "price");
        boolean withCoins = GameState.toInt(option, "currency") == 1;
        if (withCoins ? coins(account) < price : cash(account) < price)
            return error(withCoins ? "You don't have enough coins." : "You don't have enough cash.");
        if (withCoins)
            addCoins(account, -price);
        else
            addCash(account, -price);
        option.addProperty("locked", false);
        return reply(account, "League", report);
    }

    // ---------------------------------------------------------------- sell market

    private JsonObject sellSeed() {
        return transfersSeed().getAsJsonObject("sell");
    }

    private JsonArray salesOf(GameState.Account account) {
        JsonArray list = sales.computeIfAbsent(account, k -> new JsonArray());
        long now = now();
        for (JsonElement element : list) {
            JsonObject offer = element.getAsJsonObject();
            if (GameState.toInt(offer, "tipo_venta") != 0 || offer.get("fin").getAsLong() > now)
                continue;
            JsonArray managers = offer.getAsJsonArray("mejores_managers");
            if (managers.size() > 0) {
                offer.addProperty("tipo_venta", 2);
                offer.add("cantidad_vendido", offer.get("cantidad"));
            } else {
                offer.addProperty("tipo_venta", 1);
            }
        }
        return list;
    }

    private String sellData(GameState.Account account, JsonObject sold) {
        JsonArray shown = new JsonArray();
        long now = now();
        for (JsonElement element : salesOf(account)) {
            JsonObject offer = element.getAsJsonObject().deepCopy();
            offer.addProperty("countdown", Math.max(0, offer.get("fin").getAsLong() - now));
            offer.remove("fin");
            shown.add(offer);
        }
        JsonObject market = new JsonObject();
        market.add("jugadores", shown);
        JsonObject config = sellSeed().getAsJsonObject("config").deepCopy();
        config.remove("duracion_venta");
        market.add("config", config);
        if (sold != null) {
            JsonObject offer = sold.deepCopy();
            offer.addProperty("countdown", Math.max(0, offer.get("fin").getAsLong() - now));
            offer.remove("fin");
            market.add("jugador", offer);
        }
        JsonObject reply = GameState.ok();
        reply.add("PlayersMarket", market);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /**
     * Puts a squad player on sale in a free slot, at a price in the range the sell screen's wheel
     * offers (FootballerManager's, from the player's "clausula", "nivel" and "rango" and the config's
     * "rango_minimo" and "rango_maximo"; the lowest alone when the highest is below it): it costs "coste_venta" coins and the player leaves the squad.
     */
    private String sellPlayer(GameState.Account account, Map<String, String> params) {
        int slot = GameState.toInt(params.get("slot"));
        int amount = GameState.toInt(params.get("amount"));
        JsonObject config = sellSeed().getAsJsonObject("config");
        JsonArray squad = account.user.getAsJsonArray("plantilla");
        JsonObject player = null;
        for (JsonElement element : squad)
            if (GameState.string(element.getAsJsonObject(), "id").equals(params.getOrDefault("id", "")))
                player = element.getAsJsonObject();
        if (player == null)
            return error("This player is not in your squad.");
        int lowest = sellRange(player, config, true);
        if (slot != 1 && slot != 2 || amount < lowest || amount > Math.max(lowest, sellRange(player, config, false)))
            return error("Choose a slot and a price.");
        for (JsonElement element : salesOf(account))
            if (GameState.toInt(element.getAsJsonObject(), "slot") == slot)
                return error("This slot already holds a player.");
        if (coins(account) < GameState.toInt(config, "coste_venta"))
            return error("You don't have enough coins.");

        addCoins(account, -GameState.toInt(config, "coste_venta"));
        squad.remove(player);
        JsonObject offer = player.deepCopy();
        offer.addProperty("slot", slot);
        offer.addProperty("tipo_venta", 0);
        offer.addProperty("cantidad", amount);
        offer.addProperty("fin", now() + GameState.toInt(config, "duracion_venta"));
        JsonArray managers = new JsonArray();
        for (JsonElement element : sellSeed().getAsJsonArray("managers")) {
            JsonObject manager = new JsonObject();
            manager.add("nombre", element.getAsJsonObject().get("nombre"));
            manager.addProperty("cantidad", amount);
            managers.add(manager);
        }
        offer.add("mejores_managers", managers);
        offer.addProperty("num_pujas", managers.size());
        salesOf(account).add(offer);
        return sellData(account, offer);
    }

    /**
     * The lowest (down to whole millions, at least one million) or highest (the level's improving
     * price over the player's range added, up to a whole million less 100,000) price of the sell range.
     */
    private int sellRange(JsonObject player, JsonObject sellConfig, boolean lowest) {
        JsonObject config = state.seed.getAsJsonObject("config");
        int clause = GameState.toInt(player, "clausula");
        int level = GameState.toInt(player, "nivel");
        int value = (int) (clause + clause * (level * config.get("config_mejora_jugador_nivel").getAsFloat()));
        value = (int) (value * sellConfig.get(lowest ? "rango_minimo" : "rango_maximo").getAsFloat());
        if (lowest)
            return Math.max(value / 1000000 * 1000000, 1000000);
        value += GameState.toInt(config, "config_improve_player_cost_value") * Math.max(1, (level - 1) * level / 2) / GameState.toInt(player, "rango");
        return (int) (Math.ceil(value / 1000000.0) * 1000000) - 100000;
    }

    /** Collects an ended sale: its amount into the cash, or the unsold player back into the squad. */
    private String collectSell(GameState.Account account, Map<String, String> params) {
        JsonArray list = salesOf(account);
        for (JsonElement element : list) {
            JsonObject offer = element.getAsJsonObject();
            if (!GameState.string(offer, "id").equals(params.getOrDefault("id", "")))
                continue;
            int type = GameState.toInt(offer, "tipo_venta");
            if (type == 0)
                return error("This player is still on sale.");
            list.remove(offer);
            if (type == 2) {
                addCash(account, GameState.toInt(offer, "cantidad_vendido"));
            } else {
                JsonObject player = offer.deepCopy();
                for (String key : new String[] {"slot", "tipo_venta", "cantidad", "cantidad_vendido", "fin",
                        "mejores_managers", "num_pujas"})
                    player.remove(key);
                account.user.getAsJsonArray("plantilla").add(player);
            }
            return sellData(account, null);
        }
        return error("There is no sale to collect.");
    }

    // ---------------------------------------------------------------- squads, coins and cash

    /** Adds a copy of the player, without its market fields, to the account's squad. */
    JsonObject joinSquad(GameState.Account account, JsonObject player) {
        JsonObject signed = player.deepCopy();
        for (String key : new String[] {"modo", "duracion", "fin", "fin_subasta", "precio", "precio_siguiente",
                "precio_actual", "estado_puja", "limited", "unidades", "fecha_limited"})
            signed.remove(key);
        signed.addProperty("convocado", 0);
        signed.addProperty("id_pos_campo", 0);
        signed.addProperty("dias_restantes", 30);
        account.user.getAsJsonArray("plantilla").add(signed);
        return signed;
    }

    static boolean hasRoom(GameState.Account account) {
        return account.user.getAsJsonArray("plantilla").size() < GameState.toInt(account.user, "max_jugadores_plantilla");
    }

    static int coins(GameState.Account account) {
        return GameState.toInt(account.user, "escudos");
    }

    static long cash(GameState.Account account) {
        return GameState.toLong(GameState.string(account.user, "presupuesto"));
    }

    static void addCoins(GameState.Account account, int amount) {
        account.user.addProperty("escudos", coins(account) + amount);
    }

    static void addCash(GameState.Account account, long amount) {
        account.user.addProperty("presupuesto", cash(account) + amount);
    }

    private static String error(String message) {
        return GameState.GSON.toJson(GameState.error(message));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
