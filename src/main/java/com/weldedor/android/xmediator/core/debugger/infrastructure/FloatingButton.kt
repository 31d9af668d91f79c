/*
 * Adds a launch button over an activity's whole window and removes it when tapped, after running
 * the callback, or after five seconds. A file-level flag is set while a button is on screen, so
 * further calls to showIn return without adding another; removeView clears it. The timeout waits
 * on a background dispatcher and switches to the main thread before touching views.
 */
package com.weldedor.android.xmediator.core.debugger.infrastructure

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val CLOSE_WIDGET_TIMEOUT = 5000L
/**
 * Top-level so it holds across instances; OneShakeDetector creates a new FloatingButton for each
 * gesture.
 */
private val isExecuting = AtomicBoolean(false)

internal class FloatingButton {
    private val coroutineScope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default)

    @SuppressLint("InflateParams")
    internal fun showIn(
        activity: Activity,
        onClick: () -> Unit
    ) {
        if (isExecuting.get()) {
            return
        }
        isExecuting.set(true)

        val viewGroup = activity.findViewById<ViewGroup>(android.R.id.content).rootView as ViewGroup
        val floatingButtonView = LayoutInflater.from(activity)
            .inflate(
                R.layout.com_weldedor_layout_button_debugger_launch,
                viewGroup,
                false
            )
        viewGroup.addView(floatingButtonView)
        runCloseTimeOut(viewGroup, floatingButtonView)

        floatingButtonView
            .findViewById<ImageView>(R.id.btnLaunchDebuggerSuite)
            .setOnClickListener {
                onClick()
                removeView(viewGroup, floatingButtonView)
            }
    }

    private fun runCloseTimeOut(viewGroup: ViewGroup, view: View) {
        coroutineScope.launch {
            delay(CLOSE_WIDGET_TIMEOUT)
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                // Skips removal if a tap already removed this view, so a stale timeout does not
                // clear the flag while a newer button is showing.
                if (view.parent === viewGroup) {
                    removeView(viewGroup, view)
                }
            }
        }
    }

    internal fun removeView(viewGroup: ViewGroup, view: View) {
        viewGroup.removeView(view)
        isExecuting.set(false)
    }
}
