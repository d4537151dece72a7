@file:JvmName("GnetPopUtilKt")

package com.cydelix.meeting.util

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup

/**
 * Creates a popup builder bound to the current top activity.
 */
fun topDialogBuilder() = GNetPopup.Builder(ActivityManager.getTopActivity())
