/*
 * Starts the X3M mediation SDK once when constructed, and when cache is called it connects to
 * Tapjoy and requests the app_launch placement. Lifecycle calls from the host activity are passed
 * on to a video manager and an interstitial manager, and start and stop are also reported to
 * Tapjoy. Two pieces of state are shared. The placement listener, built when Tapjoy connects, is
 * reused by the offerwall and event placements. The x3mIsInitialized flag is set from the X3M
 * completion callback. When X3M succeeds, both managers preload and both initialization callbacks
 * fire; the home callback fires only if it was attached beforehand.
 */
package com.fennenex.ads.fmads

import android.app.Activity
import android.util.Log

import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.core.isSuccess
import com.drabenex.xmediator.core.domain.core.success
import com.fennenex.ads.AdsManager
import com.fennenex.ads.interstitials.InterstitialManager
import com.fennenex.ads.model.AdAction
import com.fennenex.ads.model.VideoLocation
import com.fennenex.busevents.tapjoy.TapjoyEvent
import com.fennenex.compat.Compatibility
import com.fennenex.data.Config
import com.fennenex.data.user.UserManager
import com.fennenex.metrics.Metrics
import com.fennenex.tools.Functions
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import com.weldedor.android.xmediator.core.api.XMediatorAds

import java.util.Hashtable

/**
 * Encapsulates all functionality related to ads initialization.
 * Handles the initialization of X3M and Tapjoy ads, and
 * also handles Tapjoy requests like the AppLaunch placement
 */
