/*
 * Puts one match-parent container in the popup view, so the inflated content fills the whole
 * dialog window.
 */
package com.sellelor.common.popup.impl;

import android.content.Context;
import android.widget.FrameLayout;


import com.sellelor.common.popup.core.BasePopupView;

/** A popup that covers the whole screen. */
public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
        addContainer(new FrameLayout(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
