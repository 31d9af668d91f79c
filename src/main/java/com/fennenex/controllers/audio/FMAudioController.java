/*
 * Plays a stamp sound from a raw resource and keeps every MediaPlayer it creates in a list.
 * releaseSounds frees all of them and empties the list, so later plays start a fresh list. Nothing
 * plays when no Context was given.
 */
package com.fennenex.controllers.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.fennenex.core.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class FMAudioController implements AudioController {
    private Context context;
    private List<MediaPlayer> soundPlayers;

    @Inject
    FMAudioController(Context context) {
        this.context = context;
        soundPlayers = new ArrayList<>();
    }

    @Override
    public void playStampSound() {
        if (isContextAvailable()) {
            // A new player is made on each call, so sounds played in quick succession overlap
            // instead of restarting one player.
            MediaPlayer mp = MediaPlayer.create(context, R.raw.stamp01);
            mp.start();
            // The player is kept so releaseSounds can free it; the list grows by one per play
            // until then.
            soundPlayers.add(mp);
        }
    }

    @Override
    public void releaseSounds() {
        for (MediaPlayer mp : soundPlayers) {
            if (mp != null) {
                mp.release();
            }
        }
        soundPlayers.clear();
    }

    private boolean isContextAvailable() {
        return (context != null);
    }
}
