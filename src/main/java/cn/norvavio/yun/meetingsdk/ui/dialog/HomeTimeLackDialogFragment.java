/*
 * Dialog showing a hint text with one button that closes it. getInstance stores the hint on a new
 * instance, and onCreateView inflates the layout, wires the button and writes the hint into the
 * text view.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class HomeTimeLackDialogFragment extends CommonDialogFragment implements View.OnClickListener {

    private TextView tvHint;
    private String hint;

    /**
     * The hint is read once, when the view is created, and there is no setter, so this is the only
     * place to supply it.
     */
    public static HomeTimeLackDialogFragment getInstance(String hint) {
        HomeTimeLackDialogFragment timeLackDialogFragment = new HomeTimeLackDialogFragment();
        timeLackDialogFragment.hint = hint;
        return timeLackDialogFragment;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == MeetingSdkResources.id.dialog_home_time_lack_btn) {
            // Only closes the dialog; no callback is notified.
            dismiss();
        }
    }

    @Nullable
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_home_time_lack, container, false);
        root.findViewById(MeetingSdkResources.id.dialog_home_time_lack_btn).setOnClickListener(this);
        tvHint = root.findViewById(MeetingSdkResources.id.dialog_home_time_tv_hint);
        tvHint.setText(hint);
        return root;
    }
}
