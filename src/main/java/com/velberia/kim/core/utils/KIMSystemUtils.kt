package com.velberia.kim.core.utils

import android.content.Context
import com.velberia.kim.core.push.KIMCorePushType

/** What the system tells the core about the device. */
object KIMSystemUtils {

    /** The push channel of this device: the app's own, the only one known here. */
    @JvmStatic
    fun getPushType(context: Context): KIMCorePushType = KIMCorePushType.DEFAULT
}
