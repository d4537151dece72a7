package com.sellelor.common.popup.enums;

/** How a popup enters and leaves; NoAnimation shows and hides it at once. */
public enum PopupAnimation {
    ScaleAlphaFromCenter, TranslateFromBottom, TranslateAlphaFromTop, NoAnimation
}
