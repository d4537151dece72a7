package com.sellelor.common.popup.interfaces;

/** Click on confirm, with the trimmed input of a confirm popup. */
public interface OnInputConfirmListener {
    void onConfirm(String text);
}
