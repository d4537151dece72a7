/*
 * Alert dialog typed to a Boolean result and configured entirely through DialogParams; createView
 * and getResult both return null. Both constructors set the layout width through getFitWidth,
 * while the message-only constructor also centres the dialog and uses per-instance defaults.
 */
package com.dalralia.sdk.cydelix.feature.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;

import com.dalralia.sdk.cydelix.R;

public class CommonAlertDialog extends CommonBaseDialog<Boolean> {

    private final static String TAG = "CommonAlertDialog";
    /**
     * 默认的按钮样式
     */
    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>()
            .setIsCustomLayout(false)
            .setNegativeColor(android.R.color.black)
            .setPositiveColor(R.color.cydelix_blue)
            .setMessageTextSize(16);

    /**
     * Fills the per-instance defaults (black negative text, blue positive text, message size 16,
     * no custom layout) with a centred, wrap-content-height layout and the given message before
     * handing them to the base class.
     */
    public CommonAlertDialog(@NonNull Context context, String msg) {
        super(context);
        defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context,0), ViewGroup.LayoutParams.WRAP_CONTENT,false))
                .setMessage(msg);
        setDialogParams(defaultDialog);
    }

    /**
     * Uses the caller's params in place of the defaults and changes that object in place. An
     * existing layoutOpinion keeps its other settings and only its width is overwritten. A missing
     * one is replaced by a centred, wrap-content layout. A null params object is passed to
     * setDialogParams unchanged.
     */
    public CommonAlertDialog(@NonNull Context context, DialogParams<Boolean> defaultDialog) {
        super(context);
        if (null != defaultDialog && null != defaultDialog.layoutOpinion) {
            defaultDialog.layoutOpinion.width = getFitWidth(context,0);
        } else if (null != defaultDialog) {
            defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context,0),ViewGroup.LayoutParams.WRAP_CONTENT,false));
        }
        setDialogParams(defaultDialog);
    }

    /**
     * The cap is the smaller of 83% of screen width and 311 dp. For example, a 1080 px screen
     * where Dp2Px gives 933 px yields (int) min(896.4, 933) = 896. A positive width is limited by
     * that cap; 0, -1 or any other non-positive value returns the cap itself. Both constructors
     * pass 0.
     */
    private int getFitWidth(Context context, int width){
        int result = (int) Math.min(0.83 * SystemUiUtil.getScreenWidth(context), Dp2Px.convert(context,311f));
        if (width == -1) {
            return result;
        } else if (width > 0) {
            return Math.min(width, result);
        } else {
            return result;
        }
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater) {
        return null;
    }

    @Override
    public Boolean getResult() {
        return null;
    }
}
