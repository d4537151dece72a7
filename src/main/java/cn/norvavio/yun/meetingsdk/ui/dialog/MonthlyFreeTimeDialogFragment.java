/*
 * Shows a dialog with the free meeting duration for the current month and cancel and join buttons.
 * getInstance stores the duration in the fragment arguments, and onCreateView reads it back before
 * filling the views. The title shows the current month number, and each button dismisses the
 * dialog before reporting to the callback.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.Calendar;

public class MonthlyFreeTimeDialogFragment extends CommonDialogFragment implements View.OnClickListener{
    private TextView mTitleView, tvDuration;
    private Button mButtonLeft, mButtonRight;
    private Callback mCallback;
    /**
     * Read from the arguments in onCreateView and divided by 60 for display; it stays 0 if no
     * arguments were set.
     */
    private int durationFree;

    public interface Callback {
        void onCancelClick();
        void onJoinClick();
    }

    public MonthlyFreeTimeDialogFragment(){
    }

    public static MonthlyFreeTimeDialogFragment getInstance(int durationFree) {
        MonthlyFreeTimeDialogFragment dialogFragment = new MonthlyFreeTimeDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("durationFree", durationFree);
        dialogFragment.setArguments(arguments);
        return dialogFragment;
    }

    private void initDialogView(){
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; for example, March gives 2 + 1
        // = 3.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        mTitleView.setText(String.format(getString(MeetingSdkResources.string.meetingsdk_meeting_free_duration), month));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (null != getArguments()){
            durationFree = getArguments().getInt("durationFree");
        }
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_monthly_free_time, container, false);
        mTitleView = view.findViewById(MeetingSdkResources.id.home_dialog_free_time_title);
        mButtonLeft = view.findViewById(MeetingSdkResources.id.home_dialog_free_time_btn1);
        mButtonRight = view.findViewById(MeetingSdkResources.id.home_dialog_free_time_btn2);
        tvDuration = view.findViewById(MeetingSdkResources.id.tv_meeting_duration);
        // Integer division with a floor of 1: 150 shows 2, while 30 and 0 both show 1.
        tvDuration.setText(String.valueOf(Math.max(durationFree / 60, 1)));
        mButtonLeft.setOnClickListener(this);
        mButtonRight.setOnClickListener(this);
        initDialogView();
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dismisses first and then reports. With no callback set, the button only closes the
        // dialog.
        if (id == MeetingSdkResources.id.home_dialog_free_time_btn1) {
            dismiss();
            if (mCallback != null) {
                mCallback.onCancelClick();
            }
        } else if (id == MeetingSdkResources.id.home_dialog_free_time_btn2) {
            dismiss();
            if (mCallback != null) {
                mCallback.onJoinClick();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
