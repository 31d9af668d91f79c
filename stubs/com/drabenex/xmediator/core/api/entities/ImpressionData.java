// Stand-in for the XMediator ad mediation SDK (not served by the registries here): no ad is ever
// shown, so no impression data is ever handed out.
package com.drabenex.xmediator.core.api.entities;

/** What an ad impression earned and where it ran. */
public class ImpressionData {

    private final Double revenue;
    private final String networkName;
    private final String adNetwork;
    private final String placementId;
    private final String adSpace;

    public ImpressionData(Double revenue, String networkName, String adNetwork, String placementId,
                          String adSpace) {
        this.revenue = revenue;
        this.networkName = networkName;
        this.adNetwork = adNetwork;
        this.placementId = placementId;
        this.adSpace = adSpace;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAdSpace() {
        return adSpace;
    }
}
