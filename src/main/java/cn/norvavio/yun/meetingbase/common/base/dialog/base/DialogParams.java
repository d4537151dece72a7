package cn.norvavio.yun.meetingbase.common.base.dialog.base;

import androidx.annotation.ColorRes;

/**
 * What a CommonBaseDialog shows. With isCustomLayout the dialog's createView is the whole content;
 * otherwise the common frame shows title, message, the createView content and the two buttons.
 * Setters return this for chaining.
 */
public class DialogParams<T> {
    public boolean isCustomLayout;
    public BaseDialog.LayoutOpinion layoutOpinion;
    public String title;
    public String message;
    public String positiveTxt;
    public String negativeTxt;
    @ColorRes
    public int positiveColor;
    @ColorRes
    public int negativeColor;
    @ColorRes
    public int messageColor;
    /** In sp; 0 keeps the layout's size. */
    public float messageTextSize;
    public boolean showCancel = true;

    public DialogParams<T> setIsCustomLayout(boolean isCustomLayout) {
        this.isCustomLayout = isCustomLayout;
        return this;
    }

    public DialogParams<T> setLayoutOpinion(BaseDialog.LayoutOpinion layoutOpinion) {
        this.layoutOpinion = layoutOpinion;
        return this;
    }

    public DialogParams<T> setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogParams<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    public DialogParams<T> setPositiveTxt(String positiveTxt) {
        this.positiveTxt = positiveTxt;
        return this;
    }

    public DialogParams<T> setNegativeTxt(String negativeTxt) {
        this.negativeTxt = negativeTxt;
        return this;
    }

    public DialogParams<T> setPositiveColor(@ColorRes int positiveColor) {
        this.positiveColor = positiveColor;
        return this;
    }

    public DialogParams<T> setNegativeColor(@ColorRes int negativeColor) {
        this.negativeColor = negativeColor;
        return this;
    }

    public DialogParams<T> setMessageColor(@ColorRes int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    public DialogParams<T> setMessageTextSize(float messageTextSize) {
        this.messageTextSize = messageTextSize;
        return this;
    }

    /** False hides the negative button. */
    public DialogParams<T> setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }
}
