/*
 * Collects popup settings in a Builder and turns them into popup views that are ready but not yet
 * shown. Each asX method creates a confirm, new-style confirm or input popup, sets its texts and
 * listeners, then hands over the settings through asCustom. The shorter asConfirm and
 * asInputConfirm overloads all lead into a full form, filling missing texts and listeners with
 * null, isHideCancel with false and the layout id with 0. The Builder's single PopupInfo is passed
 * by reference, so every popup made by one builder shares it. Callers call show on the returned
 * view.
 */
package com.sellelor.common.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.sellelor.common.popup.core.BasePopupView;
import com.sellelor.common.popup.core.PopupInfo;
import com.sellelor.common.popup.enums.PopupAnimation;
import com.sellelor.common.popup.enums.PopupPosition;
import com.sellelor.common.popup.impl.ConfirmNewPopupView;
import com.sellelor.common.popup.impl.ConfirmPopupView;
import com.sellelor.common.popup.impl.InputConfirmPopupView;
import com.sellelor.common.popup.interfaces.OnCancelListener;
import com.sellelor.common.popup.interfaces.OnConfirmListener;
import com.sellelor.common.popup.interfaces.OnInputConfirmListener;
import com.sellelor.common.popup.interfaces.OnMoreListener;
import com.sellelor.common.popup.interfaces.PopupCallback;

/** Builds popups: `new GNetPopup.Builder(context).dismissOnTouchOutside(false).asConfirm(...).show()`. */
public class GNetPopup {
    /** Colour of the status bar behind a popup's shadow. */
    public static int statusBarShadowColor = Color.parseColor("#55000000");

    public static class Builder {
        /**
         * One PopupInfo per builder, given to every popup built from it rather than copied.
         */
        private final PopupInfo popupInfo = new PopupInfo();
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Read by the dialog's key listener on each back-key release; a PopupCallback whose
         * onBackPressed returns true is asked first and stops the dismiss.
         */
        public Builder dismissOnBackPressed(boolean b) { popupInfo.isDismissOnBackPressed = b; return this; }

        /**
         * Checked on each ACTION_UP that falls outside the content container's visible rectangle.
         */
        public Builder dismissOnTouchOutside(boolean b) { popupInfo.isDismissOnTouchOutside = b; return this; }

        public Builder autoDismiss(boolean b) { popupInfo.autoDismiss = b; return this; }

        public Builder hasShadowBg(boolean b) { popupInfo.hasShadowBg = b; return this; }

        public Builder hasBlurBg(boolean b) { popupInfo.hasBlurBg = b; return this; }

        /**
         * Read only when BasePopupView creates its dialog (first show, or first show after
         * destroy): false adds FLAG_FULLSCREEN, so a later change does not reach an existing
         * window.
         */
        public Builder hasStatusBar(boolean b) { popupInfo.hasStatusBar = b; return this; }

        public Builder hasNavigationBar(boolean b) { popupInfo.hasNavigationBar = b; return this; }

        public Builder isDestroyOnDismiss(boolean b) { popupInfo.isDestroyOnDismiss = b; return this; }

        /**
         * Also read at dialog creation, where it adds FLAG_NOT_TOUCH_MODAL; touches outside the
         * content are then also passed to the activity found by unwrapping the context.
         */
        public Builder isClickThrough(boolean b) { popupInfo.isClickThrough = b; return this; }

        public Builder enableDrag(boolean b) { popupInfo.enableDrag = b; return this; }

        public Builder isCenterHorizontal(boolean b) { popupInfo.isCenterHorizontal = b; return this; }

        /**
         * Chooses SOFT_INPUT_ADJUST_RESIZE when true and SOFT_INPUT_ADJUST_NOTHING when false,
         * again only when the dialog is created.
         */
        public Builder moveUpToKeyboard(boolean b) { popupInfo.moveUpToKeyboard = b; return this; }

        public Builder autoOpenSoftInput(boolean b) { popupInfo.autoOpenSoftInput = b; return this; }

        public Builder autoFocusEditText(boolean b) { popupInfo.autoFocusEditText = b; return this; }

        public Builder dismissOnKeyboard(boolean b) { popupInfo.dismissOnKeyboard = b; return this; }

