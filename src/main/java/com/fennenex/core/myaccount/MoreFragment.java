/*
 * Shows the account screen's "more" section: language choice, privacy and legal notices, ad
 * consent, Google logout, reputation and a logout or delete-account action. It is a passive view
 * for MorePresenter, which is injected through injectCustomDependencies. onCreate links the
 * presenter to this view and to the MyAccountPresenter given earlier through setBasePresenter,
 * then registers on the EventBus. onCreateView inflates the layout, and onViewCreated starts the
 * presenter. The presenter then drives the screen through the MoreView callbacks below, which find
 * their widgets in rootView, and it receives user actions through the listeners these callbacks
 * attach. Navigation, dialogs and loading state go through the host activity, cast to MiInterfaz
 * or BaseBehavior.
 */
package com.fennenex.core.myaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennenex.busevents.playgames.UpdatePlayGamesStatus;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.help.Help;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.myaccount.presenter.MorePresenter;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.view.MoreView;
import com.fennenex.core.reputation.FirstReputationScreen;
import com.fennenex.data.Idioma;
import com.fennenex.data.Lang;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.tools.ImageUtils;
import com.fennenex.view.helplayer.model.HelpType;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.inject.Inject;

public class MoreFragment extends InjectionFragment implements MoreView {

    /**
     * Root of the inflated layout, set in onCreateView; every widget lookup in the view callbacks
     * goes through it, so those callbacks need onCreateView to have run first.
     */
    private View rootView;
    private Spinner languageSpinner;
    /**
     * Only read in onCreate, where it is handed to morePresenter, so setBasePresenter must be
     * called before the fragment is created for the presenter to receive it.
     */
    private MyAccountPresenter basePresenter;

