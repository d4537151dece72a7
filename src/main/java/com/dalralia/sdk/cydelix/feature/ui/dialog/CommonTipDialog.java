/*
 * Shows a centered tip dialog with one button and an optional title and message, built from a
 * custom layout. Each constructor stores the texts, works out a width through getFitWidth and
 * registers custom-layout DialogParams with the base class. createView reads the stored title,
 * message, button text and color, so the chained setters only take effect if they are called
 * before the view is created. Tapping the button runs the optional callback and then dismisses the
 * dialog.
 */
package com.dalralia.sdk.cydelix.feature.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;

import com.dalralia.sdk.cydelix.R_2;

public class CommonTipDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvSubmit;
    private View.OnClickListener onClickListener;
    /**
     * Color resource id, turned into an actual color only when createView runs.
     */
    @ColorRes
    private int sureTextColor = android.R.color.black;
    /**
     * Default button label, read from a string resource when the object is built. The constructors
     * without a sureText argument keep it. The four-argument one overwrites it, and a null passed
     * there leaves the layout's own button text in place.
     */
    private String sureText =  AppUtil.getString(R_2.string.cydelix_home_dialog_time_lack_btn);
    /**
     * Marked as a custom layout. Each constructor attaches its layout opinion to this same object
     * before handing it to setDialogParams.
     */
    private final DialogParams<Boolean> dialogParams = new DialogParams<Boolean>().setIsCustomLayout(true);

    private String title;
    private String contentMessage;
    private static final String TAG = "CommonAlertDialog";

    public CommonTipDialog(@NonNull Context context, String title, String contentMessage,
                           String sureText) {
        super(context);
        this.title = title;
        this.contentMessage = contentMessage;
        this.sureText = sureText;
        // A width of 0 makes getFitWidth return the plain cap, and the height wraps the content.
        BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialogParams.setLayoutOpinion(opinion);
        setDialogParams(dialogParams);
    }

    public CommonTipDialog(@NonNull Context context, String title, String contentMessage) {
        super(context);
        this.title = title;
        this.contentMessage = contentMessage;

        BaseDialog.LayoutOpinion opinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        dialogParams.setLayoutOpinion(opinion);
        setDialogParams(dialogParams);
    }

    public CommonTipDialog(@NonNull Context context,
                           String title,
                           String contentMessage,
                           BaseDialog.LayoutOpinion layoutOpinion) {
        super(context);
        this.title = title;
        this.contentMessage = contentMessage;
        // A supplied opinion has its width clamped to the cap and written back into the caller's
        // own object. A null opinion is passed on unchanged.
        if (layoutOpinion != null) {
            int width = getFitWidth(context, layoutOpinion.width);
            layoutOpinion.width = width;
        }
        dialogParams.setLayoutOpinion(layoutOpinion);
        setDialogParams(dialogParams);
    }

    /**
     * The cap is the smaller of 83% of the screen width and 311dp in pixels. For example, a 1080px
     * screen at density 3 gives min(896.4, 933), truncated to 896. MATCH_PARENT and non-positive
     * widths such as 0 or WRAP_CONTENT get the cap, and a positive width is kept only if it is
     * below the cap.
     */
    private int getFitWidth(Context context, int widthParent) {
        // 如果小于311dp宽，则跟随屏幕。
        int fixWidth = (int) (Math.min(0.83 * SystemUiUtil.getScreenWidth(context), Dp2Px.convert(context, 311f)));
        if (widthParent == ViewGroup.LayoutParams.MATCH_PARENT) {
            return fixWidth;
        }
        if (widthParent > 0) {
            return Math.min(widthParent, fixWidth);
        }
        // 默认按照屏幕进行。
        return fixWidth;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        View view = inflater.inflate(R_2.layout.cydelix_dialog_tip_layout, null);
        tvTitle = view.findViewById(R_2.id.title);
        tvMessage = view.findViewById(R_2.id.message);
        tvSubmit = view.findViewById(R_2.id.positiveTextView);
        tvSubmit.setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the message. The title
        // below follows the same rule.
        if (!TextUtils.isEmpty(contentMessage)) {
            tvMessage.setText(contentMessage);
            tvMessage.setVisibility(View.VISIBLE);
        } else {
            tvMessage.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (tvSubmit != null) {
            int color = context.getResources().getColor(sureTextColor);
            tvSubmit.setTextColor(color);
            if (sureText != null) {
                tvSubmit.setText(sureText);
            }
        }
        return view;
    }

    @Override
    public Boolean getResult() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The caller's callback runs before dismiss, and a null callback still dismisses.
        if (v.getId() == R_2.id.positiveTextView) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
            dismiss();
        }
    }

    public CommonTipDialog setClickSureCallback(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    public CommonTipDialog setSureText(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public CommonTipDialog setSureTextColor(@ColorRes int color) {
        this.sureTextColor = color;
        return this;
    }
}
