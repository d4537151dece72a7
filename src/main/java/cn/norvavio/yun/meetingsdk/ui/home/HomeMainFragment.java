/*
 * Hosts the meeting SDK home screen inside a child fragment manager. Layout is delegated to a
 * HomeMainPhoneViewHolder, which is built for both phone and pad. The url, sid and ua arguments
 * set by newInstance are read in onCreate and handed to that holder. The activity-scoped
 * MeetingViewModel is fetched only in onViewCreated and is the shared channel for opening or
 * closing pad wait-room pages and for reporting home visibility. Calls made before then return
 * without effect. Configuration changes rebuild the view when pad mode or the app locale changes,
 * and permission results and visibility hints are forwarded to child fragments.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

import app.agreement.ThirdAgreementManager;
import app.meeting.entry.NotifyPermissionManager;
import app.log.DebugLogger;
import app.log.ExceptionLogger;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.yun.meeting.common.language.MultiLanguage;
import cn.norvavio.yun.meeting.common.update.AppUpdateManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.WaitInitBean;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenBaseFragment;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel;
import cn.norvavio.yun.meetingsdk.net.ApiSupportManager;
import cn.norvavio.yun.meetingsdk.ui.home.phone.HomeMainPhoneViewHolder;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

import java.util.List;
import java.util.Locale;

public class HomeMainFragment extends MultiScreenBaseFragment<IHomeViewHolder, MultiScreenViewModel> {
    private static final String TAG = "HomeMainFragment";
    /**
     * Tracks the last onHiddenChanged value; while true, showPadWaitRoomPage ignores requests.
     */
    private boolean isHide = false;
    /**
     * Scoped to the activity, so it is the same instance other fragments of that activity get;
     * stays null until onViewCreated runs with an attached activity.
     */
    private MeetingViewModel mMeetingViewModel;
    /**
     * Copied from the arguments in onCreate and passed unchanged to the view holder, so they must
     * be set before the view is created.
     */
    private String webUrl;
    private String wpsSid;
    private String meetingUA;
    // 记录上一次的应用语言，用于检测语言变化
    private Locale lastAppLocale;


    public static boolean isFirstCheckUpdate = true;


    @Override
    public int getLayout() {
        return R.layout.meetingsdk_fragment_home_container;
    }

    public HomeMainFragment() {
    }

    /**
     * Posts to the LiveData rather than setting it, so this may be called from any thread and
     * observers receive "external close" on the main thread; does nothing before onViewCreated.
     */
    public void closePadWaitRoomPage() {

        if (mMeetingViewModel != null) {
            if (mMeetingViewModel.getCloseWaitFragmentLiveData() != null) {
                mMeetingViewModel.getCloseWaitFragmentLiveData().postValue("external close");
            }
        }
    }

    /**
     * Same as closePadWaitRoomPage but for the outer wait room's LiveData.
     */
    public void closePadWaitOuterRoomPage() {
        if (mMeetingViewModel != null) {
            if (mMeetingViewModel.getCloseWaitOuterFragmentLiveData() != null) {
                mMeetingViewModel.getCloseWaitOuterFragmentLiveData().postValue("external close");
            }
        }
    }

    public static HomeMainFragment newInstance(String url, String sid, String ua) {
        HomeMainFragment fragment = new HomeMainFragment();
        // The keys "url", "sid" and "ua" must match the ones onCreate reads back; a missing key
        // leaves that field null.
        Bundle bundle = BundleUtil.createBundle("url", url, "sid", sid);
        bundle.putString("ua", ua);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            webUrl = getArguments().getString("url");
            wpsSid = getArguments().getString("sid");
            meetingUA = getArguments().getString("ua");
        }
        // 记录初始语言
        lastAppLocale = MultiLanguage.INSTANCE.getDateFormatLocale();
        // Records the starting locale so onConfigurationChanged can detect a real language switch
        // rather than reloading on every configuration change.
        StringBuilderLogger.appendAndLog(new StringBuilder("onCreate | initial appLocale=").append(lastAppLocale).append(", webUrl="), webUrl, TAG);
    }

    @Nullable
    @Override
    public Class<MultiScreenViewModel> getViewModelClass() {
        // No view model class is supplied here; the only view model this class fetches itself is
        // the activity-scoped MeetingViewModel in onViewCreated.
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            mMeetingViewModel = new ViewModelProvider(getActivity()).get(MeetingViewModel.class);
        }
        // Must follow the view model lookup, because showPadWaitRoomPage returns when
        // mMeetingViewModel is null. The check also matches "to=waitroom_outer", which the
        // one-argument overload then tells apart.
        if (webUrl != null && webUrl.contains("to=waitroom")) {
            showPadWaitRoomPage(webUrl);
        }
        NotifyPermissionManager manager = NotifyPermissionManager.InstanceHolder.instance;
        FragmentActivity activity = getActivity();
        // Holds the singleton's monitor for the check, so it cannot interleave with other code
        // synchronizing on the same manager instance.
        synchronized (manager) {
            manager.checkAndTipsIfNeed2(activity, null);
        }
        ThirdAgreementManager.checkAgreement(getActivity());
    }

    /**
     * Dismisses the feedback, update and certification windows by tag, plus the API support alert,
     * so none of them stays over a layout that is about to be rebuilt.
     */
    private void closeDialog() {
        MeetingWindowManager.getInstance().dismissWindow(getActivity(), "FeedBackDialog");
        MeetingWindowManager.getInstance().dismissWindow(getActivity(), AppUpdateManager.TAG);
        MeetingWindowManager.getInstance().dismissWindow(getActivity(), "CertificationManager");
        ApiSupportManager.Companion.getInstance().closeAlert();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManagerWrap();
        if (childFragmentManager == null) {
            return;
        }

        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            // One child throwing ends the loop, so the remaining children miss the result; the
            // exception is only logged.
            try {
                for (Fragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isTabModeForPad = isTabModeForPad();
        boolean newIsPad = MeetingSDKApp.getInstance().isPad(isTabModeForPad);
        LogUtil.d(TAG, "onConfigurationChanged | 模式=" + (isTabModeForPad ? "Tab" : "Web") + ", curIsPad=" + isPad + " newIsPad=" + newIsPad + ", lastAppLocale=" + lastAppLocale);
        
        // Only a flip between pad and non-pad layout triggers a rebuild; rotations that keep the
        // same mode just reach the view holder below.
        if (newIsPad != isPad) {
            isPad = newIsPad;
            LogUtil.d(TAG, "onConfigurationChanged | pad state changed, handleScreenChange");
            handleScreenChange();
        }
        
        // 检查应用语言变化，确保界面重新加载（仅在语言真正变化时刷新）
        Locale currentAppLocale = MultiLanguage.INSTANCE.getDateFormatLocale();
        // A null starting locale never triggers a reload. For example, switching from zh_CN to
        // en_US reloads the view once, and a later change with en_US still active does not.
        if (lastAppLocale != null && !lastAppLocale.equals(currentAppLocale)) {
            LogUtil.d(TAG, "onConfigurationChanged | app locale changed: " + lastAppLocale + " -> " + currentAppLocale + ", triggering reloadView");
            isLocaleChangeRefreshed = true;
            reloadView();
        } else {
            LogUtil.d(TAG, "onConfigurationChanged | app locale unchanged: " + currentAppLocale);
        }
        // Always updated, so the next comparison is against the locale now in effect.
        lastAppLocale = currentAppLocale;
        
        if (viewHolder != null) {
            viewHolder.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Set to true when a locale change triggers reloadView; in this class it is read only for
     * logging in handleScreenChange.
     */
    private boolean isLocaleChangeRefreshed = false;

    /**
     * Order matters: the holder is told the new mode, dialogs are closed, then the current child
     * fragment is removed before reloadView builds the new layout. If the activity or child
     * fragment manager is missing, the method returns before reloadView.
     */
    private void handleScreenChange() {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("handleScreenChange | isLocaleChangeRefreshed="), isLocaleChangeRefreshed, TAG);
        if (viewHolder != null) {
            viewHolder.handleScreenChange(isPad);
        }
        closeDialog();
        
        // 检查 Activity 是否为空
        if (getActivity() == null) {
            LogUtil.d(TAG, "handleScreenChange | activity is null, return early");
            return;
        }
        
        FragmentManager fragmentManager = getChildFragmentManagerWrap();
        if (fragmentManager == null) {
            LogUtil.d(TAG, "handleScreenChange | fragmentManager is null, return early");
            return;
        }
        
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (ft == null) {
            return;
        }
        if (viewHolder != null && viewHolder.getFragment() != null) {
            LogUtil.d(TAG, "handleScreenChange | removing existing fragment");
            ft.remove(viewHolder.getFragment());
        }
        // Commits synchronously, so the old fragment is gone before reloadView adds a new one. It
        // is also allowed after state has been saved, since a configuration change can arrive
        // then.
        ft.commitNowAllowingStateLoss();
        reloadView();
    }

    @Override
    public boolean usesHostModeForPad() {
        return true;
    }

    @Override
    public cn.norvavio.yun.meetingsdk.ui.home.IHomeViewHolder getPadViewHolder(@NonNull View container) {
        // Pad mode reuses the phone holder, so any pad-specific behaviour has to live in
        // HomeMainPhoneViewHolder.
        return getPhoneViewHolder(container);
    }

    @Override
    public cn.norvavio.yun.meetingsdk.ui.home.IHomeViewHolder getPhoneViewHolder(@NonNull View container) {
        // Creates a new holder on each call, built from the argument fields read in onCreate.
        return new HomeMainPhoneViewHolder(this, getActivity(), getChildFragmentManagerWrap(),
                mCallback, mFragmentCallback, container, this.webUrl, this.wpsSid, meetingUA);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.isHide = hidden;
        // Reports foreground as the inverse of hidden, so hiding the fragment reports false.
        updateHomeForeground(!hidden, "HOME_HIDDEN_CHANGED");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onViewCreated, in which case updateHomeForeground only logs the
        // missing view model. The hint is then pushed to every child fragment.
        updateHomeForeground(isVisibleToUser, "HOME_USER_VISIBLE_HINT");
        if (getActivity() == null) {
            return;
        }
        FragmentManager childFragmentManager = getChildFragmentManagerWrap();
        if (childFragmentManager == null) {
            return;
        }
        List<Fragment> fragments = childFragmentManager.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Errors from the view model are logged and swallowed, so visibility callbacks never throw.
     */
    private void updateHomeForeground(boolean foreground, String source) {
        try {
            if (mMeetingViewModel == null) {
                LogUtil.d(TAG, "上报首页可见状态失败：MeetingViewModel 为空，foreground=" + foreground + "，source=" + source);
                return;
            }
            mMeetingViewModel.updateHomeForeground(foreground, source);
        } catch (Exception exception) {
            ExceptionLogger.logException(exception, new StringBuilder("上报首页可见状态异常："), TAG);
        }
    }


    public void showPadWaitRoomPage(@NonNull String url, @NonNull String waitType) {
        DebugLogger.logConcatenated("showPadWaitRoomPage | url = ", url, ", waitType = ", waitType, TAG);
        // Guards run in order: pad layout and visible, non-empty url, view model ready, parsable
        // url. Any failure returns silently without posting.
        if (!isPadForCurrentPage() || this.isHide) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mMeetingViewModel == null) {
            return;
        }
        WaitInitBean waitInitBean = WaitInitBean.createWaitInitBean(url);
        if (waitInitBean == null) {
            return;
        }
        waitInitBean.enterWaitType = waitType;
        LogUtil.d(TAG, "showPadWaitRoomPage | waitInitBean = " + waitInitBean.toString());
        // Observers of this LiveData open the wait room; postValue delivers the bean on the main
        // thread.
        mMeetingViewModel.getEnterWaitRoomLiveData().postValue(waitInitBean);

    }

    public void showPadWaitRoomPage(@NonNull String url) {
        // The outer check must come first because "to=waitroom" is a prefix of
        // "to=waitroom_outer". For example, "...?to=waitroom_outer&id=1" gets type
        // "to=waitroom_outer", while "...?to=waitroom&id=1" gets "to=waitroom".
        if (url.contains("to=waitroom_outer")) {
            showPadWaitRoomPage(url, "to=waitroom_outer");
        } else {
            showPadWaitRoomPage(url, "to=waitroom");
        }
    }

}