        /**
         * Added to an attached popup's position before it is clamped inside the popup view, so a
         * large offset cannot push the content past any edge.
         */
        public Builder offsetX(int x) { popupInfo.offsetX = x; return this; }

        public Builder offsetY(int y) { popupInfo.offsetY = y; return this; }

        /**
         * AttachPopupView positions nothing while this is null.
         */
        public Builder atView(View v) { popupInfo.atView = v; return this; }

        public Builder popupAnimation(PopupAnimation a) { popupInfo.popupAnimation = a; return this; }

        /**
         * When null, AttachPopupView asks defaultPosition: Bottom, or for
         * HorizontalAttachPopupView the side with more room.
         */
        public Builder popupPosition(PopupPosition p) { popupInfo.popupPosition = p; return this; }

        /**
         * Gets onCreated once, then beforeShow and onShow on each show; destroy sets it to null in
         * the shared PopupInfo, which also clears it for other popups from this builder.
         */
        public Builder setPopupCallback(PopupCallback cb) { popupInfo.popupCallback = cb; return this; }

        /** Gives the popup this builder's settings. */
        public BasePopupView asCustom(BasePopupView popupView) {
            // Replaces the view's own default PopupInfo; settings made before this call reach the
            // view, and so do later builder calls, since the object is shared.
            popupView.popupInfo = popupInfo;
            return popupView;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            ConfirmPopupView view = new ConfirmPopupView(context, bindLayoutId);
            view.setTitleContent(title, content, null);
            view.setCancelText(cancelBtnText);
            view.setConfirmText(confirmBtnText);
            view.setListener(confirmListener, cancelListener, null);
            view.setHideCancel(isHideCancel);
            asCustom(view);
            return view;
        }

        /** A confirm popup with a third "more" button (shown when moreBtnText is not empty). */
        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, CharSequence moreBtnText,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                          OnMoreListener moreListener, boolean isHideCancel, int bindLayoutId) {
            // Builds the two-button popup first, whose call registers no more listener, then sets
            // the third text and registers the listeners again together with moreListener.
            ConfirmPopupView view = asConfirm(title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel, bindLayoutId);
            view.setMoreText(moreBtnText);
            view.setListener(confirmListener, cancelListener, moreListener);
            return view;
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel) {
            return asConfirm(title, content, cancelBtnText, confirmBtnText, confirmListener, cancelListener, isHideCancel, 0);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            return asConfirm(title, content, null, null, confirmListener, cancelListener, false, 0);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener confirmListener) {
            return asConfirm(title, content, null, null, confirmListener, null, false, 0);
        }

        public ConfirmNewPopupView asNewConfirm(CharSequence content, CharSequence cancelBtnText, CharSequence confirmBtnText,
                                                OnConfirmListener confirmListener, OnCancelListener cancelListener,
                                                boolean isHideCancel, boolean isHideCloseBtn) {
            // Always built with layout id 0; unlike asConfirm, this popup has no overload that
            // takes a layout.
            ConfirmNewPopupView view = new ConfirmNewPopupView(context, 0);
            view.setTitleContent(content);
            view.setCancelText(cancelBtnText);
            view.setConfirmText(confirmBtnText);
            view.setListener(confirmListener, cancelListener);
            view.setHideCancel(isHideCancel);
            view.setHideCloseBtn(isHideCloseBtn);
            asCustom(view);
            return view;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener confirmListener,
                                                    OnCancelListener cancelListener, int bindLayoutId) {
            // The hint goes to setTitleContent as its third argument, where the confirm popups
            // pass null.
            InputConfirmPopupView view = new InputConfirmPopupView(context, bindLayoutId);
            view.setTitleContent(title, content, hint);
            view.setInputContent(inputContent);
            view.setListener(confirmListener, cancelListener);
            asCustom(view);
            return view;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener confirmListener) {
            return asInputConfirm(title, content, inputContent, hint, confirmListener, null, 0);
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence hint,
                                                    OnInputConfirmListener confirmListener) {
            // Same as the form above but with no starting text: inputContent is null.
            return asInputConfirm(title, content, null, hint, confirmListener, null, 0);
        }
    }
}
