/*
 * Blurs a bitmap through Blur.of, first trimming the navigation bar strip from the bottom when the
 * bitmap is a screenshot.
 */
package com.sellelor.common.baselib.util.blur

import android.app.Activity
import android.graphics.Bitmap
import com.sellelor.common.baselib.util.DeviceUtils

object BlurUtils {

    // Crops the navigation bar area off the bottom of a screenshot
    private fun cutBitmap(activity: Activity, bitmap: Bitmap): Bitmap {
        var navigationHeight = 0
        if (DeviceUtils.isNavigationBarShow(activity)) {
            navigationHeight = DeviceUtils.getBottomNavigationHeight(activity)
        }
        // Keeps the top-left region at full width; e.g. a 1080x2340 screenshot with a 126 px bar
        // becomes 1080x2214, and with no bar shown the height is unchanged.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height - navigationHeight, null, false)
    }

    fun blurBitmap(activity: Activity, sourceBmp: Bitmap?, rad: Int, isScreenShot: Boolean): Bitmap? {
        // Null input returns null without blurring.
        if (sourceBmp == null) {
            return null
        }
        var bmp = sourceBmp

        if (isScreenShot) {
            bmp = cutBitmap(activity, bmp)
        }

        val factor = BlurFactor()
        factor.radius = rad
        factor.sampling = 2
        factor.width = bmp.width
        factor.height = bmp.height

        return Blur.of(activity, bmp, factor)
    }
}
