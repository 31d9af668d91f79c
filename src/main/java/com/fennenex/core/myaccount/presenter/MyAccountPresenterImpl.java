/*
 * Presents the my-account screen and its one-time team name change. initialize casts the inherited
 * view to MyAccountView and sets up sections, texts, colors, the easter egg and the ad. The rename
 * button is shown only for users with a default team name when Config.lic equals 10000. A rename
 * goes through button click, confirmation, edit mode and editing done, and a request is sent only
 * if the name differs. This class passes itself as the ChangeTeamName callback.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.interactor.ChangeTeamName;
import com.fennenex.core.myaccount.view.MyAccountView;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;

import javax.inject.Inject;

public class MyAccountPresenterImpl extends BasePresenterImpl implements MyAccountPresenter, ChangeTeamName.ChangeTeamNameCallback
{
    private MyAccountView myAccountView;

    private ChangeTeamName changeTeamName;

    // Team name shown when editing started, used to detect a change
    private String currentTeamNameText;

    @Inject
    MyAccountPresenterImpl(ChangeTeamName changeTeamName)
    {
        this.changeTeamName = changeTeamName;
    }

    @Override
    public void initialize()
    {
        // The view field comes from BasePresenterImpl. It must already be set, and be a
        // MyAccountView, before initialize runs.
        myAccountView = (MyAccountView) view;

        myAccountView.initSections();
        myAccountView.setInitialTexts();
        myAccountView.setInitialColors();
        myAccountView.initEasterEgg();

        setupChangeTeamNameButton();

        myAccountView.loadAd();
    }

    private void setupChangeTeamNameButton()
    {
        if(haveToShowTeamNameChangeButton()) {
            myAccountView.showChangeTeamNameButton();
        } else {
            myAccountView.hideChangeTeamNameButton();
        }
    }

    private boolean haveToShowTeamNameChangeButton()
    {
        return
            UserManager.getInstance().getUser().hasDefaultTeamName() &&
            Config.lic == 10000;
    }

    @Override
    public void onChangeTeamNameButtonClick(String currentTeamNameText)
    {
        this.currentTeamNameText = currentTeamNameText;

        myAccountView.showChangeTeamNameConfirmationDialog();
    }

    @Override
    public void onChangeTeamNameConfirmed()
    {
        myAccountView.enableTeamNameEditionMode();
    }

    @Override
    public void onChangeTeamNameEditingDone(String newTeamName)
    {
        // Example: editing started with "Lions" and ended with "Lions" sends nothing, while
        // "Tigers" shows loading and sends the request. Edit mode is closed either way.
        if(nameHasChangedAfterEditing(newTeamName)) {
            myAccountView.showLoading();

            changeTeamName.execute(newTeamName, this);
        }

        myAccountView.disableTeamNameEditionMode();
    }

    @Override
    public void onEventUpdateBanner() {
        myAccountView.loadAd();
    }

    // INTERNAL ----------------------------------------------------------------------------------
    private boolean nameHasChangedAfterEditing(String newTeamName)
    {
        // Relies on onChangeTeamNameButtonClick having stored the starting text first.
        return !currentTeamNameText.equals(newTeamName);
    }

    // CALLBACKS ------------------------------------------------------------------------------------
    @Override
    public void onTeamNameChanged()
    {
        // On success the button is hidden, so no further rename is offered on this screen.
        myAccountView.hideLoading();
        myAccountView.hideChangeTeamNameButton();
    }
}
