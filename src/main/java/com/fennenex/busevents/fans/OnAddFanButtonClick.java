/*
 * Carries the fan code of the clicked button, stored as given and not validated.
 */
package com.fennenex.busevents.fans;

public class OnAddFanButtonClick {

    private final String fanCode;

    public OnAddFanButtonClick(String fanCode) {
        this.fanCode = fanCode;
    }

    public String getFanCode() {
        return fanCode;
    }
}
