/*
 * A fixed-width, centered message dialog that uses the base dialog's standard, non-custom layout
 * for its message and buttons. createView supplies only an empty 8 dp Space, and getResult is
 * always null.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class SpacerDialog extends CommonBaseDialog<Object> {
    public SpacerDialog(@NonNull FragmentActivity activity , String message) {
        super(activity);
        // 311 dp is converted to pixels for the current density, about 933 px at density 3.0.
        int dialogWidth = Dp2Px.convert(activity, 311.0F);
        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT, false);
        // Black negative text, red positive text from a color resource, message size 16 and a
        // positive label from a string resource; no negative label is set here.
        setDialogParams(new DialogParams<>().setMessage(message).setIsCustomLayout(false)
                .setNegativeColor(android.R.color.black).setPositiveColor(MeetingSdkResources.color.meetingsdk_dialog_text_red)
                .setMessageTextSize(16).setPositiveTxt(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_bc8851))
                .setLayoutOpinion(layoutOpinion));
    }

    @Override
    public final View createView(Context context, LayoutInflater layoutInflater) {
        Space space = new Space(context);
        // Only a minimum height is set, so the space contributes an 8 dp gap and no content.
        space.setMinimumHeight(Dp2Px.convert(context, 8.0F));
        return space;
    }

    @Override
    public final Object getResult() {
        return null;
    }
}
