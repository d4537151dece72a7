package cn.norvavio.yun.meetingsdk.ui.detail.viewholder

import android.view.View
import android.view.ViewGroup

/**
 * Third-party meetings hide many detail rows. Once the rows are set, every section below the root
 * whose children are all gone is hidden too, so empty sections leave no gap.
 */
object ThirdRootViewAdjuster {
    fun adjust(root: View) {
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                hideIfEmpty(root.getChildAt(i))
            }
        }
    }

    private fun hideIfEmpty(view: View): Boolean {
        if (view.visibility == View.GONE) return true
        if (view !is ViewGroup || view.childCount == 0) return false
        var allGone = true
        for (i in 0 until view.childCount) {
            if (!hideIfEmpty(view.getChildAt(i))) allGone = false
        }
        if (allGone) view.visibility = View.GONE
        return allGone
    }
}
