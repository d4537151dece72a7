/*
 * Shows a centered tip dialog with an optional title, an optional message and a single confirm
 * button. Either constructor stores the texts and sets a custom-layout params object whose width
 * is the clamped screen width. The setters only change fields, and createView reads those fields
 * when it inflates the layout and fills the views. Tapping the button runs the confirm listener,
 * if any, and then dismisses the dialog. getResult always returns null.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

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
import cn.norvavio.yun.meetingsdk.R;

/**
 * 通用提示弹窗
 **/
public class CommonTipDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {
    private TextView titleTv;
    private TextView messageTv;
    private TextView confirmBtn;

    private View.OnClickListener confirmListener;

    /**
     * Color resource id, defaulting to black; createView resolves it to an actual color.
     */
    @ColorRes
    private int buttonTextColor = android.R.color.black;

    private String title;
    private String message;
    /**
     * Default button label, replaced by the four-argument constructor or by setButtonText.
     */
    private String buttonText = AppUtil.getString(R.string.meetingsdk_home_dialog_time_lack_btn);

    /**
     * 默认弹窗的DialogParams
     */
    private final DialogParams<Boolean> defaultParams = new DialogParams<Boolean>().setIsCustomLayout(true);

    public CommonTipDialog(@NonNull Context context, String title, String message) {
        super(context);

        this.title = title;
        this.message = message;

        defaultParams.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER,
                getFitWidth(context, 0),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false)
        );

        setDialogParams(defaultParams);
    }
    public CommonTipDialog(@NonNull Context context, String title, String message, String buttonText) {
        super(context);
        this.title = title;
        this.message = message;
        // A null buttonText here leaves the label defined by the layout, because createView sets
        // only non-null text.
        this.buttonText = buttonText;

        defaultParams.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER,
                getFitWidth(context, 0),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                false)
        );

        setDialogParams(defaultParams);
    }

    /**
     * Non-positive widths give min(0.83 × screen width, 311 dp), and positive widths are limited
     * to that value. Both constructors pass 0, so they always get the cap.
     */
    private int getFitWidth(Context context, int width) {
        float screenWidth = SystemUiUtil.getScreenWidth(context);
        int maxWidth = (int) Math.min(screenWidth * 0.83, Dp2Px.convert(context, 311.0F));
        if (width == -1) {
            return maxWidth;
        }
        return width > 0 ? Math.min(width, maxWidth) : maxWidth;
    }

    /**
     * These chained setters must run before the view is built, since createView copies their
     * values once and nothing pushes later changes to the views.
     */
    public CommonTipDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public CommonTipDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public CommonTipDialog setButtonColor(@ColorRes int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
        return this;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.meetingsdk_dialog_tip_layout, null);

        titleTv = rootView.findViewById(R.id.title);
        messageTv = rootView.findViewById(R.id.message);
        confirmBtn = rootView.findViewById(R.id.positiveTextView);

        confirmBtn.setOnClickListener(this);

        // An empty or null message or title is hidden with GONE, so it takes no space in the
        // dialog.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
            messageTv.setVisibility(View.VISIBLE);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (confirmBtn != null) {
            // The color resource is resolved against the dialog's context, so an id that is not a
            // color resource throws here.
            confirmBtn.setTextColor(context.getResources().getColor(buttonTextColor));

            if (this.buttonText != null) {
                confirmBtn.setText(this.buttonText);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The confirm listener runs first, and the dialog is then dismissed even when no listener
        // was set.
        if (v.getId() == R.id.positiveTextView) {
            if (this.confirmListener != null) {
                this.confirmListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    public Boolean getResult() {
        return null;
    }
}
