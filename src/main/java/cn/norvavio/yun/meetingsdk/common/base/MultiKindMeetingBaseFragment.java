/*
 * Sends the user into one of two meeting flows. goToKMeetingPage passes an access code and
 * password to the fragment callback, together with URL params built from the shared view model's
 * pre-switch config. goToBrimeZoPage asks the BrimeZo view model to join, but only in third mode.
 * Both rely on onCreate having looked up the view models, so calls made before onCreate, or
 * without an activity, find no config and no BrimeZo model.
 */
package cn.norvavio.yun.meetingsdk.common.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Base for screens that can join either kind of meeting. mMeetingViewModel is scoped to the
 * activity, so fragments in the same activity share it. mBrimeZoViewModel is set only in
 * third mode. Both stay null if there is no activity at onCreate.
 */
public class MultiKindMeetingBaseFragment extends BaseFragment {
    private static final String TAG = "BrimeZoBaseFragment";
    protected BrimeZoViewModel mBrimeZoViewModel;
    protected MeetingViewModel mMeetingViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            if (CommonApp.INSTANCE.isThird()) {
                mBrimeZoViewModel = BrimeZoViewModel.Companion.getInstance();
            }
            mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        }
    }

    /**
     * goto K meeting page
     */
    public void goToKMeetingPage(String accessCode, String password,boolean approveFlag) {
        // Only the access code is logged; the password is not.
        StringPairLogger.log("goToKMeetingPage() accessCode = ", accessCode, TAG);
        if (mFragmentCallback != null) {
            // getUrlParams may return null here when there is no pre-switch config.
            mFragmentCallback.enterMeetingByCode(accessCode, password, getUrlParams(), approveFlag);
        } else {
            LogUtil.d(TAG,"goToKMeetingPage() mFragmentCallback == null");
        }
    }

    /**
     * Copies each config entry into a new map and turns its value into a string through
     * concatenation, so 1 becomes "1" and null becomes "null". It returns null rather than an
     * empty map when the view model, the LiveData or its value is missing or empty. The value must
     * be a HashMap, or the cast throws.
     */
    public Map<String,String> getUrlParams() {
        if (null != mMeetingViewModel &&
                null != mMeetingViewModel.getPreSwitchConfig() &&
                null != mMeetingViewModel.getPreSwitchConfig().getValue() &&
                mMeetingViewModel.getPreSwitchConfig().getValue().size() > 0) {
            Map<String,String> params = new HashMap<>();
            Set<String> keySet = ((HashMap)mMeetingViewModel.getPreSwitchConfig().getValue()).keySet();
            for (String key :
                    keySet) {
                params.put(key,""+((HashMap)mMeetingViewModel.getPreSwitchConfig().getValue()).get(key));
            }
            return params;
        }
        return null;
    }

    /**
     * Returns the view model's map itself under an unchecked cast, not a copy. The Integer value
     * type is not checked until an entry is read.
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
     * Outside third mode neither the join nor the runnable runs. In third mode the runnable runs
     * even when there is no BrimeZo view model. Any exception from the join or the runnable is
     * caught and printed.
     */
    public void goToBrimeZoPage(String accessCode, Runnable r) {
        try {
            if (CommonApp.INSTANCE.isThird()) {
                LogUtil.d(TAG, "goToBrimeZoPage() accessCode = " + accessCode);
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
