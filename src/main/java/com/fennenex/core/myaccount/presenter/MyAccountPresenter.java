package com.fennenex.core.myaccount.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the my-account screen; its pages get it as their base presenter.
 */
public interface MyAccountPresenter extends BasePresenter {
    void onChangeTeamNameButtonClick(String currentTeamNameText);

    void onChangeTeamNameConfirmed();

    void onChangeTeamNameEditingDone(String newTeamName);

    void onEventUpdateBanner();
}
