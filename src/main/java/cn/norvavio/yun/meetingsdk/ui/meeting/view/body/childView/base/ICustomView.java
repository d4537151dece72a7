/*
 * Base for FrameLayout widgets that build themselves from one layout resource: every constructor
 * funnels into a private setup that picks the layout id, inflates it, adds it as the single child,
 * then calls handleDefStyleAttr and the abstract initViews(View) in that order. Because this setup
 * runs inside the constructor, subclass overrides of getLayoutId, handleDefStyleAttr and initViews
 * execute before the subclass's own field initializers and constructor body. addToContainer and
 * removeSelf attach this widget to a parent and detach it.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ICustomView extends FrameLayout {

    /**
     * The inflated layout root, set once during construction and added as the first child of this
     * view.
     */
    protected View rootView;
    private @LayoutRes
    int layoutId = -1;

    public ICustomView(@NonNull Context context) {
        super(context);
        initViews(context, null, -1, -1);
    }

    public ICustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs, -1, -1);
    }

    public ICustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr, -1);
    }

    public ICustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The id is stored before setup runs, so it wins over getLayoutId(); a value of zero or below
     * falls back to getLayoutId() instead.
     */
    public ICustomView(@NonNull Context context, @LayoutRes int layoutId) {
        super(context);
        this.layoutId = layoutId;
        initViews(context, null, -1, -1);
    }

    private void initViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (layoutId <= 0) {
            layoutId = getLayoutId();
        }

        // Inflating with a null parent drops the XML root's layout attributes, so params are
        // usually null and the child fills this view.
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        if (rootView.getLayoutParams() == null) {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            addView(rootView, layoutParams);
        } else {
            addView(rootView, rootView.getLayoutParams());
        }

        handleDefStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        initViews(rootView);
    }


    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    /**
     * Called after the layout is attached, so overrides can already find child views; defStyleAttr
     * and defStyleRes are -1 when the caller supplied none.
     */
    public void handleDefStyleAttr(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

    }

    /**
     * Adds this view so that it fills the container, but only for a FrameLayout, LinearLayout or
     * RelativeLayout or their subclasses; any other container, or a non-ViewGroup, is silently
     * ignored. Android throws if this view already has a parent, so call removeSelf first.
     */
    public void addToContainer(View container) {
        if (container instanceof ViewGroup) {
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (container instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (container instanceof LinearLayout) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else if (container instanceof RelativeLayout) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (layoutParams != null) {
                ((ViewGroup) container).addView(this, layoutParams);
            }
        }
    }

    public void removeSelf() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
