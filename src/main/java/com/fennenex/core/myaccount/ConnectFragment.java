/*
 * Shows the account-linking page and acts as the passive view of ConnectPresenter. onViewCreated
 * hands the presenter this view and the base presenter, routes button taps and the typed e-mail to
 * it, then calls initialize; the presenter answers through the display, setup and fetch methods
 * here, which only show, hide or fill views. setParentFragment and setBasePresenter must be called
 * before the view is created, and the host activity must implement both MiInterfaz and
 * BaseBehavior, since layers, help pages and errors go through those casts. Results from the FTB
 * sign-up page come back through a main-thread Handler.
 */
package com.fennenex.core.myaccount;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.core.help.Help;
import com.fennenex.core.myaccount.presenter.ConnectPresenter;
import com.fennenex.core.myaccount.utils.WebAppInterface;
import com.fennenex.core.myaccount.view.ConnectView;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.model.AnonymousConnectionInfo;
import com.fennenex.data.user.model.FacebookConnectionInfo;
import com.fennenex.data.user.model.FtbAccountConnectionInfo;
import com.fennenex.error.ErrorManager;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.presenter.BasePresenter;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fennenex.view.helplayer.model.HelpType;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Account-connection page of my account: link an FTB account (its sign-up page in a web view),
 * Facebook, an e-mail, and the opt-in to let third parties use the user's data.
 */
public class ConnectFragment extends InjectionFragment implements ConnectView {
    /**
     * Package-private so ConnectFragment_MembersInjector can assign it; it is set in onCreate
     * through injectCustomDependencies, before onViewCreated first uses it.
     */
    @Inject
    ConnectPresenter connectPresenter;
    /**
     * Host page that shows and hides the loading indicator; setParentFragment must be called
     * before showLoading or hideLoading runs.
     */
    private CommonFragment parentFragment;
    /**
     * Passed on to the presenter in onViewCreated, so setBasePresenter has to come before the view
     * is created.
     */
    private BasePresenter basePresenter;
    /**
     * Kept from onCreateView; setText, show and the click listeners all look their views up in it.
     */
    private View rootView;

