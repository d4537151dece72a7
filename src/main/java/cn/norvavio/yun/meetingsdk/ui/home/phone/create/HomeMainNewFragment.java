/*
 * Builds the sheet in code as a single centered text. A click on it asks the fragment callback for
 * the booking page, passing the time-bill data under "time_bill_batch", and then closes the sheet.
 * The data and the callback are final fields set by the constructor.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.create;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Bottom sheet of the home page's "new" entry: scheduling a meeting opens the booking page (15)
 * with the last time-bill data, as the home page's own schedule action does.
 */
public class HomeMainNewFragment extends BottomSheetDialogFragment {
    private final TimeBillBatchData mTimeBillBatchData;
    private final IFragmentCallback mFragmentCallback;

    /**
     * Fragments are recreated through a public no-arg constructor; such an instance has null
     * fields, so a click only dismisses the sheet.
     */
    public HomeMainNewFragment() {
        this(null, null, null);
    }

    public HomeMainNewFragment(TimeBillBatchData timeBillBatchData, IWebMeetingCallback callback, IFragmentCallback fragmentCallback) {
        mTimeBillBatchData = timeBillBatchData;
        mFragmentCallback = fragmentCallback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView schedule = new TextView(inflater.getContext());
        // Converts 16dp to pixels: at density 3.0 the padding is 48px.
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        schedule.setPadding(pad, pad, pad, pad);
        schedule.setGravity(Gravity.CENTER);
        schedule.setText(R.string.meetingsdk_schedule_meeting);
        schedule.setOnClickListener(v -> {
            // Without time-bill data the page receives a null bundle, not an empty one.
            Bundle bundle = null;
            if (mTimeBillBatchData != null) {
                bundle = new Bundle();
                bundle.putSerializable("time_bill_batch", mTimeBillBatchData);
            }
            if (mFragmentCallback != null) {
                mFragmentCallback.showFragment(15, "", bundle);
            }
            // The sheet is dismissed even when no callback is set.
            dismiss();
        });
        return schedule;
    }
}
