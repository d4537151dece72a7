/*
 * Base for plain dialogs with a clamped width. The constructor rewrites the width in the caller's
 * layout settings, or installs centered wrap-content settings when none are given, and then passes
 * the params on. It supplies no custom view and no result.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

//宽度取屏幕宽度的0.83与311dp中的较小值
public class WidthLimitDialog extends CommonBaseDialog<Boolean> {
    public WidthLimitDialog(@NonNull Context context, DialogParams<Boolean> params) {
        super(context);
        new DialogParams<>().setIsCustomLayout(false).setNegativeColor(android.R.color.black)
                .setPositiveColor(MeetingSdkResources.color.meetingsdk_blue).setMessageTextSize(16);
        // With null params the width logic is skipped and null is passed through.
        if (params != null) {
            BaseDialog.LayoutOpinion layout = params.layoutOpinion;
            if (layout != null) {
                // Only the width is replaced and the caller's gravity and height are kept; a 720
                // px screen at density 2.0 gives min(597.6, 622), which truncates to 597 px.
                layout.width = (int) Math.min(SystemUiUtil.getScreenWidth(context) * 0.83, Dp2Px.convert(context, 311.0F));
            } else {
                // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the
                // content.
                layout = new BaseDialog.LayoutOpinion(Gravity.CENTER, (int) Math.min(SystemUiUtil.getScreenWidth(context) * 0.83,
                        Dp2Px.convert(context, 311.0F)), -2, false);
                params.setLayoutOpinion(layout);
            }
        }
        setDialogParams(params);
    }

    @Override
    public final View createView(Context context, LayoutInflater layoutInflater) {
        // No custom content view is supplied, and subclasses cannot override this.
        return null;
    }

    @Override
    public final Boolean getResult() {
        return null;
    }
}
