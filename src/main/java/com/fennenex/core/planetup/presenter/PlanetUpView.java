/*
 * Callbacks the level-up presenter uses to put its content on screen; PlanetUp implements each one
 * by writing a text, loading an image by URL, fading the screen in or closing.
 */
package com.fennenex.core.planetup.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

/**
 * Operations of the planet level-up screen that PlanetUpPresenterImpl drives.
 */
public interface PlanetUpView extends BaseView {
    void finishFragment();

    void startAnimations();

    void loadPlanetImage(String url);

    void loadPlayerView(Footballer footballer);

    void loadFootballerPlanetImage(String url);

    void setCongratsText(String text);

    void setPlanetText(String text);

    void setContinueButtonText(String text);

    void setTipText(String text);

    void setGiftText(String text);
}
