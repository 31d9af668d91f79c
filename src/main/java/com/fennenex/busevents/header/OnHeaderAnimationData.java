/*
 * Carries four signed differences for the header: coins, cash, energy and team value. Any of them
 * may be negative or zero, and the class applies no check, so -50 coins and 0 cash pass through
 * unchanged.
 */
package com.fennenex.busevents.header;

public class OnHeaderAnimationData {

    private final int coinsDiff;
    private final int cashDiff;
    private final int energyDiff;
    private final int teamValueDiff;

    public OnHeaderAnimationData(int coinsDiff, int cashDiff, int energyDiff, int teamValueDiff) {
        this.coinsDiff = coinsDiff;
        this.cashDiff = cashDiff;
        this.energyDiff = energyDiff;
        this.teamValueDiff = teamValueDiff;
    }

    public int getCoinsDiff() {
        return coinsDiff;
    }

    public int getCashDiff() {
        return cashDiff;
    }

    public int getEnergyDiff() {
        return energyDiff;
    }

    public int getTeamValueDiff() {
        return teamValueDiff;
    }
}
