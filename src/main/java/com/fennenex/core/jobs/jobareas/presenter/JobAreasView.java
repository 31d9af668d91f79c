package com.fennenex.core.jobs.jobareas.presenter;

import com.fennenex.core.jobs.jobselector.model.JobArea;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.presenter.BaseView;
import com.fennenex.view.gifts.model.GiftType;

/**
 * The areas a finished job is promoted in: each area's gift, picking areas up to the finance
 * director's limit, and collecting their gifts.
 */
public interface JobAreasView extends BaseView {
    void setArea(int position, JobArea area);

    void lockArea(int position);

    void startAreaAnimation(int position);

    void revealHiddenGift(int position);

    void addGiftToAnimate(int position, GiftType giftType);

    void animateGifts();

    void showCollectButton();

    void hideCollectButton();

    void setCollectText(String text);

    void setCollectButtonTint();

    void setBalloonText(String text);

    void setSectionTitle(String title);

    void setEmployeeImage(String url);

    void setBackgroundImage(String url);

    void closeFragment();

    void launchJobs(JobsManager jobsManager);
}
