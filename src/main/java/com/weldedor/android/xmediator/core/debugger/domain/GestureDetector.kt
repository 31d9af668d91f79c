/*
 * Starts gesture detection on an activity held through a WeakReference.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import android.app.Activity
import java.lang.ref.WeakReference

internal interface GestureDetector {

    fun start(activityWeakReference: WeakReference<Activity?>)

}
