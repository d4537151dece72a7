package cn.norvavio.yun.meeting.common.view.widget.expose

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

object ViewUtils {

    /**
     * Whether at least coveredPercentage percent of the view is hidden: the part clipped off screen
     * or by its parents, plus the parts under visible views drawn above it (later siblings of the
     * view or of its ancestors). 100 means fully hidden.
     */
    @JvmStatic
    fun isViewCovered(view: View, coveredPercentage: Int): Boolean {
        val fullArea = view.width.toLong() * view.height
        val visible = Rect()
        if (fullArea <= 0 || !view.getGlobalVisibleRect(visible)) {
            return true
        }
        var hidden = fullArea - visible.width().toLong() * visible.height()
        var current: View = view
        while (current.parent is ViewGroup) {
            val parent = current.parent as ViewGroup
            for (i in parent.indexOfChild(current) + 1 until parent.childCount) {
                val sibling = parent.getChildAt(i)
                val siblingRect = Rect()
                if (sibling.visibility == View.VISIBLE && sibling.getGlobalVisibleRect(siblingRect)
                    && siblingRect.intersect(visible)
                ) {
                    hidden += siblingRect.width().toLong() * siblingRect.height()
                }
            }
            current = parent
        }
        return hidden * 100 >= fullArea * coveredPercentage
    }
}
