/*
 * Runs the fans section screen. initialize reads the user's fan code and personalized colour and
 * pushes texts and colours to the view, so setView must run first. refresh stores the
 * SocialEntity, shows its formatted fan count, clears the input and may start a tutorial. The
 * add-fan click posts EventBus events only when the typed code is non-empty. onTutorialArrowPlaced
 * reads the stored entity, so refresh must have run before it.
 */
package com.fennenex.core.fans.sections.fanssection.presenter;

import com.fennenex.ads.model.AdAction;
import com.fennenex.busevents.ads.OnAdAction;
import com.fennenex.busevents.fans.OnAddFanButtonClick;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

public class FansSectionPresenterImpl extends BasePresenterImpl implements FansSectionPresenter{
    private FansSectionView view;

    private String fanCode;
    private int franchiseColor;

    @Override
    public void setView(final BaseView view) {
        super.setView(view);
        // Keeps a typed copy beside the base class's field so the section setters can be called; a
        // view of any other type makes this cast throw ClassCastException.
        this.view = (FansSectionView)view;
    }

    @Override
    public void initialize() {
        this.fanCode = UserManager.getInstance().getUser().getFanCode();
        this.franchiseColor = Functions.getPersonalizedColor();
        loadTexts();
        loadResources();
    }

    private void loadResources() {
        view.setStandColor(franchiseColor);
        view.setFansSizeColor(franchiseColor);
    }

    private void loadTexts() {
        view.setFansText(Lang.get("seccion", "socios"));
        view.setYourFanCodeText(Lang.get("socios", "codigo_socio"));
        // Relies on initialize setting fanCode before loadTexts runs; called in the other order it
        // would pass null.
        view.setFanCodeText(fanCode);
        view.setNewFanCode(Lang.get("socios", "nuevo_codigo"));
        view.setSendButtonText(Lang.get("socios", "btn_enviar_inv"));
    }

    private SocialEntity socialEntity;
    @Override
    public void refresh(final SocialEntity socialEntity) {
        this.socialEntity = socialEntity;
        view.setFansSizeText(Functions.formatNumber(socialEntity.getFansSize()));
        view.clearInput();
        loadTutorial();
    }

    private void loadTutorial() {
        boolean hasLayerOnScreen = TutorialManager.getInstance().hasLayerOnScreen();
        // At most one tutorial starts per refresh. Nothing starts while a layer is already shown,
        // and an undone general sequence wins over the FANS one.
        if(!hasLayerOnScreen) {
            if(TutorialManager.getInstance().hasUndoneSequence()) {
                view.launchTutorial();
            } else if(TutorialManager.getInstance().hasUndoneSequence(SequenceType.FANS)) {
                view.launchFansTutorial();
            }
        }
    }

    @Override
    public void onShareButtonClick() {
        view.showShareDialog();
    }

    @Override
    public void onAddFanButtonClick() {
        String fanCode = view.getFanCode();
        // Null or empty input posts nothing. Otherwise the ad-action event is posted before the
        // invitation event carrying the code.
        if(fanCode != null && fanCode.length() != 0) {
            EventBus.getDefault().post(new OnAdAction(AdAction.SENT_FANS_INVITATION));
            EventBus.getDefault().post(new OnAddFanButtonClick(fanCode));
        }
    }

    @Override
    public void onTutorialArrowPlaced() {
        // socialEntity stays null until refresh has been called, so calling this earlier throws
        // NullPointerException.
        view.setTutorialFanCode(socialEntity.getTutorialFanCode());
    }

}
