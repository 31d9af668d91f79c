package com.fennenex.core.fans.sections.fanssection.presenter;

import com.fennenex.presenter.BaseView;

/**
 * The fans page as its presenter fills it: the user's fan code, the fans count, and the field
 * where a fan code is typed and sent.
 */
public interface FansSectionView extends BaseView {
    void setStandColor(int color);

    void setFansSizeColor(int color);

    void setFansText(String text);

    void setYourFanCodeText(String text);

    void setFanCodeText(String fanCode);

    void setNewFanCode(String text);

    void setSendButtonText(String text);

    void setFansSizeText(String text);

    void clearInput();

    void launchTutorial();

    void launchFansTutorial();

    void showShareDialog();

    String getFanCode();

    void setTutorialFanCode(String fanCode);
}
