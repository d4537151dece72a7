package com.sellelor.common.popup.interfaces;

/** Click on the confirm button of a confirm popup. */
public interface OnConfirmListener {
    void onConfirm();
}
