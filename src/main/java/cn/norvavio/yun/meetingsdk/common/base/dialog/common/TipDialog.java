/*
 * A centered tip dialog with an optional title, an optional message and a single positive button,
 * built from a custom layout. Both constructors compute the same width and set the params.
 * createView then fills the views from the final fields and from the public positiveColor and
 * positiveText, so those two must be changed before the view is created. A tap on the button runs
 * positiveClickListener, if one is set, and then dismisses.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class TipDialog extends CommonBaseDialog implements View.OnClickListener {

    public final String title;
    public final String message;
    /**
     * A color resource id, not a color value; createView resolves it through the context's
     * resources.
     */
    @ColorRes
    public int positiveColor = android.R.color.black;
    /**
     * The field initializer runs before either constructor body, so the four-argument constructor
     * can overwrite it.
     */
    public String positiveText = AppUtil.getString(MeetingSdkResources.string.meetingsdk_home_dialog_time_lack_btn);
    public TextView titleView;
    public TextView messageView;
    public TextView positiveView;
    public View.OnClickListener positiveClickListener;

    public TipDialog(@NonNull Activity act, String title, String message) {
        super(act);

        DialogParams<Object> params = new DialogParams<>().setIsCustomLayout(true);
        this.title = title;
        this.message = message;
        // Width is the smaller of 83% of the screen and 311 dp: on a 1080 px screen at density
        // 3.0, 0.83 × 1080 = 896.4 against 933, giving 896 px after truncation.
        int dialogWidth = (int) Math.min(SystemUiUtil.getScreenWidth(act) * 0.83, Dp2Px.convert(act, 311.0F));
        params.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT, false));

        setDialogParams(params);
    }

    public TipDialog(@NonNull Activity act, String title, String message, String positiveText) {
        super(act);

        DialogParams<Object> params = new DialogParams<>().setIsCustomLayout(true);
        this.title = title;
        this.message = message;
        // A null here keeps the layout's own label, because createView skips setText for null.
        this.positiveText = positiveText;
        int dialogWidth = (int) Math.min(SystemUiUtil.getScreenWidth(act) * 0.83, Dp2Px.convert(act, 311.0F));
        params.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT, false));

        setDialogParams(params);
    }


    @Override
    public final View createView(Context context, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_tip_layout, null);
        titleView = view.findViewById(MeetingSdkResources.id.title);
        messageView = view.findViewById(MeetingSdkResources.id.message);
        positiveView = view.findViewById(MeetingSdkResources.id.positiveTextView);
        positiveView.setOnClickListener(this);

        // Null and empty strings both hide the view with GONE, so it takes no space.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (positiveView != null) {
            // Resolved at view creation, so a positiveColor change made before then takes effect.
            positiveView.setTextColor(context.getResources().getColor(positiveColor));
            if (positiveText != null) {
                positiveView.setText(positiveText);
            }
        }
        return view;
    }

    @Override
    public final Object getResult() {
        return null;
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        // The id check limits this handler to the positive button.
        if (id == MeetingSdkResources.id.positiveTextView) {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(v);
            }
            // Dismisses even when no listener is set.
            dismiss();
        }
    }
}
