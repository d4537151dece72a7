/*
 * Paging by swipe can be switched off with setCanScroll(false); while it is off, this view neither
 * intercepts nor consumes touch events, so they go on to other views.
 */
package com.norvavio.woa.lib.wui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.norvavio.woa.lib.wlog.WLog;

import density.ExceptionFormatter;

public class NoScrollerViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public NoScrollerViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from ViewPager's interception is logged and treated as
            // no interception, so the gesture continues to the children.
            return scrollEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 捕获 ViewPager 拦截触摸事件时抛出的异常并记录
            WLog.error("wui-NoScrollerViewPager", ExceptionFormatter.INSTANCE.getStackTraceString(e));
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, the super call is skipped, so ViewPager sees none of the gesture.
        return scrollEnabled && super.onTouchEvent(event);
    }

    public void setCanScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
