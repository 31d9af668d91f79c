/*
 * Help page kinds with numeric ids; getHelpType returns the constant matching an id and falls back
 * to HELP for any other, such as 0 or 6.
 */
package com.fennenex.view.helplayer.model;

public enum HelpType {
    HELP(1),
    LEGAL(2),
    POLICY(3),
    NOTICE(4),
    PERSONAL_DATA(5);

    private final int value;

    HelpType(int id) {
        value = id;
    }

    public static HelpType getHelpType(int id) {
        for (HelpType helpType : HelpType.values()) {
            if (helpType.getId() == id) return helpType;
        }
        return HELP;
    }

    public int getId() {
        return value;
    }
}
