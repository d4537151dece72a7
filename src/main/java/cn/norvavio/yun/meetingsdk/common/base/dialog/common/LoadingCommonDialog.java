/*
 * A non-cancelable, full-width, centered progress dialog with a title, a progress line and one
 * positive button. The text setters post to each view's own message queue, so callers can update
 * from any thread. A tap on the button goes through PositiveClickListener, which records
 * positiveClicked and then forwards to the optional positiveClickListener field.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class LoadingCommonDialog extends Dialog {

    public TextView tvProgress, tvTitle;
    /**
     * Volatile so a write from the click handler is visible to reads on other threads.
     */
    public volatile boolean positiveClicked = false;
    public TextView positiveTextView;
    /**
     * Read at click time, so it can be assigned any time before the user taps.
     */
    public View.OnClickListener positiveClickListener;

    public LoadingCommonDialog(@NonNull Context context) {
        super(context, MeetingSdkResources.style.meetingbase_DialogStyle);
        // Without a context nothing is inflated, the view fields stay null and every setter below
        // becomes a no-op.
        if (getContext() == null) {
            return;
        }

        View loadingView = LayoutInflater.from(getContext()).inflate(
                MeetingSdkResources.layout.meetingbase_dialog_loading_common_content, null);
        LinearLayout llLayout = loadingView.findViewById(MeetingSdkResources.id.dialog_loading_view);
        tvTitle = loadingView.findViewById(MeetingSdkResources.id.tv_title);
        tvProgress = loadingView.findViewById(MeetingSdkResources.id.tv_progress);
        positiveTextView = loadingView.findViewById(MeetingSdkResources.id.positiveTextView);
        positiveTextView.setOnClickListener(new PositiveClickListener(this));
        // Neither back press nor an outside tap closes it; the caller must dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(llLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);
        }
    }

    public final void setPositiveText(String text) {
        if (positiveTextView != null) {
            // Unlike the title and progress setters, a null text clears the label instead of being
            // ignored.
            positiveTextView.post(() -> positiveTextView.setText(text == null ? "" : text));
        }
    }

    public final void setTitleText(final String title) {
        if (tvTitle != null && title != null) {
            tvTitle.post(() -> tvTitle.setText(title));
        }
    }

    public final void setProgressText(String progress) {
        if (tvProgress != null && progress != null) {
            tvProgress.post(() -> tvProgress.setText(progress));
        }
    }

}
