/*
 * Shows a confirm dialog with a title, a message and two buttons whose texts and click listener
 * come from a Builder. Builder.build creates the fragment and passes itself in through setBuilder.
 * onCreateView then copies the builder's fields into the views and wires both buttons to the
 * listener. onStart makes the window background transparent and sets its width to four fifths of
 * the screen. Either button reports to the listener first and then dismisses the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * Description: 通用dialog
 */
public class MeetingCommonDialog extends CommonDialogFragment {
    /**
     * Set only through setBuilder, normally by Builder.build, and held as a plain field rather
     * than in the fragment arguments; while it is null every text is empty and the buttons only
     * dismiss.
     */
    private Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Inflated with no parent, so the root's layout params from XML are not applied; the
        // window width is set in onStart instead.
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_meeting_common, null);
        TextView tvTitle = view.findViewById(MeetingSdkResources.id.tv_title);
        TextView tvMsg = view.findViewById(MeetingSdkResources.id.tv_message);
        TextView tvPositive = view.findViewById(MeetingSdkResources.id.tv_positive);
        TextView tvNegative = view.findViewById(MeetingSdkResources.id.tv_negative);
        // A null builder or a null field shows an empty string, not the layout's default text.
        tvTitle.setText(builder != null && builder.title != null ? builder.title : "");
        tvMsg.setText(builder != null && builder.msg != null ? builder.msg : "");
        tvPositive.setText(builder != null && builder.positive != null ? builder.positive : "");
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    if (builder.listener != null) {
                        builder.listener.onClickPositive();
                    }
                }
                // Dismissal runs after the listener returns, whether or not a listener is set; the
                // state-loss variant does not throw if the host's state was already saved.
                dismissAllowingStateLoss();
            }
        });
        tvNegative.setText(builder != null && builder.negative != null ? builder.negative : "");
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    if (builder.listener != null) {
                        builder.listener.onClickNegative();
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        // Back presses and outside touches do not close the dialog, so the two buttons are the
        // user's way out.
        setCancelable(false);
        if (dialog != null) {
            // Requested here because window features must be requested before the dialog's content
            // is set, and the fragment sets it after this method returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception thrown while sizing, for instance from a missing activity, is caught and
        // ignored, so the dialog keeps its default window size.
        try {
            if (getDialog() == null) {
                return;
            }
            Window dailogWindow = getDialog().getWindow();
            if (dailogWindow == null) {
                return;
            }
            dailogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = dailogWindow.getAttributes();
            // The division happens first in integer math: a 1080-pixel-wide screen gives 216 * 4 =
            // 864, and a 1083-pixel screen gives the same 864.
            lp.width = (dm.widthPixels / 5) * 4;
            dailogWindow.setAttributes(lp);
        } catch (Exception e) {
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Collects texts and a listener through chained setters; build hands this same instance to the
     * dialog, so setter calls made after build but before the view is created still change what is
     * shown.
     */
    public static class Builder {
        private String title;
        private String msg;
        private String positive;
        private String negative;
        private MeetingCommonDialogListener listener;

        public MeetingCommonDialog build() {
            MeetingCommonDialog dialog = new MeetingCommonDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setPositive(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegative(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setMeetingCommonDialogListener(MeetingCommonDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface MeetingCommonDialogListener {
        void onClickPositive();
        void onClickNegative();
    }
}
