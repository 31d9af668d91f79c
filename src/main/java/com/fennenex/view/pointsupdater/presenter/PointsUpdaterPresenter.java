package com.fennenex.view.pointsupdater.presenter;

import com.fennenex.data.footballer.Footballer;

import java.util.List;

public interface PointsUpdaterPresenter {
    void initialize(List<Footballer> footballers);

    /**
     * Expands or collapses the points details of the footballer with the given id.
     */
    void onFootballerSwitchClick(int focID);

    void onSkipButtonClick();

    void onLineUpButtonClick();

    void onAcceptButtonClick();
}
