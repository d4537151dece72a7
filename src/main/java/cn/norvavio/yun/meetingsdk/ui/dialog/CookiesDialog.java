/*
 * Builds a single check box as the whole dialog view and shows the stored "is56" flag. Every
 * toggle is written straight back to shared preferences, so there is no confirm step and closing
 * the dialog keeps the last state.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;

/**
 * Test-client switch for the "56" test environment: the "is56" preference that AppUtil.getIs56
 * reads, which makes the HTTP clients built afterwards resolve hosts through HttpDns.
 */
public class CookiesDialog extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        CheckBox is56 = new CheckBox(inflater.getContext());
        // 24 dp turned into pixels by the screen density, e.g. 48 px at density 2.0.
        int padding = (int) (24 * inflater.getContext().getResources().getDisplayMetrics().density);
        is56.setPadding(padding, padding, padding, padding);
        is56.setText("56");
        // Reads false when the preference was never written.
        is56.setChecked(SharedPrefsUtils.getBooleanPreference(inflater.getContext(), "is56", false));
        is56.setOnCheckedChangeListener((buttonView, isChecked) ->
                SharedPrefsUtils.setBooleanPreference(buttonView.getContext(), "is56", isChecked));
        return is56;
    }
}
