/*
 * Declares what the More presenter may ask of its view: the host activity, section title, ad, item
 * list, messages badge count, a tutorial fragment and the Play Games login dialog.
 */
package com.fennenex.core.more.presenter;

import android.app.Activity;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.more.model.MoreItem;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface MoreView extends BaseView {
    Activity getActivity();

    void setTitleSection(String title);

    void loadAd();

    void loadItems(List<MoreItem> moreItems);

    void updateMessagesBadge(int messagesNumber);

    void launchTutorial(CommonFragment tutorialFragment);

    void showPlayGamesLoginDialog(int callbackType, String message, String acceptButton);
}
