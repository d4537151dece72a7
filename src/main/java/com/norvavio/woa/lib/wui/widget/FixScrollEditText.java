/*
 * Decides when the parent may take over touch scrolling from this EditText. While the text can
 * scroll inside the view, it asks the parent not to intercept. Once scrolling reaches the top or
 * the bottom, it releases the parent and cancels the rest of the gesture for itself. onMeasure
 * recomputes scrollRange and scrollable, onScrollChanged marks the edge, and dispatchTouchEvent
 * clears that mark on each new ACTION_DOWN.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.view.MotionEvent;

public class FixScrollEditText extends FixDelKeyEditText {
    private boolean scrollable;
    private int scrollRange;
    private boolean atScrollEdge = false;

    public FixScrollEditText(Context context) {
        super(context);
    }

    private boolean isScrollable() {
        int scrollY = getScrollY();
        // The range is the text layout's height minus the visible content height; for example, a
        // 500 px layout in a 300 px view with 20 px top and bottom padding gives 240.
        scrollRange = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            atScrollEdge = false;
        }
        if (atScrollEdge) {
            // Once an edge has been reached, each later event of the same gesture reaches this
            // view as a cancel.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        scrollable = isScrollable();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t == scrollRange || t == 0) {
            // At either end the parent may intercept again, so an outer scroller can continue the
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(false);
            atScrollEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        if (scrollable) {
            if (!atScrollEdge) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return result;
    }
}
