/*
 * Shows the account screen: a header with the section title, the app version and an editable team
 * name, a tab strip over a ViewPager of sections, and a banner ad. It acts as the view for
 * MyAccountPresenter, which is injected through injectCustomDependencies, bound in
 * onActivityCreated and then initialized, and which calls back the MyAccountView methods below.
 * Team-name changes go through separate steps that the presenter links together: a button click
 * sends the current text, a confirmation dialog reports approval, an editing mode enables the
 * field, and the keyboard's Done action sends the new text.
 */
package com.fennenex.core.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.busevents.UpdateBanner;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.EasterEggBuilder;
import com.fennenex.core.myaccount.adapter.SectionPagerAdapter;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.view.MyAccountView;
import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.views.EasterEggTextView;
import com.fennenex.tools.Functions;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.FMBanner;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

public class MyAccount extends CommonFragment implements MyAccountView {

    private View rootView;
    /**
     * Kept so that onDestroyView can tear down the pages it created.
     */
    private SectionPagerAdapter mPagerAdapter;
    @Inject
    MyAccountPresenter myAccountPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mi_cuenta, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is set before initialize so that any callbacks from initialize have this
        // fragment as their target.
        myAccountPresenter.setView(this);
        myAccountPresenter.initialize();
        // Runs after onCreateView has filled rootView, where the version label is looked up.
        initEasterEgg();
    }

    @Override
    public void initSections() {
        final ViewPager mPager = (ViewPager) rootView.findViewById(R.id.sectionPager);
        // The pager is passed as a lambda, so the adapter obtains it only when it needs it.
        mPagerAdapter = new SectionPagerAdapter(getFragmentManager(), this, myAccountPresenter, () -> mPager);

        // Keeps the pages up to two positions on each side of the current one alive instead of
        // recreating them while the user swipes.
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mPagerAdapter);

        TabLayout tabLayout = (TabLayout)rootView.findViewById(R.id.tablayout);
        // Tabs are built from the adapter's pages and stay in sync with swipes in both directions.
        tabLayout.setupWithViewPager(mPager);
        tabLayout.setSelectedTabIndicatorColor(Functions.getPersonalizedColor());
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }

    /**
     * The version text gets a "v" prefix. The team name is joined with "" to make a String, so a
     * null name would show as "null".
     */
    @Override
    public void setInitialTexts() {
        ((TextView) rootView.findViewById(R.id.cabecera_02_tv_seccion)).setText(Lang.get(R.string.section_myAccount));
        ((TextView) rootView.findViewById(R.id.mi_cuenta_tv_version)).setText("v" + Compatibility.getAppVersionName(getActivity()));
        ((EditText) rootView.findViewById(R.id.mi_cuenta_et_title)).setText(UserManager.getInstance().getUser().getTeamName() + "");
    }

    @Override
    public void setInitialColors(){
        ImageUtils.setTint( ((ImageView)rootView.findViewById(R.id.mi_cuenta_iv_titulo)),
                R.drawable.nombre_fichaequipo,
                R.drawable.nombre_fichaequipo_mask);
    }
    @Override
    public void initEasterEgg(){
        //easter egg
        ((EasterEggTextView) rootView.findViewById(R.id.mi_cuenta_tv_version)).setOnLongClickListener(v -> {
            // A long press on the version label opens this dialog; returning true consumes the
            // long press so that no normal click follows it.
            EasterEggBuilder dialogBuilderBasic = (EasterEggBuilder)new DialogBuilderImpl(miInterfaz).getBuilder(DialogType.EASTEREGG);
            dialogBuilderBasic.show();
            return true;
        });
    }

    @Override
    protected void injectCustomDependencies() {
        commonFragmentComponent.inject(this);
    }

    @Override
    public void showChangeTeamNameButton() {
        View button = rootView.findViewById(R.id.mi_cuenta_iv_editname_icon);
        button.setVisibility(View.VISIBLE);
        // Each click sends the EditText's current text, so edits made before the click are
        // included.
        button.setOnClickListener(view -> {
            EditText editText = ((EditText) rootView.findViewById(R.id.mi_cuenta_et_title));
            myAccountPresenter.onChangeTeamNameButtonClick(editText.getText().toString());
        });
    }

    @Override
    public void hideChangeTeamNameButton() {
        // INVISIBLE, rather than GONE, keeps the icon's space so that the header layout does not
        // shift.
        rootView.findViewById(R.id.mi_cuenta_iv_editname_icon).setVisibility(View.INVISIBLE);
    }

    @Override
    public void showChangeTeamNameConfirmationDialog() {
        BasicBuilder dialogBuilderBasic = (BasicBuilder) new DialogBuilderImpl((BaseBehavior) getActivity())
            .getBuilder(DialogType.BASIC);
        dialogBuilderBasic.setTitle(Lang.get(R.string.common_remember));
        dialogBuilderBasic.setMessage(Lang.get(R.string.myaccount_changeTeamNameDesc));
        dialogBuilderBasic.setOKButton(Lang.get(R.string.myaccount_change),
            v -> {
                // The dialog is closed before the presenter continues, so any screen the presenter
                // opens next is not covered by it.
                dialogBuilderBasic.dismiss();
                myAccountPresenter.onChangeTeamNameConfirmed();
            });
        dialogBuilderBasic.setCancelButton(Lang.get(R.string.common_btnCancel),
            null);
        dialogBuilderBasic.show();
    }

    @Override
    public void enableTeamNameEditionMode() {
        EditText teamNameEditText = ((EditText) rootView.findViewById(R.id.mi_cuenta_et_title));
        // The field is enabled and focused before the keyboard is toggled, so typing goes into the
        // team name.
        teamNameEditText.setEnabled(true);
        teamNameEditText.requestFocus();
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        
        teamNameEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Every editor action is consumed, but only IME_ACTION_DONE sends the text to the
            // presenter.
            if (actionId == EditorInfo.IME_ACTION_DONE) myAccountPresenter.onChangeTeamNameEditingDone(teamNameEditText.getText().toString());
            return true;
        });
    }

    public void onEvent(UpdateBanner ub) {
        // A banner update on the bus is forwarded to the presenter, which decides how to respond.
        myAccountPresenter.onEventUpdateBanner();
    }

    @Override
    public void disableTeamNameEditionMode() {
        EditText teamNameEditText = ((EditText) rootView.findViewById(R.id.mi_cuenta_et_title));
        // The keyboard is hidden using the field's window token after editing is turned off.
        teamNameEditText.setEnabled(false);
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(teamNameEditText.getWindowToken(), 0);
    }

    @Override
    public void loadAd() {
        // The ad loads only when the tutorial has no unfinished sequence, and only if the layout
        // contains the banner view.
        if (!TutorialManager.getInstance().hasUndoneSequence()) {
            FMBanner adview = rootView.findViewById(R.id.adview);
            if(adview != null) {
                adview.loadAd(AdLocation.MY_ACCOUNT);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where initSections never ran, so no adapter was created.
        if (mPagerAdapter != null)
            mPagerAdapter.destroyAllItems();
    }
}
