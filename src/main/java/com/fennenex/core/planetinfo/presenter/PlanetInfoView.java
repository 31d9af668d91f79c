/*
 * Lists the display operations the planet info presenter drives: texts, circle colours, five
 * position-indexed division items, world cup planet controls with a countdown, and a list of
 * requirement holders. Positions index either the division items, created one per
 * createDivisionItem call, or the requirement holders created by loadHoldersForPlanetRequirements.
 */
package com.fennenex.core.planetinfo.presenter;

import com.fennenex.presenter.BaseView;

public interface PlanetInfoView extends BaseView{

    void startInAnimation();

    void setPlanetName(String name);

    void setNextText(String nextText);

    void setNextDivisionName(String nextDivisionName);

    void setPlayersMultiplierText(String playersMultiplierText);

    void setBigCircleColor(int bigCircleColor);

    void setSmallCircleColor(int smallCircleColor);

    void hideNextPlanetText();

    void finishFragment();

    /**
     * The presenter calls this once per division, just before that division's setters, so items
     * are numbered in creation order.
     */
    void createDivisionItem();

    void loadPlanetItemImage(int position, String planetImage);

    void loadArrowPlanetItemImage(int position, String planetImage);

    void showPlanetItemArrow(int position);

    void hidePlanetItemArrow(int position);

    void hideArrowPlanetItem(int position);

    void setTintPlanetItemArrow(int position, int arrowTint);

    /**
     * imageStatus is a drawable resource id.
     */
    void setPlanetImageStatus(int position, int imageStatus);

    void showPlanetItemStatus(int position);

    void hidePlanetItemStatus(int position);

    void setGoToWorldCupPlanetText(String value);

    void setGoToWorldCupPlanetColor(int value);

    void showWorldCupPlanetImage();

    void showWorldCupPlanetButton();

    void hideWorldCupPlanetButton();

    void hideWorldCupPlanetImage();

    void setInfoButtonText(String value);

    void setInfoButtonColor(int color);

    void setCountdownTitleText(String value);

    void setCompetingText(String value);

    /**
     * The presenter passes the milliseconds remaining until the special planet ends.
     */
    void startCountdown(long millis);

    void goToWorldCupPlanetFragment();

    void showSpecialPlanetCountdown();

    void hideSpecialPlanetCountdown();

    /**
     * Must be called before any setPlanetRequirement setter, which address holders 0 to
     * holdersNumber - 1.
     */
    void loadHoldersForPlanetRequirements(int holdersNumber);

    void setPlanetRequirementStatusImage(int position, int imageId);

    void setPlanetRequirementTitle(int position, String name);

    void setPlanetRequirementProgress(int position, String progress);

    void setPlanetRequirementProgressColor(int position, int color);

    void hideRequirements();

    void showRequirements();
}
