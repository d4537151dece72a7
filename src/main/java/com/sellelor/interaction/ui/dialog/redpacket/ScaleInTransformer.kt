/*
 * A ViewPager2 page transformer that shrinks pages as they move away from the centre. Scale runs
 * from 1 at position 0 down to 0.7 at a distance of one page or more. Each page's pivot sits on
 * the side facing the centre page, and elevation falls with distance so the centre page draws on
 * top. Elevation needs API 21.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.os.Build
import android.view.View
import androidx.annotation.RequiresApi
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class ScaleInTransformer : ViewPager2.PageTransformer {

    companion object {
        const val DEFAULT_MIN_SCALE = 0.7f
        const val DEFAULT_CENTER = 0.5f
    }

    private val mMinScale = DEFAULT_MIN_SCALE

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun transformPage(view: View, position: Float) {
        // The centre page gets elevation 0 and a page one step away gets -1.
        view.elevation = -abs(position)
        val pageWidth = view.width
        view.pivotY = (view.height / 2).toFloat()

        view.pivotX = (pageWidth / 2).toFloat()
        if (position < -1f) {
            view.scaleX = mMinScale
            view.scaleY = mMinScale
            view.pivotX = pageWidth.toFloat()
        } else if (position <= 1f) {
            if (position < 0f) {
                // Example: at position -0.5 the scale is 0.5 * 0.3 + 0.7 = 0.85 and pivotX is
                // width * (0.5 + 0.25) = 0.75 * width. At -1 pivotX reaches width, matching the
                // branch for pages further left.
                val scaleFactor = (1 + position) * (1 - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * (DEFAULT_CENTER + DEFAULT_CENTER * -position)
            } else {
                // Example: at position 0.5 the scale is 0.85 and pivotX is 0.25 * width. At 1
                // pivotX reaches 0, matching the branch for pages further right.
                val scaleFactor = (1 - position) * (1 - mMinScale) + mMinScale
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor
                view.pivotX = pageWidth * ((1 - position) * DEFAULT_CENTER)
            }
        } else {
            view.pivotX = 0f
            view.scaleX = mMinScale
            view.scaleY = mMinScale
        }
    }
}
