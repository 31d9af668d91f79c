// Stand-in for the game's server (not available here): its answers for the Finances and Shop tabs: jobs, shop, purchases, starter pack, club shop, bank, free rewards.
package com.fennenex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Seed: "shop" holds the shop's items ("energies", "boosters", "slots", by "tipo" 3, 4, 15; "currency"
 * 1 coins, 2 cash; "coste"; "cantidad" what one buys), "jobs" (each job's "tipo", "duracion" in seconds,
 * "divisor" for the coins to finish early, "premios", the promotion's "areas") and "offer_players" (the
 * players a starter pack lets the user choose from). The user keeps "trabajo" (the job under way: its
 * "tipo", the server time it ends, "promocion" once its rewards are paid and its areas are to be
 * chosen, and "acelerar" once a watched video lets it be sped up), "skins" (club skins bought), "pagos"
 * (payments recorded), "boosters" (power-ups bought), "oferta_jugadores" (the players chosen for a
 * starter pack until it is bought) and "promociones_compradas" (the times each promotion was bought).
 */
class ShopAnswers implements GameState.Part {
    private final GameState state;
    private int nextPayment = 1;

    ShopAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (account == null)
            return call.matches("(Shop|Jobs|InAPPPurchases|Offers)/.*|licencias\\.php|banco\\.php") ? GameState.sessionExpired() : null;
        switch (call) {
            case "Shop/getAvailableEnergies": return items("energies", account);
            case "Shop/getActiveBoosters": return items("boosters", account);
            case "Shop/buyItem": return buyItem(params, account);
            case "Jobs/getData": return jobs(account, null);
            case "Jobs/doJob": return doJob(params, account);
            case "Jobs/cancelJob": return cancelJob(account);
            case "Jobs/buyJob": return buyJob(account);
            case "Jobs/accelerateJob": return accelerateJob(account);
            case "Jobs/finishJob": return finishJob(account, null);
            case "Jobs/promoteJob": return finishJob(account, arrayOf(params.get("areas")));
            case "Advertisements/registerJobAccelRewardVideoWatched": return registerAcceleration(account);
            case "InAPPPurchases/insertTemp": return recordPayment("temp", params, account);
            case "InAPPPurchases/insertPago": return recordPayment("pago", params, account);
            case "Offers/getSelectableOfferPlayers": return offerPlayers(account);
            case "Offers/setSelectableOfferPlayer": return chooseOfferPlayers(params, account);
            case "Offers/buy": return buyOffer(params, account);
            case "Desktop/collectPromotion": return "0".equals(params.get("tipo_promo")) ? collectPromotion(account) : null;
            case "licencias.php": return licences(params, account);
            case "banco.php": return bank(params, account);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- shop

    private JsonObject shop() {
        return state.seed.getAsJsonObject("shop");
    }

    private String items(String list, GameState.Account account) {
        JsonObject reply = GameState.ok();
        reply.add("Shop", owned(list, account));
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** Pays the item's price in its currency and gives what it holds: energy, a power-up or a player slot. */
    private String buyItem(Map<String, String> params, GameState.Account account) {
        int type = GameState.toInt(params.get("tipo"));
        String list = type == 3 ? "energies" : type == 15 ? "slots" : "boosters";
        JsonObject item = byId(shop().getAsJsonArray(list), "id", GameState.toInt(params.get("id")));
        if (item == null)
            return GameState.GSON.toJson(GameState.error("This item is not for sale."));
        String currency = GameState.toInt(item, "currency") == 2 ? "presupuesto" : "escudos";
        int price = GameState.toInt(item, "coste");
        JsonObject user = account.user;
        if (GameState.toInt(user, currency) < price)
            return GameState.GSON.toJson(GameState.error(currency.equals("escudos") ? "You do not have enough coins." : "You do not have enough cash."));
        add(user, currency, -price);

        int amount = GameState.toInt(item, "cantidad");
        String key = type == 3 ? "energia" : type == 15 ? "max_jugadores_plantilla" : "team_value_skills_extra";
        int before = GameState.toInt(user, key);
        if (type == 3)
            user.addProperty(key, Math.min(before + amount, Math.max(before, GameState.toInt(user, "energia_maxima"))));
        else
            add(user, key, amount);
        if (type != 3 && type != 15) {
            if (!user.has("boosters"))
                user.add("boosters", new JsonArray());
            user.getAsJsonArray("boosters").add(item.deepCopy());
        }

        JsonObject message = new JsonObject();
        message.addProperty("titulo", "Purchase complete");
        message.addProperty("mensaje", "You bought " + GameState.string(item, "nombre") + ".");
        message.addProperty("nombre", GameState.string(item, "nombre"));
        message.addProperty("imagen", GameState.string(item, "imagen"));
        message.addProperty("tipo", type);
        message.addProperty("nuevo", 0);
        message.addProperty("team_value_anterior", before);
        message.addProperty("valor_anterior", before);
        message.addProperty("valor_actual", GameState.toInt(user, key));

        JsonObject shop = new JsonObject();
        shop.add("pre_shop_items", shop().getAsJsonArray("pre_shop_items").deepCopy());
        shop.add("updated_data", owned(list, account));
        shop.add("mensaje", message);
        JsonObject reply = GameState.ok();
        reply.add("Shop", shop);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** The list's items, each power-up with how many of it the user has bought ("contador"). */
    private JsonArray owned(String list, GameState.Account account) {
        JsonArray items = shop().getAsJsonArray(list).deepCopy();
        JsonArray bought = account.user.has("boosters") ? account.user.getAsJsonArray("boosters") : new JsonArray();
        for (JsonElement item : items) {
            int count = 0;
            for (JsonElement booster : bought)
                if (GameState.toInt(booster.getAsJsonObject(), "id") == GameState.toInt(item.getAsJsonObject(), "id"))
                    count++;
            if (GameState.toInt(item.getAsJsonObject(), "tipo") == 4)
                item.getAsJsonObject().addProperty("contador", count);
        }
        return items;
    }

    // ---------------------------------------------------------------- jobs

    /** The job under way, with its time left on the server's clock; or every job to choose from. */
    private String jobs(GameState.Account account, String error) {
        if (error != null)
            return GameState.GSON.toJson(GameState.error(error));
        JsonArray list = new JsonArray();
        JsonObject running = running(account);
        if (running != null)
            list.add(running);
        else
            for (JsonElement job : shop().getAsJsonArray("jobs"))
                list.add(withPlayers(job.getAsJsonObject().deepCopy(), account));
        JsonObject jobs = new JsonObject();
        jobs.add("jobs", list);
        JsonObject reply = GameState.ok();
        reply.add("Jobs", jobs);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** The seed's job with the user's first players of the roster that are not called up. */
    private JsonObject withPlayers(JsonObject job, GameState.Account account) {
        JsonArray players = new JsonArray();
        int wanted = GameState.toInt(job, "num_jugadores");
        for (JsonElement element : account.user.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            if (players.size() < wanted && GameState.toInt(player, "convocado") == 0)
                players.add(GameState.toInt(player, "id"));
        }
        job.add("jugadores", players);
        return job;
    }

    private JsonObject running(GameState.Account account) {
        if (!account.user.has("trabajo"))
            return null;
        JsonObject work = account.user.getAsJsonObject("trabajo");
        JsonObject job = withPlayers(byId(shop().getAsJsonArray("jobs"), "tipo", GameState.toInt(work, "tipo")).deepCopy(), account);
        long left = work.get("fin").getAsLong() - System.currentTimeMillis() / 1000;
        job.addProperty("tiempo_restante", Math.max(0, left));
        job.addProperty("estado", work.has("promocion") ? 3 : left > 0 ? 1 : 2);
        return job;
    }

    private String doJob(Map<String, String> params, GameState.Account account) {
        JsonObject job = byId(shop().getAsJsonArray("jobs"), "tipo", GameState.toInt(params.get("tipo")));
        if (job == null || running(account) != null)
            return jobs(account, "You cannot start this job now.");
        JsonObject work = new JsonObject();
        work.addProperty("tipo", GameState.toInt(job, "tipo"));
        work.addProperty("fin", System.currentTimeMillis() / 1000 + GameState.toInt(job, "duracion"));
        account.user.add("trabajo", work);
        return jobs(account, null);
    }

    private String cancelJob(GameState.Account account) {
        if (running(account) == null)
            return jobs(account, "There is no job to cancel.");
        account.user.remove("trabajo");
        return jobs(account, null);
    }

    /** Finishing early costs one coin for each "divisor" seconds left, at least one. */
    private String buyJob(GameState.Account account) {
        JsonObject job = running(account);
        if (job == null)
            return jobs(account, "There is no job to finish.");
        int price = Math.max(1, GameState.toInt(job, "tiempo_restante") / Math.max(1, GameState.toInt(job, "divisor")));
        if (GameState.toInt(account.user, "escudos") < price)
            return jobs(account, "You do not have enough coins.");
        add(account.user, "escudos", -price);
        account.user.getAsJsonObject("trabajo").addProperty("fin", System.currentTimeMillis() / 1000);
        return jobs(account, null);
    }

    /** A watched video, registered for the running job, lets it be sped up once. */
    private String registerAcceleration(GameState.Account account) {
        if (running(account) == null)
            return GameState.GSON.toJson(GameState.error("There is no job to speed up."));
        if (!state.ads.takeWatchedVideo(account))
            return GameState.GSON.toJson(GameState.error(AdsAnswers.NO_VIDEO));
        account.user.getAsJsonObject("trabajo").addProperty("acelerar", true);
        return state.envelope(account);
    }

    /** The registered video takes a quarter of the job's length off the time left. */
    private String accelerateJob(GameState.Account account) {
        JsonObject job = running(account);
        if (job == null)
            return GameState.GSON.toJson(GameState.error("There is no job to speed up."));
        JsonObject work = account.user.getAsJsonObject("trabajo");
        if (work.remove("acelerar") == null)
            return GameState.GSON.toJson(GameState.error(AdsAnswers.NO_VIDEO));
        work.addProperty("fin", work.get("fin").getAsLong() - GameState.toInt(job, "duracion") / 4);
        JsonObject reply = GameState.ok();
        reply.add("Jobs", running(account));
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /**
     * finishJob pays a finished job's rewards and leaves it to be promoted; promoteJob pays the gifts
     * of the areas chosen (as many as the finance director's "max_areas") and frees the user.
     */
    private String finishJob(GameState.Account account, JsonArray areas) {
        JsonObject job = running(account);
        boolean promoting = job != null && GameState.toInt(job, "estado") == 3;
        if (job == null || GameState.toInt(job, "tiempo_restante") > 0 || promoting != (areas != null))
            return jobs(account, "The job has not finished yet.");
        JsonArray rewards = job.getAsJsonArray("premios");
        if (promoting) {
            rewards = new JsonArray();
            JsonArray jobAreas = job.getAsJsonArray("areas");
            int allowed = GameState.toInt(account.user.getAsJsonObject("empleados").getAsJsonObject("2").getAsJsonObject("habilidades"), "max_areas");
            for (JsonElement area : areas) {
                int index = area.getAsInt();
                if (index >= 0 && index < jobAreas.size() && rewards.size() < allowed)
                    rewards.add(jobAreas.get(index));
            }
        }
        for (JsonElement element : rewards) {
            JsonObject reward = element.getAsJsonObject();
            int type = GameState.toInt(reward, "tipo");
            String key = type == 1 ? "escudos" : type == 2 ? "presupuesto" : type == 5 ? "experiencia" : type == 16 ? "dias_renovaciones" : null;
            if (key != null)
                add(account.user, key, GameState.toInt(reward, "cantidad"));
        }
        if (promoting)
            account.user.remove("trabajo");
        else
            account.user.getAsJsonObject("trabajo").addProperty("promocion", true);
        return jobs(account, null);
    }

    // ---------------------------------------------------------------- rewards and payments

    /**
     * A store purchase the client reports (data: "json#ticket#signature[#extra]" in the protocol's
     * encoding; the json is the store's purchase): insertTemp keeps it as begun, insertPago records it as
     * paid once per purchase token, after its insertTemp, and credits the product's coins or cash from the configured
     * catalogue ("products_pagos"), or gives the starter pack sold as that product (its "product_id").
     * Each record goes in the user's "pagos".
     */
    private String recordPayment(String kind, Map<String, String> params, GameState.Account account) {
        String data = decode(params.getOrDefault("data", ""));
        int end = data.lastIndexOf('}') + 1;
        String[] fields = data.substring(end).split("#", -1);
        JsonObject purchase = end > 0 ? GameState.parseObject(data.substring(0, end)) : new JsonObject();
        String token = GameState.string(purchase, "purchaseToken");
        JsonObject product = null;
        for (JsonElement element : state.seed.getAsJsonObject("config").getAsJsonArray("products_pagos"))
            if (GameState.string(element.getAsJsonObject(), "product").equals(GameState.string(purchase, "productId")))
                product = element.getAsJsonObject();
        if (product == null || token.isEmpty() || fields.length < 3 || !fields[1].equals(account.ticket))
            return GameState.GSON.toJson(GameState.error("This purchase could not be verified."));
        if (!account.user.has("pagos"))
            account.user.add("pagos", new JsonArray());
        JsonArray payments = account.user.getAsJsonArray("pagos");
        boolean begun = false;
        if (kind.equals("pago"))
            for (JsonElement earlier : payments) {
                if (GameState.string(earlier.getAsJsonObject(), "tipo").equals("pago") && GameState.string(earlier.getAsJsonObject(), "token").equals(token))
                    return GameState.GSON.toJson(GameState.error("This purchase is already recorded."));
                begun |= GameState.string(earlier.getAsJsonObject(), "tipo").equals("temp") && GameState.string(earlier.getAsJsonObject(), "token").equals(token);
            }
        if (kind.equals("pago") && !begun)
            return GameState.GSON.toJson(GameState.error("This purchase was never begun."));

        JsonObject payment = new JsonObject();
        payment.addProperty("tipo", kind);
        payment.addProperty("referencia", nextPayment++);
        payment.addProperty("producto", GameState.string(product, "product"));
        payment.addProperty("pedido", GameState.string(purchase, "orderId"));
        payment.addProperty("token", token);
        JsonObject pack = promotion(GameState.toInt(product, "id"), true);
        if (kind.equals("pago") && pack != null) {
            givePack(pack, account);
            payment.addProperty("precio", GameState.string(product, "precio"));
        } else if (kind.equals("pago")) {
            boolean coins = GameState.toInt(product, "tipo") == 1;
            String key = coins ? "escudos" : "presupuesto";
            int amount = GameState.toInt(product, coins ? "escudos" : "cash");
            add(account.user, key, amount);
            payment.addProperty(key, amount);
            payment.addProperty("precio", GameState.string(product, "precio"));
        }
        payments.add(payment);
        JsonObject purchases = new JsonObject();
        purchases.addProperty("referencia", payment.get("referencia").getAsInt());
        purchases.addProperty("beneficio", kind.equals("pago") ? Double.parseDouble(GameState.string(product, "precio")) : 0);
        JsonObject reply = GameState.ok();
        reply.add("InAPPPurchases", purchases);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /**
     * The protocol's encoding of the data the client sends (Functions.encriptar_chorizo): base64 of
     * each character raised by a character of the configured key "config_private_key_chorizo".
     */
    String decode(String data) {
        String key = GameState.string(state.seed.getAsJsonObject("config"), "config_private_key_chorizo");
        String shifted;
        try {
            shifted = new String(java.util.Base64.getDecoder().decode(data), java.nio.charset.StandardCharsets.ISO_8859_1);
        } catch (IllegalArgumentException e) {
            return "";
        }
        StringBuilder plain = new StringBuilder();
        for (int i = 0; i < shifted.length(); i++)
            plain.append((char) (shifted.charAt(i) - key.charAt((i % key.length() + key.length() - 1) % key.length())));
        return plain.toString();
    }

    // ---------------------------------------------------------------- starter pack

    /** The pool of players a starter pack lets the user choose from ("offer_players"), less the players in the user's squad. */
    private JsonArray selectable(GameState.Account account) {
        JsonArray players = new JsonArray();
        for (JsonElement player : shop().getAsJsonArray("offer_players"))
            if (byId(account.user.getAsJsonArray("plantilla"), "id", GameState.toInt(player.getAsJsonObject(), "id")) == null)
                players.add(player.deepCopy());
        return players;
    }

    private String offerPlayers(GameState.Account account) {
        JsonObject reply = GameState.ok();
        reply.add("Offers", selectable(account));
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** Keeps the players chosen for a pack's player gifts ("player_ids", comma-separated), each one of the list, in "oferta_jugadores". */
    private String chooseOfferPlayers(Map<String, String> params, GameState.Account account) {
        JsonArray chosen = new JsonArray();
        for (String id : params.getOrDefault("player_ids", "").split(",")) {
            JsonObject player = byId(selectable(account), "id", GameState.toInt(id.trim()));
            if (player == null)
                return GameState.GSON.toJson(GameState.error("This player cannot be chosen."));
            chosen.add(player);
        }
        account.user.add("oferta_jugadores", chosen);
        return state.envelope(account);
    }

    /**
     * The promotions as the user sees them: each with the times the user bought it ("times_bought"),
     * one bought up to its limit ("max_limited_stock" above 0) left out; a selectable-player pack's
     * player gifts carry the players the user chose.
     */
    static void offerChoices(JsonArray promotions, GameState.Account account) {
        if (account == null)
            return;
        for (int i = promotions.size() - 1; i >= 0; i--) {
            JsonObject promotion = promotions.get(i).getAsJsonObject();
            promotion.addProperty("times_bought", timesBought(promotion, account));
            if (soldOut(promotion, account))
                promotions.remove(i);
            else
                chosenPlayers(promotion, account);
        }
    }

    /** How many times the user bought the promotion: the user's "promociones_compradas", by "tipo_promo" and "id". */
    private static int timesBought(JsonObject promotion, GameState.Account account) {
        JsonObject bought = account.user.has("promociones_compradas") ? account.user.getAsJsonObject("promociones_compradas") : new JsonObject();
        return GameState.toInt(bought, GameState.string(promotion, "tipo_promo") + "_" + GameState.string(promotion, "id"));
    }

    private static boolean soldOut(JsonObject promotion, GameState.Account account) {
        return GameState.toInt(promotion, "max_limited_stock") > 0 && timesBought(promotion, account) >= GameState.toInt(promotion, "max_limited_stock");
    }

    private static void countBought(JsonObject promotion, GameState.Account account) {
        if (!account.user.has("promociones_compradas"))
            account.user.add("promociones_compradas", new JsonObject());
        account.user.getAsJsonObject("promociones_compradas").addProperty(GameState.string(promotion, "tipo_promo") + "_" + GameState.string(promotion, "id"), timesBought(promotion, account) + 1);
    }

    /**
     * tipo_promo 0: the reward ("premio": tipo 1 coins, 2 cash, "cantidad") of the first normal
     * promotion the user is offered; it counts as bought. Answers the promotions left and the reward.
     */
    private String collectPromotion(GameState.Account account) {
        JsonObject promotion = byId(state.promotionList(account), "tipo_promo", 0);
        if (promotion == null)
            return GameState.GSON.toJson(GameState.error("There is no reward to collect."));
        JsonObject prize = promotion.getAsJsonObject("premio");
        if (GameState.toInt(prize, "tipo") == 1 || GameState.toInt(prize, "tipo") == 2)
            add(account.user, GameState.toInt(prize, "tipo") == 1 ? "escudos" : "presupuesto", GameState.toInt(prize, "cantidad"));
        countBought(promotion, account);
        JsonArray prizes = new JsonArray();
        prizes.add(prize);
        JsonObject desktop = new JsonObject();
        desktop.add("promo", state.promotionList(account));
        desktop.add("prize", prizes);
        JsonObject reply = GameState.ok();
        reply.add("Desktop", desktop);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /** Puts the chosen players, in order, into the player gifts ("tipo" 9, "datos") of a rookie promotion of "tipo" 5. */
    private static void chosenPlayers(JsonObject offer, GameState.Account account) {
        if (GameState.toInt(offer, "tipo_promo") != 1 || GameState.toInt(offer, "tipo") != 5 || !account.user.has("oferta_jugadores"))
            return;
        JsonArray chosen = account.user.getAsJsonArray("oferta_jugadores");
        int next = 0;
        for (JsonElement element : offer.has("items") ? offer.getAsJsonArray("items") : new JsonArray())
            if (GameState.toInt(element.getAsJsonObject(), "tipo") == 9 && next < chosen.size())
                element.getAsJsonObject().add("datos", chosen.get(next++).deepCopy());
    }

    /** The rookie promotion of the home data with this "id", or with this store "product_id" when byProduct. */
    private JsonObject promotion(int id, boolean byProduct) {
        for (JsonElement promotion : state.seed.getAsJsonObject("home").getAsJsonArray("promociones"))
            if (GameState.toInt(promotion.getAsJsonObject(), "tipo_promo") == 1 && id != 0
                    && GameState.toInt(promotion.getAsJsonObject(), byProduct ? "product_id" : "id") == id)
                return promotion.getAsJsonObject().deepCopy();
        return null;
    }

    /**
     * A starter pack sold for coins or cash (a rookie promotion of the home data, "tipo_moneda" 1
     * coins, 2 cash, "cantidad"; one sold with real money has none): pays it and gives its gifts.
     */
    private String buyOffer(Map<String, String> params, GameState.Account account) {
        JsonObject offer = promotion(GameState.toInt(params.get("id")), false);
        if (offer == null || !offer.has("tipo_moneda") || soldOut(offer, account))
            return GameState.GSON.toJson(GameState.error("This offer is over."));
        String currency = GameState.toInt(offer, "tipo_moneda") == 2 ? "presupuesto" : "escudos";
        if (GameState.toInt(account.user, currency) < GameState.toInt(offer, "cantidad"))
            return GameState.GSON.toJson(GameState.error(currency.equals("escudos") ? "You do not have enough coins." : "You do not have enough cash."));
        add(account.user, currency, -GameState.toInt(offer, "cantidad"));
        givePack(offer, account);
        JsonObject megapremio = new JsonObject();
        megapremio.add("megapremio", offer);
        JsonObject offers = new JsonObject();
        offers.add("megapremio", megapremio);
        JsonObject reply = GameState.ok();
        reply.add("Offers", offers);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    /**
     * Gives a bought pack's gifts: its coins and cash, and its players (the ones the user chose, for a
     * selectable-player pack) into the squad, as players not called up. The choice is then spent, and
     * the pack counts as bought.
     */
    private void givePack(JsonObject offer, GameState.Account account) {
        chosenPlayers(offer, account);
        JsonArray squad = account.user.getAsJsonArray("plantilla");
        for (JsonElement element : offer.has("items") ? offer.getAsJsonArray("items") : new JsonArray()) {
            JsonObject gift = element.getAsJsonObject();
            int type = GameState.toInt(gift, "tipo");
            if (type == 1 || type == 2)
                add(account.user, type == 1 ? "escudos" : "presupuesto", GameState.toInt(gift, "cantidad"));
            if (type == 9 && byId(squad, "id", GameState.toInt(gift.getAsJsonObject("datos"), "id")) == null) {
                JsonObject player = gift.getAsJsonObject("datos").deepCopy();
                player.addProperty("convocado", 0);
                player.addProperty("id_pos_campo", 0);
                squad.add(player);
            }
        }
        countBought(offer, account);
        account.user.remove("oferta_jugadores");
    }

    // ---------------------------------------------------------------- club shop and bank

    /** op=comprar_skin pays the skin's coins, keeps it and wears it; op=equipar wears a skin the user has; another op is refused. */
    private String licences(Map<String, String> params, GameState.Account account) {
        String id = params.getOrDefault("id_franquicia", "");
        JsonObject team = state.seed.getAsJsonObject("teams").getAsJsonObject(id);
        if (team == null)
            return GameState.GSON.toJson(GameState.error("There is no such club."));
        JsonArray skins = account.user.has("skins") ? account.user.getAsJsonArray("skins") : new JsonArray();
        account.user.add("skins", skins);
        boolean owned = skins.contains(team.get("id_franquicia")) || GameState.toInt(team, "coste_escudos") == 0;
        String op = params.getOrDefault("op", "");
        if ("comprar_skin".equals(op)) {
            int price = GameState.toInt(team, "coste_escudos");
            if (owned)
                return GameState.GSON.toJson(GameState.error("You already have this club."));
            if (GameState.toInt(account.user, "escudos") < price)
                return GameState.GSON.toJson(GameState.error("You do not have enough coins."));
            add(account.user, "escudos", -price);
            skins.add(team.get("id_franquicia"));
            account.user.addProperty("id_franquicia", GameState.toInt(team, "id_franquicia"));
        } else if ("equipar".equals(op)) {
            if (!owned)
                return GameState.GSON.toJson(GameState.error("Buy this club first."));
            account.user.addProperty("id_franquicia", GameState.toInt(team, "id_franquicia"));
        } else {
            return GameState.GSON.toJson(GameState.error("Unknown operation."));
        }
        return state.envelope(account);
    }

    /** The skin states of one user in the configuration's teams: equipped, bought, or as seeded. */
    static void skinStates(JsonObject teams, GameState.Account account) {
        if (account == null)
            return;
        JsonArray skins = account.user.has("skins") ? account.user.getAsJsonArray("skins") : new JsonArray();
        for (Map.Entry<String, JsonElement> entry : teams.entrySet()) {
            JsonObject team = entry.getValue().getAsJsonObject();
            if (GameState.toInt(team, "id_franquicia") == GameState.toInt(account.user, "id_franquicia"))
                team.addProperty("estado", 1);
            else if (skins.contains(team.get("id_franquicia")) || GameState.toInt(team, "estado") == 1)
                team.addProperty("estado", 2);
        }
    }

    /**
     * op=ingresar puts cash in the bank (all the cash when no amount is sent), op=retirar takes it
     * out; each answers with the bank's data: the cash, the amount kept, and the limits (the seed's
     * minimum deposit and maximum withdrawal; the room left under the finance director's
     * "millones_banco" million).
     */
    private String bank(Map<String, String> params, GameState.Account account) {
        String op = params.getOrDefault("op", "dame_datos");
        JsonObject user = account.user;
        JsonObject limits = shop().getAsJsonObject("bank");
        int minimum = GameState.toInt(limits, "ingreso_minimo");
        int capacity = GameState.toInt(user.getAsJsonObject("empleados").getAsJsonObject("2").getAsJsonObject("habilidades"), "millones_banco") * 1000000;
        int amount = params.containsKey("cantidad") ? GameState.toInt(params.get("cantidad")) : GameState.toInt(user, "presupuesto");
        if ("ingresar".equals(op)) {
            if (amount <= 0 || amount > GameState.toInt(user, "presupuesto"))
                return GameState.GSON.toJson(GameState.error("You do not have that much cash."));
            if (amount < minimum || amount > capacity - GameState.toInt(user, "banco"))
                return GameState.GSON.toJson(GameState.error("The bank does not take that amount."));
            add(user, "presupuesto", -amount);
            add(user, "banco", amount);
        } else if ("retirar".equals(op)) {
            if (amount <= 0 || amount > GameState.toInt(user, "banco"))
                return GameState.GSON.toJson(GameState.error("The bank does not hold that much."));
            if (amount > GameState.toInt(limits, "retirar_maximo"))
                return GameState.GSON.toJson(GameState.error("You cannot withdraw that much."));
            add(user, "banco", -amount);
            add(user, "presupuesto", amount);
        }
        JsonObject datos = new JsonObject();
        datos.addProperty("cash", GameState.toInt(user, "presupuesto"));
        datos.addProperty("cantidad_guardada", GameState.toInt(user, "banco"));
        datos.addProperty("ingreso_minimo", minimum);
        datos.addProperty("ingreso_maximo", capacity - GameState.toInt(user, "banco"));
        datos.addProperty("retirar_maximo", GameState.toInt(limits, "retirar_maximo"));
        JsonObject reply = GameState.ok();
        reply.add("datos", datos);
        reply.add("usuario", state.userBlock(account));
        return GameState.GSON.toJson(reply);
    }

    // ---------------------------------------------------------------- tools

    private static JsonObject byId(JsonArray list, String key, int id) {
        for (JsonElement element : list)
            if (GameState.toInt(element.getAsJsonObject(), key) == id)
                return element.getAsJsonObject();
        return null;
    }

    private static void add(JsonObject user, String key, int amount) {
        user.addProperty(key, GameState.toInt(user, key) + amount);
    }

    private static JsonArray arrayOf(String text) {
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(text == null ? "[]" : text);
            return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }
}
