package com.weldedor.android.xmediator.core.debugger.interactor

import com.weldedor.android.xmediator.core.debugger.domain.AppInfoUI
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatus
import kotlinx.coroutines.flow.Flow

/**
 * DebuggerSuitePresenterContract
 */
internal interface DebuggerSuitePresenterContract {
    /**
     * Information of the partner list first section.
     */
    val partnersStatusSuccess: List<PartnerStatus.Successful>

    /**
     * Information of the partner list second section.
     */
    val partnersStatusMissing: List<PartnerStatus.MissingAdapter>

    /**
     * AppInfoUI
     */
    val appInfoUI: Flow<AppInfoUI>

    /**
     * A string resource id for the message to show, or null when there is no error.
     */
    val sdkIntegrationsErrorMessage: Flow<Int?>
}
