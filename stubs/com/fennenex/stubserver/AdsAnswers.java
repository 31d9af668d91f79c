// Stand-in for the game's server (not available here): its answers for the advertisements' calls: placements shown, watched reward videos, free rewards.
package com.fennenex.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Seed: "home.ads_capping" (each account's capping to begin with), "publicidad.video_rewards" (what
 * a free coins, cash or energy video gives) and "ads" ("capping_seconds": how long a shown placement
 * stays blocked, per ad type); a tickets video gives the configuration's "config_tickets_recarga",
 * a booster video a contribution to the franchise's booster. A rewarded video counts as watched once
 * the app reports its placement shown (ad type "videos"); each watched video pays one reward (the named
 * video registrations below each take one; another action is refused). The stand-in ad networks
 * never fill, so no video is ever watched and every reward is refused.
 */
class AdsAnswers implements GameState.Part {
    private final GameState state;
    private final Map<GameState.Account, JsonObject> cappings = new IdentityHashMap<>();
    private final Map<GameState.Account, Integer> unrewardedVideos = new IdentityHashMap<>();

    AdsAnswers(GameState state) {
        this.state = state;
    }

    @Override
    public String answer(String call, Map<String, String> params, GameState.Account account) {
        if (!call.startsWith("Advertisements/"))
            return null;
        if (account == null)
            return GameState.GSON.toJson(GameState.error("The session has expired."));
        String action = call.substring("Advertisements/".length());
        switch (action) {
            case "setPlacementShown": return placementShown(params, account);
            case "collectFreeCoins": return collect(account, "escudos", reward("free_coins", "extra_coins"));
            case "collectFreeCash": return collect(account, "presupuesto", reward("free_cash", "extra_cash"));
            case "collectFreeEnergy": return collect(account, "energia", reward("energy", "extra_energy"));
            case "collectFreeTickets": return collect(account, "tickets", GameState.toInt(state.seed.getAsJsonObject("config"), "config_tickets_recarga"));
            case "collectFreeSummerBoosterPoints": return state.competitions.contributeToBoosterWithVideo(account);
            case "registerDailyRewardVideoWatched":
            case "registerDraftRewardVideoWatched":
            case "registerFansXPAccess":
            case "registerImprovePlayerRewardVideoWatched":
            case "registerJobRewardVideoWatched":
                return collect(account, null, 0);
            default: return null;
        }
    }

    private String placementShown(Map<String, String> params, GameState.Account account) {
        String type = "videos".equals(params.get("ad_type")) ? "videos" : "interstitial";
        JsonObject capping = capping(account);
        if (!capping.has(type) || !capping.get(type).isJsonObject())
            capping.add(type, new JsonObject());
        JsonObject typeCapping = capping.getAsJsonObject(type);
        if (!typeCapping.has("placements") || !typeCapping.get("placements").isJsonObject())
            typeCapping.add("placements", new JsonObject());
        long seconds = GameState.toInt(ads().getAsJsonObject("capping_seconds"), type);
        typeCapping.getAsJsonObject("placements").addProperty(params.getOrDefault("placement", "unknown"),
                System.currentTimeMillis() / 1000 + seconds);
        if ("videos".equals(type))
            unrewardedVideos.merge(account, 1, Integer::sum);

        JsonObject reply = GameState.parseObject(state.envelope(account));
        reply.add("Advertisements", capping.deepCopy());
        return GameState.GSON.toJson(reply);
    }

    /** Pays one watched video's reward into the user's field (none when null); refused when no video was watched. */
    private String collect(GameState.Account account, String field, int amount) {
        if (!takeWatchedVideo(account))
            return GameState.GSON.toJson(GameState.error(NO_VIDEO));
        if (field != null) {
            int total = GameState.toInt(account.user, field) + amount;
            if ("energia".equals(field) && account.user.has("energia_maxima"))
                total = Math.min(total, GameState.toInt(account.user, "energia_maxima"));
            account.user.addProperty(field, total);
        }
        return state.envelope(account);
    }

    static final String NO_VIDEO = "No video has been watched.";

    /** Whether a watched video awaits its reward; if so, that reward is now taken. */
    boolean takeWatchedVideo(GameState.Account account) {
        int videos = unrewardedVideos.getOrDefault(account, 0);
        if (videos == 0)
            return false;
        unrewardedVideos.put(account, videos - 1);
        return true;
    }

    private JsonObject capping(GameState.Account account) {
        return cappings.computeIfAbsent(account, a -> state.seed.getAsJsonObject("home").getAsJsonObject("ads_capping").deepCopy());
    }

    private int reward(String section, String key) {
        JsonElement sections = state.seed.getAsJsonObject("publicidad").getAsJsonObject("video_rewards").get("sections");
        return GameState.toInt(sections.getAsJsonObject().getAsJsonObject(section), key);
    }

    private JsonObject ads() {
        return state.seed.getAsJsonObject("ads");
    }
}
