package com.fennenex.core.freeagents.mvp.model;

/**
 * The two free agents lists: auctions and direct buy.
 */
public enum FreeAgentsType {
    AUCTION,
    DIRECT_BUY
}
