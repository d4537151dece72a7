/*
 * Draws a view into a bitmap without the view needing a parent, and maps a username to one of four
 * fixed avatar colours, giving the same colour each time.
 */
package com.cydelix.barrage.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

object LiveBarrageUtil {
    private var colors = arrayOf("#7DDFFF", "#FFCDCD", "#FFD47D", "#3FFFC9")

    /**
     * Uses the same base-31 polynomial as String.hashCode and counts null as empty; Int overflow
     * wraps, so the result can be negative.
     */
    private fun hashCode(str: String?): Int {
        var str = str
        if (str == null) str = ""

        val len = str.length
        var h = 0

        for (i in 0..<len) {
            h = 31 * h + str[i].code
        }

        return h
    }


    fun convertViewToBitmap(view: View): Bitmap {
        view.layoutParams = ViewGroup.LayoutParams(0, 0)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    fun getNameAvatarColor(username: String?): Int {
        // % keeps the sign of a negative hash, so abs is applied after it; for "a" the hash is 97,
        // 97 % 4 = 1, which gives #FFCDCD.
        return Color.parseColor(colors[Math.abs(hashCode(username) % colors.size)])
    }
}
