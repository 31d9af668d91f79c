// Stand-in for the game's server (not available here): the accounts, teams and configuration the
// stand-in server keeps in memory, and the replies it builds from them.
package com.fennenex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Seed layout: "config" (FTBConfig.datos without the teams and texts), "publicidad", "teams" (by id,
 * each with its "plantilla"), "new_user" (template of a new "usuario"), "home" (the home data sent in
 * "Users"), "shop" (the shop menu, "pre_shop_items"), "host" (HostAnswers: the tutorial sequences, the
 * picture batches and colours) and "textos". A user is found by the ticket
 * param, or by deviceuid before it has one.
 */
class GameState {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final JsonObject seed;
    private final List<Account> accounts = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private int nextUserId = 1;

    /** One part of the game's answers, in its own class beside this one. */
    interface Part {
        /** The reply to a call ("Controller/action" or "name.php") that this part answers, else null. */
        String answer(String call, Map<String, String> params, Account account);
    }

    private final HostAnswers host = new HostAnswers(this);
    /** The competitions' answers; the ads' answers give a watched video's booster contribution through it. */
    final CompetitionsAnswers competitions = new CompetitionsAnswers(this);
    /** The ads' answers; the other parts ask it whether a reward video was watched. */
    final AdsAnswers ads = new AdsAnswers(this);
    /** The More tab's answers; sign-up asks it for the FTB account that a sign-up names. */
    final MoreAnswers more = new MoreAnswers(this);
    /** The shop's answers; the FTB account's profile is asked for in their encoding. */
    final ShopAnswers shop = new ShopAnswers(this);
    /** Competitions before the league: once the ranking's period has ended, tipo_promo 3 collects its prize. */
    private final List<Part> parts = List.of(competitions, new LeagueAnswers(this),
            new TeamAnswers(this), new TransfersAnswers(this), shop, more,
            host, ads);

    static class Account {
        final Set<String> devices = new LinkedHashSet<>();
        String ticket;
        String facebookId;
        String ftbAccount;
        int license;
        String deviceToken;
        JsonObject user;
    }

    private GameState(JsonObject seed) {
        this.seed = seed;
    }

    static GameState load(Path seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
        return new GameState(JsonParser.parseString(text).getAsJsonObject());
    }

    // ---------------------------------------------------------------- routing

    synchronized String service(String controller, String action, Map<String, String> params, String base) {
        String call = controller + "/" + action;
        requests.add(call);
        switch (call) {
            case "FTBConfig/getCanvasUrl": return canvasUrl(base);
            case "FTBConfig/getData": return configuration(params, base);
            case "FTBConfig/registerDeviceToken": return registerDeviceToken(params);
            case "Users/register": return register(params);
            case "Users/selectTeam": return selectTeam(params);
            case "Users/setName": return setName(params);
            case "Users/getData": return userData(params);
            case "Users/refresh": return refresh(params);
            case "Desktop/getPromotions": return promotions(params);
            case "Shop/getData": return shopMenu(params);
            default: return answer(call, params);
        }
    }

    synchronized String script(String name, Map<String, String> params) {
        requests.add(name + ".php");
        return answer(name + ".php", params);
    }

    /** The first part that answers the call, else a refusal: the server has no such call. */
    private String answer(String call, Map<String, String> params) {
        Account account = find(params);
        for (Part part : parts) {
            String reply = part.answer(call, params, account);
            if (reply != null)
                return competitions.taskProgress(call, params, account, reply);
        }
        return GSON.toJson(error("The server has no call " + call + "."));
    }

    synchronized String other(String path, Map<String, String> params) {
        requests.add(path);
        return answer(path, params);
    }

    // ---------------------------------------------------------------- endpoints

    private String canvasUrl(String base) {
        JsonObject reply = ok();
        JsonObject ftbConfig = new JsonObject();
        ftbConfig.addProperty("url", base);
        ftbConfig.addProperty("url_services", base + "services/");
        reply.add("FTBConfig", ftbConfig);
        return GSON.toJson(reply);
    }

