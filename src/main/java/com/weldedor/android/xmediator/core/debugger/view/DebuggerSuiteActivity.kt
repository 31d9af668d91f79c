/*
 * Shows a debugging screen with app details, consent values and the status of each partner
 * integration, filled in from a presenter obtained through DIComponent. onCreate builds two
 * coroutine scopes, one on the computation dispatcher and one on the main dispatcher, then assigns
 * the presenter before addAppInfo and addIntegrationsSection run, because both read these lateinit
 * fields. Presenter flows are collected on the computation scope, and each emission is handed to
 * the main scope for view updates. A flag shared by every instance is true from onCreate until
 * onDestroy, and onDestroy cancels both scopes.
 */
package com.weldedor.android.xmediator.core.debugger.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debugger.domain.DebuggingSuite
import com.weldedor.android.xmediator.core.debugger.domain.PartnerStatus
import com.weldedor.android.xmediator.core.debugger.interactor.DebuggerSuitePresenterContract
import com.weldedor.android.xmediator.core.debugger.utils.addLaunchInspectorAction

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DebuggerSuiteActivity : Activity() {

    /**
     * Both scopes and the presenter are set only in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var defaultScope: CoroutineScope
    private lateinit var mainScope: CoroutineScope
    private lateinit var presenter: DebuggerSuitePresenterContract

    companion object {
        /**
         * Lives in the companion, so one flag is shared by all instances; the getter returns the
         * AtomicBoolean itself, so callers can both read and change it.
         */
        private val isActive: AtomicBoolean = AtomicBoolean(false)
        fun isActive(): AtomicBoolean {
            return isActive
        }

        fun launch(context: Context) {
            XMediatorLogger.debug(Category.DebuggingSuite) { "Creating DebuggerSuiteActivity..." }
            val intent = Intent(context, DebuggerSuiteActivity::class.java)
            // Needed because the caller's context may not be an Activity, and starting an activity
            // from such a context requires a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isActive.set(true)
        this.defaultScope = CoroutineScope(CoroutineDispatchers().computation)
        this.mainScope = CoroutineScope(CoroutineDispatchers().main)
        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_x3m_red)
        setContentView(R.layout.com_weldedor_layout_activity_debugger_suite)
        actionBar?.hide()
        // Must come before the two calls below, which collect from the presenter's flows.
        this.presenter = DIComponent.createDebuggerSuitePresenter()

        addAppInfo()
        addIntegrationsSection()
    }

    private fun addIntegrationsSection() {
        defaultScope.launch {
            // A null emission means the partner lists can be shown; a non-null one is used as a
            // string resource id for the error text, and the missing-integrations block is hidden.
            // Rows are appended, not replaced, on every null emission.
            presenter.sdkIntegrationsErrorMessage.collect { errorMessage ->
                mainScope.launch {
                    if (errorMessage == null) {
                        addSdkIntegrations()
                        addMissingIntegrations()
                    } else {
                        val x3MissingIntegrations = findViewById<View>(R.id.x3m_missing_integrations_view)
                        x3MissingIntegrations.visibility = View.GONE
                        findViewById<TextView>(R.id.sdk_integrations_error_message).let {
                            it.visibility = View.VISIBLE
                            it.text = resources.getText(errorMessage)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelling the scopes stops the flow collections and any pending UI launches before the
     * activity is torn down.
     */
    override fun onDestroy() {
        isActive.set(false)
        mainScope.cancel()
        defaultScope.cancel()
        super.onDestroy()
    }

    private fun addAppInfo() {
        findViewById<View>(R.id.buttonBack).setOnClickListener {
            finish()
        }
        defaultScope.launch {
            presenter.appInfoUI.collect {
                // Each emitted app info snapshot overwrites all of the text fields below.
                mainScope.launch {
                    XMediatorLogger.debug(Category.DebuggingSuite) {
                        "App info -> appKey: ${it.appKey}, SDK Version: ${it.sdkVersion}, App Version: ${it.appVersion}, Bundle ID: ${it.bundleId}"
                    }
                    findViewById<TextView>(R.id.app_key).text = it.appKey
                    findViewById<TextView>(R.id.sdk_version).text = it.sdkVersion
                    findViewById<TextView>(R.id.app_version).text = it.appVersion
                    findViewById<TextView>(R.id.bundle_id).also { bundleId ->
                        bundleId.text = it.bundleId
                        bundleId.addLaunchInspectorAction()
                    }
                    findViewById<TextView>(R.id.ifa_id).text = it.ifa
                    findViewById<TextView>(R.id.xifa_id).text = it.xIfa
                    // The consent block is hidden only when both values are null; if just one is
                    // set, the other shows "N/D", e.g. hasUserConsent = true and doNotSell = null
                    // display "true" and "N/D".
                    if (it.consentInformation.hasUserConsent == null && it.consentInformation.doNotSell == null) {
                        findViewById<View>(R.id.x3m_consent_information).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.x3m_consent_information).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.x3m_has_user_consent_id).text = it.consentInformation.hasUserConsent?.toString() ?: "N/D"
                        findViewById<TextView>(R.id.x3m_do_not_sell_id).text = it.consentInformation.doNotSell?.toString() ?: "N/D"
                    }
                }
            }
        }
    }

    /**
     * Reads partnersStatusSuccess directly rather than from a flow. An empty list reuses the
     * shared error TextView to show the "empty" string; otherwise that view is hidden and one row
     * per partner is added to sdk_integrations in list order.
     */
    internal fun addSdkIntegrations() {
        val partnerListLayout = findViewById<LinearLayout>(R.id.sdk_integrations)
        if (presenter.partnersStatusSuccess.isEmpty()) {
            findViewById<TextView>(R.id.sdk_integrations_error_message).let {
                it.visibility = View.VISIBLE
                it.text = resources.getText(R.string.com_weldedor_string_sdk_integrations_empty)
            }
        } else {
            findViewById<TextView>(R.id.sdk_integrations_error_message).visibility = View.GONE
            presenter.partnersStatusSuccess.forEach {
                XMediatorLogger.debug(Category.DebuggingSuite) { "Found ${it.partnerName} adapter version ${it.adapterVersion}" }
                addPartnerStatusSuccess(it, partnerListLayout)
            }
        }
    }

    /**
     * The missing-integrations container is visible only when partnersStatusMissing has at least
     * one entry, with one row added per entry.
     */
    internal fun addMissingIntegrations() {
        val partnerListLayout = findViewById<LinearLayout>(R.id.adapter_missing_integrations)
        if (presenter.partnersStatusMissing.isEmpty()) {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.GONE
        } else {
            findViewById<View>(R.id.x3m_missing_integrations_view).visibility = View.VISIBLE
            presenter.partnersStatusMissing.forEach {
                XMediatorLogger.debug(Category.DebuggingSuite) { "Missing adapter for ${it.partnerName}" }
                addPartnerStatusMissing(it, partnerListLayout)
            }
        }
    }

    private fun addPartnerStatusSuccess(item: PartnerStatus.Successful, partnerListLayout: LinearLayout) {
        // Passing the parent gives the row its layout params, while attachToRoot false makes
        // inflate return the row itself. The row is filled in and then attached by addView below;
        // passing true would return the parent instead.
        val partnerStatusView: View = LayoutInflater.from(this).inflate(
            R.layout.com_weldedor_layout_list_item_success_partner,
            partnerListLayout,
            false
        )
        partnerStatusView.findViewById<TextView>(R.id.tv_network_name).text = item.partnerName
        partnerStatusView.findViewById<TextView>(R.id.tv_sdk_version).text = item.sdkVersion
        partnerStatusView.findViewById<TextView>(R.id.tv_adapter_version).text = item.adapterVersion

        partnerListLayout.addView(partnerStatusView)
    }

    private fun addPartnerStatusMissing(item: PartnerStatus.MissingAdapter, partnerListLayout: LinearLayout) {
        // Inflated the same way as the success rows, but shows the partner name and its adapter
        // error instead of versions.
        val partnerStatusView: View = LayoutInflater.from(this).inflate(
            R.layout.com_weldedor_layout_list_item_missing_partner,
            partnerListLayout,
            false
        )
        partnerStatusView.findViewById<TextView>(R.id.tv_network_name).text = item.partnerName
        partnerStatusView.findViewById<TextView>(R.id.tv_adapter_error).text = item.error

        partnerListLayout.addView(partnerStatusView)
    }
}
