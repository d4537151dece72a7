package com.sellelor.common.popup.interfaces;

import com.sellelor.common.popup.core.BasePopupView;

/** Lifecycle of a popup as its owner sees it. onBackPressed returns true when it handled back. */
public interface PopupCallback {
    void onCreated(BasePopupView popupView);

    void beforeShow(BasePopupView popupView);

    void onShow(BasePopupView popupView);

    void onDismiss(BasePopupView popupView);

    void beforeDismiss(BasePopupView popupView);

    boolean onBackPressed(BasePopupView popupView);
}
