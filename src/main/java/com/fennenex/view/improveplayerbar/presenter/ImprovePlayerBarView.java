/*
 * The operations the presenter uses to drive the bar; hideBar(false) and setChronoDisplayText are
 * called from a Timer thread, so implementations must move UI work to the main thread.
 */
package com.fennenex.view.improveplayerbar.presenter;

import android.content.Context;

import com.fennenex.data.footballer.Footballer;

public interface ImprovePlayerBarView {

    void hideBar(boolean force);
    void showBar();

    void drawPlayer(Footballer footballer);
    void setPlayerName(String footballerName);
    void setAccelerateText(String msg);

    void animateCircle();
    void cancelCircleAnimation();
    void setChronoDisplayText(String t);

    boolean shouldStayHidden();

    /**
     * Devolver contexto de la implementación de la vista.
     */
    Context getCustomContext();

    /**
     * Matches View.getContext, so a View subclass satisfies it without extra code.
     */
    Context getContext();
}
