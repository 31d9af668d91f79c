/*
 * Supplies the debugger screen's data. The partner lists are read again from the status service
 * each time they are accessed, then split by type and sorted. App info and an error string
 * resource id are published through state flows. A coroutine started at construction fills those
 * flows once, checking the suite's init result before the partner lists.
 */
package com.weldedor.android.xmediator.core.debugger.interactor

import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debugger.domain.AppInfoUI
import com.weldedor.android.xmediator.core.debugger.domain.DebuggerSuite
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatus
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatusService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class DebuggerSuitePresenter(
    private val getAppInfo: GetAppInfo,
    private val debuggerSuite: DebuggerSuite,
    private val partnerStatusService: PartnerStatusService,
    coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().computation),
) : DebuggerSuitePresenterContract {
    /**
     * Each read calls the service again, keeps only the successful entries and sorts them by
     * partner name. The missing-adapter list below works the same way.
     */
    override val partnersStatusSuccess: List<PartnerStatus.Successful> get() =
        partnerStatus
            .filterIsInstance<PartnerStatus.Successful>()
            .sortedBy { it.partnerName }

    override val partnersStatusMissing: List<PartnerStatus.MissingAdapter> get() =
        partnerStatus
            .filterIsInstance<PartnerStatus.MissingAdapter>()
            .sortedBy { it.partnerName }

    /**
     * Starts at the no-data value and keeps it if the lookup in init returns null.
     */
    private val _appInfoUI = MutableStateFlow(AppInfoUI.noData())
    override val appInfoUI: Flow<AppInfoUI> = _appInfoUI

    /**
     * Holds an Android string resource id, or stays null when neither check in init finds a
     * problem.
     */
    private val _sdkIntegrationsErrorMessage = MutableStateFlow<Int?>(null)
    override val sdkIntegrationsErrorMessage: Flow<Int?> = _sdkIntegrationsErrorMessage

    private val partnerStatus: List<PartnerStatus>
        get() = partnerStatusService.getPartnersStatus()

    /**
     * Constructor
     *
     * @param getAppInfo [GetAppInfo]
     * @param debuggerSuite [DebuggerSuite]
     * @param partnerStatusService [PartnerStatusService]
     */
    init {
        // Property initializers run in declaration order before this block, so both flows exist
        // before the coroutine writes to them.
        coroutineScope.launch {
            when {
                !debuggerSuite.isInitSuccessful -> {
                    _sdkIntegrationsErrorMessage.value = R.string.com_weldedor_string_sdk_integrations_init_failed
                }

                // This branch is reached only when init succeeded. It is true when both lists are
                // empty, and evaluating it queries the service twice.
                !(partnersStatusSuccess.isNotEmpty() || partnersStatusMissing.isNotEmpty()) -> {
                    _sdkIntegrationsErrorMessage.value = R.string.com_weldedor_string_sdk_integrations_empty
                }
            }

            // A null result ends the coroutine early and leaves appInfoUI at no data. An error
            // message set above still stands.
            _appInfoUI.value = getAppInfo.execute() ?: return@launch
        }
    }
}
