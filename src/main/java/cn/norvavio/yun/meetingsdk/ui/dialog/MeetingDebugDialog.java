/*
 * Shows a debug panel with three text fields and two buttons, and hands the typed texts to a
 * listener. Builder.build creates the fragment and passes itself in through setBuilder.
 * onCreateView wires the buttons, and onStart clears the window background. The positive button
 * reads all three fields when it is clicked and reports them before dismissing; the negative
 * button reports only the click.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class MeetingDebugDialog extends CommonDialogFragment {
    /**
     * Set by Builder.build through setBuilder; while it is null, both buttons only dismiss.
     */
    private MeetingDebugDialog.Builder builder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Inflated without a parent view, so the root's XML layout params are not applied.
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_debug_panel, null);
        final TextView positiveView = (TextView) view.findViewById(MeetingSdkResources.id.tv_positive);
        final TextView negativeView = (TextView) view.findViewById(MeetingSdkResources.id.tv_negative);
        // Declared final so the click listener below can read the field's current text when the
        // button is pressed.
        final EditText errorEt = (EditText) view.findViewById(MeetingSdkResources.id.et_error);
        final EditText statusEt = (EditText) view.findViewById(MeetingSdkResources.id.et_connetion_status);
        final EditText reasonEt = (EditText) view.findViewById(MeetingSdkResources.id.et_connetion_reason);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder != null) {
                    if (builder.listener != null) {
                        // Arguments go in the order error, status, reason, matching the three
                        // fields read here; a field left untouched yields an empty string.
                        builder.listener.onClickPositive(errorEt.getText().toString(), statusEt.getText().toString(), reasonEt.getText().toString());
                    }
                }
                dismissAllowingStateLoss();
            }
        });
        negativeView.setOnClickListener(new View.OnClickListener() {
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
        // With cancelable off, back presses and outside touches leave the panel open; it closes
        // through either button.
        setCancelable(false);
        if (dialog != null) {
            // Window features must be requested before the dialog's content view is set, which
            // happens after onCreateView returns.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the window's default background with a transparent one, so only the inflated
        // layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setBuilder(MeetingDebugDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * Holds only the listener; build hands this instance to the new dialog.
     */
    public static class Builder {
        private MeetingDebugDialog.MeetingDebugDialogListener listener;

        public MeetingDebugDialog build() {
            MeetingDebugDialog dialog = new MeetingDebugDialog();
            dialog.setBuilder(this);
            return dialog;
        }

        public MeetingDebugDialog.Builder setMeetingDebugDialogListener(MeetingDebugDialog.MeetingDebugDialogListener listener) {
            this.listener = listener;
            return this;
        }
    }

    public interface MeetingDebugDialogListener {
        void onClickPositive(String error, String connectionStatus, String connectionReason);
        void onClickNegative();
    }
}
