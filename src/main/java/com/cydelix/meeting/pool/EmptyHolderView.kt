/*
 * Blank media tile that only supplies the empty-holder layout; pull gestures do nothing and
 * touches are never consumed.
 */
package com.cydelix.meeting.pool

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.cydelix.tangmeeting.AppResources

open class EmptyHolderView : BaseMediaView {
    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)

    override fun onPullUp() {
        // default do nothing
    }

    override fun onPullDown() {
        // do nothing
    }

    override fun provideContentLayout(): Int {
        return AppResources.layout.gnet_layout_empty_holder
    }

    /**
     * Returning false lets touch events fall through to the views beneath.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }
}
