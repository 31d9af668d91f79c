/*
 * Starts the X3M SDK using the initialized flag on the shared AdsManagerSingleton, so once the
 * flag is set no caller starts it again. The callback fires after SDK completion, or straight away
 * when X3M is already initialized or disabled.
 */
package com.fennenex.ads.fmads

import android.app.Activity
import android.util.Log

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.fennenex.ads.model.AdsManagerSingleton
import com.fennenex.data.Config
import com.fennenex.data.user.UserManager
import com.weldedor.android.xmediator.core.api.XMediatorAds

class X3MInitialization {
    fun initializeX3M(activity: Activity, callback: AdsInitializedCallback){
        val adsManager = AdsManagerSingleton.getInstance()
        if(!adsManager.x3mInitialized && adsManager.x3mConfig.isEnable) {
            val userId = String.format(
                "%s:%s",
                Config.config_id_servidor,
                UserManager.getInstance().user.id
            )
            val appId = adsManager.x3mConfig.key

            val initSettings = InitSettings(
                UserProperties(userId = userId),
                ConsentInformation(coppa = true),
                test = false,
                verbose = false,
            )

            XMediatorAds.startWith(
                context = activity,
                appId = appId,
                initSettings = initSettings
            ) {
                // This block does not inspect its result, so the flag is set and the callback
                // fires for any completion.
                Log.d("X3M", "Initialization complete!")
                adsManager.x3mInitialized = true
                callback.onAdsInitialized()
            }
        }else{
            // Callers are notified immediately when X3M is already up or disabled, so they never
            // wait on the SDK.
            callback.onAdsInitialized()
        }
    }
}
