/*
 * Builds a centered re-upload prompt and passes it to the base dialog in one params object. It
 * holds the caller's message, black negative and blue positive button colors, 16-size message text
 * and the positive label 重新上传. Its content view is only a spacer, and getResult returns null.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;

/**
 * 重新上传提示弹窗
 */
public class ReUploadDialog extends CommonBaseDialog<Boolean> {

    public ReUploadDialog(@NonNull Context context, String message) {
        super(context);
        // The width is a fixed 311 dp and is not clamped to the screen as in the other dialogs
        // here.
        BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER,
                Dp2Px.convert(context, 311.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        setDialogParams(
                new DialogParams<Boolean>()
                        .setMessage(message)
                        .setIsCustomLayout(false)
                        .setNegativeColor(android.R.color.black)
                        .setPositiveColor(R.color.meetingbase_blue)
                        .setMessageTextSize(16)
                        .setPositiveTxt("重新上传")
                        .setLayoutOpinion(opinion));
    }


    @Override
    public View createView(Context context, LayoutInflater inflater) {
        // The returned view is an empty Space whose only setting is a minimum height of 8 dp.
        Space space = new Space(context);
        space.setMinimumHeight(Dp2Px.convert(context, 8.0F));
        return space;
    }

    @Override
    public Boolean getResult() {
        return null;
    }
}