    public void setParentFragment(CommonFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setBasePresenter(BasePresenter basePresenter) {
        this.basePresenter = basePresenter;
    }

    @Override
    protected void injectCustomDependencies() {
        injectionFragmentComponent.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.connect_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view and base presenter are handed over first and initialize runs last, after every
        // listener is set, so whatever the presenter does on initialize finds them in place.
        connectPresenter.setView(this);
        connectPresenter.setBasePresenter(basePresenter);
        rootView.findViewById(R.id.connect_bt_ftb).setOnClickListener(v -> connectPresenter.onFtbAccountSignUpClick());
        rootView.findViewById(R.id.connect_bt_fb).setOnClickListener(v -> connectPresenter.onFacebookAccountSignUpClick());
        rootView.findViewById(R.id.connect_bt_email).setOnClickListener(v ->
                connectPresenter.onValidateMailButtonClick(((EditText) rootView.findViewById(R.id.connect_et_email)).getText().toString().trim()));
        rootView.findViewById(R.id.connect_tv_optin_link).setOnClickListener(v -> connectPresenter.onOptinLinkClick());
        connectPresenter.initialize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        connectPresenter.onDestroyView();
    }

    /**
     * Also works for the buttons and the opt-in checkbox, since Button and CheckBox are TextView
     * subclasses.
     */
    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    private void show(int id, boolean shown) {
        // GONE rather than INVISIBLE, so hidden rows take no space in the layout.
        rootView.findViewById(id).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        parentFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        parentFragment.hideLoading();
    }

    @Override
    public void setInitialTexts() {
        setText(R.id.connect_tv_ftb_title, Lang.get("mi_cuenta", "ftb_account"));
        // The Facebook button says what it does, so that block needs no title.
        show(R.id.connect_tv_fb_title, false);
        setText(R.id.connect_tv_email_title, Lang.get("soporte", "email"));
        ((EditText) rootView.findViewById(R.id.connect_et_email)).setHint(Lang.get("mi_cuenta", "escribe_email"));
        setText(R.id.connect_bt_ftb, Lang.get("mi_cuenta", "conectar"));
        setText(R.id.connect_bt_fb, Lang.get("social", "conectar_con_facebook"));
        setText(R.id.connect_bt_email, Lang.get("mi_cuenta", "conectar"));
        setText(R.id.connect_cb_optin, Lang.get("login", "cesion_datos"));
        setText(R.id.connect_tv_optin_link, Lang.get("mi_cuenta", "privacidad"));
        // The e-mail error stays hidden until displayNotValidEmailError shows it.
        show(R.id.connect_tv_email_error, false);
    }

    @Override
    public void hideFtbAccount() {
        show(R.id.connect_ll_ftb, false);
    }

    @Override
    public void displayLinkedFtbAccount(FtbAccountConnectionInfo ftbAccountConnectionInfo) {
        show(R.id.connect_ll_ftb, true);
        // A linked FTB account shows its id as the state text and hides the coin reward and the
        // connect button.
        setText(R.id.connect_tv_ftb_state, String.valueOf(ftbAccountConnectionInfo.getIdFtbAccount()));
        show(R.id.connect_tv_ftb_coins, false);
        show(R.id.connect_bt_ftb, false);
    }

    @Override
    public void displayUnlinkedFtbAccount(FtbAccountConnectionInfo ftbAccountConnectionInfo) {
        show(R.id.connect_ll_ftb, true);
        setText(R.id.connect_tv_ftb_state, "");
        // The reward text is "+", the coin count, a space and the localised suffix; 50 coins gives
        // "+50 " followed by that suffix.
        setText(R.id.connect_tv_ftb_coins, "+" + ftbAccountConnectionInfo.getCoins() + " " + Lang.get("comun", "escudos_extra"));
        show(R.id.connect_tv_ftb_coins, true);
        show(R.id.connect_bt_ftb, true);
    }

    @Override
    public void updateFtbAccountUsername(String username) {
        // Replaces whatever displayLinkedFtbAccount or displayUnlinkedFtbAccount put in the state
        // text.
        setText(R.id.connect_tv_ftb_state, username);
    }

    /**
     * The FTB account page runs in a web view layer; its script tells the result through the
     * "Android" bridge (WebAppInterface), which the presenter receives as a message.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void setupFtbAccountSignUpScreen() {
        // Inflated against the activity's parent container without being attached; setLayer
        // attaches it further down.
        View layer = Layer.inflar(getActivity(), R.layout.connect_webview, getMiInterfaz().getParentViewContainer(), false);
        // The id comes from LayoutIds for this layout, and removeFtbAccountScreen asks for the
        // same one, so it finds this layer to remove.
        layer.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.connect_webview));
        // Bound to the main looper, so messages from WebAppInterface are handled on the UI thread:
        // a true "salir" flag closes the layer, anything else goes to the presenter, and returning
        // true marks the message as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.getData().getBoolean("salir")) removeFtbAccountScreen();
            else connectPresenter.onFtbAccountWebViewResult(msg);
            return true;
        });
        WebView webView = layer.findViewById(R.id.connect_webview_wv);
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to a browser app.
        webView.setWebViewClient(new WebViewClient());
        // Page script reaches WebAppInterface as the global object Android, which needs the
        // JavaScript switch set above.
        webView.addJavascriptInterface(new WebAppInterface(getActivity(), handler), "Android");
        layer.findViewById(R.id.connect_webview_iv_close).setOnClickListener(v -> removeFtbAccountScreen());
        // The layer is attached before the page starts loading.
        getMiInterfaz().setLayer(layer);
        webView.loadUrl(Config.config_url_ftbaccount);
    }

    @Override
    public void removeFtbAccountScreen() {
        getMiInterfaz().removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.connect_webview));
    }

    @Override
    public boolean processErrors(JSONObject json) {
        // False means the reply had no error and the caller carries on; true means ErrorManager
        // has already handled it.
        if (!ErrorManager.isError(json)) return false;
        // Casts the activity to BaseBehavior, which ErrorManager is built with.
        new ErrorManager((BaseBehavior) getActivity()).processError(json);
        return true;
    }

    @Override
    public void displayLinkedFacebook() {
        setText(R.id.connect_tv_fb_state, Lang.get("mi_cuenta", "fb_connect") + ": OK");
        show(R.id.connect_tv_fb_coins, false);
        show(R.id.connect_bt_fb, false);
    }

    @Override
    public void displayUnlinkedFacebook(FacebookConnectionInfo facebookConnectionInfo) {
        setText(R.id.connect_tv_fb_state, "");
        setText(R.id.connect_tv_fb_coins, "+" + facebookConnectionInfo.getCoins() + " " + Lang.get("comun", "escudos_extra"));
        show(R.id.connect_tv_fb_coins, true);
        show(R.id.connect_bt_fb, true);
    }

    /**
     * Logs in through the activity's FacebookManager; a success reaches the presenter with the
     * result object dropped.
     */
    @Override
    public void setupFacebookSignUpScreen() {
        ((BaseBehavior) getActivity()).getFacebookManager().loginWithCallback(getActivity(), new FacebookManager.GenericCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                connectPresenter.onFacebookAccountSignSuccess();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void fetchUserProfile() {
        // Uses the current Facebook access token; executeAsync runs the request off the calling
        // thread, and the callback hands the returned JSON object to the presenter.
        GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                (object, response) -> connectPresenter.onFacebookProfileFetched(object)).executeAsync();
    }

    @Override
    public void displayLinkedEmail(AnonymousConnectionInfo anonymousConnectionInfo) {
        // A linked e-mail becomes the state text, and the reward, error, input field and button
        // are all hidden.
        setText(R.id.connect_tv_email_state, anonymousConnectionInfo.getEmail());
        show(R.id.connect_tv_email_coins, false);
        show(R.id.connect_tv_email_error, false);
        show(R.id.connect_et_email, false);
        show(R.id.connect_bt_email, false);
    }

    @Override
    public void displayUnlinkedEmail(AnonymousConnectionInfo anonymousConnectionInfo) {
        setText(R.id.connect_tv_email_state, "");
        // Same reward format as the FTB and Facebook blocks: "+", the coins, a space and the
        // localised suffix.
        setText(R.id.connect_tv_email_coins, "+" + anonymousConnectionInfo.getCoins() + " " + Lang.get("comun", "escudos_extra"));
        show(R.id.connect_tv_email_coins, true);
        show(R.id.connect_et_email, true);
        show(R.id.connect_bt_email, true);
    }

    @Override
    public void displayNotValidEmailError() {
        // Stays shown under the field until displayLinkedEmail or setInitialTexts hides it again.
        setText(R.id.connect_tv_email_error, Lang.get("mi_cuenta", "email_ko"));
        show(R.id.connect_tv_email_error, true);
    }

    @Override
    public void setOptinChecked() {
        // Both opt-in setters go through setOptin, so the presenter hears the value once per call.
        setOptin(true);
    }

    @Override
    public void setOptinUnchecked() {
        setOptin(false);
    }

    /**
     * The presenter takes the first change it hears as this setting, not as the user's, so the
     * setting is handed to it once; later taps on the box reach it as the user's.
     */
    private void setOptin(boolean checked) {
        CheckBox optin = rootView.findViewById(R.id.connect_cb_optin);
        // Removed first because setChecked fires any attached listener; without this the presenter
        // would hear the value twice.
        optin.setOnCheckedChangeListener(null);
        optin.setChecked(checked);
        connectPresenter.onOptinChange(checked);
        optin.setOnCheckedChangeListener((button, isChecked) -> connectPresenter.onOptinChange(isChecked));
    }

    @Override
    public void launchHelp(HelpType helpType) {
        // Opens the help page for the given type by swapping fragments through the activity.
        getMiInterfaz().cambiarDeFragment(Help.newInstance(helpType));
    }

    private MiInterfaz getMiInterfaz() {
        // Throws ClassCastException if the activity does not implement MiInterfaz.
        return (MiInterfaz) getActivity();
    }
}
