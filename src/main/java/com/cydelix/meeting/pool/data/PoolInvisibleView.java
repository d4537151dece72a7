/*
 * Supplies BaseMediaView with the invisible-holder layout as its content and gives it no pull
 * behaviour, so it only fills a slot.
 */
package com.cydelix.meeting.pool.data;

import android.content.Context;
import android.util.AttributeSet;

import com.cydelix.meeting.pool.BaseMediaView;
import com.cydelix.tangmeeting.AppResources;

public class PoolInvisibleView extends BaseMediaView {

    @Override
    public int provideContentLayout() {
        return AppResources.layout.gnet_layout_invisible_holder;
    }

    public PoolInvisibleView(Context context) {
        super(context);
    }

    public PoolInvisibleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both pull callbacks are empty, so pull gestures passed to this view change nothing.
     */
    @Override
    public void onPullUp() {

    }

    @Override
    public void onPullDown() {

    }
}
