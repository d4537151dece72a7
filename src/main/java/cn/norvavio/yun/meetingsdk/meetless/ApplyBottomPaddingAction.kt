/*
 * Replaces only the bottom padding of a FrameLayout with a fixed value when invoked, keeping its
 * left, top and right padding as they are at that moment.
 */
package cn.norvavio.yun.meetingsdk.meetless

import android.widget.FrameLayout

internal class ApplyBottomPaddingAction(
    private val container: FrameLayout,
    private val bottomPadding: Int
) : () -> Unit {

    override fun invoke() {
        container.setPadding(
            container.paddingLeft,
            container.paddingTop,
            container.paddingRight,
            bottomPadding
        )
    }
}
