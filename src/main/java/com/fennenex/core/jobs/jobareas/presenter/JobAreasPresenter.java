/*
 * Takes the view's area taps, the gift fade's start and end, and collect taps.
 */
package com.fennenex.core.jobs.jobareas.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobAreasPresenter extends BasePresenter {
    void onAreaClick(int position);

    void onAreaAnimationStart();

    void onAreaAnimationEnd();

    void onCollectClick();
}
