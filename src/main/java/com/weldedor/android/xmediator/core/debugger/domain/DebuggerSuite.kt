/*
 * Debugger state contract that records the initialization result, which determines
 * isInitSuccessful, and the app details, which stay null until they are set.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse

interface DebuggerSuite {
    fun setInitializationResult(result: Either<InitResult.Error, InitResponse>)
    val isInitSuccessful: Boolean
    val appDetails: AppDetails?
    fun setAppDetails(appDetails: AppDetails)
}
