package com.sellelor.common.popup.interfaces;

/** Click on confirm, with the check box state of a confirm popup. */
public interface OnCheckConfirmListener {
    void onConfirm(boolean checked);
}
