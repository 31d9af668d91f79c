/*
 * Declares the operations a fans screen must provide beyond BaseView. These cover text setters for
 * buttons, tab titles and the header; methods that fill tabs from lists of fans, prizes, received
 * and sent requests and Facebook friends; visibility toggles for badges, dropdown menus and the
 * empty-fans text; and ad handling through a MoPubAdsLoader supplied by the caller. The interface
 * holds no state and fixes no call order, and every method returns nothing except cannotLoadAds.
 */
package com.fennenex.core.fans.mvp.view;

import com.fennenex.core.fans.mvp.model.fans.FacebookFriend;
import com.fennenex.core.fans.mvp.model.fans.Fan;
import com.fennenex.core.fans.mvp.model.prizes.FansPrize;
import com.fennenex.core.fans.mvp.model.requests.ReceivedRequest;
import com.fennenex.core.fans.mvp.model.requests.SentRequest;
import com.fennenex.libftbads.MoPubAdsLoader;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface FansView extends BaseView {

    void destroyAds(MoPubAdsLoader mMoPubAdsLoader);

    void drawTabAsActive(int position);

    void setInviteFriendsButtonText(String text);

    /**
     * This is the only query in the contract, so a caller can use its answer to decide whether to
     * call loadAds.
     */
    boolean cannotLoadAds();

    void loadAds(MoPubAdsLoader mMoPubAdsLoader);

    void setSendInviteRequestButtonText(String text);

    void setSentInvitesButtonText(String text);

    void setYourFriendsButtonText(String text);

    void setupHeaderFansCountText(String fans_count_text);

    void setReceivedButtonText(String text);

    /**
     * Receives the current fans count together with the prize list in a single call.
     */
    void displayPrizesTab(List<FansPrize> prizesList, int fansCount);

    void setFirstTabTitle(String text);

    void displayFansTab(List<Fan> fansList);

    void setSecondTabTitle(String text);

    void displayReceivedTab(List<ReceivedRequest> receivedRequestsList);

    void setThirdTabTitle(String text);

    void displaySentInvitationsTab(List<SentRequest> sentInvitationsList);

    void setFourthTabTitle(String text);

    void displayInviteFriendsTab();

    void displaySendInviteTab();

    void displayFacebookFriendsTab(List<FacebookFriend> facebookFriendsList);

    void setInvitationBadgeCount(int sentInvitesCount);

    void setHeaderMainText(String fansInitialHeaderMainText);

    void setTabSectionTitle(String text);

    void setHeaderFanCodeTitle(String fanCode);

    void hideNoFansText();

    void showNoFansText(String text);

    void displayFanCodeClipboardMessage(String fanCode);

    void hideFriendsDropdownMenu();

    void switchFriendsTabMenuVisibility();

    void showInvitationBadge();

    void hideInvitationBadge();

    void hideInvitationDropdownMenu();

    void setInitialTintForButtons();

    void setInitialFacebookConnectionStatusText(String text);

    void hideInviteList();

    void setSectionTitle(String text);

    /**
     * Takes an adapter position, not a request id, so the caller must pass the index of the row in
     * the list the adapter currently shows.
     */
    void removeRequestFromAdapter(int adapterPosition);

    void loadTutorial();

    void loadTutorialForcedPreMinLevel();

    void switchInviteDropdownMenuVisibility();



}
