package com.fennenex.core.livematch.presenter;

import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.presenter.BaseView;

/**
 * Operations of the live match screen that LiveMatchFragmentPresenterImpl drives.
 */
public interface LiveMatchFragmentView extends BaseView {
    /** The match once the server has processed it. */
    void refreshLiveMatch(LiveMatch liveMatch);
}
