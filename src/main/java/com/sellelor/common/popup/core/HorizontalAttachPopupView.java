package com.sellelor.common.popup.core;

import android.content.Context;
import android.view.View;


import com.sellelor.common.popup.enums.PopupPosition;

/** An attached popup to the left or right of its anchor, on the side with more room. */
public class HorizontalAttachPopupView extends AttachPopupView {

    public HorizontalAttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected PopupPosition defaultPosition(int[] anchor, View anchorView) {
        int right = getWidth() - anchor[0] - anchorView.getWidth();
        return right >= anchor[0] ? PopupPosition.Right : PopupPosition.Left;
    }
}
