/*
 * Setters the HelpReward presenter uses to fill the layer's texts and the user and friend gift
 * images by URL. It also declares closeView and addFacebookFriends, which the layer passes on to
 * its host callback.
 */
package com.fennenex.core.friends.customviews.helpreward.presenter;

import com.fennenex.presenter.BaseView;

public interface HelpRewardView extends BaseView {
    void setTitleText(String text);

    void setMessageText(String text);

    void setInstructionsText(String text);

    void setContinueButtonText(String text);

    void setUserTitleText(String text);

    void setFriendTitleText(String text);

    void setUserDescriptionText(String text);

    void setFriendDescriptionText(String text);

    void setUserGiftImage(String url);

    void setFriendGiftImage(String url);

    void closeView();

    void addFacebookFriends();
}
