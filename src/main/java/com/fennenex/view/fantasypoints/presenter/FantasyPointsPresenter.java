/*
 * A view setter, a start call and a close click; the callback closes a layout by id.
 */
package com.fennenex.view.fantasypoints.presenter;

public interface FantasyPointsPresenter {
    interface FantasyPointsCallback {
        void close(int layoutId);
    }

    void setView(FantasyPointsView view);

    void initialize();

    void onCloseClicked();
}
