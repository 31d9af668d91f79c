/*
 * Holds one narration event of a live match. Gson reads the exposed fields (user, player, type,
 * text, minute, coordinates, tactic) from JSON. The other fields hold display and score data that
 * callers fill in through setters after parsing.
 */
package com.fennenex.core.livematch.model;

import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NarrationMessage implements Serializable {
    /**
     * Fixed so that serialized instances still read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 4327544237577802218L;

    @Expose
    @SerializedName("userId")
    private int userId;
    @Expose
    @SerializedName("playerId")
    private int playerId;
    @Expose
    @SerializedName("type")
    private NarrationMessageType type;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("minute")
    private int minute;
    @Expose
    @SerializedName("coordinates")
    private NarrationMessageCoordinates coordinates;
    private boolean isHome;
    /**
     * The JSON key is "tactic", although the field and getter say tacticType.
     */
    @Expose
    @SerializedName("tactic")
    private OptionTacticType tacticType;
    /**
     * The fields below are also not exposed and stay at their defaults (0 or null) until a caller
     * sets them.
     */
    private int backgroundColor;
    private int franchiseColor;
    private Footballer footballer;
    private int franchiseId;
    private String userTeamName;
    private String username;
    private int homeScore;
    private int awayScore;

    public NarrationMessageType getType() {
        return type;
    }

    public OptionTacticType getTacticType() {
        return tacticType;
    }

    public int getMinute() {
        return minute;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the value read from the "playerId" key; the Footballer object is attached separately
     * through setFootballer.
     */
    public int getFootballerId() {
        return playerId;
    }

    public int getUserId() {
        return userId;
    }

    public NarrationMessageCoordinates getCoordinates() {
        return coordinates;
    }

    public boolean isHome() {
        return isHome;
    }

    public void setHome(boolean isHome) {
        this.isHome = isHome;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getFranchiseColor() {
        return franchiseColor;
    }

    public void setFranchiseColor(int franchiseColor) {
        this.franchiseColor = franchiseColor;
    }

    public Footballer getFootballer() {
        return footballer;
    }

    public void setFootballer(Footballer footballer) {
        this.footballer = footballer;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public void setFranchiseId(int franchiseId) {
        this.franchiseId = franchiseId;
    }

    public void setUserTeamName(String userTeamName) {
        this.userTeamName = userTeamName;
    }

    public String getUserTeamName() {
        return userTeamName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    /**
     * The scores are plain values set by the caller; nothing here keeps them in step with the
     * message type or minute.
     */
    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    /**
     * Message, user id and type also have setters, so a message can be built in code instead of
     * parsed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setType(NarrationMessageType type) {
        this.type = type;
    }
}
