/*
 * Operations the presenter calls on the player transaction screen. They cover rendering the list
 * and the empty-state layer, texts and images, dialogs, navigation to the profile or the
 * negotiation, a countdown timer and opt-in video loading.
 */
package com.fennenex.core.playertransaction.main.presenter;

import android.content.Context;

import com.fennenex.ads.fmads.VideoCallback;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface PlayerTransactionMainFragmentView extends BaseView {
    void showNoPlayersTransactionLayer();
    void hideNoPlayersTransactionLayer();
    void showTipsImage();
    void hideTipsImage();
    void showTipsAccText();
    void hideTipsAccText();
    void showInfoText();
    void hideInfoText();
    void launchPlayerProfile(PlayerTransaction playerTransaction);
    void launchTopPlayersNegotiation(PlayerTransaction playerTransaction);
    void launchTopPlayersNegotiationDialog(PlayerTransaction playerTransaction, String negotiationDialogText);
    void renderItems(List<PlayerTransaction> playerTransactionList);
    void loadBackground(int imageResId);
    void loadTipsLogoImage(String imageUri);
    void setSectionTitleText(String text);
    void setNoTopPlayersText(String text);
    void setTipsAccText(String text);
    void setTipsDescriptionText(String text);
    void setInfoText(String text);
    void showErrorDialog(String message);
    void startTimer();
    void stopTimer();
    void setTimerText(String text);
    /**
     * The presenter passes itself as the callback. It detaches itself with detachVideoCallback
     * once a reward or an error arrives, or when the view is destroyed.
     */
    void loadVideo(VideoLocation videoLocation, VideoCallback videoCallback);
    void detachVideoCallback(VideoCallback callback);
    void loadTipsResImage(int drawableResId);
    /**
     * Used by the presenter to resolve dimension resources for the negotiation dialog text.
     */
    Context getContext();
}
