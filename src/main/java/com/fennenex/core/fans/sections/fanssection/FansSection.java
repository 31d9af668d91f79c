/*
 * Fragment for the fans page, a passive view driven by its own section presenter. The presenter is
 * created in onActivityCreated, and the fragment's setters write only to views found through vw. A
 * state passed to refresh before then is kept and replayed once the presenter exists. The send and
 * share buttons forward straight to the presenter.
 */
package com.fennenex.core.fans.sections.fanssection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.dialogbuilder.ShareFancodeBuilder;
import com.fennenex.core.fans.model.SocialEntity;
import com.fennenex.core.fans.sections.fanssection.presenter.FansSectionPresenter;
import com.fennenex.core.fans.sections.fanssection.presenter.FansSectionPresenterImpl;
import com.fennenex.core.fans.sections.fanssection.presenter.FansSectionView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.model.SequenceType;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.core.Views;

/**
 * Page 0 of the fans screen: the user's fan code to share, the fans count, and a field to send a
 * fan code (the Fans host adds the fan on OnAddFanButtonClick).
 */
public class FansSection extends CommonFragment implements FansSectionView {

    /**
     * View lookup over the fragment's root; it is null until onActivityCreated, so no setter below
     * may run before then.
     */
    private Views vw;
    /**
     * Null until onActivityCreated; refresh uses this to decide whether to show the state now or
     * keep it.
     */
    private FansSectionPresenter presenter;
    /**
     * Holds only the most recent state passed in early; a second early refresh replaces the first.
     */
    private SocialEntity pendingEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fans_section, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vw = new Views(getView());
        presenter = new FansSectionPresenterImpl();
        // The view is attached before initialize, so the presenter can call the setters during
        // setup.
        presenter.setView(this);
        presenter.initialize();
        // Both listeners are attached after the presenter exists, so a tap always finds one.
        vw.get(R.id.fans_section_bt_send).setOnClickListener(v -> presenter.onAddFanButtonClick());
        vw.get(R.id.fans_section_bt_share).setOnClickListener(v -> presenter.onShareButtonClick());
        // A result that came before the page's view existed is shown now.
        if (pendingEntity != null) {
            presenter.refresh(pendingEntity);
            // Cleared so the same state is not applied again.
            pendingEntity = null;
        }
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    public void refresh(SocialEntity socialEntity) {
        // No presenter yet means the views do not exist either, so the state waits for
        // onActivityCreated.
        if (presenter == null) {
            pendingEntity = socialEntity;
            return;
        }
        presenter.refresh(socialEntity);
    }

    /**
     * Once the tutorial arrow points at the send button, the fan code to send is the tutorial's.
     */
    public void onTutorialArrowPlaced() {
        // Relies on the presenter existing, so this is to be called only after onActivityCreated.
        presenter.onTutorialArrowPlaced();
    }

    @Override
    public void setStandColor(int color) {
        ((ImageView) vw.get(R.id.fans_section_iv_stand)).setColorFilter(color);
    }

    @Override
    public void setFansSizeColor(int color) {
        ((TextView) vw.get(R.id.fans_section_tv_fans_size)).setTextColor(color);
    }

    @Override
    public void setFansText(String text) {
        ((TextView) vw.get(R.id.fans_section_tv_fans)).setText(text);
    }

    @Override
    public void setYourFanCodeText(String text) {
        ((TextView) vw.get(R.id.fans_section_tv_your_code)).setText(text);
    }

    @Override
    public void setFanCodeText(String fanCode) {
        ((TextView) vw.get(R.id.fans_section_tv_code)).setText(fanCode);
    }

    /**
     * Sets the field's hint, not its text, so the value shows only while the field is empty.
     */
    @Override
    public void setNewFanCode(String text) {
        ((EditText) vw.get(R.id.fans_section_et_code)).setHint(text);
    }

    @Override
    public void setSendButtonText(String text) {
        ((TextView) vw.get(R.id.fans_section_bt_send)).setText(text);
    }

    @Override
    public void setFansSizeText(String text) {
        ((TextView) vw.get(R.id.fans_section_tv_fans_size)).setText(text);
    }

    /**
     * Emptying the field brings the hint from setNewFanCode back into view.
     */
    @Override
    public void clearInput() {
        ((EditText) vw.get(R.id.fans_section_et_code)).setText("");
    }

    @Override
    public void launchTutorial() {
        // Opens the general tutorial fragment from TutorialManager.
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment());
    }

    @Override
    public void launchFansTutorial() {
        // Opens the tutorial's FANS sequence.
        miInterfaz.cambiarDeFragment(TutorialManager.getInstance().getTutorialFragment(SequenceType.FANS));
    }

    @Override
    public void showShareDialog() {
        // The hosting activity is used as the dialog's screen, so it must implement BaseBehavior.
        new ShareFancodeBuilder((BaseBehavior) getActivity()).show();
    }

    @Override
    public String getFanCode() {
        // Leading and trailing spaces are trimmed, so a code typed with stray spaces is sent
        // without them.
        return ((EditText) vw.get(R.id.fans_section_et_code)).getText().toString().trim();
    }

    @Override
    public void setTutorialFanCode(String fanCode) {
        ((EditText) vw.get(R.id.fans_section_et_code)).setText(fanCode);
    }
}
