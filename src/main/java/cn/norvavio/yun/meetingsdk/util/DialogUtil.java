/*
 * Static helpers that build, show and return Android dialogs for an Activity. Each method checks
 * AppUtil.isDestroy(activity), either itself or through the overload it delegates to, and returns
 * null without showing anything when that check is true, so callers must null-check the result.
 * The confirm-style methods fill a DialogParams with texts and a centred fixed-width
 * LayoutOpinion, then build a WidthLimitDialog. They map its no and yes buttons to
 * ClickCallback.result(false, null) and result(true, null). The other methods build a specific
 * dialog class, set how it can be cancelled and show it at once.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.ui.adapter.SelectItemAdapter;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.TipDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.SelectItemDialog2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.CustomAlertDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.RiskWarnDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.SummaryDialog;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no state; every member is static, so the only lifetime involved is that of the dialogs it
 * returns.
 */
public class DialogUtil {

    /**
     * Can be dismissed both by the back key and by touching outside; the view data and listener
     * are passed straight to AISummaryDialog.
     */
    public static AISummaryDialog showAISummaryDialog(Activity activity, AISummaryDialog.ViewData viewData, AISummaryDialog.ISummaryListener summaryListener) {
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        AISummaryDialog aiSummaryDialog = new AISummaryDialog(activity, viewData, summaryListener);
        aiSummaryDialog.setCancelable(true);
        aiSummaryDialog.setCanceledOnTouchOutside(true);
        aiSummaryDialog.show();
        return aiSummaryDialog;
    }

