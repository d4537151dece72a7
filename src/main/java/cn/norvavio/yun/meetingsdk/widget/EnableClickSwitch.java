/*
 * Switch that swallows all touch input, so touching it never toggles it. On each ACTION_UP it
 * calls the listener stored by setOnClickListener, which leaves any change of the checked state to
 * the caller.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

public class EnableClickSwitch extends Switch {

    public EnableClickSwitch(Context context) {
        super(context);
    }

    public EnableClickSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableClickSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EnableClickSwitch(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (clickListener != null) {
                    clickListener.onClick(this);
                }
                break;
        }
        // Returning true without calling super consumes every gesture. An ACTION_UP fires the
        // listener even when the finger has slid off the view.
        return true;
    }

    public OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is not passed to the superclass, so only onTouchEvent invokes it.
        clickListener = l;
    }
}
