/*
 * Shows the splash screen while LauncherPresenterImpl prepares the configuration, then fades out
 * and hands over to the game screen. onCreate copies the build's freemium flag into Config and
 * starts the presenter. The presenter then calls back into this view for the version name, the
 * brand animation, deferred Facebook deep links, connection errors and finally goToGame.
 */
package com.fennenex.fmfootball2015.launcher;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.fennenex.busevents.navigation.ExitAppTotallyEvent;
import com.fennenex.commons.AnimListener;
import com.fennenex.commons.CommonActivity;
import com.fennenex.data.Config;
import com.fennenex.error.errortype.ErrorClosedGame;
import com.fennenex.facebook.FacebookManager;
import com.fennenex.fmfootball2015.BuildConfig;
import com.fennenex.fmfootball2015.R;
import com.fennenex.fmfootball2015.launcher.presenter.LauncherPresenter;
import com.fennenex.fmfootball2015.launcher.presenter.LauncherPresenterImpl;
import com.fennenex.fmfootball2015.launcher.presenter.LauncherView;
import com.fennenex.tools.Functions;

public class Launcher extends CommonActivity implements LauncherView {
    private static final long ALPHA_DURATION = 800;
    private LauncherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before presenter.initialize() so the flag is already in Config when the launch
        // sequence runs.
        Config.isFreemiumApp = BuildConfig.isFreemiumApp;

        setContentView(R.layout.launcher);

        presenter = new LauncherPresenterImpl();
        // setView must come before initialize, because initialize reads the view back from the
        // base presenter and uses it at once.
        presenter.setView(this);

        presenter.initialize();
    }

    @Override
    protected void injectCustomDependencies() {
        commonActivityComponent.inject(this);
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public void goToGame(final Intent intent)
    {
        // Back is turned off so the user cannot leave during the 800 ms fade.
        setBackEnabled(false);

        ImageView launcher_iv_brand = (ImageView) findViewById(R.id.launcher_iv_brand);

        ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(launcher_iv_brand, "alpha", 1f, 0f);
        alpha_anim.setDuration(ALPHA_DURATION);

        alpha_anim.addListener(new AnimListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The game screen starts only after the fade ends. finish() then removes the
                // launcher, so Back from the game does not return to the splash.
                startActivity(intent);
                finish();
            }
        });

        alpha_anim.start();
    }

    @Override
    public String getGameUrl()
    {
        return getString(R.string.game_url);
    }

    @Override
    public String getVersionName()
    {
        // Falls back to an empty string when the package lookup fails. The presenter splits this
        // value on dots and needs at least two parts.
        String version_name = "";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version_name = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Functions.myLog("An error occurred while trying to get the package name.");
        }
        return version_name;
    }

    @Override
    public void notifyConnectionError()
    {
        // Called by the presenter when the canvas configuration request fails.
        ErrorClosedGame errorClosedGame = new ErrorClosedGame(Launcher.this, null);
        errorClosedGame.process();
    }

    /**
     * Closes the launcher when an ExitAppTotallyEvent is delivered to this handler.
     */
    public void onEvent(ExitAppTotallyEvent event){
        finish();
    }

    @Override
    public void animateBrand() {
        setBackEnabled(false);

        ImageView launcher_iv_brand = (ImageView) findViewById(R.id.launcher_iv_brand);

        // Alpha is zeroed first so the logo stays hidden during the 400 ms start delay. It becomes
        // fully visible 1200 ms after the call.
        launcher_iv_brand.setAlpha(0f);
        ObjectAnimator alpha_anim = ObjectAnimator.ofFloat(launcher_iv_brand, "alpha", 0f, 1f);
        alpha_anim.setDuration(ALPHA_DURATION);
        alpha_anim.setStartDelay(400);
        alpha_anim.start();
    }

    @Override
    public void loadFacebookDeepLink() {
        // The presenter requests this only when the launch intent carried no deep link. A found
        // link is stored through the presenter; on error nothing is stored and DeepLink keeps what
        // it had.
        facebookManager.fetchDeferredAppLinkData(this, getIntent(), new FacebookManager.GenericCallback<Uri>() {
            @Override
            public void onSuccess(Uri deepLinkUri) {
                presenter.onFacebookDeepLinkLoaded(deepLinkUri);
            }

            @Override
            public void onError() {

            }
        });
    }
}
