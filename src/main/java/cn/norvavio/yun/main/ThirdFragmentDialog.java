/*
 * Dialog built on the SDK's MeetingDialogFragment that shows a fixed layout and closes from its
 * back button. onCreateView inflates the layout without a parent and keeps it in rootView.
 * onViewCreated then finds the back button in that stored view and wires it to dismiss().
 */
package cn.norvavio.yun.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingsdk.widget.MeetingDialogFragment;

public class ThirdFragmentDialog extends MeetingDialogFragment {

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_third_fragment_dialog, null, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.bt_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View v) {
        dismiss();
    }
}
