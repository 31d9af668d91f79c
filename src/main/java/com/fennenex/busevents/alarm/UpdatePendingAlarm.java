/*
 * Carries an alarm type string to receivers; the value is stored unchanged.
 */
package com.fennenex.busevents.alarm;

public class UpdatePendingAlarm {

    private final String type;

    public UpdatePendingAlarm(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
