package com.fennenex.busevents.usernotifications;

import java.util.Calendar;

/**
 * Asks for a local notification to be scheduled under the alarm key id, or cancelled when
 * hasToCancel is set.
 */
public class UpdateUserNotifications {

    private final String id;
    private final Calendar date;
    private final String message;
    private boolean hasToCancel;

    public UpdateUserNotifications(String id, Calendar date, String message) {
        this.id = id;
        this.date = date;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public Calendar getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasToCancel() {
        return hasToCancel;
    }

    public void setHasToCancel(boolean hasToCancel) {
        this.hasToCancel = hasToCancel;
    }
}
