package com.sellelor.account.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.blankj.utilcode.util.Utils
import com.sellelor.common.utils.SystemUtils

/** What the account requests say about this device and app. */
object DeviceUtil {
    /** The device's ANDROID_ID, "" when the platform gives none. */
    @SuppressLint("HardwareIds")
    fun getAndroidID(): String =
        Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** The app's version name, "" when unknown. */
    fun getClientVersionName(): String = SystemUtils.getAppVersion(Utils.getApp())

    fun isZh(context: Context): Boolean = SystemUtils.isZh(context)
}
