package com.sellelor.common.popup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;


import com.sellelor.common.popup.enums.PopupPosition;

/**
 * A popup beside its anchor (popupInfo.atView): below it by default, or on the side popupPosition
 * names, moved by offsetX/offsetY; centred on the anchor when isCenterHorizontal.
 */
public class AttachPopupView extends BasePopupView {
    protected final FrameLayout attachPopupContainer;
    /** Whether the popup sits above its anchor; known from beforeShow on. */
    protected boolean isShowUpToTarget;

    public AttachPopupView(Context context) {
        super(context);
        attachPopupContainer = new FrameLayout(context);
        addContainer(attachPopupContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The side used when popupInfo names none. */
    protected PopupPosition defaultPosition(int[] anchor, View anchorView) {
        return PopupPosition.Bottom;
    }

    private PopupPosition position(int[] anchor, View anchorView) {
        return popupInfo.popupPosition != null ? popupInfo.popupPosition : defaultPosition(anchor, anchorView);
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        isShowUpToTarget = position(a, anchor) == PopupPosition.Top;
    }

    @Override
    protected void doLayoutPosition() {
        View anchor = popupInfo.atView;
        if (anchor == null) return;
        int[] a = new int[2];
        anchor.getLocationOnScreen(a);
        int[] self = new int[2];
        getLocationOnScreen(self);
        int ax = a[0] - self[0], ay = a[1] - self[1];
        int w = attachPopupContainer.getMeasuredWidth(), h = attachPopupContainer.getMeasuredHeight();
        PopupPosition pos = position(a, anchor);
        isShowUpToTarget = pos == PopupPosition.Top;
        float x, y;
        switch (pos) {
            case Left: x = ax - w; y = ay; break;
            case Right: x = ax + anchor.getWidth(); y = ay; break;
            case Top: x = ax; y = ay - h; break;
            default: x = ax; y = ay + anchor.getHeight(); break;
        }
        if (popupInfo.isCenterHorizontal && (pos == PopupPosition.Top || pos == PopupPosition.Bottom)) {
            x = ax + (anchor.getWidth() - w) / 2f;
        }
        attachPopupContainer.setX(Math.max(0, Math.min(x + popupInfo.offsetX, getWidth() - w)));
        attachPopupContainer.setY(Math.max(0, Math.min(y + popupInfo.offsetY, getHeight() - h)));
    }
}
