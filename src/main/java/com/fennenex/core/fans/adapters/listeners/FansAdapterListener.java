/*
 * Callbacks a fans list adapter raises to accept or reject a request, or open a player or team
 * view.
 */
package com.fennenex.core.fans.adapters.listeners;

import com.fennenex.data.Jugador;

public interface FansAdapterListener {
    void onAcceptRequestButtonClick(String id, String message);
    void onRejectButtonClick(String id, String message);
    void loadPlayerView(Jugador msg, int msg2);
    void loadTeamView(int franchiseId, int id, String server);
}
