/*
 * Implements the presenter contract with constant values: empty partner lists, one no-data app
 * info and one fixed error string resource id. No service or coroutine is involved.
 */
package com.weldedor.android.xmediator.core.debugger.interactor

import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debugger.domain.AppInfoUI
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Presenter used when the SDK has not been initialized.
 */
internal class DebuggerSuitePresenterNotInitialized: DebuggerSuitePresenterContract {
    override val partnersStatusSuccess: List<PartnerStatus.Successful> = listOf()
    override val partnersStatusMissing: List<PartnerStatus.MissingAdapter> = listOf()
    /**
     * flowOf emits this single value and then completes.
     */
    override val appInfoUI: Flow<AppInfoUI> = flowOf(AppInfoUI.noData())
    override val sdkIntegrationsErrorMessage: Flow<Int?> = flowOf(R.string.com_weldedor_string_sdk_integrations_missing_init)
}
