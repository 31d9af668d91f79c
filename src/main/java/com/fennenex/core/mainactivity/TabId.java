package com.fennenex.core.mainactivity;

/**
 * The six main tabs. The value is both the TabSpec tag and the tag of the tab's root fragment.
 */
public enum TabId {
    HOME("home"),
    TRANSFERS("transfers"),
    TEAM("team"),
    FINANCES("finances"),
    SHOP("shop"),
    MORE("more");

    private final String value;

    TabId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
