/*
 * A bar whose height matches the platform navigation bar, read from the system dimen resource. The
 * init block sets the bar's own layout params and the inflated navigate_bar's minimum height to
 * that value, so the bar can keep content clear of the navigation bar.
 */
package com.cydelix.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.sellelor.common.utils.LogUtil
import com.cydelix.tangmeeting.R_2

@SuppressLint("MissingInflatedId")
class NavigationBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        val navigationBarHeight = navigationBarHeight

        // MATCH_PARENT width; the height is the system value, or 0 when that dimen is absent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight)
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R_2.layout.gnet_layout_navigation_bar, this, true)

        val navigateBar = view.findViewById<View>(R_2.id.navigate_bar)
        navigateBar.minimumHeight = this.navigationBarHeight
    }

    private val navigationBarHeight: Int
        get() {
            var height = 0
            // Looks the dimen up by name in the "android" package, and a result of 0 means it does
            // not exist.
            val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId)
                LogUtil.d("NavigationBar", "hideNavigationBar::dimensionPixelSize==$height")
            }
            return height
        }
}
