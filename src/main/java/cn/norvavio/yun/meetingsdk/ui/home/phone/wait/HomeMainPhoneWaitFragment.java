/*
 * Runs the phone waiting-room screen: it inflates the waiting-room layout, gives view setup and
 * later updates to a WaitViewDelegate, and, when the arguments mark an outside entry, shows a
 * video preview area driven by PhonePreviewManager. newInstance packs all inputs into the
 * arguments Bundle. onCreateView builds and initialises the delegate, then starts the base class's
 * parameter parsing and meeting request, then sets up the preview. Pause, resume and view teardown
 * are passed on to the preview manager only when one was created.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.wait;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.ui.home.phone.preview.PhonePreviewManager;
import cn.norvavio.yun.meetingsdk.ui.home.view.BaseHomeWaitFragment;
import cn.norvavio.yun.meetingsdk.ui.home.view.WaitViewDelegate;

public class HomeMainPhoneWaitFragment extends BaseHomeWaitFragment implements View.OnClickListener {

    public static final String TAG = "HomePhoneWaitFragment";

    private PhonePreviewManager mPreviewManager;

    private WaitViewDelegate waitViewDelegate;

    private View mRootView;

    /**
     * Creates the preview manager only when isOutEnter() is true and the layout has the preview
     * container. Otherwise mPreviewManager stays null, which is why every lifecycle method
     * null-checks it. initData runs only on API 23 and above, and onDestroyView uses the same
     * check so teardown matches setup.
     */
    private void initPreviewManager() {
        boolean isOutEnter = isOutEnter();
        LogUtil.d(TAG, "initPreviewManager | isOutEnter = " + isOutEnter);
        if (isOutEnter) {
            // 预览视频的容器布局
            final View previewContainer = mRootView.findViewById(R.id.container_preview);
            if (previewContainer != null) {
                previewContainer.setVisibility(View.VISIBLE);
                mPreviewManager = new PhonePreviewManager(this, mCallback);
                mPreviewManager.initView(mRootView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mPreviewManager.initData();
                }
            }
        }
    }

    /**
     * Short form that defaults isSendApply to false, applyType to 0 and isOutEnter to false.
     */
    public static HomeMainPhoneWaitFragment newInstance(String accessCode, String url, String sid, String ua, GetMeetingInfoResult result) {
        return newInstance(accessCode, url, sid, ua, result, false, 0, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.meetingsdk_homemain_waiting_room, container, false);

        // The delegate is built and its views initialised before the meeting request starts. Until
        // then, setViewAndData and the update methods do nothing because the delegate is null.
        waitViewDelegate = new WaitViewDelegate(mRootView, this);

        waitViewDelegate.initViews();
        paramsParseThenRequestMeeting();

        // Must come after the inflate, because initPreviewManager looks up the container inside
        // mRootView.
        initPreviewManager();

        return mRootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        if (mPreviewManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mPreviewManager.onDestroyView();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (mPreviewManager != null) {
            mPreviewManager.onPause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (mPreviewManager != null) {
            mPreviewManager.onResume();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables") @Override public void setViewAndData(GetMeetingInfoResult result) {
        if (waitViewDelegate != null) {
            waitViewDelegate.setViewAndData(result, isSendApply());
        }
    }

    @Override public void updateTimeClock() {
        if (waitViewDelegate!=null){
            waitViewDelegate.updateWaitStartTime();
        }
    }

    /**
     * A null count is ignored, so the value already on screen stays.
     */
    @Override public void updateUserCount(@Nullable Integer myint) {
        if (waitViewDelegate!=null&&myint!=null){
            waitViewDelegate.updateUserCount(myint);
        }
    }

    /**
     * access_code and url go into the Bundle through BundleUtil.createBundle, and the remaining
     * values are added one by one. meeting_info is stored with putSerializable, so the result
     * travels as a Serializable copy in the arguments.
     */
    public static HomeMainPhoneWaitFragment newInstance(String accessCode, String url, String sid, String ua, GetMeetingInfoResult result, boolean isSendApply, int applyType, boolean isOutEnter) {
        HomeMainPhoneWaitFragment fragment = new HomeMainPhoneWaitFragment();
        Bundle bundle = BundleUtil.createBundle("access_code", accessCode, "url", url);
        bundle.putString("sid", sid);
        bundle.putString("ua", ua);
        bundle.putSerializable("meeting_info", result);
        bundle.putBoolean("is_apply_right", isSendApply);
        bundle.putInt("apply_type", applyType);
        bundle.putBoolean("out_enter_from", isOutEnter);
        fragment.setArguments(bundle);
        return fragment;
    }
}
