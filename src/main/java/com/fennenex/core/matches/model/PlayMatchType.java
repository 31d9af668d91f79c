package com.fennenex.core.matches.model;

/**
 * Kind of match played from the matches screen; the id is sent as "op".
 */
public enum PlayMatchType {
    PLAY_MATCH("lanzar_reto"),
    PLAY_MATCH_TUTORIAL("lanzar_reto_tutorial");

    private final String id;

    PlayMatchType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
