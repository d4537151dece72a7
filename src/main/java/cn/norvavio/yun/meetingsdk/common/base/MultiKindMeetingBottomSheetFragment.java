/*
 * Gives a bottom sheet the same view-model access as MultiKindMeetingBaseFragment: onCreate looks
 * up the activity-shared MeetingViewModel and, only in third mode, the BrimeZo view model.
 * getParams exposes the pre-switch config, and goToBrimeZoPage starts a join. Unlike the fragment
 * version, it logs nothing and has no K meeting navigation.
 */
package cn.norvavio.yun.meetingsdk.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Map;

public class MultiKindMeetingBottomSheetFragment extends BottomSheetDialogFragment {
    private static final String TAG = "BrimeZoBaseFragment";
    protected BrimeZoViewModel mBrimeZoViewModel;
    protected MeetingViewModel mMeetingViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity at onCreate both view models stay null, so getParams returns null
        // and goToBrimeZoPage skips the join.
        if (getActivity() != null) {
            if (CommonApp.INSTANCE.isThird()) {
                mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
            }
            mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        }
    }

    /**
     * Returns the live map itself under an unchecked cast, or null when the config is missing or
     * empty.
     */
    public Map<String,Integer> getParams() {
        if (null != mMeetingViewModel &&
                null != mMeetingViewModel.getPreSwitchConfig() &&
                null != mMeetingViewModel.getPreSwitchConfig().getValue() &&
                mMeetingViewModel.getPreSwitchConfig().getValue().size() != 0) {
            return (Map<String, Integer>) mMeetingViewModel.getPreSwitchConfig().getValue();
        }

        return null;
    }

    /**
     * Runs the runnable only in third mode, even if the view model is null; exceptions are caught
     * and printed.
     */
    public void goToBrimeZoPage(String accessCode, Runnable r) {
        try {
            if (CommonApp.INSTANCE.isThird()) {
                if (mBrimeZoViewModel != null) {
                    mBrimeZoViewModel.joinByAccessCodeWithoutCheck(accessCode);
                }
                if (r != null) {
                    r.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
