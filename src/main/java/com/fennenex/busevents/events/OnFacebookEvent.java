/*
 * Carries an event name and a parameter Bundle to a subscriber. The Bundle is kept by reference,
 * so later changes to it show through.
 */
package com.fennenex.busevents.events;

import android.os.Bundle;

public class OnFacebookEvent {

    private final String eventName;
    private final Bundle parameters;

    public OnFacebookEvent(String eventName, Bundle parameters) {
        this.eventName = eventName;
        this.parameters = parameters;
    }

    public String getEventName() {
        return eventName;
    }

    public Bundle getParameters() {
        return parameters;
    }
}
