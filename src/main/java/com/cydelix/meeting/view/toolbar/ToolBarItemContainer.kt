/*
 * Lays toolbar items side by side with equal weight and gives the first and last items
 * edge-specific background selectors.
 */
package com.cydelix.meeting.view.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.cydelix.tangmeeting.R_2

class ToolBarItemContainer : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun addToolBarItem(toolBarItem: ToolBarItem) {
        addView(
            toolBarItem,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                1f
            )
        )
    }

    fun updateItemBackground() {
        val childCount = childCount
        // With zero or one child nothing changes, and middle children keep their own backgrounds.
        // Call this after all items are added, because adding items later doesn't reapply it.
        if (childCount >= 2) {
            getChildAt(0).setBackgroundResource(R_2.drawable.gnet_meeting_toolbar_left_selector)
            getChildAt(childCount - 1).setBackgroundResource(R_2.drawable.gnet_meeting_toolbar_right_selector)
        }
    }

}