    private String configuration(Map<String, String> params, String base) {
        Account account = find(params);
        JsonObject datos = seed.getAsJsonObject("config").deepCopy();
        String cdn = datos.has("cdn") ? datos.get("cdn").getAsString() : "";
        if (!cdn.startsWith("http"))
            datos.addProperty("cdn", base + cdn);
        for (String key : new String[] {"config_zendesk_url", "config_url_ftbaccount"}) {
            String url = string(datos, key);
            if (!url.isEmpty() && !url.startsWith("http"))
                datos.addProperty(key, base + url);
        }
        JsonObject teams = new JsonObject();
        for (Map.Entry<String, JsonElement> team : seed.getAsJsonObject("teams").entrySet()) {
            JsonObject config = team.getValue().getAsJsonObject().deepCopy();
            config.remove("plantilla");
            teams.add(team.getKey(), config);
        }
        ShopAnswers.skinStates(teams, account);
        datos.add("config_todos_equipos", teams);
        datos.add("textos", seed.getAsJsonObject("textos").deepCopy());

        JsonObject ftbConfig = new JsonObject();
        ftbConfig.add("datos", datos);
        ftbConfig.add("publicidad", seed.getAsJsonObject("publicidad").deepCopy());

        JsonObject reply = ok();
        reply.add("FTBConfig", ftbConfig);
        reply.add("Users", account == null ? new JsonObject() : usersBlock(account, false));
        reply.add("usuario", account == null ? new JsonObject() : userBlock(account));
        return GSON.toJson(reply);
    }

    private String registerDeviceToken(Map<String, String> params) {
        Account account = find(params);
        if (account != null && params.containsKey("devicetoken"))
            account.deviceToken = params.get("devicetoken");
        return envelope(account);
    }

    /** Anonymous (no tipo_login), Facebook (tipo_login 2) or FTB account (tipo_login 3) sign-up. */
    private String register(Map<String, String> params) {
        String device = params.getOrDefault("deviceuid", "");
        String loginType = params.getOrDefault("tipo_login", "");
        JsonObject datos = parseObject(params.get("datos"));

        Account account = null;
        String facebookId = "";
        String ftbAccount = "";
        if ("2".equals(loginType)) {
            facebookId = string(datos, "id");
            String key = facebookId;
            if (!key.isEmpty())
                account = findBy(a -> key.equals(a.facebookId));
        } else if ("3".equals(loginType)) {
            JsonObject known = more.ftbAccount(datos, params.get("datos"));
            if (toInt(known, "status") == 1)
                return GSON.toJson(known);
            ftbAccount = string(known, "id_ftb");
            String key = ftbAccount;
            account = findBy(a -> key.equals(a.ftbAccount));
        }
        if (account == null && !device.isEmpty())
            account = findBy(a -> a.devices.contains(device));

        boolean created = account == null;
        if (created)
            account = createAccount(params);

        if (!device.isEmpty()) {
            for (Account other : accounts)
                other.devices.remove(device);
            account.devices.add(device);
        }
        if (!facebookId.isEmpty())
            linkFacebook(account, facebookId, datos, params);
        if (!ftbAccount.isEmpty())
            linkFtbAccount(account, ftbAccount, params);

        account.ticket = UUID.randomUUID().toString().replace("-", "");

        JsonObject reply = ok();
        reply.add("Users", usersBlock(account, created));
        reply.add("usuario", userBlock(account));
        return GSON.toJson(reply);
    }

    private String selectTeam(Map<String, String> params) {
        Account account = find(params);
        if (account == null)
            return GSON.toJson(error("The session has expired."));
        if (account.user.get("id_franquicia").getAsInt() <= 0)
            assignTeam(account, chooseTeam(account.license));
        return envelope(account);
    }

    /** Sets the manager name (userName) and/or the team name (teamName); blank values are left out. */
    private String setName(Map<String, String> params) {
        Account account = find(params);
        if (account == null)
            return GSON.toJson(error("The session has expired."));
        String managerName = params.getOrDefault("userName", "").trim();
        String teamName = params.getOrDefault("teamName", "").trim();
        if (!managerName.isEmpty())
            account.user.addProperty("nombre", managerName);
        if (!teamName.isEmpty())
            account.user.addProperty("nombre_equipo", teamName);
        return envelope(account);
    }

    /** The user's own team, or another user's when id_usuario is given. */
    private String userData(Map<String, String> params) {
        Account account = find(params);
        String otherId = params.getOrDefault("id_usuario", "");
        Account target = otherId.isEmpty() ? account : findBy(a -> otherId.equals(a.user.get("id").getAsString()));

        JsonObject users = new JsonObject();
        if (target != null)
            users.add("usuario", userBlock(target));
        JsonObject reply = ok();
        reply.add("Users", users);
        if (account != null)
            reply.add("usuario", userBlock(account));
        return GSON.toJson(reply);
    }

    /** The user as the server holds it now. */
    private String refresh(Map<String, String> params) {
        Account account = find(params);
        return account == null ? sessionExpired() : envelope(account);
    }

