/*
 * Lets a caller override just the steps it needs.
 */
package com.sellelor.common.popup.interfaces;

import com.sellelor.common.popup.core.BasePopupView;

/** PopupCallback with empty steps; back is not handled. */
public class SimpleCallback implements PopupCallback {
    @Override public void onCreated(BasePopupView popupView) {}

    @Override public void beforeShow(BasePopupView popupView) {}

    @Override public void onShow(BasePopupView popupView) {}

    @Override public void onDismiss(BasePopupView popupView) {}

    @Override public void beforeDismiss(BasePopupView popupView) {}

    @Override public boolean onBackPressed(BasePopupView popupView) {
        // Returning false lets the dialog's key listener go on and dismiss when
        // isDismissOnBackPressed is set.
        return false;
    }
}
