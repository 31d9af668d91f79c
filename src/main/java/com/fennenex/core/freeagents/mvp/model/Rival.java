/*
 * Plain mutable holder for the manager that Feed.getRival returns. Each of its four fields has one
 * getter and one setter with no checks, so the ints read 0 and the strings read null until they
 * are set.
 */
package com.fennenex.core.freeagents.mvp.model;

/**
 * Manager who signed the player of a free agents feed entry.
 */
public class Rival {

    private int id;
    private String server;
    private String name;
    private int franchiseId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public void setFranchiseId(int franchiseId) {
        this.franchiseId = franchiseId;
    }
}
