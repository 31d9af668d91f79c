/*
 * Setter-style calls let a presenter fill the planet info screen: title, subtitle, countdown
 * title, planet name, requirement list, description and two buttons with text and int colour.
 * startCountdown takes a long named milliseconds, and goPlanetInfoFragment and finishFragment are
 * the navigation exits.
 */
package com.fennenex.core.worldcupplanetinfo.presenter;

import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * World cup planet info screen driven by WorldCupPlanetInfoPresenterImpl.
 */
public interface WorldCupPlanetInfoView extends BaseView {
    void setTitleText(String text);

    void setSubtitleText(String text);

    void setCountdownTitleText(String text);

    void startCountdown(long milliseconds);

    void setPlanetName(String text);

    void setRequirements(List<String> requirements);

    void setDescriptionText(String text);

    void setInfoButtonText(String text);

    void setInfoButtonColor(int color);

    void setBackButtonText(String text);

    void setBackButtonColor(int color);

    void goPlanetInfoFragment();

    void finishFragment();
}
