/*
 * Plain public fields read by BasePopupView and its subclasses; the defaults give a dismissable
 * popup with a dimmed background, the status bar kept, and the window resized for the keyboard.
 */
package com.sellelor.common.popup.core;

import android.view.View;

import com.sellelor.common.popup.enums.PopupAnimation;
import com.sellelor.common.popup.enums.PopupPosition;
import com.sellelor.common.popup.interfaces.PopupCallback;

/** Settings of one popup, filled by GNetPopup.Builder. */
public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public boolean hasStatusBar = true;
    public boolean hasNavigationBar = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isClickThrough = false;
    public boolean enableDrag = true;
    public boolean isCenterHorizontal = false;
    public boolean moveUpToKeyboard = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoFocusEditText = true;
    public boolean dismissOnKeyboard = false;
    public int offsetX = 0;
    /**
     * Pixels added to an attached popup's position before clamping.
     */
    public int offsetY = 0;
    public View atView;
    public PopupAnimation popupAnimation;
    /**
     * Null lets the attached popup pick its side through defaultPosition.
     */
    public PopupPosition popupPosition;
    /**
     * Set to null by destroy.
     */
    public PopupCallback popupCallback;
}
