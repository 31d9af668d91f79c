/*
 * Gathers app, SDK and device details for the debugger screen into one AppInfoUI. It reads the
 * suite's app details first and returns null when they are absent. Otherwise it reads consent
 * information, the advertising id and the XIFA value, in that order. It then copies these together
 * with the details into the result.
 */
package com.weldedor.android.xmediator.core.debugger.interactor

import android.content.Context
import com.drabenex.xmediator.core.domain.consent.ConsentInformationRepository
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.utils.AdvertisingIdRetriever
import com.weldedor.android.xmediator.core.debugger.domain.AppInfoUI
import com.weldedor.android.xmediator.core.debugger.domain.DebuggerSuite

/**
 * GetAppInfo
 */
internal class GetAppInfo(
    private val context: Context,
    private val debuggerSuite: DebuggerSuite,
    private val xIfaProvider: XIfaProvider,
    private val advertisingIdRetriever: AdvertisingIdRetriever = AdvertisingIdRetriever(),
    private val consentRepository: ConsentInformationRepository,
) {

    /**
     * Retrieves information about the app, SDK and device context.
     */
    suspend fun execute(): AppInfoUI? {
         // Returning here skips the consent, advertising id and XIFA lookups, so the presenter
         // keeps its no-data app info.
         val details = debuggerSuite.appDetails ?: return null
         val information = consentRepository.get()
         val adId = advertisingIdRetriever.retrieveAdvertisingId(context)
         val xifa = xIfaProvider.provide()
         // Fields from the details are copied unchanged, adId fills ifa and xifa fills xIfa.
         return AppInfoUI(
             appKey = details.appKey,
             sdkVersion = details.sdkVersion,
             bundleId = details.bundleId,
             appVersion = details.appVersion,
             ifa = adId,
             xIfa = xifa,
             consentInformation = information,
         )
    }
}