    private String promotions(Map<String, String> params) {
        Account account = find(params);
        JsonObject desktop = new JsonObject();
        desktop.add("promotions", promotionList(account));
        JsonObject reply = ok();
        reply.add("Desktop", desktop);
        if (account != null)
            reply.add("usuario", userBlock(account));
        return GSON.toJson(reply);
    }

    /** The ranking's prize first when its period has ended, then the seed's promotions with the user's choices. */
    JsonArray promotionList(Account account) {
        JsonArray promotions = new JsonArray();
        JsonObject rankingPrize = competitions.rankingPromotion(account);
        if (rankingPrize != null)
            promotions.add(rankingPrize);
        promotions.addAll(seed.getAsJsonObject("home").getAsJsonArray("promociones").deepCopy());
        ShopAnswers.offerChoices(promotions, account);
        return promotions;
    }

    /** The shop menu: "Shop" with the seed's "pre_shop_items". */
    private String shopMenu(Map<String, String> params) {
        Account account = find(params);
        JsonObject shop = new JsonObject();
        shop.add("pre_shop_items", seed.getAsJsonObject("shop").getAsJsonArray("pre_shop_items").deepCopy());
        JsonObject reply = ok();
        reply.add("Shop", shop);
        if (account != null)
            reply.add("usuario", userBlock(account));
        return GSON.toJson(reply);
    }

    // ---------------------------------------------------------------- accounts

    private Account createAccount(Map<String, String> params) {
        Account account = new Account();
        account.license = toInt(params.get("lic"));
        account.user = seed.getAsJsonObject("new_user").deepCopy();
        int id = nextUserId++;
        account.user.addProperty("id", id);
        account.user.addProperty("fan_code", String.format("FTB%06d", id));
        account.user.addProperty("idioma", language(params.get("devicelang")));
        account.user.addProperty("pais", params.getOrDefault("pais", ""));
        account.user.addProperty("id_franquicia", 0);
        account.user.add("plantilla", new JsonArray());
        JsonObject team = seed.getAsJsonObject("teams").getAsJsonObject(String.valueOf(account.license));
        if (team != null)
            assignTeam(account, team);
        accounts.add(account);
        return account;
    }

    private void assignTeam(Account account, JsonObject team) {
        if (team == null)
            return;
        account.user.addProperty("id_franquicia", team.get("id").getAsInt());
        account.user.add("plantilla", team.getAsJsonArray("plantilla").deepCopy());
    }

    /** The team of the license, else the active team that comes first by "orden". */
    private JsonObject chooseTeam(int license) {
        JsonObject teams = seed.getAsJsonObject("teams");
        JsonObject byLicense = teams.getAsJsonObject(String.valueOf(license));
        if (byLicense != null)
            return byLicense;
        JsonObject first = null;
        for (Map.Entry<String, JsonElement> entry : teams.entrySet()) {
            JsonObject team = entry.getValue().getAsJsonObject();
            if (!team.has("activo") || !team.get("activo").getAsBoolean())
                continue;
            if (first == null || team.get("orden").getAsInt() < first.get("orden").getAsInt())
                first = team;
        }
        return first;
    }

    void linkFacebook(Account account, String facebookId, JsonObject profile, Map<String, String> params) {
        account.facebookId = facebookId;
        account.user.addProperty("id_fb", facebookId);
        account.user.addProperty("nombre_fb", params.getOrDefault("nombre", string(profile, "name")));
        account.user.addProperty("email_fb", string(profile, "email"));
        JsonObject connect = account.user.getAsJsonObject("connect");
        connect.getAsJsonObject("2").add("id_fb", new JsonPrimitive(toLong(facebookId)));
        connect.addProperty("optin_cesion_datos", "true".equals(params.get("optin_cesion_datos")));
    }

    void linkFtbAccount(Account account, String ftbAccount, Map<String, String> params) {
        account.ftbAccount = ftbAccount;
        JsonObject connect = account.user.getAsJsonObject("connect");
        long numeric = toLong(ftbAccount);
        connect.getAsJsonObject("3").addProperty("id_ftb", numeric > 0 ? numeric : account.user.get("id").getAsLong());
        connect.getAsJsonObject("3").addProperty("validado", 1);
        connect.addProperty("optin_cesion_datos", "true".equals(params.get("optin_cesion_datos")));
    }

    /** The FTB account is known by the first of its id, email or nick found in "datos". */
    static String ftbAccountKey(JsonObject datos, String raw) {
        for (String key : new String[] {"id_ftb", "id", "email", "mail", "nick", "usuario"}) {
            String value = string(datos, key);
            if (!value.isEmpty())
                return value;
        }
        return raw == null ? "" : raw;
    }

