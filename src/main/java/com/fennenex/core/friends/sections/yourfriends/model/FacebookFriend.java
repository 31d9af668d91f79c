/*
 * Holds one friend as returned by the server, with Gson mapping the JSON keys named in
 * @SerializedName onto the fields, and is Serializable so it can be passed whole between
 * components. Getters expose the parsed values unchanged. toJSONObject writes back only the id,
 * Facebook id, server, pack and tournament fields under their server key names, and toString
 * returns that JSON text, so the other fields are not part of either.
 */
package com.fennenex.core.friends.sections.yourfriends.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriend implements Serializable {
    /**
     * Fixed so serialized instances stay compatible as long as the field layout is kept.
     */
    private static final long serialVersionUID = -7747663387346462406L;

    /**
     * Raw server identifier, sent unchanged as the servidor parameter when challenging this
     * friend.
     */
    @Expose
    @SerializedName("server")
    private String serverRaw;

    @Expose
    @SerializedName("id_planet")
    private int planetId;

    @Expose
    @SerializedName("id_fb")
    private String facebookId;

    /**
     * In-game id, used as the rival parameter of a challenge and as the key of the friends cache.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("pack")
    private int pack;

    /**
     * Selects the crest image shown in the friends list.
     */
    @Expose
    @SerializedName("id_franquicia")
    private int franchiseId;

    @Expose
    @SerializedName("wins")
    private int wins;

    @Expose
    @SerializedName("losses")
    private int losses;

    @Expose
    @SerializedName("nombre")
    private String name;

    @Expose
    @SerializedName("transferPlayer")
    private Footballer footballer;

    @Expose
    @SerializedName("nivel")
    private int level;

    @Expose
    @SerializedName("torneo")
    private int tournamentId;

    public String getServerRaw() {
        return serverRaw;
    }

    public int getPlanetId() {
        return planetId;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public int getId() {
        return id;
    }

    public int getPack() {
        return pack;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public int getWins() {
        return wins;
    }

    public int getLosses() {
        return losses;
    }

    public String getName() {
        return name;
    }

    public Footballer getFootballer() {
        return footballer;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public String toString() {
        // Prints the reduced JSON from toJSONObject, so name, level, wins and losses never appear
        // in it.
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        JSONObject jFacebookFriend = new JSONObject();
        // A JSONException is printed and the object built so far is returned, so the result may
        // lack the later keys but is never null.
        try {
            jFacebookFriend.put("id", id);
            jFacebookFriend.put("id_fb", facebookId);
            jFacebookFriend.put("server", serverRaw);
            jFacebookFriend.put("pack", pack);
            jFacebookFriend.put("torneo", tournamentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jFacebookFriend;
    }

    public int getTournamentId() {
        return tournamentId;
    }
}
