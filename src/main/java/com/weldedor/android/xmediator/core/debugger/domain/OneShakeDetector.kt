/*
 * Watches the accelerometer and, when the device is shaken hard back and forth along its x axis,
 * shows a floating button over the current activity that opens the debugger suite. The target
 * activity is held as a weak reference. start sets it first, and the lifecycle callbacks
 * registered in init replace it whenever an activity resumes. The sensor listener added by start
 * keeps the last strong reading in its closure. A gesture fires only when two consecutive strong
 * readings point opposite ways and the suite is not already active.
 */
package com.weldedor.android.xmediator.core.debugger.domain

import android.app.Activity
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debugger.infrastructure.FloatingButton
import com.weldedor.android.xmediator.core.debugger.view.DebuggerSuiteActivity
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * Threshold in m/s² on the acceleration magnitude, which includes gravity, so a device at rest
 * reads about 9.8 and stays below it.
 */
private const val SHAKE_THRESHOLD = 30

class OneShakeDetector(private val application: Application) : GestureDetector {

    /**
     * Weak so this reference alone does not keep an activity alive; get() can return null once the
     * activity is collected, and onGesture then does nothing.
     */
    private var activityWeakReference = WeakReference<Activity?>(null)

    private val activityLifecycleCallback: Application.ActivityLifecycleCallbacks =
        @Suppress("EmptyFunctionBlock")
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Any resumed activity replaces the one passed to start, so the button goes to
                // whichever screen is in front.
                activityWeakReference = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStarted(activity: Activity) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        }

    init {
        application.registerActivityLifecycleCallbacks(activityLifecycleCallback)
    }

    override fun start(activityWeakReference: WeakReference<Activity?>) {
        XMediatorLogger.info(Category.debuggingSuite) { "Gesture detection initialized" }
        this.activityWeakReference = activityWeakReference
        val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

        // Seeded with gravity, which is below the threshold, so the first strong reading can never
        // fire on its own; it only becomes the stored reading.
        var lastAcceleration = SensorManager.GRAVITY_EARTH
        var lastXDirection = 0

        sensorManager.registerListener(
            object : SensorEventListener {
                override fun onSensorChanged(sensorEvent: SensorEvent?) {
                    sensorEvent ?: return
                    val xValue = sensorEvent.values[0]
                    val yValue = sensorEvent.values[1]
                    val zValue = sensorEvent.values[2]
                    // Sign of x: 20.0 gives 1, -20.0 gives -1, and 0.0 gives NaN, which toInt
                    // turns into 0.
                    val currentXDirection = (abs(xValue) / xValue).toInt()
                    val currentAcceleration = calculateAcceleration(xValue, yValue, zValue)

                    if (isShaking(
                            currentAcceleration = currentAcceleration,
                            lastAcceleration = lastAcceleration,
                            currentDirection = currentXDirection,
                            lastXDirection = lastXDirection
                        ) && isNotShowingDebuggingSuiteActivity()
                    ) {
                        onGesture()
                    }

                    // Only strong readings are stored, so weak readings between two pushes do not
                    // break the pair: 35 with x=+20, then 12, then 40 with x=-25 still fires on
                    // the third event.
                    if (currentAcceleration > SHAKE_THRESHOLD) {
                        lastXDirection = currentXDirection
                        lastAcceleration = currentAcceleration
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
            },
            accelerometer,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    private fun onGesture() {
        activityWeakReference.get()?.let { activity ->
            FloatingButton().showIn(activity) { DebuggerSuiteActivity.launch(application) }
        }
    }

    private fun calculateAcceleration(
        xValue: Float,
        yValue: Float,
        zValue: Float,
    ): Float = sqrt((xValue * xValue + yValue * yValue + zValue * zValue))

    private fun isNotShowingDebuggingSuiteActivity() = DebuggerSuiteActivity.isActive().get().not()

    private fun isShaking(
        currentAcceleration: Float,
        lastAcceleration: Float,
        currentDirection: Int,
        lastXDirection: Int,
    ) = currentAcceleration > SHAKE_THRESHOLD &&
        lastAcceleration > SHAKE_THRESHOLD &&
        currentDirection != lastXDirection
}
