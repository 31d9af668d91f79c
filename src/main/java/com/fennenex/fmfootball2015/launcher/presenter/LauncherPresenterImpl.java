/*
 * Drives the launch sequence. It reads the license and version and fills the shared Config fields,
 * then starts crash reporting, the database and image loading. It resolves deep links and requests
 * the canvas configuration. When LoadCanvasUrlImpl answers, it replaces the service URLs with the
 * server's values, registers the push token and builds the intent for the login screen, which the
 * view starts after its fade. A failed request goes back to the view as a connection error.
 */
package com.fennenex.fmfootball2015.launcher.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.fennenex.compat.Compatibility;
import com.fennenex.core.login.login.Login;
import com.fennenex.data.Config;
import com.fennenex.data.deeplink.model.DeepLink;
import com.fennenex.data.user.UserManager;
import com.fennenex.db.Database;
import com.fennenex.fmfootball2015.R;
import com.fennenex.fmfootball2015.launcher.interactor.LoadCanvasUrl;
import com.fennenex.fmfootball2015.launcher.interactor.LoadCanvasUrlImpl;
import com.fennenex.fmfootball2015.launcher.interactor.SaveDeviceTokenImpl;
import com.fennenex.fmfootball2015.launcher.model.CanvasConfiguration;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.presenter.BasePresenterImpl;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LauncherPresenterImpl extends BasePresenterImpl implements LauncherPresenter, LoadCanvasUrl.LoadCanvasUrlCallback {
    private LauncherView view;
    private Context context;
    private int license;
    private String gameUrl;
    private String appVersion;

    public LauncherPresenterImpl() {

    }

    @Override
    public void initialize() {
        // Relies on setView having been called. The base presenter's view is cast to LauncherView,
        // and its application context is kept for the rest of the sequence.
        view = (LauncherView) super.view;
        context = view.getApplicationContext();

        // The order matters. The license must be read before loadParams copies it into Config.lic,
        // and loadParams must set Config.deviceuid before initCrashlytics reads it. loadCanvasUrl
        // goes last because it uses license and appVersion.
        loadBrand();
        buildMockServicesUrl();
        loadLicenseAndUrl();
        loadParams();
        loadDebugLevel();
        clearNotifications();
        initLibraries();
        loadDeepLink();
        loadCanvasUrl();
    }

    private void loadBrand() {
        view.animateBrand();
    }

    private void buildMockServicesUrl() {
        // Needs a version name with at least one dot. For 8.95.001 the parts are 8, 95 and 001,
        // giving fixed_version 8.95 and a provisional services URL of the game URL plus
        // /8.95/services/. loadCanvasParams replaces that URL later.
        String[] version = view.getVersionName().split("\\.");
        String fixed_version = version[0] +'.'+ version[1];
        Config.url_services = view.getGameUrl()+'/'+fixed_version+'/'+"services/";
    }

    private void loadCanvasUrl() {
        new LoadCanvasUrlImpl(license, appVersion).execute(this);
    }

    private void loadParams()
    {
        Config.deviceuid = Compatibility.getUniqueUserID(context);
        Config.lic = license;
        UserManager.getInstance().getUser().setFranchiseId(license);
        Config.ticket = "";
        Config.launcherpackage = view.getClassName();
    }

    private void loadDebugLevel()
    {
        String appname = context.getPackageName();
        try
        {
            // intentamos extraer la información de la aplicación
            // a través del flag DEBUGGABLE
            ApplicationInfo info = context.getPackageManager().getPackageInfo(appname, PackageManager.GET_CONFIGURATIONS).applicationInfo;
            // el nivel de depuración es 1/true (depuración) o 0/false (entorno de producción)
            Compatibility.debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
        catch(Exception e)
        {
            // por seguridad establecemos que no se puede depurar
            Compatibility.debuggable = false;
        }
    }

    private void clearNotifications()
    {
        // Opening the launcher removes any notifications FCMMessageService had posted, whether or
        // not the launch came from one.
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll(); //Borramos cualquier Notificacion generada por nuestra App
    }

    private void initLibraries()
    {
        initCrashlytics();
        initDatabase();
        ImageDownloaderProvider.get().initialize(context);
    }

    private void initDatabase() {
        Database.initialize(context);
    }

    private void loadDeepLink() {
        Config.config_has_data = false;
        Intent launch_intent = view.getIntent();
        if (launch_intent != null)
            DeepLink.getInstance().loadDeepLink(launch_intent.getData());

        // The Facebook deferred link is requested only when the launch intent gave no deep link,
        // so a link in the intent takes priority.
        if (!DeepLink.getInstance().hasDeepLink()) {
            view.loadFacebookDeepLink();
        }
    }

    private void loadLicenseAndUrl()
    {
        // R.string.lic must hold a plain integer; any other text throws NumberFormatException and
        // stops the launch.
        license = Integer.parseInt(context.getString(R.string.lic));
        gameUrl = context.getString(R.string.game_url);
        appVersion = Compatibility.getAppVersionName(context);
    }

    private void initCrashlytics() {
        FirebaseCrashlytics.getInstance().setCustomKey("deviceuuid", Config.deviceuid);
    }

    @Override
    public void onCanvasUrlLoaded(CanvasConfiguration configuration) {
        loadCanvasParams(configuration);
        // Canvas values are applied first so Config holds the server URLs before the login screen
        // starts. Token registration runs in the background and does not delay startGame.
        saveGoogleCloudMessagingDeviceToken();
        startGame(configuration);
    }

    @Override
    public void notifyConnectionError() {
        view.notifyConnectionError();
    }

    private void saveGoogleCloudMessagingDeviceToken() {
        new SaveDeviceTokenImpl().execute(view.getApplicationContext());
    }

    private void startGame(CanvasConfiguration configuration) {
        Intent intent = new Intent(context, Login.class);
        addNotificationBundle(intent);
        intent.putExtra("received_data", configuration.getRawResponse());
        // No transition animation is used, since the launcher has already faded out its logo
        // before this intent starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        view.goToGame(intent);
    }

    private void addNotificationBundle(Intent startIntent) {
        Intent launchIntent = view.getIntent();
        if (launchIntent != null && launchIntent.getExtras() != null){
            // The notification payload posted by FCMMessageService is copied explicitly. putExtras
            // then copies every launch extra as well, including that same key.
            Bundle notification = launchIntent.getExtras().getBundle("notificacion");
            if(notification != null)
                startIntent.putExtra("notificacion", notification);
            startIntent.putExtras(launchIntent.getExtras());
        }
    }


    private void loadCanvasParams(CanvasConfiguration configuration) {
        // Ensures exactly one slash before android/: a base ending in /play and one ending in
        // /play/ both give /play/android/.
        Config.gameURL = configuration.getFtbConfigData().getUrl() + (configuration.getFtbConfigData().getUrl().endsWith("/") ? "" : "/") + "android/";
        Config.url_services = configuration.getFtbConfigData().getUrlServices();
    }

    @Override
    public void onFacebookDeepLinkLoaded(Uri deepLinkUri) {
        // The Facebook result replaces whatever DeepLink holds, and it can arrive at any point
        // after loadDeepLink requested it.
        DeepLink.getInstance().loadDeepLink(deepLinkUri);
    }
}
