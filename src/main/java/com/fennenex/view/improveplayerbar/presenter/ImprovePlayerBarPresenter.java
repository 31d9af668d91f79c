/*
 * Presenter contract for the improve-player bar: it takes a view and a navigator, follows the
 * view's lifecycle, and reacts to improvement starting, finishing or being accelerated.
 */
package com.fennenex.view.improveplayerbar.presenter;

import com.fennenex.data.footballer.Footballer;

public interface ImprovePlayerBarPresenter {
    void setView(ImprovePlayerBarView view);

    void initialize();

    void onDestroyView();

    void onImprovingPlayerStarted(Footballer footballer);

    void onImprovingPlayerFinished();

    void onAccelerateClick();

    void setNavigator(ImprovePlayerBarNavigator navigator);
}
