/*
 * Bus event wrapping a single TapjoyEvent, set once at construction and read back through the
 * getter.
 */
package com.fennenex.busevents.tapjoy;

public class OnTapjoyEvent {

    private TapjoyEvent tapjoyEvent;


    public OnTapjoyEvent(TapjoyEvent tapjoyEvent) {
        this.tapjoyEvent = tapjoyEvent;
    }

    public TapjoyEvent getTapjoyEvent() {
        return tapjoyEvent;
    }
}
