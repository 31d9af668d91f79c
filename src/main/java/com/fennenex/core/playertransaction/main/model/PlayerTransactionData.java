/*
 * Wraps the transaction list and a section countdown from the server response. The countdown ages
 * from the moment the object was built.
 */
package com.fennenex.core.playertransaction.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayerTransactionData implements Serializable{
    private static final long serialVersionUID = -7950933978557102756L;

    /**
     * Accepts either key, so top-player and draft responses share this class.
     */
    @Expose @SerializedName(value = "next_top_player_countdown", alternate = "next_draft_player_countdown") private int countdown;
    @Expose @SerializedName("players") private List<PlayerTransaction> playerTransactions;

    private long lastUpdate;

    public PlayerTransactionData() {
        // Gson uses this no-arg constructor, so lastUpdate marks the parse time and the list
        // starts empty.
        this.lastUpdate = System.currentTimeMillis();
        this.playerTransactions = new ArrayList<>();
    }

    public List<PlayerTransaction> getPlayerTransactions() {
        return playerTransactions;
    }

    public int getCountdown() {
        // Example: a countdown of 300 with 45.9 s elapsed gives 255; the result never drops below
        // 0.
        long elapsedTime = (System.currentTimeMillis() - lastUpdate) / 1000;
        long visibleCountdown = countdown - elapsedTime;
        return  Math.max((int) visibleCountdown, 0);
    }
}
