/*
 * Drives the franchise battle home button. initialize checks a flag in the user's home section and
 * either disables the widget or fills it from the button data held there. The data's status picks
 * a strategy that renders the button's state and handles clicks. The same status decides whether a
 * countdown timer runs, with each tick formatted from seconds. onButtonUpdate reruns the whole
 * setup, so fresh data, factory and strategy replace the old ones.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactory;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory.FranchiseBattleButtonStrategyFactoryImpl;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class FranchiseBattleButtonPresenterImpl extends BasePresenterImpl  implements FranchiseBattleButtonPresenter{

    private FranchiseBattleButtonView view;
    private FranchiseBattleButtonData data;
    private FranchiseBattleButtonStrategy strategy;
    private FranchiseBattleButtonStrategyFactory strategyFactory;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        // The cast throws ClassCastException unless the view implements FranchiseBattleButtonView.
        // setView must come before initialize, since every load step writes to this field.
        this.view = (FranchiseBattleButtonView)view;
    }

    @Override
    public void initialize() {
        if (!UserManager.getInstance().getUser().getSections().getHome().isFranchiseBattleEnabled()) {
            view.disableWidget();
            return;
        }

        view.activeWidget();
        // loadData must run first: loadStrategy needs the factory it builds, and loadTimer reads
        // the same data.
        loadData();
        loadResources();
        loadTexts();
        loadStrategy();
        loadTimer();
    }

    private void loadTimer() {
        // The countdown is only shown while the status is 0
        if(data.getStatus() == 0){
            setStatusTimerText(data.getCountdown());
            view.showStatusTimer();
            view.startTimer();
        }else {
            view.hideStatusTimer();
            view.stopTimer();
        }
    }

    private void loadData() {
        data = UserManager.getInstance().getUser().getSections().getHome().getFranchiseBattleButtonData();
        strategyFactory = new FranchiseBattleButtonStrategyFactoryImpl(data);
    }

    private void setStatusTimerText(int countdown) {
        view.setStatusTimerText(Functions.getFormattedTextFromSecs(countdown));
    }

    private void loadStrategy() {
        strategy = strategyFactory.getFranchiseBattleButtonStrategy(data.getStatus());
        strategy.execute(view);
    }

    private void loadResources() {
        String iconSummerLeagueUrl =  Config.cdn.getUrl("icon_team_battle.png");
        view.loadLogoImage(iconSummerLeagueUrl);
        view.removeStatusIcon();

    }

    private void loadTexts() {
        view.setTitleText(Lang.get("franchise_battle", "battle"));
        view.setSubtitleText(Lang.get("seccion", "franchise_battle"));

    }

    @Override
    public void onFranchiseBattleButtonClick() {
        strategy.onButtonClick(view);
    }

    @Override
    public void onTimerUpdate() {
        // The countdown is read from the data, not counted down here. At zero or below the timer
        // stops, but the text is still written, so a value of 0 is shown in its formatted form as
        // the last text.
        int countdown = data.getCountdown();
        if (countdown <= 0) {
            view.stopTimer();
        }
        setStatusTimerText(countdown);
    }

    @Override
    public void onButtonUpdate() {
        initialize();
    }

}
