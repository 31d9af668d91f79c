/*
 * Registers this device's Firebase token, advertising id and license with the game server. execute
 * stores the context and hands the work to the thread executor, and run asks Firebase for the
 * current token. Once the token arrives, a new thread reads the advertising id and posts all three
 * values. A failed token request stops the attempt, a failed advertising-id lookup sends an empty
 * id, and a failed post is only printed.
 */
package com.fennenex.fmfootball2015.launcher.interactor;

import android.content.Context;
import android.util.Log;

import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.executor.InteractorImpl;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class SaveDeviceTokenImpl extends InteractorImpl implements SaveDeviceToken
{
    private static String LOG_TAG = "SaveDeviceTokenImpl";
    private Context context;

    @Inject
    public SaveDeviceTokenImpl() {
    }

    @Override
    public void execute(Context context)
    {
        // The context must be stored before the executor calls run, since obtainAdvertisingId
        // reads it later on another thread.
        this.context = context;
        threadExecutor.run(this);
    }

    @Override
    public void run()
    {
        getDeviceTokenFromFirebase();
    }

    private void getDeviceTokenFromFirebase() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful() || task.getResult() == null) {
                Log.w(LOG_TAG, "getInstanceId failed", task.getException());
                return;
            }

            // The token is also cached in Config.device_token before the post.
            Config.device_token = task.getResult();

            // Firebase completion listeners run on the main thread by default, and the
            // advertising-id lookup blocks, so the lookup and the post get their own thread.
            new Thread(() -> storeAaidAndDeviceToken(
                    obtainAdvertisingId(),
                    Config.device_token)
            ).start();
        });
    }

    private String obtainAdvertisingId() {
        String adid;
        try {
            adid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IOException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            // For these three exception types an empty id is sent; other exceptions are not caught
            // here.
            adid = "";
        }
        return adid;
    }


    private void storeAaidAndDeviceToken(String adid, String deviceToken){
        Map<String, String> params = new HashMap<>();

        // A null or empty token leaves out the devicetoken parameter. adsuuid and lic are always
        // sent, with lic taken from the value LauncherPresenterImpl stored in Config.lic.
        if(deviceToken != null && deviceToken.length() > 0){
            params.put("devicetoken", deviceToken);
        }
        params.put("adsuuid", adid);
        params.put("lic", String.valueOf(Config.lic));

        try {
            Connect.getInstance().execute("FTBConfig/registerDeviceToken", params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