    public void setBasePresenter(MyAccountPresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    /**
     * Spinner reports a selection on its own when it first lays out with an adapter; this flag
     * swallows that first callback so that only later selections reach the presenter.
     */
    private boolean isFirstTimeAdapterIdioma = true;
    /**
     * Filled by MoreFragment_MembersInjector when injectCustomDependencies runs.
     */
    @Inject
    MorePresenter morePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an injected presenter, the presenter wiring and the bus registration are both
        // skipped.
        if (morePresenter == null) return;
        morePresenter.setView(this);
        morePresenter.setBasePresenter(this.basePresenter);

        // Registration lets onEvent(UpdatePlayGamesStatus) receive posts; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void injectCustomDependencies() {
        injectionFragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.inc_micuenta_otros, container, false);
        languageSpinner = rootView.findViewById(R.id.inc_micuenta_misdatos_sp_idioma);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter starts only after the view exists, because its callbacks look up widgets
        // in rootView.
        morePresenter.initialize();
    }

    @Override
    public void setSpinnerListener() {
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // Example: the adapter is set and the spinner fires for position 0, which is
                // swallowed here; the user then picks position 2, and onLanguageSelected(2) is
                // called. Only the first callback is skipped, so a later
                // setLanguageSpinnerSelection that changes the item also reaches the presenter.
                if (isFirstTimeAdapterIdioma) {
                    isFirstTimeAdapterIdioma = false;
                } else {
                    morePresenter.onLanguageSelected(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                //este evento no se usa
            }
        });
    }

    @Override
    public void setButtonListeners() {
        // The language button only opens the spinner's dropdown; the chosen item then arrives
        // through the listener set in setSpinnerListener.
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_idioma).setOnClickListener(view -> languageSpinner.performClick());
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_politica).setOnClickListener(view -> morePresenter.onPolicyButtonClick());
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_aviso).setOnClickListener(view -> morePresenter.onLegalAdviceButtonClick());
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_consent).setOnClickListener(view -> morePresenter.onConsentButtonClick());
        rootView.findViewById(R.id.inc_micuenta_otros_bt_google).setOnClickListener(view -> morePresenter.onGoogleLogoutButtonClick());
    }

    @Override
    public void setAvailableLanguages(List<Idioma> languages) {
        // ArrayAdapter shows each Idioma through its toString(); the closed spinner uses
        // item_textview_spinner and the open list uses the platform dropdown layout.
        ArrayAdapter<Idioma> adapter = new ArrayAdapter<>(requireActivity(), R.layout.item_textview_spinner, languages);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageSpinner.setAdapter(adapter);
    }

    /**
     * The host activity must implement MiInterfaz; it replaces the current screen with a Help
     * fragment for the given type.
     */
    private void displayHelpScreen(HelpType type) {
        ((MiInterfaz) getActivity()).cambiarDeFragment(Help.newInstance(type));
    }

    @Override
    public void displayPrivacyPolicyScreen() {
        displayHelpScreen(HelpType.POLICY);
    }

    @Override
    public void displayLegalAdviceScreen() {
        displayHelpScreen(HelpType.NOTICE);
    }

    @Override
    public void setLanguageSpinnerSelection(int position) {
        languageSpinner.setSelection(position);
    }

    @Override
    public void setLanguageTitle(String languageTitle) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_idioma)).setText(languageTitle);
    }

    @Override
    public void setLanguageText(String language) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_idioma_value)).setText(language);
    }

    @Override
    public void setLanguageButtonText(String languageButtonText) {
        ((Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_idioma)).setText(languageButtonText);
    }

    @Override
    public void setPrivacyPolicyTextTitle(String privacyPolicyTitle) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_politica)).setText(privacyPolicyTitle);
    }

    @Override
    public void setPrivacyPolicyText(String privacyPolicy) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_politica2)).setText(privacyPolicy);
    }

    @Override
    public void setLegalAdviceTitle(String legalAdviceTitle) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_aviso)).setText(legalAdviceTitle);
    }

    @Override
    public void setLegalAdviceText(String legalAdvice) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_aviso2)).setText(legalAdvice);
    }

    @Override
    public void setGoogleLogoutTitle(String googleLogoutTitle) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_otros_tv_googletitle)).setText(googleLogoutTitle);
    }

    @Override
    public void setGoogleLogoutText(String googleLogoutText) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_otros_tv_googletext)).setText(googleLogoutText);
    }

    @Override
    public void setPolicyButtonText(String policyButtonText) {
        ((Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_politica)).setText(policyButtonText);
    }

    @Override
    public void setAdviceButtonText(String adviceButtonText) {
        ((Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_aviso)).setText(adviceButtonText);
    }

    @Override
    public void setGoogleLogoutButtonText(String googleLogoutButtonText) {
        ((Button) rootView.findViewById(R.id.inc_micuenta_otros_bt_google)).setText(googleLogoutButtonText);
    }

    @Override
    public void setReputationButtonText(String reputationButtonText) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_reputacion)).setText(reputationButtonText);
    }

    @Override
    public void setAdPrivacyPolicyButtonText(String consentButtonText) {
        ((Button) rootView.findViewById(R.id.inc_micuenta_misdatos_bt_consent)).setText(consentButtonText);
    }

    @Override
    public void setAdPrivacyPolicyTextTitle(String adPrivacyPolicyTitle) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent)).setText(adPrivacyPolicyTitle);
    }

    @Override
    public void setAdPrivacyPolicyText(String adPrivacyPolicy) {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent2)).setText(adPrivacyPolicy);
    }

    @Override
    public void showAdPrivacyPolicyTextTitle() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent).setVisibility(View.VISIBLE);
    }

    @Override
    public void showAdPrivacyPolicyText() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent2).setVisibility(View.VISIBLE);
    }

    /**
     * The same separator, separador5, is also switched by displayGoogleLogoutButton and
     * hideGoogleLogoutButton, so whichever of these calls runs last decides whether the separator
     * is visible.
     */
    @Override
    public void showAdPrivacyPolicyButton() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador5).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_consent).setVisibility(View.VISIBLE);
    }

    @Override
    public void editAdPrivacyPolicy() {
        if (getActivity() instanceof MainActivity) {
        }
    }

    @Override
    public void hideAdPrivacyPolicyTextTitle() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent).setVisibility(View.GONE);
    }

    @Override
    public void hideAdPrivacyPolicyText() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_consent2).setVisibility(View.GONE);
    }

    @Override
    public void hideAdPrivacyPolicyButton() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador5).setVisibility(View.GONE);
        rootView.findViewById(R.id.inc_micuenta_misdatos_bt_consent).setVisibility(View.GONE);
    }

    @Override
    public void tintSeparators() {
        // All five separators get the same drawable and the same arguments.
        ImageUtils.setTint(((ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador1)), R.drawable.separador_micuenta, -1);
        ImageUtils.setTint(((ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador2)), R.drawable.separador_micuenta, -1);
        ImageUtils.setTint(((ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador3)), R.drawable.separador_micuenta, -1);
        ImageUtils.setTint(((ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador4)), R.drawable.separador_micuenta, -1);
        ImageUtils.setTint(((ImageView) rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador5)), R.drawable.separador_micuenta, -1);
    }

    @Override
    public void displayReputationButton() {
        // Only the click listener is attached here; the view keeps whatever visibility it already
        // has.
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_reputacion).setOnClickListener(view -> morePresenter.onReputationButtonClick());
    }

    @Override
    public void hideReputationButton() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_reputacion).setVisibility(View.GONE);
        // Once the reputation view is gone, the logout view is moved to the middle. addRule with 0
        // removes the right-alignment rule, and the new rule centres the view horizontally.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rootView.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession).getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    }

    @Override
    public void displayLogoutButton() {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession)).setText(Lang.get(R.string.myaccount_LogoutButton));
        // The same TextView serves as either the logout or the delete-account button; whichever
        // display method runs last sets its text and click action.
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession).setOnClickListener(view -> morePresenter.onLogoutButtonClick());
    }

    @Override
    public void displayDeleteAccountButton() {
        ((TextView) rootView.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession)).setText(Lang.get(R.string.myaccount_DeleteAccountButton));
        rootView.findViewById(R.id.inc_micuenta_misdatos_tv_logoutsession).setOnClickListener(view -> morePresenter.onDeleteAccountButtonClick());
    }

    @Override
    public void displayDeleteAccountConfirmation() {
        BasicBuilder dialogBuilderBasic = (BasicBuilder) new DialogBuilderImpl((BaseBehavior) getActivity()).getBuilder(DialogType.BASIC);
        dialogBuilderBasic.setMessage(Lang.get(R.string.alerts_deleteAccountMessage));
        // Only the OK button reaches the presenter; the cancel button has a null listener.
        dialogBuilderBasic.setOKButton(Lang.get(R.string.common_delete).toUpperCase(), v -> morePresenter.onAccountDeleteConfirmation());
        dialogBuilderBasic.setCancelButton(Lang.get(R.string.common_btnCancel), null);
        dialogBuilderBasic.show();
    }

    @Override
    public void restartToLogin() {
        ((BaseBehavior) getActivity()).reiniciar(true);
    }

    /**
     * Turns off back navigation and turns on the transition state until hideLoading reverses both.
     */
    @Override
    public void showLoading() {
        ((BaseBehavior) getActivity()).setBackEnabled(false);
        ((BaseBehavior) getActivity()).setTransition(true);
    }

    @Override
    public void hideLoading() {
        ((BaseBehavior) getActivity()).setBackEnabled(true);
        ((BaseBehavior) getActivity()).setTransition(false);
    }

    @Override
    public void displayLastYearReputation() {
        // The current fragment is finished through the host before FirstReputationScreen is shown.
        FirstReputationScreen firstReputationScreen = new FirstReputationScreen();
        ((MiInterfaz) getActivity()).finishFragment();
        ((MiInterfaz) getActivity()).cambiarDeFragment(firstReputationScreen);
    }

    @Override
    public void displayGoogleLogoutButton() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador5).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.inc_micuenta_otros_tv_googlelogout_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGoogleLogoutButton() {
        rootView.findViewById(R.id.inc_micuenta_misdatos_iv_separador5).setVisibility(View.GONE);
        rootView.findViewById(R.id.inc_micuenta_otros_tv_googlelogout_container).setVisibility(View.GONE);
    }

    public void onEvent(UpdatePlayGamesStatus ups) {
        // Only an event with type 3 hides the Google logout block; events of any other type change
        // nothing.
        if (ups.getType() == 3)
            hideGoogleLogoutButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public FacebookManager getFacebookManager() {
        // The Facebook manager is taken from the host activity, which must implement MiInterfaz.
        return ((MiInterfaz)getActivity()).getFacebookManager();
    }
}
