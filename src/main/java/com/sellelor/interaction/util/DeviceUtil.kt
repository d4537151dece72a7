/*
 * Extension and plain-function forms convert density-independent pixels to pixels, rounding to
 * nearest.
 */
package com.sellelor.interaction.util

import android.content.Context

fun Context.dp2px(dp: Int) =
    (dp * resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun dp2px(context: Context, dp: Int) = context.dp2px(dp)
