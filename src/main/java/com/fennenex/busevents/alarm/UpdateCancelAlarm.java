package com.fennenex.busevents.alarm;

/**
 * Asks for the local notification scheduled under the alarm key to be cancelled.
 */
public class UpdateCancelAlarm {

    private final String key;

    public UpdateCancelAlarm(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
