/*
 * Carries one negotiation offer from the confirmation screen to the close request: the player
 * transaction, the chosen exchange players, cash and coins. After a successful reply it also holds
 * the message the server returns.
 */
package com.fennenex.core.playertransaction.confirmation.model;

import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.PlayerExchangeDataItem;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing succeeds only if the stored transaction, the list and its items are serializable as
 * well.
 */
public class NegotiationData implements Serializable
{
    private static final long serialVersionUID = 4877952322435336538L;

    private PlayerTransaction playerTransaction;
    /**
     * Holds the given list itself rather than a copy, so later changes the caller makes to that
     * list show here.
     */
    private List<PlayerExchangeDataItem> selectedPlayers;
    private long cash;
    private long coins;
    /**
     * Starts empty and is set by the close interactor only after a successful reply.
     */
    private String closeNegotiationMessage;

    public NegotiationData(PlayerTransaction playerTransaction, List<PlayerExchangeDataItem> selectedPlayers, long cash, long coins)
    {
        this.playerTransaction = playerTransaction;
        this.selectedPlayers = selectedPlayers;
        this.cash = cash;
        this.coins = coins;
        closeNegotiationMessage = "";
    }

    public PlayerTransaction getPlayerTransaction()
    {
        return playerTransaction;
    }

    public List<PlayerExchangeDataItem> getSelectedPlayers()
    {
        return selectedPlayers;
    }

    public long getCash()
    {
        return cash;
    }

    public long getCoins()
    {
        return coins;
    }

    public String getCloseNegotiationMessage()
    {
        return closeNegotiationMessage;
    }

    public void setCloseNegotiationMessage(String closeNegotiationMessage)
    {
        this.closeNegotiationMessage = closeNegotiationMessage;
    }
}
