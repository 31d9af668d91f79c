/*
 * Holds one More-menu entry. The type is fixed when the entry is built, while the title and icon
 * resource id are set afterwards and stay null and 0 until then.
 */
package com.fennenex.core.more.model;

/**
 * One entry of the More menu: its type, title and icon.
 */
public class MoreItem {
    private MoreItemType type;
    private String title;
    private int resourceId;

    public MoreItem(MoreItemType type) {
        this.type = type;
    }

    public MoreItemType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
