package com.fennenex.core.livematch.adapter.lmlive.presenter;

import com.fennenex.core.livematch.model.FirebaseMatchData;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the live match's narration page: the film of the match, minute by minute.
 */
public interface LMLiveFragmentPresenter extends BasePresenter {
    void onCheckSummaryButtonClick();

    void onTimerUpdate();

    void onVideoControllerStop();

    void onVideoControllerPlay();

    void onVideoControllerForward();

    void onVideoControllerRewind();

    void onGoalAnimationEnded();

    void onRefreshFirebaseMatchData(FirebaseMatchData firebaseMatchData);

    void onCountDownTimerUpdate(long millisUntilFinished);
}
