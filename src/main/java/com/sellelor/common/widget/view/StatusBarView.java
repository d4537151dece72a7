package com.sellelor.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.common.utils.helper.DisplayHelper;

/** A spacer as tall as the status bar, for screens that draw under it. */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DisplayHelper.getStatusBarHeight(getContext()));
    }
}
