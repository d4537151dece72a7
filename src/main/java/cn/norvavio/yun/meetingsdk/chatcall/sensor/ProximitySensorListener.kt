/*
 * Blanks the screen while the phone is held to the ear during a call routed to the earpiece, and
 * lights it again when moved away. register() looks up the proximity sensor, a proximity
 * screen-off wake lock and a high-performance Wi-Fi lock, then starts listening. Each sensor
 * reading either acquires both locks (object near) or releases them (far), but only while
 * setEarpiece(true) is in effect. Switching away from the earpiece or calling unregister()
 * releases any held locks, so register should come first and unregister last.
 */
package cn.norvavio.yun.meetingsdk.chatcall.sensor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.wifi.WifiManager
import android.os.PowerManager
import android.provider.Settings

import cn.norvavio.yun.meetingbase.util.LogUtil

class ProximitySensorListener {

    private var sensorManager: SensorManager? = null
    private var proximitySensor: Sensor? = null
    private var powerManager: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiManager: WifiManager? = null
    private var wifiLock: WifiManager.WifiLock? = null

    /**
     * Set from the secure setting at register time.
     */
    private var wifiPowerActive: Boolean? = null

    /**
     * Gate for the sensor callback; readings arriving while this is false leave the locks as they
     * are.
     */
    private var isEarpiece = false

    private val proximityListener = object : SensorEventListener {

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            LogUtil.i(TAG, "onAccuracyChanged")
        }

        override fun onSensorChanged(event: SensorEvent?) {
            // A null event or values array gives null, which is not 0F and so takes the release
            // branch below.
            val distanceValue: Float? = if (event != null && event.values != null) {
                event.values[0]
            } else {
                null
            }
            LogUtil.i(TAG, "onSensorChanged x,y,z ${event?.values?.contentToString()}" +
                    "  isEarpiece=$isEarpiece")
            if (!isEarpiece) {
                LogUtil.i(TAG, "onSensorChanged, is not earpiece route, don't handle")
                return
            }
            try {
                // A distance of exactly 0 is taken as "near"; any other reading, including a
                // sensor's maximum range, counts as far.
                if (distanceValue == 0F) {
                    LogUtil.i(TAG, "too close, dark screen")
                    acquireLocks()
                } else {
                    LogUtil.i(TAG, "far away object, light screen")
                    releaseLocks()
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
        }

    }

    @SuppressLint("WakelockTimeout")
    private fun acquireLocks() {
        val wake = wakeLock
        // The isHeld check keeps repeated "near" readings from acquiring again.
        if (wake != null && !wake.isHeld) {
            LogUtil.d(TAG, "acquireLock | wake lock acquire")
            wake.acquire()
        }
        val wifi = wifiLock
        if (wifi != null && !wifi.isHeld) {
            LogUtil.d(TAG, "acquireLock | wifi lock acquire")
            wifi.acquire()
        }
    }

    private fun  isWifiActivePolicy(context: Context): Boolean {
        // Reads the "wifi_pwr_active_mode" secure setting, defaulting to -1 when absent, so only
        // an explicit 0 yields false.
        val value = Settings.Secure.getInt(context.contentResolver,
                "wifi_pwr_active_mode",  -1)
        LogUtil.d(TAG, "Wifi Activity Policy: $value")
        return value !=0
    }

    private fun releaseLocks() {
        val wake = wakeLock
        if (wake != null && wake.isHeld) {
            LogUtil.d(TAG, "acquireLock | wake lock release")
            wake.release()
        }
        val wifi = wifiLock
        if (wifi != null && wifi.isHeld) {
            LogUtil.d(TAG, "acquireLock | wifi lock release")
            wifi.release()
        }
    }

    /**
     * Both locks are made non-reference-counted, so one release undoes any number of earlier
     * acquires. Exceptions while getting services or registering are caught and printed, leaving
     * whatever fields were set before the failure.
     */
    @SuppressLint("InvalidWakeLockTag")
    fun register(context: Activity?) {
        LogUtil.d(TAG, "register")
        if (context == null) {
            LogUtil.d(TAG, "register | context == null")
            return
        }
        try {
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
            proximitySensor = sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

            powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            wakeLock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    WAKELOCK_TAG)
            wakeLock?.setReferenceCounted(false)

            // The Wi-Fi service is taken from the application context, not from the activity.
            wifiManager = context.applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifiLock = wifiManager?.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, WIFILOCK_TAG)
            wifiLock?.setReferenceCounted(false)

            sensorManager?.registerListener(proximityListener, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL)

            wifiPowerActive = isWifiActivePolicy(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setEarpiece(isEarpiece: Boolean) {
        LogUtil.d(TAG, "setIsEarpiece | isEarpiece=${isEarpiece}")
        this.isEarpiece = isEarpiece
        // Leaving the earpiece route frees the locks immediately instead of waiting for the next
        // sensor reading.
        if (!this.isEarpiece) {
            releaseLocks()
        }
    }

    /**
     * Stops sensor updates before releasing the locks, so no late reading can acquire them again
     * afterwards.
     */
    fun unregister() {
        try {
            sensorManager?.unregisterListener(proximityListener)
            releaseLocks()
            wakeLock = null
            powerManager = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val TAG = "ProximitySensor"
        private const val WAKELOCK_TAG = "${TAG}_signal:proximity"
        private const val WIFILOCK_TAG = "${TAG}_signal:wifi"
    }
}