class FMAdsImpl(
    private val activity: Activity,
    private var adsManager: AdsManager,
    private var adsInitializedCallback: AdsInitializedCallback
) : FMAds {

    /**
     * Set only in the X3M success callback. It is read by hasX3MBeenInitialized and keeps
     * initializeX3M from starting the SDK a second time on this instance.
     */
    private var x3mIsInitialized : Boolean = false

    /**
     * Assigned only inside the Tapjoy connect success callback, so it stays null until Tapjoy
     * connects and launchAppLaunch does nothing before then.
     */
    private var tjAppLaunchPlacement: TJPlacement? = null

    private var tjOfferwallPlacement: TJPlacement? = null

    /**
     * Created on Tapjoy connect success and given to every placement this class requests, so all
     * of them share its behaviour of showing content as soon as it is ready.
     */
    private var placementListener: TJPlacementListener? = null
    val tapjoyTAG = "TAPJOY_FM"

    private var interstitialManager: InterstitialManager? = null

    private var videoManager: VideoManager? = null

    /**
     * Notified only if attached before the X3M success callback runs; the success is not replayed
     * to a listener attached later.
     */
    private var adsInitializedCallbackHome: AdsInitializedCallback? = null

    /**
     * initializeX3M runs before either manager exists. If the SDK completed synchronously, the
     * safe calls in preloadWeldeDor would find both managers null and skip preloading.
     */
    init {

        /**
         *  X3M
         * */
        initializeX3M()

        // Built once here; updateAdNetworks replaces only the video manager, never this one.
        interstitialManager = InterstitialManager(adsManager, activity)
        videoManager = VideoManager(adsManager, activity)
    }


    override fun onResume(activity: Activity){
        videoManager?.onResume(activity)
        interstitialManager?.onResume(activity)
    }

    override fun onStop(activity: Activity){
        // Tapjoy is told about the stop before the managers are.
        Tapjoy.onActivityStop(activity)
        videoManager?.onStop(activity)
        interstitialManager?.onStop(activity)
    }

    override fun onDestroy(){
        videoManager?.onDestroy(activity)
        interstitialManager?.onDestroy(activity)
    }

    override fun onPause(activity: Activity){
        videoManager?.onPause(activity)
        interstitialManager?.onPause(activity)
    }

    override fun onStart(activity: Activity){
        Tapjoy.onActivityStart(activity)
        videoManager?.onStart(activity)
        interstitialManager?.onStart(activity)
    }

    override fun updateAdNetworks(adsManager: AdsManager) {
        this.adsManager = adsManager
        // A fresh video manager is built from the new configuration; the interstitial manager
        // keeps the AdsManager it was constructed with.
        videoManager = VideoManager(adsManager, activity)
    }

    override fun loadVideo(videoLocation: VideoLocation, callback: VideoCallback) {
        videoManager?.loadVideo(videoLocation, callback)
    }

    override fun showInterstitialVideo(adAction: AdAction) {
        interstitialManager?.show(adAction)
    }

    override fun getInterstitialManager(): InterstitialManager? {
        return interstitialManager
    }


    override fun cache(activity: Activity, hasConsent: Boolean) {
        // Joins license, server id and user id with colons, e.g. lic "L", server 7 and user 123
        // give "L:7:123".
        val userId = String.format("%s:%s:%s", Config.lic, Config.getServerId(),
            UserManager.getInstance().user.id)

        // Nothing is connected when Tapjoy is disabled in the config.
        if (adsManager.tapjoyConfig.isEnable) {
            val PUBLIC_KEY = adsManager.tapjoyConfig.key
            val hashtable = Hashtable<String, Any>()
            // Tapjoy logging follows the debuggable flag, and the composite user id is passed so
            // Tapjoy can attribute activity to this user.
            hashtable["TJC_OPTION_ENABLE_LOGGING"] = Compatibility.debuggable
            hashtable["TJC_OPTION_USER_ID"] = userId

            Tapjoy.connect(activity.applicationContext,
                PUBLIC_KEY,
                hashtable,
                object : TJConnectListener {
                    override fun onConnectSuccess() {
                        Functions.myLog(tapjoyTAG, "onConnectSuccess")
                        Tapjoy.setDebugEnabled(Compatibility.debuggable)
                        // Stored in the field rather than kept local, so later offerwall and event
                        // placements reuse this listener.
                        placementListener = object : TJPlacementListener {
                            override fun onRequestSuccess(tjPlacement: TJPlacement) {
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onRequestSuccess (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onRequestFailure(
                                tjPlacement: TJPlacement,
                                tjError: TJError
                            ) {
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onRequestFailure (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onContentReady(tjPlacement: TJPlacement) {
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onContentReady (" + tjPlacement.name + ")"
                                )
                                // Content is shown the moment any placement using this listener
                                // reports ready, so requesting content effectively means
                                // displaying it.
                                tjPlacement.showContent()
                            }

                            override fun onContentShow(tjPlacement: TJPlacement) {
//app is displayed
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onContentShow (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onContentDismiss(tjPlacement: TJPlacement) {
//app is not visible anymore, return view to developer
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onContentDismiss (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onPurchaseRequest(
                                tjPlacement: TJPlacement,
                                tjActionRequest: TJActionRequest,
                                s: String
                            ) {
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onPurchaseRequest (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onRewardRequest(
                                tjPlacement: TJPlacement,
                                tjActionRequest: TJActionRequest,
                                s: String,
                                i: Int
                            ) {
                                Functions.myLog(
                                    tapjoyTAG,
                                    "onRewardRequest (" + tjPlacement.name + ")"
                                )
                            }

                            override fun onClick(tjPlacement: TJPlacement) {
                            }
                        }
                        //Cargamos los placemnts

                        ///app_launch
                        tjAppLaunchPlacement = Tapjoy.getPlacement(
                            "app_launch",
                            placementListener
                        )
                        // The request ends in onContentReady, which shows the placement, so
                        // app_launch content appears on its own after connecting once it arrives.
                        tjAppLaunchPlacement?.requestContent()
                    }

                    override fun onConnectFailure(code: Int, message: String) {
                        // The interface's default handling runs first; the failure is then only
                        // logged and the connection is not retried.
                        super.onConnectFailure(code, message)
                        Functions.myLog(tapjoyTAG, "onConnectFailure")
                    }
                })
        }
    }

    override fun launchSupersonicOfferWall() {
    }

    /**
     * Launch tapjoy offerwall. Send metric request event
     */
    override fun launchTapjoyOfferWall(tapjoyEvent: TapjoyEvent) {
        // The metric is sent before the placement lookup, so a request is counted even if no
        // content ever shows.
        Metrics.getInstance().sendAdRequest(
            tapjoyEvent.getId(),
            "tapjoy", "offerwall"
        )
        // The placement is looked up again by event id on each call. Ready content is shown at
        // once; otherwise it is requested and later shown by the listener's onContentReady.
        tjOfferwallPlacement = Tapjoy.getPlacement(tapjoyEvent.getId(), placementListener)
        if (tjOfferwallPlacement != null && tjOfferwallPlacement!!.isContentReady()) {
            tjOfferwallPlacement?.showContent()
        } else {
            tjOfferwallPlacement?.requestContent()
        }
    }

    /**
     * Launch tapjoy AppLaunch.
     */
    override fun launchAppLaunch() {
        Metrics.getInstance().sendAdRequest(
            AdAction.APP_LAUNCH.getId(),
            "tapjoy", "marketing_promo"
        )
        // Nothing happens until a successful Tapjoy connect has created the placement.
        if (tjAppLaunchPlacement != null) {
            if (tjAppLaunchPlacement != null && tjAppLaunchPlacement!!.isContentReady()) {
                tjAppLaunchPlacement?.showContent()
            } else {
                tjAppLaunchPlacement?.requestContent()
            }
        }
    }

    override fun sendTapjoyEvent(tapjoyEvent: TapjoyEvent) {
        if (Tapjoy.isConnected()) {
            // The placement is not stored. Any content it loads is shown through the shared
            // listener's onContentReady.
            Tapjoy.getPlacement(tapjoyEvent.getId(), placementListener).requestContent()
        }
    }

    override fun attachVideoCallback(videoCallback: VideoCallback) {
        videoManager?.attachVideoCallback(videoCallback)
    }

    override fun detachVideoCallback(videoCallback: VideoCallback) {
        videoManager?.detachVideoCallback(videoCallback)
    }

    override fun hasX3MBeenInitialized(): Boolean {
        return x3mIsInitialized
    }

    override fun attachCallbackX3MInitHome(adsInitializedCallbackHome: AdsInitializedCallback) {
        this.adsInitializedCallbackHome = adsInitializedCallbackHome
    }

    override fun preloadWeldeDor() {
        videoManager?.preloadWeldeDor()
        interstitialManager?.preloadWeldeDor()
    }

    private fun initializeX3M() {
        // Guarded by both the instance flag and the X3M config switch.
        if(!x3mIsInitialized && adsManager.x3mConfig.isEnable) {
            // A two-part id, e.g. "S:123" for config_id_servidor "S" and user 123; it has no
            // license part, unlike the Tapjoy id.
            val userId = String.format(
                "%s:%s",
                Config.config_id_servidor,
                UserManager.getInstance().user.id
            )
            val appId = this.adsManager.x3mConfig.key

            // Every session is flagged as COPPA-applicable, with test mode and verbose logging
            // off.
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
                if (it.success().isSuccess) {
                    Log.d("X3M", "Initialization complete!")
                    // The flags are set before preloading and before the callbacks, so a callback
                    // that calls hasX3MBeenInitialized already sees true.
                    x3mIsInitialized = true
                    adsManager.x3mInitialized = true
                    preloadWeldeDor()
                    adsInitializedCallback.onAdsInitialized()
                    adsInitializedCallbackHome?.onAdsInitialized()
                } else {
                    // On failure the flag stays false and no callback fires; initializeX3M runs
                    // only from init, so this instance does not try again.
                    Log.d("X3M", "Initialization failed!")
                }
            }
        }

    }
}
