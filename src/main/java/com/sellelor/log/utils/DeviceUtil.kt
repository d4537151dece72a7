package com.sellelor.log.utils

import android.content.Context
import com.sellelor.common.utils.SystemUtils

object DeviceUtil {
    /** The app's version name, "" when unknown. */
    @JvmStatic
    fun getAppVersion(context: Context): String = SystemUtils.getAppVersion(context)
}
