/*
 * Defines what the running-job presenter can ask its screen to do. Reward methods take a position
 * index that picks which reward slot to fill. Equipment and non-equipment rewards each get their
 * own inflate, plus-sign, image, value and color calls. Players are addressed through fixed first,
 * second and third methods rather than an index. The cancel and finish dialogs come as show and
 * hide pairs, and the screen is left through closeFragment, launchJobPromotion or launchJobs.
 */
package com.fennenex.core.jobs.jobrunning.presenter;

import com.fennenex.core.dialogs.dialogbuilder.JobAccelerationBuilder;
import com.fennenex.core.jobs.jobselector.model.Job;
import com.fennenex.core.jobs.jobselector.model.JobsManager;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

/**
 * A running job: its players, countdown, rewards (up to two; equipment or an amount, each at a
 * position), the price to finish now, and the cancel and finish dialogs.
 */
public interface JobRunningView extends BaseView {
    boolean isFirstTime();

    /**
     * Hands the presenter's callback over together with the job the acceleration dialog is built
     * for.
     */
    void showAccelerateJobDialog(JobAccelerationBuilder.Callback callback, Job job);

    void setBackgroundImage(String url);

    void setCancelButtonTint();

    void setOkButtonTint();

    void hideFinishButton();

    void inflateBonusEquipment();

    void inflateBonusNotEquipment();

    /**
     * The position argument picks the reward slot, so the same call with 0 and 1 addresses the two
     * rewards separately.
     */
    void hideBonusNotEquipmentPlus(int position);

    void showBonusNotEquipmentPlus(int position);

    void setNotEquipmentValue(int position, String value);

    void setNotEquipmentImage(int position, String imageUri);

    /**
     * Color methods take a color int, not a resource id.
     */
    void setNotEquipmentValueColor(int position, int color);

    void hideBonusEquipmentPlus(int position);

    void showBonusEquipmentPlus(int position);

    void setEquipmentImage(int position, String imageUri);

    void setEquipmentName(int position, String name);

    void setEquipmentTeamValue(int position, String teamValue);

    void setEquipmentTeamValueColor(int position, int color);

    void setEquipmentMatchesCount(int position, String matchesCount);

    /**
     * Unlike the other equipment setters, the position image is given as an int id rather than a
     * URI.
     */
    void setEquipmentPositionImage(int position, int imageId);

    void setEquipmentMatchesCountColor(int position, int color);

    void setCountdown(String countdown);

    void closeFragment();

    void launchJobPromotion(Job job);

    /**
     * The jobs screen is opened with a JobsManager, which Jobs.newInstance accepts.
     */
    void launchJobs(JobsManager jobsManager);

    void showFirstPlayer();

    void setFirstPlayer(Footballer footballer);

    void setFirstPlayerName(String name);

    void showSecondPlayer();

    void setSecondPlayer(Footballer footballer);

    void setSecondPlayerName(String name);

    void showThirdPlayer();

    void setThirdPlayer(Footballer footballer);

    void setThirdPlayerName(String name);

    void hideFirstPlayer();

    void hideSecondPlayer();

    void hideThirdPlayer();

    void setSectionTitle(String title);

    void setJobTitle(String title);

    void setRewardTitle(String title);

    void setCancelButtonText(String text);

    void setOkButtonText(String text);

    void setFinishWorthText(String text);

    void showCancelDialog(String title, String description);

    void hideCancelDialog();

    void showFinishDialog(String title, String description);

    void hideFinishDialog();

    void showErrorNoCoins();

    void showVideoErrorDialog(String message);
}
