package com.sellelor.common.popup.interfaces;

/** Click on the cancel button of a confirm popup. */
public interface OnCancelListener {
    void onCancel();
}
