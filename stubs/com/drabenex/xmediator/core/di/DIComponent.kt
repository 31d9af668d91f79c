// Stand-in for the XMediator ad mediation SDK (not served by the registries here): its dependency
// container, holding what the start leaves for the debugging suite.
package com.drabenex.xmediator.core.di

import android.content.Context
import android.content.pm.PackageManager
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.consent.ConsentInformationRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.infrastructure.providers.AdapterVersionsProvider
import com.weldedor.android.xmediator.core.debugger.domain.DebuggerSuite
import com.weldedor.android.xmediator.core.debugger.domain.DebuggerSuiteDefault
import com.weldedor.android.xmediator.core.debugger.infrastructure.InMemoryPartnerRepository
import com.weldedor.android.xmediator.core.debugger.infrastructure.ReflectionPartnerStatusService
import com.weldedor.android.xmediator.core.debugger.interactor.DebuggerSuitePresenter
import com.weldedor.android.xmediator.core.debugger.interactor.DebuggerSuitePresenterContract
import com.weldedor.android.xmediator.core.debugger.interactor.DebuggerSuitePresenterNotInitialized
import com.weldedor.android.xmediator.core.debugger.interactor.GetAppInfo

/** Builds the SDK's parts from what the start recorded. */
object DIComponent {
    private const val SDK_VERSION = "stand-in"

    private val partnerRepository = InMemoryPartnerRepository()
    private val debuggerSuite: DebuggerSuite = DebuggerSuiteDefault(partnerRepository)
    private var context: Context? = null
    private var consentInformation = ConsentInformation()

    /** Records a start: the app, its consent and the outcome, a start with no networks to mediate. */
    fun onStarted(context: Context, appKey: String, consentInformation: ConsentInformation, result: Either<InitResult.Error, InitResponse>) {
        val appContext = context.applicationContext
        this.context = appContext
        this.consentInformation = consentInformation
        val appVersion = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
        debuggerSuite.setAppDetails(AppDetails(appKey, SDK_VERSION, appContext.packageName, appVersion))
        debuggerSuite.setInitializationResult(result)
    }

    /** The debugger screen's presenter; before a start, the one that says the SDK is not started. */
    internal fun createDebuggerSuitePresenter(): DebuggerSuitePresenterContract {
        val context = context ?: return DebuggerSuitePresenterNotInitialized()
        return DebuggerSuitePresenter(
            GetAppInfo(context, debuggerSuite, XIfaProvider(context), consentRepository = ConsentInformationRepository(consentInformation)),
            debuggerSuite,
            ReflectionPartnerStatusService(partnerRepository, AdapterVersionsProvider(context)),
        )
    }
}
