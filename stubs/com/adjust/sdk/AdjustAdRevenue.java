// Stand-in for the Adjust attribution SDK (see Adjust): the revenue is never sent, so it keeps
// nothing.
package com.adjust.sdk;

/** Revenue earned by one ad impression. */
public class AdjustAdRevenue {

    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
    }

    public void setAdRevenueNetwork(String network) {
    }

    public void setAdRevenueUnit(String unit) {
    }

    public void setAdRevenuePlacement(String placement) {
    }
}
