/*
 * Represents a rival as Gson reads it from the server, keyed by Spanish field names. The friend
 * fields are transient and filled in locally. As a Serializable, it can be passed whole between
 * screens. Its one mutable server field, challenged, can be flipped locally after a challenge is
 * played.
 */
package com.fennenex.core.matches.model;

import com.fennenex.core.friends.sections.yourfriends.model.FacebookFriend;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A rival that can be challenged: the manager, the team, its star footballer and the cash reward.
 * The Facebook friend fields are set locally, not read from the server.
 */
public class Challenge implements Serializable {
    /**
     * Fixed at 1 so that serialized instances stay readable while the class keeps a compatible
     * shape.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("server")
    private String server;

    @Expose
    @SerializedName("id_franquicia")
    private int franchiseId;

    @Expose
    @SerializedName("nivel")
    private int level;

    @Expose
    @SerializedName("division")
    private int division;

    @Expose
    @SerializedName("nombre")
    private String name;

    @Expose
    @SerializedName("nombre_equipo")
    private String teamName;

    @Expose
    @SerializedName("jugador")
    private Footballer footballer;

    @Expose
    @SerializedName("presupuesto")
    private int cash;

    /**
     * Read from "retado". It can also be changed with setHasBeenChallenged, so the local value may
     * differ from what the server last sent.
     */
    @Expose
    @SerializedName("retado")
    private boolean challenged;

    /**
     * Both friend fields are transient, so Java serialization and default Gson handling skip them.
     * After a round trip they are back to false and null.
     */
    private transient boolean isFacebookInGameFriend;
    private transient FacebookFriend facebookInGameFriend;

    public int getId() {
        return id;
    }

    public String getServer() {
        return server;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public int getLevel() {
        return level;
    }

    public int getDivision() {
        return division;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public Footballer getFootballer() {
        return footballer;
    }

    public int getCash() {
        return cash;
    }

    public boolean hasBeenChallenged() {
        return challenged;
    }

    /**
     * Only changes this object; nothing here tells the server.
     */
    public void setHasBeenChallenged(boolean challenged) {
        this.challenged = challenged;
    }

    public boolean isFacebookInGameFriend() {
        return isFacebookInGameFriend;
    }

    /**
     * The flag and the friend object are set separately, so a caller can leave the flag true with
     * a null friend.
     */
    public void setIsFacebookInGameFriend(boolean isFacebookInGameFriend) {
        this.isFacebookInGameFriend = isFacebookInGameFriend;
    }

    public FacebookFriend getFacebookInGameFriend() {
        return facebookInGameFriend;
    }

    public void setFacebookInGameFriend(FacebookFriend facebookInGameFriend) {
        this.facebookInGameFriend = facebookInGameFriend;
    }
}
