package com.fennenex.busevents.renewals;

import com.fennenex.core.renewals.model.FeedPlayer;
import com.fennenex.data.footballer.Footballer;

import java.util.List;

/**
 * The renewal auctions after a renewal request: the user's current ones and the feed.
 */
public class OnRenewalsUpdate {

    private final List<Footballer> players;
    private final List<FeedPlayer> feedPlayers;

    public OnRenewalsUpdate(List<Footballer> players, List<FeedPlayer> feedPlayers) {
        this.players = players;
        this.feedPlayers = feedPlayers;
    }

    public List<Footballer> getPlayers() {
        return players;
    }

    public List<FeedPlayer> getFeedPlayers() {
        return feedPlayers;
    }
}
