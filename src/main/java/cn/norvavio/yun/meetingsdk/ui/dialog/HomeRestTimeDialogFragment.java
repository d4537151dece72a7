/*
 * Dialog that shows a time string with two buttons. setInitDate stores the text, and onCreateView
 * inflates the layout, wires both buttons and calls initDialogView to display it. The left button
 * dismisses and then asks the Callback to continue starting the meeting; the right button only
 * dismisses.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class HomeRestTimeDialogFragment extends CommonDialogFragment implements View.OnClickListener {

    private String time;

    private TextView mTxtRestTime;
    private Button mButtonLeft;
    private Button mButtonRight;

    private Callback callback;

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        // Dismissal runs before the callback is notified. Without a callback, the left button just
        // closes the dialog like the right one.
        if (vId == MeetingSdkResources.id.dialog_homepage_resttime_btn_l) {
            dismiss();
            if (callback != null) {
                callback.onContinueStartMeeting();
            }
        } else if (vId == MeetingSdkResources.id.dialog_homepage_resttime_btn_r) {
            dismiss();
        }
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_homepage_resttime, container, false);
        mTxtRestTime = root.findViewById(MeetingSdkResources.id.dialog_homepage_resttime_time);
        mButtonLeft = root.findViewById(MeetingSdkResources.id.dialog_homepage_resttime_btn_l);
        mButtonRight = root.findViewById(MeetingSdkResources.id.dialog_homepage_resttime_btn_r);

        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);

        initDialogView();
        return root;
    }

    /**
     * Depends on mTxtRestTime from onCreateView, so it is usable only after the view exists. A
     * text set by setInitDate later appears only when this runs again, and a null time shows empty
     * text.
     */
    public void initDialogView(){
        mTxtRestTime.setText(time);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before the view is created for the text to appear on first display.
     */
    public void setInitDate(String s) {
        time = s;
    }

    public interface Callback {
        void onContinueStartMeeting();
    }
}
