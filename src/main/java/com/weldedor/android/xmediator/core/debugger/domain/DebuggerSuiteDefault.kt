/*
 * Keeps the app details and the latest initialization result in memory for the debugger, and logs
 * each update. A successful result also saves its partner list to the partner repository.
 * isInitSuccessful is true only while the last result set was a Success, so a later error turns it
 * back to false.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class DebuggerSuiteDefault(
    private val partnerRepository: PartnerRepository
) : DebuggerSuite {

    private var details: AppDetails? = null

    override val appDetails: AppDetails?
        get() = details

    override fun setAppDetails(appDetails: AppDetails) {
        details = appDetails
        XMediatorLogger.info(Category.debuggingSuite) { "Init settings set" }
    }

    /**
     * Null before the first call, so isInitSuccessful starts out false.
     */
    private var initializationResult: Either<InitResult.Error, InitResponse>? = null

    override fun setInitializationResult(result: Either<InitResult.Error, InitResponse>) {
        initializationResult = result
        if (result is Either.Success) {
            partnerRepository.save(result.value.partners)
        }

        XMediatorLogger.info(Category.debuggingSuite) { "Initilization result set" }
    }

    override val isInitSuccessful: Boolean
        get() = initializationResult is Either.Success
}
