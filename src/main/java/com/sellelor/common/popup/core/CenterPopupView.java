/*
 * Holds the popup's content in one wrap-content container centred by gravity, so it needs no
 * doLayoutPosition of its own.
 */
package com.sellelor.common.popup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;


/** A popup in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    protected final FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context);
        addContainer(centerPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
