@file:JvmName("DensityExt")

package com.cydelix.common.utils

import android.content.res.Resources

/** [value] dp in pixels of this device's screen. */
fun getDp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

@JvmName("intGetDp")
fun Int.getDp(): Int = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)
