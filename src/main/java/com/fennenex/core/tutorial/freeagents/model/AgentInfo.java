package com.fennenex.core.tutorial.freeagents.model;

/**
 * The free agent the free-agents tutorial points at: its name and player id.
 */
public class AgentInfo {
    private String name;
    private int playerId;

    public AgentInfo() {
    }

    public AgentInfo(String name, int playerId) {
        this.name = name;
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public int getPlayerId() {
        return playerId;
    }
}
