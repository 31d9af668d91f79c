/*
 * Contract the tutorial presenter drives on its screen: showing and hiding the message, action and
 * reward components, animating the employee, message and arrows, counting steps, dimming around a
 * target and pointing the arrow at navigation buttons.
 */
package com.fennenex.core.tutorial.base.presenter;

import android.view.View;

import com.fennenex.presenter.BaseView;

public interface TutorialBaseView extends BaseView
{
    void loadEmployee(int typeEmployee, int faceEmployee);

    void showMessageStepComponents();

    /**
     * The presenter moves on to the next step or sequence only inside action, so an implementation
     * must run it once the exit animation ends.
     */
    void animateOutEmployeeBox(int duration, int delay, Runnable action);

    void animateOutMessageBox(int duration);

    void setStepMessage(String message);

    void showFirstSkipConfirmation(String title, String text);

    void hideSkipDialog();

    void hideMessageStepComponents();

    void hideEmployee();

    void incrementStepCounter();

    void animateEmployee(int duration);

    /**
     * Read into the progress metric label. setStepCounter(1) resets the count when a sequence
     * ends, and incrementStepCounter advances it for each step.
     */
    int getStepCount();

    void setStepCounter(int initValue);

    void showMessage();

    void showEmployee();

    /**
     * The presenter passes 200 as the duration and either 0 or 300 as the start offset.
     */
    void animateMessage(int messageDuration, int startOffsetMessage);

    void hideMessage();

    void showActionComponents();

    void showRewardMessageStepComponents();

    void hideActionStepComponents();

    void animateArrow();

    void animateNextStepArrows();

    void setCashReward(String coins);

    void showCashReward();

    void hideCashReward();

    void setExperienceReward(String xp);

    void showExperienceReward();

    void hideExperienceReward();

    void hideDimmingOverlay();

    /**
     * Muestra un frame negro con transparencia en la posicion indicada
     * @param left Margen izquierdo
     * @param top Margen superior
     * @param right Margen derecho
     * @param bottom Mardgen inferior
     */
    void showDimmingBehindLocation(float left, float top, float right,
                                   float bottom);

    void showDimmingBehindView(View view);

    /**
     * Each config method is called right after the matching moveArrowTo call for finances, home,
     * transfers and team; shop and more only move the arrow.
     */
    void moveArrowToFinances();

    void configFinancesButton();

    void moveArrowToMore();

    void moveArrowToShop();

    void moveArrowToHome();

    void configHomeButton();

    void moveArrowToTransfers();

    void configTransfersButton();

    void configTeamButton();

    void moveArrowToTeam();
}
