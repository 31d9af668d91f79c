package com.fennenex.core.levelup.model;

/**
 * Section a level-up can unlock. Ids are the FTBLink ids of the same sections; any other id is
 * NONE.
 */
public enum Section {
    NONE(-1, ""),
    LEAGUE(11, "liga"),
    TOURNAMENTS(14, "torneos"),
    IMPROVE_PLAYER(16, "mejorar_jugador"),
    FANS(17, "socios");

    private final int id;
    private final String langKey;

    Section(int id, String langKey) {
        this.id = id;
        this.langKey = langKey;
    }

    public static Section getSection(int id) {
        for (Section section : values())
            if (section.id == id)
                return section;

        return NONE;
    }

    public int getId() {
        return id;
    }

    public String getLangKey() {
        return langKey;
    }
}
