/*
 * Runs the login screen as the view half of a presenter pair. On creation it reads the launch
 * extras and hands the received data to the error manager, stopping there, when that data is an
 * error and the screen was not opened from a logout. Otherwise it sets up the database, global
 * config values, the presenter, the button listeners and a JavaScript-enabled WebView for account
 * sign-up. After that the presenter drives the screen through the LoginView callbacks: texts,
 * images, timed cover animations, a cover timer, dialogs and help layers, and finally the move to
 * the main activity. The back key reads three fields that the presenter sets: isBackEnabled,
 * onBackPressAction and checkBack.
 */
package com.fennenex.core.login.login;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.SSLTolerentWebViewClient;
import com.fennenex.compat.Compatibility;
import com.fennenex.controllers.alarm.AlarmController;
import com.fennenex.core.R;
import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.login.login.presenter.LoginPresenter;
import com.fennenex.core.login.login.presenter.LoginView;
import com.fennenex.core.login.signupanimation.SignUpAnimationActivity;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.mainactivity.MainDataHolder;
import com.fennenex.core.myaccount.utils.WebAppInterface;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.Database;
import com.fennenex.di.di2.activity.LoginActivityModule;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.services.UpdateCacheService;
import com.fennenex.lib.utils.ServiceHelper;
import com.fennenex.tools.Functions;
import com.fennenex.tools.OrdinalNumbers;
import com.fennenex.view.helplayer.HelpLayer;
import com.fennenex.view.helplayer.model.HelpType;
import com.github.lguipeng.library.animcheckbox.AnimCheckBox;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.json.JSONObject;

public class Login extends CommonActivity implements LoginView {
    private final static String LOCATION_CONSENT_OVERLAY_SHOWED_KEY = "location_consent_overlay_showed_key";
    /**
     * Read from the launch extras. When true, the screen stays open even if the received data
     * reports an error.
     */
    private boolean comingFromLogout;
    private WebView webView;
    @Inject
    LoginPresenter presenter;
    /**
     * While false, the back key is swallowed after the account panel and help layer are closed.
     * onCreate sets it false and launchMainActivity sets it true again.
     */
    private boolean isBackEnabled = true;
    /**
     * One-shot action for the next back press. It is cleared before it runs, so it runs at most
     * once.
     */
    private Runnable onBackPressAction = null;
    /**
     * Decides whether running onBackPressAction also consumes the back press or lets it fall
     * through to layer removal and exit.
     */
    private boolean checkBack = false;
    /**
     * Holds the pending cover timeout. startCoverTimer cancels the old timer before replacing it,
     * and onDestroy cancels it.
     */
    private Timer coverTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        setupDebugMode();
        processLauncherInfo();
        // The early return skips all setup below, so the presenter is never initialised and no
        // listeners are hooked. The error manager takes over the received data.
        if (loginMustGetClosed()) {
            errorManager.processError(receivedData);
            return;
        }

