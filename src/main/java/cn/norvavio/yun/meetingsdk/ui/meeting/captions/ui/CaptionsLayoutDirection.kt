/*
 * Applies the current locale's layout direction to a whole view tree. resolve reads the first
 * configured locale, or the single legacy locale before Android N, and maps it to RTL or LTR,
 * giving LTR when there is no context. applyRecursive resolves once, then sets that value on the
 * root and every descendant, using the root's own context by default.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

object CaptionsLayoutDirection {

    fun resolve(context: Context?): Int {
        val ctx = context ?: return View.LAYOUT_DIRECTION_LTR
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ctx.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            ctx.resources.configuration.locale
        }
        return if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
    }

    fun applyRecursive(root: View?, context: Context? = root?.context) {
        val view = root ?: return
        applyRecursiveInternal(view, resolve(context))
    }

    private fun applyRecursiveInternal(view: View, layoutDirection: Int) {
        view.layoutDirection = layoutDirection
        if (view is ViewGroup) {
            // Depth-first over the views present at call time; views attached later do not get
            // this value.
            for (i in 0 until view.childCount) {
                applyRecursiveInternal(view.getChildAt(i), layoutDirection)
            }
        }
    }
}
