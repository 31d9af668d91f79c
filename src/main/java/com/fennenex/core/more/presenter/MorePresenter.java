/*
 * Declares what the More view reports to its presenter: item clicks by type, the Play Games dialog
 * answer and status, and badge and banner refreshes.
 */
package com.fennenex.core.more.presenter;

import com.fennenex.core.more.model.MoreItemType;
import com.fennenex.presenter.BasePresenter;

public interface MorePresenter extends BasePresenter {
    void onItemClicked(MoreItemType type);

    void onYesPlayLoginDialogClicked(int loginCallbackType);

    void onPlayGamesStatus(int status);

    void onUpdateBadgesMore();

    void onEventUpdateBanner();
}
