/*
 * Builds a dialog whose content comes from a subclass and whose frame and buttons come from
 * DialogParams. onCreate asks the subclass for its view, then either uses it alone (no params or
 * isCustomLayout) or wraps it in the common frame from buildFrame, paints the window white and
 * applies the params' LayoutOpinion. The frame's positive button reads getResult only at click
 * time, so the subclass returns its current answer at that moment.
 */
package cn.norvavio.yun.meetingbase.common.base.dialog.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.R;

/**
 * Dialog built from DialogParams: the subclass gives its view (createView) and its answer
 * (getResult). In the common frame the positive button hands getResult to the yes listener, the
 * negative button calls the no listener; both then dismiss.
 */
public abstract class CommonBaseDialog<T> extends BaseDialog {

    private DialogParams<? extends T> dialogParams;
    private onYesOnclickListener<T> yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CommonBaseDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Called once from onCreate; its view is the whole content or sits in the frame's content area
     * at full width.
     */
    public abstract View createView(Context context, LayoutInflater inflater);

    public abstract T getResult();

    /**
     * Must be set before the dialog is first shown: onCreate reads it once, so a later change does
     * not rebuild the view.
     */
    public void setDialogParams(DialogParams<? extends T> params) {
        this.dialogParams = params;
    }

    public CommonBaseDialog<T> setYesOnclickListener(onYesOnclickListener<T> listener) {
        this.yesOnclickListener = listener;
        return this;
    }

    public CommonBaseDialog<T> setNoOnclickListener(onNoOnclickListener listener) {
        this.noOnclickListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = createView(context, inflater);
        DialogParams<? extends T> params = dialogParams;
        // Without params the subclass view alone is the content; if createView returned null
        // nothing is set.
        if (params == null || params.isCustomLayout) {
            if (content != null) setContentView(content);
        } else {
            setContentView(buildFrame(context, inflater, params, content));
        }
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The layout opinion is applied last, once the content is set; a null opinion is skipped
        // inside applyLayoutOpinion.
        if (params != null) applyLayoutOpinion(params.layoutOpinion);
    }

    private View buildFrame(Context context, LayoutInflater inflater, DialogParams<? extends T> params, View content) {
        View root = inflater.inflate(R.layout.meetingbase_dialog_common, null);
        TextView title = root.findViewById(R.id.meetingbase_dialog_title);
        TextView message = root.findViewById(R.id.meetingbase_dialog_message);
        TextView positive = root.findViewById(R.id.meetingbase_dialog_positive);
        TextView negative = root.findViewById(R.id.meetingbase_dialog_negative);
        showText(title, params.title);
        showText(message, params.message);
        // Zero leaves the layout's text size; for example 16 sets 16 sp.
        if (params.messageTextSize > 0) message.setTextSize(TypedValue.COMPLEX_UNIT_SP, params.messageTextSize);
        // Colors are resource ids, so 0 means no color was given and the layout's color stays.
        if (params.messageColor != 0) message.setTextColor(context.getResources().getColor(params.messageColor));
        if (content != null) {
            ((FrameLayout) root.findViewById(R.id.meetingbase_dialog_content)).addView(content,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(params.positiveTxt)) positive.setText(params.positiveTxt);
        if (!TextUtils.isEmpty(params.negativeTxt)) negative.setText(params.negativeTxt);
        if (params.positiveColor != 0) positive.setTextColor(context.getResources().getColor(params.positiveColor));
        if (params.negativeColor != 0) negative.setTextColor(context.getResources().getColor(params.negativeColor));
        // showCancel defaults to true in DialogParams, so the negative button shows unless it is
        // turned off.
        negative.setVisibility(params.showCancel ? View.VISIBLE : View.GONE);
        positive.setOnClickListener(v -> {
            // getResult is called only when a yes listener exists; the dialog dismisses either
            // way.
            if (yesOnclickListener != null) yesOnclickListener.onYesClick(getResult());
            dismiss();
        });
        negative.setOnClickListener(v -> {
            if (noOnclickListener != null) noOnclickListener.onNoClick();
            dismiss();
        });
        return root;
    }

    /**
     * Null or empty text hides the view, so the frame shows no blank title or message row.
     */
    private static void showText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface onYesOnclickListener<T> {
        void onYesClick(T result);
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