    /**
     * Same flow as the seven-argument showDialog, with positive and negative button colours also
     * set on the params. It does not delegate to showDialog, so a change to one body has to be
     * copied to the other.
     */
    public static Dialog showCommonDialog(final Activity activity, String title, String message, String okTxt, String cancelTxt, boolean showCancel, int positiveColor, int negativeColor, final ClickCallback<Boolean> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        // Centred, with the width fixed at 311 converted through Dp2Px for this activity and the
        // height wrapping its content; the same literal is repeated in the other confirm builders.
        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(activity, 311), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        DialogParams params = new DialogParams()
                .setPositiveTxt(okTxt)
                .setNegativeTxt(cancelTxt)
                .setMessage(message)
                .setPositiveColor(positiveColor)
                .setNegativeColor(negativeColor)
                .setTitle(title)
                .setLayoutOpinion(layoutOpinion);
        WidthLimitDialog dialog = new WidthLimitDialog(activity, params);
        // showCancel only decides whether touching outside dismisses the dialog; the cancel button
        // itself is still configured through cancelTxt.
        dialog.setCancelable(showCancel);
        dialog.setCanceledOnTouchOutside(showCancel);
        // Returning true consumes every key event, including back, so back never dismisses this
        // dialog even when showCancel is true.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        // The Boolean handed to onYesClick is ignored; the callback only learns which button was
        // pressed, always with a null second argument. show() is called at the end of the chain,
        // after both listeners are attached.
        dialog.setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (clickCallback != null) {
                    clickCallback.result(false, null);
                }
            }
        }).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean aBoolean) {
                if (clickCallback != null) {
                    clickCallback.result(true, null);
                }
            }
        }).show();
        return dialog;
    }

    /**
     * Delegates with showCancel false, so neither touching outside nor back closes the dialog;
     * only its buttons do.
     */
    public static Dialog showDialog(Activity activity, String title, String message, String okTxt, String cancelTxt, ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message, okTxt, cancelTxt, false, clickCallback);
    }

    /**
     * Uses the shared OK and Cancel strings and passes showCancel true, so touching outside also
     * dismisses it.
     */
    public static Dialog showDialog2(Activity activity, String title, String message, ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message, activity.getString(MeetingBaseResources.string.meetingbase_public_ok)
                , activity.getString(MeetingBaseResources.string.meetingbase_public_cancel), true, clickCallback);
    }

    /**
     * Main confirm builder used by the shorter overloads; unlike showCommonDialog it sets no
     * button colours on the params.
     */
    public static Dialog showDialog(Activity activity, String title, String message, String okTxt, String cancelTxt, boolean showCancel, final ClickCallback<Boolean> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(activity, 311), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        DialogParams params = new DialogParams()
                .setPositiveTxt(okTxt)
                .setNegativeTxt(cancelTxt)
                .setMessage(message)
                .setTitle(title)
                .setLayoutOpinion(layoutOpinion);
        WidthLimitDialog dialog = new WidthLimitDialog(activity, params);
        dialog.setCancelable(showCancel);
        dialog.setCanceledOnTouchOutside(showCancel);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (clickCallback != null) {
                    clickCallback.result(false, null);
                }
            }
        }).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean aBoolean) {
                if (clickCallback != null) {
                    clickCallback.result(true, null);
                }
            }
        }).show();
        return dialog;
    }

    /**
     * 显示自定义红色警告对话框
     */
    public static Dialog showRedAlertDialog(Activity activity, String title, String contents, String subtitle , String reminds,
                                            ClickCallback<Boolean> callback) {
        // Only AppUtil.isDestroy is checked here before the activity is handed to
        // CustomAlertDialog.ViewData.
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        // Fills the title, content, sub-content and red reminder text; the button texts are left
        // to whatever CustomAlertDialog.ViewData holds by default.
        CustomAlertDialog.ViewData viewData = new CustomAlertDialog.ViewData(activity)
                .setTitle(title)
                .setContent(contents)
                .setSubContent(subtitle)
                .setRedAlert(reminds);
        CustomAlertDialog customDialog = new CustomAlertDialog(activity, viewData);
        customDialog.setClickCallback(callback);
        // Not cancelable and not closable by touching outside, so the user has to press a button,
        // and the outcome reaches the callback through CustomAlertDialog.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        return customDialog;
    }

    /**
     * 显示自定义红色警告对话框V2
     */
    public static CustomAlertDialog showRedAlertDialogV2(Activity activity, String title, String contents,
                                                         String cancelText, String sureText, ClickCallback<Boolean> callback) {
        // Sets the cancel and sure button texts instead of the sub-content and red text, and
        // returns the concrete CustomAlertDialog type to the caller.
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        CustomAlertDialog.ViewData viewData = new CustomAlertDialog.ViewData(activity)
                .setTitle(title)
                .setContent(contents)
                .setCancelText(cancelText)
                .setSureText(sureText);
        CustomAlertDialog customDialog = new CustomAlertDialog(activity, viewData);
        customDialog.setClickCallback(callback);
        // Blocks back and outside touches, as the first red alert variant does.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        return customDialog;
    }

    /**
     * 显示风险提示弹窗
     */
    public static RiskWarnDialog showRiskWarnDialog(Activity activity, String title, RiskWarnDialog.IRiskWarnListener listener) {
        // Shows a dismissable risk dialog; its title and listener go directly to RiskWarnDialog.
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        RiskWarnDialog riskWarnDialog = new RiskWarnDialog(activity, title, listener);
        riskWarnDialog.setCancelable(true);
        riskWarnDialog.setCanceledOnTouchOutside(true);
        riskWarnDialog.show();
        return riskWarnDialog;
    }

    /**
     * Builds a multi-select dialog with the shared cancel and confirm texts; no LayoutOpinion is
     * set, unlike the confirm builders.
     */
    public static Dialog showSelectItemsDialog(Activity activity, List<IdName> items, String title, String message, final NotifyCallback<HashMap<Integer, IdName>> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        DialogParams params = new DialogParams()
                .setTitle(title)
                .setMessage(message)
                .setNegativeTxt(activity.getString(MeetingBaseResources.string.meetingbase_public_cancel))
                .setPositiveTxt(activity.getString(MeetingBaseResources.string.meetingbase_sure));
        SelectItemDialog2 dialog = new SelectItemDialog2(activity, params);
        // The list is stored on the dialog and, if the adapter already exists, also pushed into
        // it; when adapter is null only the items field carries the list.
        dialog.items = items;
        SelectItemAdapter adapter = dialog.adapter;
        if (adapter != null) {
            adapter.updateDataList(items);
        }
        // Only the positive button reports back, through success(selectMap); this method wires
        // nothing that notifies clickCallback on cancel.
        dialog.positiveCallback = new SelectItemDialog2.PositiveCallback() {

            @Override
            public void clickPositive(HashMap<Integer, IdName> selectMap) {
                if (null != clickCallback) {
                    clickCallback.success(selectMap);
                }
            }
        };
        dialog.show();
        return dialog;
    }

    /**
     * isHost is passed through unchanged; the dialog closes on back or an outside touch.
     */
    public static SummaryDialog showSummaryDialog(Activity activity, boolean isHost, SummaryDialog.ISummaryListener summaryListener) {
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        SummaryDialog summaryDialog = new SummaryDialog(activity, isHost, summaryListener);
        summaryDialog.setCancelable(true);
        summaryDialog.setCanceledOnTouchOutside(true);
        summaryDialog.show();
        return summaryDialog;
    }

    /**
     * Uses TipDialog's own button text, overrides the positive colour with the blue SDK colour and
     * allows the back key to close it; touch-outside behaviour is not set here.
     */
    public static Dialog showTipDialog(Activity activity, String title, String message) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        TipDialog dialog = new TipDialog(activity, title, message);
        dialog.positiveColor = MeetingSdkResources.color.meetingsdk_blue;
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Same as the three-argument tip dialog, except the confirm button text comes from okTxt.
     */
    public static Dialog showTipDialog(Activity activity, String title, String message, String okTxt) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        TipDialog dialog = new TipDialog(activity, title, message, okTxt);
        dialog.positiveColor = MeetingSdkResources.color.meetingsdk_blue;
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /**
     * Delegates with cancelable true.
     */
    public static Dialog showTipDialog(Activity activity, String title, String message, String okTxt, View.OnClickListener positiveClickListener) {
        return showTipDialog(activity, title, message, okTxt, positiveClickListener, true);
    }

    /**
     * The click listener is assigned as a field before show(), so it is in place when the dialog
     * appears; cancelable controls only setCancelable.
     */
    public static Dialog showTipDialog(Activity activity, String title, String message, String okTxt, View.OnClickListener positiveClickListener, boolean cancelable) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        TipDialog dialog = new TipDialog(activity, title, message, okTxt);
        dialog.positiveColor = MeetingSdkResources.color.meetingsdk_blue;
        dialog.setCancelable(cancelable);
        dialog.positiveClickListener = positiveClickListener;
        dialog.show();
        return dialog;
    }

    /**
     * Default OK and Cancel texts with showCancel false, so only the buttons close the dialog.
     */
    public static Dialog showDialog(Activity activity, String title, String message, final ClickCallback<Boolean> clickCallback) {
        return showDialog(activity, title, message
                , activity.getString(MeetingBaseResources.string.meetingbase_public_ok)
                , activity.getString(MeetingBaseResources.string.meetingbase_public_cancel), false, clickCallback);
    }

    /**
     * Here the flag goes into DialogParams.setShowCancel, which configures the cancel button. The
     * dialog itself is always non-cancelable, unlike the seven-argument overload, where the flag
     * only controls cancelling.
     */
    public static Dialog showDialog(Activity activity, String title, String message, boolean show_cancel_btn, final ClickCallback<Boolean> clickCallback) {
        if (activity == null) {
            return null;
        }
        if (AppUtil.isDestroy(activity)) {
            return null;
        }
        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(activity, 311), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        DialogParams params = new DialogParams()
                .setPositiveTxt(activity.getString(MeetingBaseResources.string.meetingbase_public_ok))
                .setNegativeTxt(activity.getString(MeetingBaseResources.string.meetingbase_public_cancel))
                .setMessage(message)
                .setTitle(title)
                .setShowCancel(show_cancel_btn)
                .setLayoutOpinion(layoutOpinion);
        WidthLimitDialog dialog = new WidthLimitDialog(activity, params);
        // Back and outside touches never close this variant, whatever show_cancel_btn is.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                if (clickCallback != null) {
                    clickCallback.result(false, null);
                }
            }
        }).setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {
            @Override
            public void onYesClick(Boolean aBoolean) {
                if (clickCallback != null) {
                    clickCallback.result(true, null);
                }
            }
        }).show();
        return dialog;
    }

}