        // This runs before initPresenter gives the presenter its view. It comes after the error
        // check, so it never runs for a screen that closes early.
        presenter.onGameReady();
        initPersistence();
        setInitialEnviromentValues();
        initPresenter();
        // The back key is disabled from the start and only enabled again when launchMainActivity
        // runs or the presenter calls setBackEnabled.
        setBackEnabled(false);
        hookListeners();
        // The WebView is configured here but loads nothing until the account button is pressed.
        createFtbAccountWebView();
    }

    private void hookListeners() {
        hookPlayListener();
        hookFTBListener();
        hookFacebookListener();
        hookOptinTextListener();
    }

    private void hookOptinTextListener() {
        // The opt-in text view is optional in the layout. Without it, no listener is set and no
        // error is raised.
        if (findViewById(R.id.login_tv_optin) == null) return;
        findViewById(R.id.login_tv_optin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onOptinTextClick();
            }
        });
    }

    private void hookFacebookListener() {
        findViewById(R.id.login_bt_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onFacebookLoginButtonClick();
            }
        });
    }

    private void hookFTBListener() {
        findViewById(R.id.login_bt_ftb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This goes through the activity instead of straight to the presenter, because the
                // activity also has to show the account panel and load its URL.
                loadFtbAccount();
            }
        });
    }

    private void hookPlayListener() {
        findViewById(R.id.login_bt_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPlayButtonClick();
            }
        });
    }

    private void setupDebugMode() {
        // Sets a global flag that is true only when the application info has FLAG_DEBUGGABLE set.
        Compatibility.debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    @Override
    protected void injectCustomDependencies() {
        commonActivityComponent.loginActivityComponent(new LoginActivityModule(this)).inject
                (this);
    }

    private void processLauncherInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, comingFromLogout keeps its default of false.
            comingFromLogout = extras.getBoolean("comingFromLogout");
        }
    }

    private boolean loginMustGetClosed() {
        // Example: opened from a logout with error data gives false, so the screen stays open.
        // Opened normally with error data gives true, so it closes.
        return !comingFromLogout && isPreviousError();
    }

    private boolean isPreviousError() {
        String receivedDataString = getIntent().getStringExtra("received_data");
        try {
            // Fills both receivedData and lastReceivedData with the parsed object before the error
            // test, so processError in onCreate sees this object.
            receivedData = lastReceivedData = new JSONObject(receivedDataString);
            return ErrorManager.isError(receivedData);
        } catch (Exception e) {
            // Any exception while building the JSON, such as text that is not valid JSON, is
            // treated as an error, so the screen closes.
            return true;
        }
    }

    private void initPersistence() {
        Database.initialize(this);
    }

    private void setInitialEnviromentValues() {
        Config.setCacheDir(getApplicationContext());
        Config.displayMetrics = getResources().getDisplayMetrics();
        Config.scale = getResources().getDisplayMetrics().density;
        Config.img_prefix = getResources().getString(R.string.img_cab);
        // Integer.parseInt throws if the tablet_design string is not an integer. A value of 0
        // marks a phone design, and any other number marks a tablet design.
        Config.is_mobile = Integer.parseInt(getResources().getString(R.string.tablet_design)) ==
                0;
    }

    private void createFtbAccountWebView() {
        // All cookies are removed before the WebView is built, so the account page starts without
        // a session left over from earlier.
        cleanCookies();
        webView = (WebView) ((RelativeLayout) findViewById(R.id.login_rl_ftb_account))
                .findViewById(R.id.login_welcome_wv);
        // Exposes a WebAppInterface, backed by FtbAccountWebViewHandler, to page scripts under the
        // name "Android".
        webView.addJavascriptInterface(new WebAppInterface(this, new FtbAccountWebViewHandler
                (this)), "Android");
        webView.setWebViewClient(new SSLTolerentWebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of going on with it.
                handler.cancel();
            }
        });
        webView.setInitialScale(90);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.getSettings().setSaveFormData(true);
        // Form data is saved but passwords are not.
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // Passing true also clears cached files on disk, not only in memory.
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.requestFocus(View.FOCUS_DOWN | View.FOCUS_UP);
        webView.getSettings().setLightTouchEnabled(true);
    }

    private void cleanCookies() {
        CookieManager cm = CookieManager.getInstance();
        cm.acceptCookie();
        cm.setAcceptCookie(true);
        // The sync call after this pushes the removal of the cookies to storage.
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    private void initPresenter() {
        // The view must be set before initialize, because initialize may call back into this
        // activity.
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void launchDownloadImageService(String list, String priority, String timestamp) {
        // The running check matches this fully qualified class name. If the service class is
        // renamed, the check no longer finds the service and a second copy could be queued.
        if (!ServiceHelper.isServiceRunning(getApplicationContext(), "com.fennenex" +
                ".lib.services.UpdateCacheService")) {
            Intent updateCache = new Intent(Login.this, UpdateCacheService.class);
            updateCache.putExtra("cachePathExtra", Config.ruta_images_cache);
            updateCache.putExtra("cdnUrlExtra", Config.cdn.getCdnBaseUrl());
            updateCache.putExtra("gameUrlExtra", Config.url_services);
            updateCache.putExtra("imagePreExtra", getString(R.string.img_cab));
            updateCache.putExtra("licenciaExtra", Config.lic);
            updateCache.putExtra("nameGeneratorExtra", 1);
            updateCache.putExtra("initialList", list);
            updateCache.putExtra("initialTimestamp", timestamp);
            updateCache.putExtra("initialPriority", priority);
            // Work is queued through the service's enqueueWork, with the initial image list,
            // priority and timestamp from the presenter.
            UpdateCacheService.enqueueWork(Login.this, updateCache);
        } else {
            Functions.myLog("UpdateCacheService", "The service already exists. We are not launching it " +
                    "again.");
        }
    }

    @Override
    public void initTextsFromRemote(JSONObject jsonObject, String language) {
        // The Lang constructor is called only for its side effects. The new object is not kept.
        new Lang(jsonObject, language);
    }

    @Override
    public void setLangResources() {
        Lang.setResources(getResources());
    }

    public void doFtbAccountSignUp(JSONObject json) {
        // Adds the device's unique id to the sign-up JSON before handing both to the presenter.
        presenter.doFTBAccountSignUp(Compatibility.getUniqueUserID(getApplicationContext()),
                json);
    }

    private void loadFtbAccount() {
        presenter.onFTBButtonClick();
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.login_rl_ftb_account);
        // The panel is shown before the URL loads. A back press hides it again through
        // hideFtbAccountIfVisible.
        rl.setVisibility(View.VISIBLE);
        webView.loadUrl(Config.config_url_ftbaccount);
    }

    @Override
    public void launchMainActivity(int delay) {
        // Clears the default interpolator that SimpleAnimation would otherwise apply.
        SimpleAnimation.setDefaultInterpolator(null);
        // Back is enabled right away, before the delay ends, so a back press during the delay
        // follows the normal back chain.
        setBackEnabled(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setTransition(false);
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext());
                // Saves the current user's id under last_user_id. The code expects UserManager to
                // already hold a user at this point.
                sharedPreferences.edit().putInt("last_user_id", UserManager.getInstance()
                        .getUser().getId()).apply();
                // AlarmController reads the shared preferences first, then its JSON.
                AlarmController.getInstance().loadSharedPref(sharedPreferences);
                AlarmController.getInstance().loadJson();
                Intent intent = new Intent(Login.this, MainActivity.class);
                if (getIntent() != null && getIntent().getExtras() != null) {
                    // Copies every launch extra, including received_data and comingFromLogout, to
                    // the main activity's intent.
                    intent.putExtras(getIntent().getExtras());
                }
                // The home data goes into MainDataHolder before startActivity, so it is in place
                // when the main activity starts.
                MainDataHolder.DATA.setData(presenter.getDataForHome());
                initOrdinalNumbers();
                startActivity(intent);
                // Finishing removes the login screen from the back stack.
                finish();
            }
        }, delay);
    }

    private void initOrdinalNumbers() {
        // Builds a Locale from the user's language string, so ordinal numbers follow the user's
        // language.
        Locale locale = new Locale(UserManager.getInstance().getUser().getLanguage());
        OrdinalNumbers.getInstance().setLocale(locale);

    }

    @Override
    public void checkBackRunnable(boolean checkBack, Runnable runnable) {
        // The presenter sets the action and the consume flag together, and
        // executeBackActionIfAvailable reads them as a pair.
        this.checkBack = checkBack;
        this.onBackPressAction = runnable;
    }

    @Override
    public void setBackEnabled(boolean isBackEnabled) {
        this.isBackEnabled = isBackEnabled;
    }

    @Override
    public void showTeamPresentation() {
        Intent intent = new Intent(this, SignUpAnimationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The result comes back in onActivityResult under the SIGN_UP_COMPLETE request code.
        startActivityForResult(intent, SignUpAnimationActivity.SIGN_UP_COMPLETE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result that is not RESULT_OK, is ignored.
        if (requestCode == SignUpAnimationActivity.SIGN_UP_COMPLETE && resultCode == RESULT_OK) {
            // A RESULT_OK reply must carry extras, because they are read without a null check.
            Bundle extras = data.getExtras();
            String nameSelected = extras.getString("nameSelected");
            String teamSelected = extras.getString("teamSelected");
            presenter.onManagerNameSelected(nameSelected, teamSelected);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Hiding the account panel and removing the help layer happen on every back press,
            // even while back is disabled.
            hideFtbAccountIfVisible();
            checkHelpLayer();
            // Order of checks: disabled back, then the one-shot action, then the top layer, then
            // exit. Every back press returns true, so the system never handles it.
            if (!isBackEnabled) return true;
            if (executeBackActionIfAvailable()) return true;
            if (removeLastLayerIfAvailable()) return true;
            Functions.exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void checkHelpLayer() {
        // LayoutIds maps the help layout to the id used when the layer was added. removeLayerById
        // uses that mapped id.
        int layoutId = LayoutIds.getInstance().getSafeLayoutId(R.layout.help);
        removeLayerById(layoutId);
    }

    private void hideFtbAccountIfVisible() {
        if (findViewById(R.id.login_rl_ftb_account).getVisibility() == View.VISIBLE)
            findViewById(R.id.login_rl_ftb_account).setVisibility(View.GONE);
    }

    private boolean executeBackActionIfAvailable() {
        if (onBackPressAction != null) {
            // The action is copied and the field cleared before running it. An action that
            // registers a new back action therefore keeps the new one.
            Runnable r = onBackPressAction;
            onBackPressAction = null;
            if (checkBack) {
                checkBack = false;
                r.run();
                // Example: checkBack true means the action runs and the press ends here. With
                // checkBack false, the action runs and then returns false, so the top layer is
                // removed or the app exits on the same press.
                return true;
            }
            r.run();
        }
        return false;
    }

    private boolean removeLastLayerIfAvailable() {
        if (getLastLayer() != null) {
            // With layers present, only the maintenance layer being among them leads to removing
            // the top layer. Otherwise the app exits.
            if (getLayerById(R.layout.mantenimiento) != null)
                removeLastLayer();
            else {
                Functions.exit();
            }
            return true;
        }
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) webView.destroy();
        // Cancelling the timer stops a pending cover timeout from firing after the screen is gone.
        if (coverTimer != null) coverTimer.cancel();
        presenter.onDestroyView();
        // Nulling the presenter makes the timer and Graph request callbacks, which check for null,
        // do nothing when they arrive late.
        presenter = null;
        super.onDestroy();
    }

    @Override
    public int getLicense() {
        return Config.lic;
    }

    @Override
    public String getDeviceUid() {
        return Compatibility.getUniqueUserID(getApplicationContext());
    }

    @Override
    public String getDeviceMaker() {
        return Compatibility.getDeviceManufacturer();
    }

    @Override
    public String getAppVersion() {
        return Compatibility.getAppVersionName(getApplicationContext());
    }

    @Override
    public String getDeviceModel() {
        return Compatibility.getDeviceModel();
    }

    @Override
    public String getDeviceScreen() {
        return Compatibility.getScreenSizeString(this);
    }

    @Override
    public String getUpdateTexts() {
        // Gives "0" when no text-update marker has been stored.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString
                ("updatesTextos", "0");
    }

    @Override
    public String getUpdateImages() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString
                ("updatesImagenes", "");
    }

    @Override
    public String getImagePrefix() {
        return getString(R.string.img_cab);
    }

    @Override
    public void setPlayAsGuestText(String text) {
        // Each button setter does nothing when its button is missing from the current layout.
        if (findViewById(R.id.login_bt_play) == null) return;
        ((Button) findViewById(R.id.login_bt_play)).setText(text);
    }

    @Override
    public void setFacebookText(String text) {
        if (findViewById(R.id.login_bt_facebook) == null) return;
        ((Button) findViewById(R.id.login_bt_facebook)).setText(text);
    }

    @Override
    public void setFTBAccountText(String text) {
        if (findViewById(R.id.login_bt_ftb) == null) return;
        ((Button) findViewById(R.id.login_bt_ftb)).setText(text);
    }

    @Override
    public void setTeamShieldImage(String s) {
        ImageView ivTeamShield = (ImageView) findViewById(R.id
                .login_special_edition_iv_team_shield);
        // The image is loaded into the view through the shared image downloader's cache.
        ImageDownloaderProvider.get().setImageCache(s, ivTeamShield);
    }

    @Override
    public void setPlayersImage(String s) {
        ImageView ivPlayers = (ImageView) findViewById(R.id.login_special_edition_iv_players);
        ImageDownloaderProvider.get().setImageCache(s, ivPlayers);
    }

    @Override
    public void setLogoImage(String s) {
        ImageView logo = (ImageView) findViewById(R.id.login_special_edition_iv_logo);
        ImageDownloaderProvider.get().setImageCache(s, logo);
    }

    @Override
    public void setBoxView() {
        // Inflates the login layout again, replacing the whole view hierarchy. Any view looked up
        // after this comes from the new hierarchy.
        setContentView(R.layout.login);
    }

    @Override
    public void hideSpecialEditionCoverPlayers() {
        ImageView ivPlayers = (ImageView) findViewById(R.id.login_special_edition_iv_players);
        // Alpha 0 hides the view but keeps its place in the layout, so later animations can
        // measure it and fade it back in.
        ivPlayers.setAlpha(0f);
    }

    @Override
    public void hideSpecialEditionCoverOfficial() {
        ImageView ivTeamShield = (ImageView) findViewById(R.id
                .login_special_edition_iv_team_shield);
        ivTeamShield.setAlpha(0f);
    }

    @Override
    public void hideSpecialEditionCoverLogo() {
        ImageView logo = (ImageView) findViewById(R.id.login_special_edition_iv_logo);
        logo.setAlpha(0f);
    }

    @Override
    public void animateSpecialEditionCoverPlayers(int duration, int startDelay) {
        final ImageView ivPlayers = (ImageView) findViewById(R.id.login_special_edition_iv_players);
        int[] coords = new int[2];
        // Reads the view's on-screen position to work out how far below its final place it starts.
        ivPlayers.getLocationOnScreen(coords);
        ObjectAnimator playersAnimation = ObjectAnimator.ofFloat(ivPlayers, "translationY",
                (float) (findViewById(R.id.login_rl_root).getHeight() - coords[1]), 0);
        playersAnimation.setDuration(duration);
        playersAnimation.addListener(new AnimListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is set to 1 only when the animation actually starts, so the view stays
                // hidden during the start delay.
                ivPlayers.setAlpha(1f);
            }
        });
        playersAnimation.setInterpolator(new DecelerateInterpolator());
        playersAnimation.setStartDelay(startDelay);
        playersAnimation.start();
    }

    @Override
    public void startCoverTimer(int delay) {
        if (coverTimer != null) {
            coverTimer.cancel();
        }

        coverTimer = new Timer();
        coverTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread. The presenter call is therefore posted to
                // the main thread.
                if (getApplicationContext() == null) return;
                new MainThreadImpl().post(new Runnable() {
                    @Override
                    public void run() {
                        // This fires only if the presenter still exists, which means onDestroy has
                        // not run yet.
                        if (presenter != null) presenter.onCoverClick();
                    }
                });
            }
        }, delay);
    }

    @Override
    public void animateSpecialEditionTeamShield(int duration, int startDelay) {
        ImageView ivTeamShield = (ImageView) findViewById(R.id
                .login_special_edition_iv_team_shield);
        ObjectAnimator animator = ObjectAnimator.ofFloat(ivTeamShield, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(startDelay);
        animator.start();
    }

    @Override
    public void removeCoverListener() {
        // Removes the click listener from the root view, so taps on the cover stop reaching any
        // handler set earlier.
        findViewById(R.id.login_rl_root).setOnClickListener(null);
    }

    @Override
    public void animateSpecialEditionLogo(int duration, int startDelay) {
        ImageView logo = (ImageView) findViewById(R.id.login_special_edition_iv_logo);
        ObjectAnimator animator = ObjectAnimator.ofFloat(logo, "alpha", 0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setStartDelay(startDelay);
        animator.start();
    }

    @Override
    public void setOptinText(Spanned s) {
        if (findViewById(R.id.login_tv_optin) == null) return;
        ((TextView) findViewById(R.id.login_tv_optin)).setText(s);
    }

    @Override
    public void showPersonalDataInfo(HelpType helpType) {
        // The callback removes this help layer through checkHelpLayer when the layer reports it
        // has finished.
        HelpLayer layer = new HelpLayer(Login.this);
        layer.setHelpLayerCallback(new HelpLayer.HelpLayerCallback() {
            @Override
            public void finishHelpLayerView() {
                checkHelpLayer();
            }
        });
        // The layer is attached first, then its help type is set.
        setLayer(layer);
        layer.setHelpType(helpType);
    }

    @Override
    public boolean isOptinChecked() {
        // Throws a ClassCastException if the opt-in view is not an AnimCheckBox. No null check is
        // made here.
        return ((AnimCheckBox) findViewById(R.id.login_acb_optin)).isChecked();
    }

    @Override
    public void showFTBButton() {
        findViewById(R.id.login_bt_ftb).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFTBHidden() {
        findViewById(R.id.login_bt_ftb).setVisibility(View.GONE);
    }

    @Override
    public void animateBoxBackground(int duration, int startDelay) {
        View ivBackground = findViewById(R.id.login_cover_iv_background);
        // Alpha is reset to 0 before the delay, so the background stays hidden until the fade
        // begins.
        ivBackground.setAlpha(0f);
        ObjectAnimator backgroundAnimation = ObjectAnimator.ofFloat(ivBackground, "alpha",
                0f, 1f);
        backgroundAnimation.setStartDelay(startDelay);
        backgroundAnimation.setDuration(duration);
        backgroundAnimation.start();
    }

    @Override
    public void animateBoxShine(int duration, int startDelay) {
        View shine = findViewById(R.id.login_cover_shine);
        shine.setAlpha(0f);
        // The shine fades in and back out over one duration. It is fully visible halfway through,
        // for example at 500 ms of 1000.
        ObjectAnimator shineAnimation = ObjectAnimator.ofFloat(shine, "alpha", 0f, 1f, 0f);
        shineAnimation.setStartDelay(startDelay);
        shineAnimation.setDuration(duration);
        shineAnimation.start();
    }

    @Override
    public void forceAppRestart() {
        forceRestartApp();
    }

    @Override
    public void animateBoxLiveFootball(int duration, int startDelay) {
        final View rl = findViewById(R.id.login_rl_root);
        final View keeper = findViewById(R.id.login_cover_iv_live_football);
        keeper.setAlpha(0f);
        // Posting defers the start until the view is laid out, so rl.getWidth() holds a measured
        // width instead of 0.
        keeper.post(() -> {
            ObjectAnimator keeperAnimation = ObjectAnimator.ofFloat(keeper, "translationX",
                    (float) rl.getWidth(), 0f);
            keeperAnimation.setDuration(duration);
            keeperAnimation.setStartDelay(startDelay);
            keeperAnimation.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    keeper.setAlpha(1f);
                }
            });
            keeperAnimation.start();
        });
    }

    @Override
    public void animateBoxFootballer(int duration, int startDelay) {
        final View footballer = findViewById(R.id.login_cover_iv_soccer);
        footballer.setAlpha(0f);
        footballer.post(() -> {
            ObjectAnimator ballerAnimation = ObjectAnimator.ofFloat(footballer, "alpha", 0f, 1f);
            ballerAnimation.setStartDelay(startDelay);
            // The fade lasts 20% of the slide time. Example: with a duration of 1000 ms, the view
            // is fully visible after 200 ms while the slide runs the full 1000 ms.
            ballerAnimation.setDuration((int) (0.2 * duration));
            ballerAnimation.start();
            ObjectAnimator ballerMoveAnimation = ObjectAnimator.ofFloat(footballer, "translationX",
                    -footballer.getWidth(), 0f);
            ballerMoveAnimation.setDuration(duration);
            ballerMoveAnimation.setStartDelay(startDelay);
            ballerMoveAnimation.start();
        });
    }

    @Override
    public void animateBoxLines(int duration, int startDelay) {
        final View line = findViewById(R.id.login_cover_iv_upper_shadow);
        line.setAlpha(0f);
        line.post(() -> {
            ObjectAnimator lineAnimation = ObjectAnimator.ofFloat(line, "translationX",
                    (float) line.getWidth(), 0);
            lineAnimation.setDuration(duration);
            lineAnimation.setStartDelay(startDelay);
            lineAnimation.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    line.setAlpha(1f);
                }
            });
            lineAnimation.start();
        });
    }

    @Override
    public void animateBoxLogo(int duration, int startDelay) {
        final View logo = findViewById(R.id.login_cover_iv_logo);
        logo.setAlpha(0f);
        logo.post(() -> {
            ObjectAnimator logoAnimation = ObjectAnimator.ofPropertyValuesHolder(logo,
                    PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1f));
            logoAnimation.setDuration(duration);
            // A tension of 2 makes the scale pass 1 before settling back to it.
            logoAnimation.setInterpolator(new OvershootInterpolator(2));
            logoAnimation.setStartDelay(startDelay);
            logoAnimation.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    logo.setAlpha(1f);
                }
            });
            logoAnimation.start();
        });
    }

    @Override
    public void animateBoxFadeOffBackground(int duration, int startDelay) {
        View background = findViewById(R.id.login_cover_iv_background);
        fadeOffView(background, duration, startDelay);
    }

    @Override
    public void animateBoxFadeOffFootballer(int duration, int startDelay) {
        View footballer = findViewById(R.id.login_cover_iv_soccer);
        fadeOffView(footballer, duration, startDelay);
    }

    @Override
    public void animateBoxFadeOffLines(int duration, int startDelay) {
        View line = findViewById(R.id.login_cover_iv_upper_shadow);
        fadeOffView(line, duration, startDelay);
    }

    @Override
    public void animateBoxFadeOffLogo(int duration, int startDelay) {
        View logo = findViewById(R.id.login_cover_iv_logo);
        fadeOffView(logo, duration, startDelay);
    }

    @Override
    public void animateBoxFadeOffKeep(int duration, int startDelay) {
        View keeper = findViewById(R.id.login_cover_iv_live_football);
        fadeOffView(keeper, duration, startDelay);
    }

    private void fadeOffView(View v, int duration, int startDelay) {
        // Fades from whatever alpha the view has now, so a partly visible view does not jump to
        // full opacity first.
        ObjectAnimator fadeOffKeeper = ObjectAnimator.ofFloat(v, "alpha", v.getAlpha(), 0f);
        fadeOffKeeper.setStartDelay(startDelay);
        fadeOffKeeper.setDuration(duration);
        fadeOffKeeper.start();
    }

    @Override
    public void animateLoginButtons(int duration, int startDelay) {
        // The presenter is told the login screen is showing before the buttons animate in.
        presenter.onLoginScreen();
        final View rl = findViewById(R.id.login_rl_root);
        final View firstMenu = findViewById(R.id.login_ll_first_menu);
        firstMenu.setAlpha(0f);
        int[] coords = new int[2];
        firstMenu.getLocationOnScreen(coords);
        firstMenu.post(() -> {
            final ObjectAnimator playAnimation = ObjectAnimator.ofFloat(firstMenu, "translationY",
                    (float) (rl.getHeight()), 0);
            playAnimation.setDuration(duration);
            playAnimation.setStartDelay(startDelay);
            playAnimation.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    firstMenu.setAlpha(1f);
                }
            });
            playAnimation.start();
        });
    }

    @Override
    public void setBarImage(String url) {
        ImageView ivBar = (ImageView) findViewById(R.id.login_special_edition_iv_bar);
        ImageDownloaderProvider.get().setImageCache(url, ivBar);
    }

    @Override
    public void setShieldImage(String url) {
        ImageView ivShield = (ImageView) findViewById(R.id.login_special_edition_iv_shield);
        ImageDownloaderProvider.get().setImageCache(url, ivShield);
    }

    @Override
    public void setRegisterWithFacebookText(String text) {
        TextView tvRegisterWithFacebook = (TextView) findViewById(R.id
                .login_tv_register_with_facebook);
        tvRegisterWithFacebook.setText(text);
    }

    @Override
    public void fetchUserProfile() {
        GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                (object, response) -> {
                    // The result is passed on only while the presenter still exists.
                    if (presenter != null) presenter.onFacebookProfileFetched(object);
                }
        ).executeAsync();
    }

    @Override
    public void onFacebookLoginSuccess() {
        presenter.onSignedInFacebook();
    }

    @Override
    public void showAcceptLegalMessageDialog(String mTitle, SpannableString message, String
            employeeId, String yesText, String noText) {
        // Assumes the builder returned for DialogType.BASIC is a BasicBuilder and casts it.
        BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(this).getBuilder(DialogType.BASIC);

        builder.setTitle(mTitle);
        builder.setMessage(message);
        builder.loadEmployeeImage(employeeId);

        builder.setOKButton(yesText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onAcceptLegalMessageAcceptButtonClick();
            }
        });

        // The cancel button gets no listener, so a refusal only closes the dialog without telling
        // the presenter.
        builder.setCancelButton(noText, null);
        builder.show();
    }

    @Override
    public void setOptinChecked() {
        ((AnimCheckBox) findViewById(R.id.login_acb_optin)).setChecked(true);
    }

    @Override
    public void launchFacebookSDKLoginProcess() {
        // Starts the Facebook SDK login through the activity's facebookManager. Success comes back
        // through onFacebookLoginSuccess.
        facebookManager.login(this);
    }
}
