package com.sellelor.common.popup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;


/** A popup along the bottom edge, as wide as the screen. */
public class BottomPopupView extends BasePopupView {
    protected final FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        bottomPopupContainer = new FrameLayout(context);
        addContainer(bottomPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
