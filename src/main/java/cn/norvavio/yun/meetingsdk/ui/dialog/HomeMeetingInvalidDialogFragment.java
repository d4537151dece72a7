/*
 * Single-button notice dialog built on CommonDialogFragment. onCreateView inflates the layout and
 * wires its button. Tapping the button dismisses the dialog and then calls onConfirm on the
 * optional Callback.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class HomeMeetingInvalidDialogFragment extends CommonDialogFragment implements View.OnClickListener {

    private Callback callback;

    private Button mBtn;

    @Override
    public void onClick(View view) {
        // Dismissal comes before the callback, so the callback runs with the dialog already
        // closing. Without a callback, the tap only closes the dialog.
        if (view.getId() == MeetingSdkResources.id.dialog_home_meeting_invalid_btn) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_home_meet_invalid, container, false);
        mBtn = root.findViewById(MeetingSdkResources.id.dialog_home_meeting_invalid_btn);
        mBtn.setOnClickListener(this);
        return root;
    }

    /**
     * The callback is read only when the button is clicked, so it may be set at any time before
     * the tap.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();
    }
}
