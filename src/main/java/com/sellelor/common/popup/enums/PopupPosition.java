package com.sellelor.common.popup.enums;

/** Side of the anchor view on which an attached popup shows. */
public enum PopupPosition {
    Left, Right, Top, Bottom
}
