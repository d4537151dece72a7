/*
 * Tracks which way up the screen content is shown and tells registered listeners when that
 * changes, using one of the four ORIENTATION_* values. The first registerListener call builds and
 * enables a sensor-driven OrientationEventListener. Each sensor event ignores the raw angle,
 * re-reads the rotation of the top activity's display, and notifies listeners only when the mapped
 * value differs from currentOrientation, the one piece of shared state. unregisterListener only
 * drops a listener, and release only stops sensor events. If the init check finds no accelerometer
 * or gyroscope, every orientation query returns ORIENTATION_TOP_UP.
 */
package com.cydelix.sensor

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.util.Log
import android.view.Display
import android.view.OrientationEventListener
import android.view.Surface
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp

/**
 * 监听系统陀螺仪方向的变化
 */
object QSOrientationSensor {

    private val TAG = QSOrientationSensor::class.java.simpleName

    /**
     * Listeners are called in registration order, and add does no duplicate check, so a listener
     * registered twice is called twice per change.
     */
    private var orientationListeners: MutableList<OrientationListener> = mutableListOf()

    /**
     * Being lazy, this is created on the first registerListener or release, so calling release
     * first creates the listener only to disable it.
     */
    private val orientationEventListener by lazy {
        object : OrientationEventListener(TangSdkApp.appContext, SensorManager.SENSOR_DELAY_NORMAL) {
            override fun onOrientationChanged(orientation: Int) {
                // Apart from this check the angle is unused; the result comes from the display
                // rotation instead.
                if (orientation == ORIENTATION_UNKNOWN) return

                val newOrientation = getCurrentOrientation()

                // Sensor events arrive far more often than rotation changes, so this check lets
                // listeners hear only real changes. currentOrientation starts at 0
                // (ORIENTATION_TOP_UP), so an unchanged upright start sends nothing.
                if (currentOrientation == newOrientation) {
                    return
                }
                LogUtil.i(TAG, "onOrientationChanged, currentOrientation: $currentOrientation, newOrientation: $newOrientation")
                currentOrientation = newOrientation
                orientationListeners.forEach {
                    it.onOrientationChanged(currentOrientation)
                }
            }
        }.also {
            Log.i(TAG, "QSOrientationSensor： lazy init")
        }
    }

    /**
     * 当前的方向
     */
    private var currentOrientation = 0
    private val currentRotation = 0

    /**
     * 是否有陀螺仪 Accelerometer（加速计）：专门用来检测物理设备加速移动的方向
     */
    private var hasOrientationSensor = true

    /**
     * 上 portrait与natural
     */
    const val ORIENTATION_TOP_UP = 0

    /**
     * 右 landscape
     */
    const val ORIENTATION_RIGHT_UP = 1

    /**
     * 下 reverse portrait
     */
    const val ORIENTATION_BOTTOM_UP = 2

    /**
     * 左 reverse landscape
     */
    const val ORIENTATION_LEFT_UP = 3

    init {
        Log.i(TAG, "init()")
        // 检查是否有加速度传感器或陀螺仪
        var sensorManager = ContextCompat.getSystemService(TangSdkApp.appContext, SensorManager::class.java)

        sensorManager?.run {
            // If the SensorManager lookup returns null, this is skipped and hasOrientationSensor
            // stays true.
            hasOrientationSensor = getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null || getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null
            if (hasOrientationSensor) {
                LogUtil.i(TAG, "has sensor")
            } else {
                LogUtil.i(TAG, "has no sensor")
            }
        }
    }

    fun registerListener(orientationListener: OrientationListener) {
        // Sensor events are enabled before the listener is added.
        orientationEventListener.enable()
        orientationListeners.add(orientationListener)
    }

    /**
     * Removing the last listener leaves sensor events running until release is called.
     */
    fun unregisterListener(orientationListener: OrientationListener) {
        orientationListeners.remove(orientationListener)
    }

    /**
     * Registered listeners are kept, and the next registerListener enables events again.
     */
    fun release() {
        orientationEventListener.disable()
    }

    /**
     * 获取当前激活的页面的Display
     */
    private fun getActivityDisplay(activity: Activity?): Display {
        return when {
            // android r 以上使用Activity.getDisplay获取
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                // Falls back to the default display when no activity is available or the activity
                // has no display.
                activity?.display ?: defaultDisplay
            }
            // 低于 android r 使用windowManager获取
            else -> defaultDisplay
        }
    }

    /**
     * 获取当前系统的旋转方向
     */
    fun getCurrentOrientation(activity: Activity? = null): Int {
        if (!hasOrientationSensor) {
            return ORIENTATION_TOP_UP
        }
        // An explicitly passed activity takes priority; otherwise the current top activity's
        // display is used.
        return when (getActivityDisplay(activity ?: ActivityManager.topActivity).rotation) {
            Surface.ROTATION_90 -> ORIENTATION_RIGHT_UP
            Surface.ROTATION_180 -> ORIENTATION_BOTTOM_UP
            Surface.ROTATION_270 -> ORIENTATION_LEFT_UP
            else -> {
                // Reached for ROTATION_0, and this branch looks only at the passed activity. For
                // example, a passed activity in landscape at rotation 0 gives ORIENTATION_LEFT_UP
                // (3). The sensor callback passes none, so there this always yields
                // ORIENTATION_TOP_UP.
                when (activity?.resources?.configuration?.orientation) {
                    Configuration.ORIENTATION_LANDSCAPE -> ORIENTATION_LEFT_UP
                    else -> ORIENTATION_TOP_UP
                }
            }
        }
    }

    /**
     * 获取WindowManager默认的Display
     */
    val defaultDisplay: Display
        get() = (TangSdkApp.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
}
