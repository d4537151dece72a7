package com.velberia.kim.core.utils

import android.os.Build
import android.provider.Settings
import java.util.UUID

/** What the KIM core tells the server about this device. */
object KIMDeviceUtil {
    private const val SP_NAME = "kim_core_device"
    private const val KEY_DEVICE_ID = "device_id"

    /** A random id made on first use and kept for as long as the app's data is. */
    @JvmStatic
    @Synchronized
    fun getDeviceId(): String {
        val sp = KIMAppRuntime.getContext().getSharedPreferences(SP_NAME, 0)
        sp.getString(KEY_DEVICE_ID, null)?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        sp.edit().putString(KEY_DEVICE_ID, id).apply()
        return id
    }

    /** The name the user gave the device, else its model. */
    @JvmStatic
    fun getDeviceName(): String =
        Settings.Global.getString(KIMAppRuntime.getContext().contentResolver, Settings.Global.DEVICE_NAME)
            ?: Build.MODEL ?: ""

    @JvmStatic
    fun getDeviceType(): String = if (KIMScreenUtil.isPad(KIMAppRuntime.getContext())) "pad" else "phone"
}
