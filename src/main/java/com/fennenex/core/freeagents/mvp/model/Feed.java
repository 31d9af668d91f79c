package com.fennenex.core.freeagents.mvp.model;

/**
 * One entry of the free agents news feed: a rival signed a player, by auction (type 1) or paying
 * an amount of cash.
 */
public class Feed {

    private int timer;
    private int type;
    private int amount;
    private String playerName;
    private Rival rival;

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public Rival getRival() {
        return rival;
    }

    public void setRival(Rival rival) {
        this.rival = rival;
    }
}
