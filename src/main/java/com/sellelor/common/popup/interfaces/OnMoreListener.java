package com.sellelor.common.popup.interfaces;

/** Click on the third button of a confirm popup. */
public interface OnMoreListener {
    void onMore();
}
