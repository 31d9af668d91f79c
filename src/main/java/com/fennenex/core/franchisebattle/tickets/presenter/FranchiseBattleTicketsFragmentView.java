package com.fennenex.core.franchisebattle.tickets.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The tickets screen: buy the missing tickets for coins, or get some with a video.
 */
public interface FranchiseBattleTicketsFragmentView extends BaseView {
    void loadEmployeeImage();

    void setTitleText(String text);

    void setDescriptionText(String text);

    void setBuyText(String text);

    void setBuyCostText(String text);

    void setVideoText(String text);

    void setAvailableTicketsPerCoinsText(String text);

    void setAvailableTicketsPerVideoText(String text);

    void loadMoreTickets();

    void loadNoMoreTickets();

    void showVideoButton();

    void hideVideoButton();

    void showVideoErrorDialog(String title, String message);

    void closeFragment();
}
