// Stand-in for the XMediator ad mediation SDK (not served by the registries here): its log, written to Android's log.
package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/** The SDK's log; the message is built only when the line is written. */
object XMediatorLogger {
    private const val TAG = "XMediator"

    fun debug(category: Category, message: () -> String) {
        Log.d(TAG, "[" + category.name + "] " + message())
    }

    fun info(category: Category, message: () -> String) {
        Log.i(TAG, "[" + category.name + "] " + message())
    }

    fun warning(category: Category, message: () -> String) {
        Log.w(TAG, "[" + category.name + "] " + message())
    }
}
