// Stand-in for the Adjust attribution SDK (see Adjust): the event is never sent, so it keeps
// nothing.
package com.adjust.sdk;

/** One tracked event, named by its Adjust token. */
public class AdjustEvent {

    public AdjustEvent(String eventToken) {
    }

    public void addCallbackParameter(String key, String value) {
    }

    public void setRevenue(double revenue, String currency) {
    }

    public void setOrderId(String orderId) {
    }
}
