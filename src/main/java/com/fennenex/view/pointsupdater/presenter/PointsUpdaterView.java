/*
 * Screen contract for the points update. The presenter fills footballer rows field by field,
 * toggles their detail sections, shows the team value summary with its texts and colors, and
 * handles line-up navigation, back locking and closing. Detail texts pair an action and a points
 * value under a string key within one footballer's row.
 */
package com.fennenex.view.pointsupdater.presenter;

import android.content.Context;

import com.fennenex.data.footballer.Footballer;

/**
 * Footballer rows are addressed by footballer id. Color arguments named colorId are color
 * resource ids; the others are color values.
 */
public interface PointsUpdaterView {
    void closeView();

    void startBackgroundAnimation();

    void setFootballerPlayerName(int index, String name);

    void setFootballerPreviousPoints(int index, String previousPointsText);

    void setFootballerCurrentPoints(int index, String currentPointsText);

    void setFootballerTotalPoints(int index, String totalPointsText);

    void setFootballerDate(int index, String dateText);

    void setFootballerPointsDifference(int index, String pointsDifferenceText);

    void setFootballerPointsDifferenceColor(int index, int colorId);

    void setFootballerView(int index, Footballer footballer);

    void setFootballerShield(int index, String shieldUrl);

    void setFootballerMatchTitle(int index, String matchTitle);

    /**
     * The string key picks one detail line inside the footballer's row; passing the same key to
     * the points setter addresses that same line.
     */
    void setFootballerItemDetailsAction(int footballerIndex, String itemDetailIndex, String itemDetailActionText);

    void setFootballerItemDetailsPoints(int footballerIndex, String itemDetailIndex, String itemDetailPointText);

    void setFootballerPlanet(int index, int planetId);

    Context getCustomContext();

    void expandItemDetails(int id);

    boolean isItemDetailsExpanded(int footballerIndex);

    void collapseItemDetails(int id);

    void setMainTitle(String text);

    void setSkipButtonText(String text);

    void removeFootballerContainer();

    void showTeamValueContainer(int duration, int delay);

    void setTeamValueTextColor(int color);

    void setTeamValueDifferenceText(String text);

    void setTeamValueText(String text);

    void setMessageText(String text);

    void setCircleColor(int color);

    void setLineUpButtonText(String lineUpButtonText);

    void setAcceptButtonText(String acceptButtonText);

    void launchLineUp();

    void processStep();

    void lockBack();

    void setTeamValueDifferenceTextColor(int colorId);
}