    private String language(String deviceLanguage) {
        JsonObject languages = seed.getAsJsonObject("config").getAsJsonObject("idiomas");
        String lang = deviceLanguage == null ? "" : deviceLanguage;
        if (languages.has(lang))
            return lang;
        String shortLang = lang.split("[_-]")[0];
        if (languages.has(shortLang))
            return shortLang;
        return languages.keySet().isEmpty() ? "" : languages.keySet().iterator().next();
    }

    Account find(Map<String, String> params) {
        String ticket = params.getOrDefault("ticket", "");
        if (!ticket.isEmpty())
            return findBy(a -> ticket.equals(a.ticket));
        String device = params.getOrDefault("deviceuid", "");
        if (!device.isEmpty())
            return findBy(a -> a.devices.contains(device));
        return null;
    }

    /** The account is gone: later calls with its ticket or device find nobody. */
    void forget(Account account) {
        accounts.remove(account);
    }

    Account findBy(java.util.function.Predicate<Account> test) {
        for (Account account : accounts)
            if (test.test(account))
                return account;
        return null;
    }

    // ---------------------------------------------------------------- reply blocks

    /** "Users": session ticket, login data and the home data Home reads at start. */
    private JsonObject usersBlock(Account account, boolean firstLogin) {
        JsonObject users = seed.getAsJsonObject("home").deepCopy();
        users.add("promociones", promotionList(account));
        users.add("tutorial", host.tutorial(account));
        users.addProperty("ticket", account.ticket);
        users.addProperty("isFirstLogin", firstLogin ? 1 : 0);
        users.add("daily", competitions.daily(account));
        JsonObject loginDatos = new JsonObject();
        loginDatos.add("promociones", new JsonArray());
        JsonObject login = new JsonObject();
        login.addProperty("ticket", account.ticket);
        login.addProperty("isFirstLogin", firstLogin ? 1 : 0);
        login.add("datos", loginDatos);
        users.add("login", login);
        return users;
    }

    /** "usuario": the stored user plus the values worked out from it. */
    JsonObject userBlock(Account account) {
        JsonObject user = account.user.deepCopy();
        int teamValue = 0;
        for (JsonElement element : user.getAsJsonArray("plantilla")) {
            JsonObject player = element.getAsJsonObject();
            if (toInt(player, "convocado") == 1)
                teamValue += toInt(player, "ptos_partido") + toInt(player, "ptos_level") + toInt(player, "ptos_booster")
                        + toInt(player, "superstar_bonus_points");
        }
        user.addProperty("team_value", teamValue);
        user.addProperty("last_update", System.currentTimeMillis() / 1000);
        return user;
    }

    String envelope(Account account) {
        JsonObject reply = ok();
        if (account != null)
            reply.add("usuario", userBlock(account));
        return GSON.toJson(reply);
    }

    static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("titulo", "");
        reply.addProperty("mensaje", "");
        return reply;
    }

    /** The refusal of an action that needs a session, when the ticket finds no account. */
    static String sessionExpired() {
        return GSON.toJson(error("The session has expired."));
    }

    static JsonObject error(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("titulo", "Error");
        reply.addProperty("mensaje", message);
        return reply;
    }

    // ---------------------------------------------------------------- accessors for tests

    synchronized JsonObject userByDevice(String deviceUid) {
        Account account = findBy(a -> a.devices.contains(deviceUid));
        return account == null ? null : userBlock(account);
    }

    synchronized void setUserValue(String deviceUid, String key, long value) {
        findBy(a -> a.devices.contains(deviceUid)).user.addProperty(key, value);
    }

    synchronized String deviceTokenByDevice(String deviceUid) {
        Account account = findBy(a -> a.devices.contains(deviceUid));
        return account == null ? null : account.deviceToken;
    }

    synchronized String ticketByDevice(String deviceUid) {
        Account account = findBy(a -> a.devices.contains(deviceUid));
        return account == null ? null : account.ticket;
    }

    /** A plain picture of the cdn (HostAnswers). */
    synchronized byte[] picture(String name) {
        requests.add("cdn/" + name);
        return host.picture(name);
    }

    synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    // ---------------------------------------------------------------- tools

    static JsonObject parseObject(String text) {
        if (text == null || text.isEmpty())
            return new JsonObject();
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    static int toInt(JsonObject object, String key) {
        return toInt(string(object, key));
    }

    static int toInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long toLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
