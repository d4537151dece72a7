/*
 * Static helpers that first return null when the activity is null or destroyed, and otherwise
 * build a dialog, show it and return it, so callers must handle a null result. Confirm dialogs are
 * CommonAlertDialog instances configured by DialogParams with the texts and a centered 311dp-wide
 * layout. Their no and yes clicks reach a ClickCallback as false or true, with null as the second
 * argument. Tip dialogs wrap CommonTipDialog with a blue button, and the risk variant wraps
 * RiskWarnDialog.
 */
package com.dalralia.sdk.cydelix.feature.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.R_2;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;

import com.dalralia.sdk.cydelix.feature.ui.CommonAlertDialog;

public class DialogUtil {

    /**
     * Delegates with cancelable set to false.
     */
    public static Dialog showDialog(Activity activity, String title, String message,
                                    String positiveText, String negativeText,
                                    final ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message, positiveText, negativeText, false, clickCallback);
    }

    /**
     * Uses the default OK and cancel labels and makes the dialog cancelable. The activity must be
     * non-null here, because the labels are read from it before the null guard in the overload it
     * calls.
     */
    public static Dialog showDialog2(Activity activity, String title, String message,
                                     final ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message,
                activity.getString(R_2.string.meetingbase_public_ok),
                activity.getString(com.dalralia.sdk.cydelix.R_2.string.meetingbase_public_cancel), true, clickCallback);
    }

    /**
     * The cancelable flag drives both setCancelable and setCanceledOnTouchOutside.
     */
    public static Dialog showDialog(Activity activity,
                                    String title,
                                    String message,
                                    String positiveText,
                                    String negativeText,
                                    boolean cancelable,
                                    final ClickCallback<Boolean> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        // A fixed 311dp width, not capped by screen width the way CommonTipDialog does it.
        BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER,
                Dp2Px.convert(activity, 311f), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        DialogParams<Boolean> dialogParams = new DialogParams<Boolean>()
                .setPositiveTxt(positiveText)
                .setNegativeTxt(negativeText)
                .setMessage(message)
                .setTitle(title)
                .setLayoutOpinion(opinion);
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity, dialogParams);
        commonAlertDialog.setCancelable(cancelable);
        commonAlertDialog.setCanceledOnTouchOutside(cancelable);
        // Returning true consumes every key event, including back. Even when the dialog is
        // cancelable, the back key therefore does not close it, and only a touch outside or a
        // button can.
        commonAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // A null callback is tolerated. The Boolean handed to onYesClick is ignored, so the
        // callback only learns which button was pressed.
        commonAlertDialog.setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (clickCallback != null) {
                    clickCallback.result(false, null);
                }
            }
        }).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean idd) {
                if (clickCallback != null) {
                    clickCallback.result(true, null);
                }
            }
        }).show();
        return commonAlertDialog;
    }

    /**
     * Non-cancelable confirm dialog with the default labels. Like showDialog2, it needs a non-null
     * activity, because getString is called before delegating.
     */
    public static Dialog showDialog(Activity activity, String title, String message,
                                    final ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message,
                activity.getString(R_2.string.meetingbase_public_ok),
                activity.getString(com.dalralia.sdk.cydelix.R_2.string.meetingbase_public_cancel), clickCallback);
    }

    /**
     * Here cancelable only controls whether the cancel button is shown through setShowCancel. The
     * dialog itself is always non-cancelable and consumes key events, so the buttons are the only
     * way out.
     */
    public static Dialog showDialog(Activity activity, String title, String message,
                                    boolean cancelable,
                                    final ClickCallback<Boolean> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(activity, 311f), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        DialogParams<Boolean> dialogParams = new DialogParams<Boolean>()
                .setPositiveTxt(activity.getString(R_2.string.meetingbase_public_ok))
                .setNegativeTxt(activity.getString(R_2.string.meetingbase_public_cancel))
                .setMessage(message)
                .setTitle(title)
                .setShowCancel(cancelable)
                .setLayoutOpinion(opinion);
        CommonAlertDialog commonAlertDialog = new CommonAlertDialog(activity, dialogParams);
        commonAlertDialog.setCancelable(false);
        commonAlertDialog.setCanceledOnTouchOutside(false);
        commonAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        commonAlertDialog.setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (clickCallback != null) {
                    clickCallback.result(false, null);
                }
            }
        }).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean idd) {
                if (clickCallback != null) {
                    clickCallback.result(true, null);
                }
            }
        }).show();
        return commonAlertDialog;
    }

    /**
     * Tip dialog with the default button label and a blue button. It is cancelable and has no
     * click callback, so the button just dismisses it.
     */
    public static Dialog showTipDialog(Activity activity, String title, String msg) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        CommonTipDialog tipDialog = new CommonTipDialog(activity, title, msg).
                setSureTextColor(com.dalralia.sdk.cydelix.R_2.color.cydelix_blue);
        tipDialog.setCancelable(true);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * Same as above but with a custom label. A null label leaves the layout's text.
     */
    public static Dialog showTipDialog(Activity activity, String title, String msg, String sureText) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        CommonTipDialog tipDialog = new CommonTipDialog(activity, title, msg, sureText).
                setSureTextColor(com.dalralia.sdk.cydelix.R_2.color.cydelix_blue);
        tipDialog.setCancelable(true);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * Delegates with cancelable set to true.
     */
    public static Dialog showTipDialog(Activity activity, String title, String msg, String sureText,
                                       View.OnClickListener onClickListener) {
        return showTipDialog(activity, title, msg, sureText, onClickListener, true);
    }

    /**
     * The listener is set before show and runs before the dialog dismisses itself. A null listener
     * only dismisses.
     */
    public static Dialog showTipDialog(Activity activity,
                                       String title,
                                       String msg,
                                       String sureText,
                                       View.OnClickListener onClickListener,
                                       boolean cancelable) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        CommonTipDialog tipDialog = new CommonTipDialog(activity, title, msg, sureText).
                setSureTextColor(com.dalralia.sdk.cydelix.R_2.color.cydelix_blue);
        tipDialog.setCancelable(cancelable);
        tipDialog.setClickSureCallback(onClickListener);
        tipDialog.show();
        return tipDialog;
    }

    /**
     * Only the destroyed check guards this one. The dialog closes on back or an outside touch, and
     * the button choice reaches the listener through clickCB.
     */
    public static RiskWarnDialog showRiskWarnDialog(Activity activity,
                                                    String tips,
                                                    RiskWarnDialog.IRiskWarnListener listener) {
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        RiskWarnDialog dialog = new RiskWarnDialog(activity, tips, listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
