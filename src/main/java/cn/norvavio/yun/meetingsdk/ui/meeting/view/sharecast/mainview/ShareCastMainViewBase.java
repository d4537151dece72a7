/*
 * Hosts the share-cast meeting screen as a fragment. It shows the body, top bar, bottom bar and
 * error containers, and switches them between a normal and a full-screen state. newInstance packs
 * the URL, sid, UA and optional extras into the arguments. onCreate unpacks them, registers the
 * network receiver, may start the floating window, and calls onCreateAfter last. onCreateView
 * inflates the layout once, then sets up the orientation view model and the socket-event observer
 * before calling onCreateViewAfter. Meeting state is read through getMeetingData from the engine
 * field, which this code only reads. Leaving runs through exitMeeting, which tries the reconnect
 * dialog, then the member-limit dialog, then the common teardown.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.mainview;

import app.alvivan.MeetingEventReceiver;
import app.alvivan.AlviVanController;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.common.SimpleAnimationListener;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState;
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntPairLogHelper;
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil;
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.MeetingReceiverService;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.TipDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog;
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.MeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainViewUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.engine.ShareCastEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.WebMeetingViewHelper;

import com.google.gson.Gson;

/**
 * 会议业务界面
 */
@Keep
public abstract class ShareCastMainViewBase extends BaseFragment implements IMeetingMainView,
        IWebMeeting, BaseActivityWithFragments.BackPressListener, PhoneOrientationViewModel.ViewLayoutOrientationInterface, AlviVanController.FloatViewCallback {
    private static final String TAG = "ShareCastMainViewBase";

    /**
     * Inflated on the first onCreateView and kept for the life of the fragment. Later view
     * creations return the same view, and getRootView keeps returning it after onDestroyView.
     */
    protected View mRootView;

    //root view
    protected View rootMainView;
    protected View vRootView;
    /**
     * This class never assigns it, so every access here is null-checked and the view getters below
     * return null until it is set.
     */
    protected MeetingViewManager meetingViewManager;
    protected View rootMeetingView;
    protected View flErrorContainer;
    protected View rlTopContainer;
    protected View vBottomContainer;

    //top bar
    protected View vTopBarContainer;

    /**
     * The string fields here and the two serializable ones below are filled only by handleParams
     * from the fragment arguments. They stay null when a key is missing.
     */
    protected String meetingUrl;
    protected String wpsSid;
    protected String meetingUA;
    protected TimeBillBatchData timeBillBatchData;
    protected ShareCastParams mShareCastParams;
    /**
     * Cleared when each page starts loading and set on a load error, so it describes only the most
     * recent load.
     */
    protected boolean mIsError;


    /**
     * Source of MeetingData and the target of share, network and teardown requests. All uses are
     * null-checked.
     */
    protected ShareCastEngine engine;

    /**
     * Kept up to date only by the show and dismiss listeners of the cannot-share dialog, plus a
     * direct check right after it is created.
     */
    protected boolean hasDialogShowing = false;

    /**
     * Creates the concrete ShareCastMainView subclass. The optional extras are put into the Bundle
     * only when they are non-null, so handleParams uses containsKey to leave its fields null. For
     * example, a null shareCastParams gives a Bundle with only url, sid, ua and possibly
     * time_bill_batch.
     */
    public static ShareCastMainView newInstance(String url, String sid, String ua, TimeBillBatchData timeBillBatchData, ShareCastParams shareCastParams) {
        ShareCastMainView fragment = new ShareCastMainView();
        Bundle args = BundleUtil.createBundle("url", url, "sid", sid);
        args.putString("ua", ua);
        if (timeBillBatchData != null) {
            args.putSerializable("time_bill_batch", timeBillBatchData);
        }
        if (shareCastParams != null) {
            args.putSerializable("share_cast_info", shareCastParams);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout is inflated only once, so a fragment whose view is recreated reuses the same
        // hierarchy. A null inflater leaves the root null, and the hooks below then receive null.
        if (mRootView == null) {
            mRootView = inflater != null ? inflater.inflate(R.layout.meetingsdk_share_cast_main_layout, container, false) : null;
        }
        // Runs on every view creation so the socket observer is bound to the current view
        // lifecycle. The view model itself is created only once per fragment.
        initViewModel();
        onCreateViewAfter(mRootView);
        return mRootView;
    }

    /**
     * Subclass hook called after the view model and socket observer exist. It gets the same root
     * that onCreateView returns.
     */
    public abstract void onCreateViewAfter(View mRootView);


    /**
     * Looks up the containers that the visibility, full-screen and animation helpers use. Until
     * this runs, those helpers do nothing because their fields are null. The error-view listeners
     * are attached only if meetingViewManager already provides an error view. The status tip is
     * created here, so showNetStatus and hideNetStatus are no-ops before this call.
     */
    public void initViews(View mRootView) {
        vRootView = mRootView.findViewById(R.id.rl_root);
        rootMainView = mRootView.findViewById(R.id.ic_meeting_main);
        vTopBarContainer = mRootView.findViewById(R.id.rl_top_bar_container);
        rootMeetingView = mRootView.findViewById(R.id.ic_meeting_business_view);
        flErrorContainer = mRootView.findViewById(R.id.fl_error_container);
        rlTopContainer = mRootView.findViewById(R.id.rl_top);
        vBottomContainer = mRootView.findViewById(R.id.fl_bottom_container);
        if (getMeetingErrorView() != null) {
            getMeetingErrorView().setListener(backListener, forWebListener);
        }
        toastStatusTip = new ToastStatusTip(mRootView);
        toastStatusTip.initViews();

        broadCastInMeetingPage();
    }

    /**
     * Sends an app-local broadcast with a fixed action each time initViews runs. It is skipped
     * while the fragment has no activity.
     */
    public void broadCastInMeetingPage() {
        if (getActivity() != null) {
            Intent intent = new Intent("cn.norvavio.yun.meetingsdk_IN_MEETING_PAGE_NOTIFY");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    /**
     * Never returns null. Without an engine, each call builds a new empty MeetingData, so changes
     * made to the returned object are not seen by later calls.
     */
    public MeetingData getMeetingData() {
        if (engine != null) {
            return engine.getMeetingData();
        }
        return new MeetingData();
    }

    /**
     * Reads the share-screen flag from whichever MeetingData getMeetingData returns, which is a
     * fresh one when there is no engine.
     */
    public boolean isScreenShare() {
        return getMeetingData().hasMeetingShareScreen();
    }

    public boolean hasMeetingDoc() {
        if (getMeetingData() != null) {
            return getMeetingData().hasMeetingShareFile();
        }
        return false;
    }

    /**
     * This main view always reports the SHARE_CAST call state.
     */
    @Override
    public CallState getCurrentState() {
        return CallState.SHARE_CAST;
    }

    /**
     * The error view uses this to open a web page. The request is forwarded to the fragment
     * callback and dropped when none is set.
     */
    private final MeetingErrorView.ForWebListener forWebListener = (url, title, disableShare) -> {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, title, disableShare);
        }
    };

    protected NetWorkStateReceiver mNetWorkStateReceiver;

    /**
     * Recorded in onPageStarted so that onPageFinished can log the load time. For example, a start
     * at 1000 ms and a finish at 1450 ms logs 450ms.
     */
    private long webViewStartTime = 0;
    private final MeetingWebViewTool.WebViewHandler webViewHandler = new MeetingWebViewTool.WebViewHandler() {

        @Override
        public void onPageFinished(MeetingWebViewTool webViewTool, String url) {
            LogUtil.i("ShareCastMainViewBase", "WebViewUtil onPageFinished useTime :" + (System.currentTimeMillis() - webViewStartTime) + "ms");
            // Cookies are saved only after a page has finished loading.
            ApiServer.saveCookies(url);
        }

        @Override
        public void onPageStarted(String url) {
            webViewStartTime = System.currentTimeMillis();
            LogUtil.i("ShareCastMainViewBase", "WebViewUtil onPageStarted" + " :" + url + ", startTime:" + webViewStartTime);
            // Resets the error flag for the new load. A later onReceivedError sets it again.
            mIsError = false;
        }

        @Override
        public void onReceivedError(String url) {
            mIsError = true;
        }

        @Override
        public void onProgressChanged(int newProgress) {

        }

        @Override
        public void onReceivedTitle(String title) {

        }

    };

    /**
     * Does nothing without a host callback. Otherwise it requests the orientation and sets system
     * UI full screen to match: on for landscape, off for portrait.
     */
    public void setScreenLand(boolean land) {
        if (mCallback == null) {
            return;
        }
        if (getMeetingData() != null) {
            setScreenLandscape(land);
            if (land) {
                mCallback.setSystemUIFullscreen(true);
            } else {
                mCallback.setSystemUIFullscreen(false);
            }
        }
    }

    /**
     * Creates the orientation view model once, passing this fragment in all three roles. It then
     * calls back portraitLayoutMode or landLayoutMode.
     */
    private void initViewModel() {
        if (shareLayoutViewModel == null) {
            shareLayoutViewModel = PhoneOrientationViewModel.Companion.createObserverViewModel(this, this, this);
        }
        // The observer is tied to the view lifecycle, so it stops delivering after onDestroyView
        // and a new one is added on the next view creation.
        DataEngine.INSTANCE.getDataHelper().observerSocketEvent(getViewLifecycleOwner(), socketEventBus -> {
            handlerSocketEvent(socketEventBus);
        });
    }

    /**
     * Only the socket fail and open events are acted on. A null bus, a null event or any other
     * event string does nothing. Both cases use tip level 3, the same level that setNetStatusTip
     * toggles.
     */
    private void handlerSocketEvent(SocketEventBus socketEventBus) {
        if (socketEventBus != null && socketEventBus.getEvent() != null) {
            String socketEvent = socketEventBus.getEvent();
            // socket 连接状态变化时更新网络提示
            switch (socketEvent) {
                case "base_socket_fail":
                    showNetStatus(3);
                    break;
                case "base_socket_open":
                    // Records when the socket last opened, before the network tip is hidden.
                    joinMeetingTime = System.currentTimeMillis();
                    hideNetStatus(3);
                    break;
            }
        }
    }

    /**
     * Delegates to the activity's back handling instead of closing this fragment directly.
     */
    @Override
    public void onTopBackBtnClick() {
        LogUtil.i("ShareCastMainViewBase", "onTopBackBtnClick");
        Activity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Leaves full screen. It hides the top back view, tells the page's JS to change orientation
     * when the current shared file is of type 1, requests portrait, and turns system UI full
     * screen off.
     */
    @Override
    public void onClickBackBtn() {
        if (meetingViewManager != null) {
            meetingViewManager.goneTopBackView();
        }

        // hasMeetingDoc is checked first, so the file type is read only while a file is being
        // shared.
        if (hasMeetingDoc() && getMeetingData() != null && getMeetingData().getCurrentShareFileType() == 1) {
            LogUtil.i("ShareCastMainViewBase", "播放wpp切回竖屏，通知js");
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandSetOrientation(0);
        }

        setScreenLandscape(false);
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(false);
        }
    }

    /**
     * Intentionally empty here. The page is not loaded through this method.
     */
    @Override
    public void loadUrl(String url) {
    }


    /**
     * Only sets the sid cookie through WebViewUtil and does not update the wpsSid field. It
     * returns this so calls can be chained.
     */
    @Override
    public IWebMeeting setWpsSid(String wpsSid) {
        WebViewUtil.setWPSIDCookie(wpsSid);
        return this;
    }

    /**
     * The UA reaches the body view only if the view manager and the body view already exist.
     * Otherwise it is dropped.
     */
    @Override
    public IWebMeeting setUA(String ua) {
        if (meetingViewManager != null && meetingViewManager.getMeetingBodyView() != null) {
            meetingViewManager.getMeetingBodyView().setUA(ua);
        }
        return this;
    }

    /**
     * Passes the level straight to the status tip after logging it. Nothing is shown before
     * initViews has created the tip.
     */
    @Override
    public void showNetStatus(int level) {
        if (toastStatusTip == null) {
            return;
        }
        IntLogHelper.logInt(level, "showNetStatus --> type: ", TAG);
        toastStatusTip.showNetStatus(level);
    }

    /**
     * Dismisses only the tips of the given level. refreshNetTips uses forceDismissWarnTips to
     * clear all of them.
     */
    @Override
    public void hideNetStatus(int level) {
        if (toastStatusTip == null) {
            return;
        }
        IntLogHelper.logInt(level, "hideNetStatus --> type: ", TAG);
        toastStatusTip.dismissWarnTips(level);
    }

    /**
     * 在onCreate之后执行的操作
     */
    public abstract void onCreateAfter(Bundle savedInstanceState);

    /**
     * A true show hides the bars and a false one shows them. System UI full screen then follows
     * the current landscape state instead of the show flag. Any exception is printed and
     * swallowed.
     */
    @Override
    public void docFullscreen(boolean show) {
        try {
            resetFullScreenHandler();
            topAnDownViewAnimInner(!show);
            if (mCallback != null) {
                mCallback.setSystemUIFullscreen(AppUtil.isLand(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the new configuration to the engine first. Outside landscape, it then turns system
     * UI full screen off, but only while the bars are visible. It reads the current resources
     * configuration, not newConfig.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (engine != null) {
            engine.onConfigurationChanged(newConfig);
        }

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (mCallback != null) {
                if (!isFullScreen()) {
                    mCallback.setSystemUIFullscreen(false);
                }
            }
        }
    }

    @Override
    public void setScreenLandscape(boolean island) {
        // Always posted to the UI thread, so callers on any thread can use it. The change happens
        // later, not before this returns.
        ThreadManager.getInstance().runOnUi(() -> setScreenLandscapeInner(island));
    }

    /**
     * Stops if the app or the activity is gone. Landscape is requested only from portrait, as
     * orientation 0. When a document or the screen is being shared, it also asks for landscape
     * system UI full screen. Portrait is requested as orientation 1 and is skipped on pads, so a
     * pad stays in its current orientation.
     */
    private void setScreenLandscapeInner(boolean island) {
        try {
            if (AppUtil.getApp() == null) {
                return;
            }
            if (AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (island) {
                if (AppUtil.getApp().getResources()
                        .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (mCallback != null) {
                        mCallback.setScreenOrientation(0);
                        if (hasMeetingDoc() || isScreenShare()) {
                            // This request is posted and checks the orientation again when it
                            // runs, so it has effect only if the rotation has already happened by
                            // then.
                            setSystemUILandFullScreen();
                        }
                    }
                }
            } else {
                if (MeetingSDKApp.getInstance().isPad()) {
                    return;
                }
                if (mCallback != null) {
                    mCallback.setScreenOrientation(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The posted runnable turns full screen on only if the configuration is landscape at the
     * moment it runs. The log line is written even when there is no callback.
     */
    @Override
    public void setSystemUILandFullScreen() {
        if (mCallback != null) {
            runOnUiThread(() -> {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mCallback.setSystemUIFullscreen(true);
                }
            });
        }
        Log.i(TAG, "进行全屏配置：setSystemUILandFullScreen");
    }


    /**
     * Same path as the top back button: it ends in the activity's own back handling.
     */
    @Override
    public void onBackPressed() {
        onTopBackBtnClick();
    }

    /**
     * Reads the arguments written by newInstance. An exception, such as a failed cast of a
     * serializable extra, is logged and leaves the fields after the failing one unset.
     */
    private void handleParams() {
        if (getArguments() != null) {
            try {
                meetingUrl = getArguments().getString("url");
                wpsSid = getArguments().getString("sid");
                meetingUA = getArguments().getString("ua");
                if (getArguments().containsKey("time_bill_batch")) {
                    timeBillBatchData = (TimeBillBatchData) getArguments().getSerializable("time_bill_batch");
                }

                if (getArguments().containsKey("share_cast_info")) {
                    mShareCastParams = (ShareCastParams) getArguments().getSerializable("share_cast_info");
                }
                LogUtil.i(TAG, "handleParams -> " + meetingUrl);
            } catch (Exception e) {
                LogUtil.e(TAG, "handleParams -> " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setChatBubbleViewVisible(boolean show) {

    }

    /**
     * Uploads all log files with the default upload status listener.
     */
    @Override
    public void uploadAllLogFiles() {
        uploadLogFiles(getDefaultUploadStatusListener());
    }

    /**
     * Called from dismissDialogs and onDestroy, so any dialog cleanup also tears down the network
     * tips.
     */
    public void destroyStatusTip() {
        if (toastStatusTip == null) {
            return;
        }
        LogUtil.i(TAG, "destroyStatusTip");
        toastStatusTip.destroy();
    }

    /**
     * Order on resume: the orientation hook (empty here and overridable), clearing stale network
     * tips, then hiding the floating window.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("ShareCastMainViewBase", "onResume");
        autoSetLandScape();
        refreshNetTips();
        hideFloatWinByResume();
    }

    /**
     * The window is hidden only when feature 34 is enabled and the receiver service is running.
     * Both negative cases log the same message. Exceptions are logged and swallowed so resume
     * continues.
     */
    private void hideFloatWinByResume() {
        try {
            if (FunctionConfigManager.getInstance().isFuncAvailable(34)) {
                if (SystemUtil.Companion.isServiceRunning(MeetingReceiverService.class.getName())) {
                    LogUtil.d(TAG, "hideFloatWinByResume cur float servers is run show");
                    hideFloatWin();
                } else {
                    LogUtil.d(TAG, "hideFloatWinByResume cur float servers is no run or no float function");
                }
            } else {
                LogUtil.d(TAG, "hideFloatWinByResume cur float servers is no run or no float function");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onResume hide float window have exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void autoSetLandScape() {
    }


    /**
     * Clears every warning tip only when the network is connected. While offline, existing tips
     * are left as they are.
     */
    private void refreshNetTips() {
        if (toastStatusTip != null && NetUtil.isNetConnected(getContext())) {
            toastStatusTip.forceDismissWarnTips();
        }
    }

    /**
     * Mirrors onResume: the floating window is shown when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("ShareCastMainViewBase", "onPause");
        showFloatByOnPause();
    }

    /**
     * Same checks as hideFloatWinByResume: feature 34 enabled and the service running. Otherwise
     * it only logs.
     */
    private void showFloatByOnPause() {
        try {
            if (FunctionConfigManager.getInstance().isFuncAvailable(34)) {
                if (SystemUtil.Companion.isServiceRunning(MeetingReceiverService.class.getName())) {
                    LogUtil.d(TAG, "showFloatByOnPause cur float servers is run show");
                    showFloatWin();
                } else {
                    LogUtil.d(TAG, "showFloatByOnPause cur float servers is no run or no float function");
                }
            } else {
                LogUtil.d(TAG, "showFloatByOnPause cur float servers is no run or no float function");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "onPause show float window have exception " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Asks the engine to reset the meeting status. exitMeeting calls it after the common teardown.
     */
    private void resetMeetingData() {
        if (engine != null) {
            engine.resetMeetingStatus();
        }
    }

    /**
     * Unregisters against the current activity. onDestroy calls it, pairing with
     * registerNetWorkReceiver in onCreate.
     */
    private void unregisterNetWorkReceiver() {
        if (mNetWorkStateReceiver != null) {
            mNetWorkStateReceiver.unregister(getActivity());
        }
    }

    /**
     * Shows the error view for a meeting that already exists, passing both URLs to
     * showMeetingExistError.
     */
    @Override
    public void showExistErrorView(String url, String urlShow) {
        showMeetingExistError(url, urlShow);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden container takes no space. isErrorViewShow reads
     * this state back.
     */
    public void setErrorViewVisible(boolean visible) {
        if (flErrorContainer != null) {
            flErrorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Used together with setErrorViewVisible, so that either the meeting view or the error view is
     * shown.
     */
    public void setMeetingRootViewVisible(boolean visible) {
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * true renders the error view for the current leave reason and hides the meeting view. false
     * reverses that.
     */
    @Override
    public void setMeetingLeaveViewVisible(boolean visible) {
        showCommonMeetingError(visible);
    }

    @Override
    public void onClickShowSummaryPopPanel(View showPopWindow) {
        WebMeetingViewHelper.onClickShowSummaryPopPanel(this, showPopWindow);
    }

    /**
     * Hands the scanned QR content to MeetingData, which may be a fresh instance when there is no
     * engine.
     */
    @Override
    public void onScanSuccess(String content) {
        getMeetingData().notifyQRScanResult(content);
    }

    @Override
    public void showEnterTip(final String content) {

    }

    /**
     * Empty here, but every full-screen toggle calls it first, so an override runs before the bars
     * change.
     */
    @Override
    public void resetFullScreenHandler() {

    }

    /**
     * Public entry point that logs before animating. The internal paths call
     * topAnDownViewAnimInner directly.
     */
    @Override
    public void topAndDownViewAnim(boolean show) {
        Log.d(TAG, "topAndDownViewAnim :" + show);
        topAnDownViewAnimInner(show);
    }

    //布局数据
    private PhoneOrientationViewModel shareLayoutViewModel;

    /**
     * The bottom margin comes from the view manager. It is 0 when there is no manager.
     */
    @Override
    public int getBottomMargin() {
        if (meetingViewManager != null) {
            return meetingViewManager.getContentMarginBottom();
        }
        return 0;
    }

    /**
     * Same fallback as getBottomMargin: 0 when there is no manager.
     */
    @Override
    public int getTopMargin() {
        if (meetingViewManager != null) {
            return meetingViewManager.getContentMarginTop();
        }
        return 0;
    }

    /**
     * Full screen means both bars are GONE. Visibility changes only when an animation ends, so
     * this stays false while a hide animation is running. It is also false before initViews finds
     * the containers.
     */
    @Override
    public boolean isFullScreen() {
        if (rlTopContainer != null && vBottomContainer != null) {
            return rlTopContainer.getVisibility() == View.GONE
                    && vBottomContainer.getVisibility() == View.GONE;
        }
        return false;
    }

    /**
     * isShown is true only if the container and all its ancestors are visible and attached.
     */
    public boolean isErrorViewShow() {
        return flErrorContainer != null && flErrorContainer.isShown();
    }

    /**
     * handleBack and onFragmentBackPressed use this to choose a back path.
     */
    public boolean isMeetingRootViewShow() {
        return rootMeetingView != null && rootMeetingView.isShown();
    }

    /**
     * Asks the orientation view model. It is false before initViewModel.
     */
    public boolean isLandShareLayoutMode() {
        if (shareLayoutViewModel != null) {
            return shareLayoutViewModel.isLandLayoutMode();
        }
        return false;
    }

    /**
     * showMeetingView uses this to decide whether to bring the bars back from full screen.
     */
    @Override
    public boolean isPortraitLayoutMode() {
        if (shareLayoutViewModel != null) {
            return shareLayoutViewModel.isPortraitLayoutMode();
        }
        return false;
    }

    /**
     * The owner choice is delegated to MeetingMainViewUtil.
     */
    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return MeetingMainViewUtil.getViewModelStoreOwner(this);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Returns the fragment's current view, which is null after onDestroyView. getRootView returns
     * the kept mRootView instead.
     */
    @Override
    public View getRoot() {
        return getView();
    }

    /**
     * The view action is not used. Portrait mode shows the bars and requests portrait.
     */
    @Override
    public void portraitLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction viewAction) {
        topAndDownViewAnim(true);
        setScreenLandscape(false);
    }

    /**
     * Landscape mode hides the bars and requests landscape. The view action is not used.
     */
    @Override
    public void landLayoutMode(@NonNull PhoneOrientationViewModel.ViewAction viewAction) {
        topAndDownViewAnim(false);
        setScreenLandscape(true);
    }

    /**
     * Closes the dialogs (which also destroys the status tip) and then leaves full screen. The
     * bars are shown again only when a host callback exists.
     */
    @Override
    public void handleFoldScreenEvent() {
        dismissDialogs();
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(false);
            topAndDownViewAnim(true);
        }
    }

    /**
     * Brings MeetingActivity to the front from the application context. NEW_TASK is required when
     * starting from a non-activity context. The extra marks the launch as coming from the
     * notification bar. Exceptions are swallowed.
     */
    @Override
    public void onClickFloatView() {
        try {
            if (getActivity() == null) {
                return;
            }
            Context applicationContext = getActivity().getApplication();
            Intent mainIntent = new Intent(applicationContext, MeetingActivity.class);
            mainIntent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(mainIntent);
        } catch (Exception ex) {
        }
    }


    /**
     * Created in initViews. Every use checks for null, so calls made before that are ignored.
     */
    private ToastStatusTip toastStatusTip;

    /**
     * The three dialog references are dismissed together by dismissDialogs. Only the cannot-share
     * one is assigned here.
     */
    protected Dialog mAlertExitMeetingDialog;

    protected Dialog mAlertStopShareDialog;

    protected Dialog mAlertCannotShareFileHintDialog;

    /**
     * Must run on the UI thread because it calls setScreenLandscapeInner directly, not the posted
     * version. After the host is told to leave, the leave reason is set: 100 if the meeting
     * finished, else 260 if the user is leaving. finish wins when both flags are set. Any reason
     * other than -1 shows the error view. For example, leaving without a finish gives 260 and
     * shows the error view.
     */
    public void closeOrExitMeetingCommonDeal() {
        showDebugToast("离开或结束会议");
        dismissDialogs();
        setScreenLandscapeInner(false);
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(false);
        }
        if (mCallback != null) {
            mCallback.leaveOrExitMeeting();
        }

        if (getMeetingData().isToLeaveMeeting || getMeetingData().isMeetingFinish) {
            getMeetingData().setLeaveMeetingReason(getMeetingData().isMeetingFinish ?
                    100 : 260);
        }

        if (getMeetingData().leaveMeetingReason != -1) {
            showCommonMeetingError(true);
        }
    }

    /**
     * 连接异常导致离会时提示用户并关闭会议界面
     *
     * @return 是否因连接异常而进行了处理
     */
    public boolean socketReconnectCloseDeal() {
        // getMeetingData never returns null, so in practice only the reason check decides.
        if (getMeetingData() == null) {
            return false;
        }
        int meetingStatus = getMeetingData().leaveMeetingReason;
        // Only these four leave reasons lead to the network-error dialog. Any other value returns
        // false so exitMeeting continues.
        if (meetingStatus == 65531
                || meetingStatus == 5
                || meetingStatus == 201
                || meetingStatus == 65534) {
        } else {
            return false;
        }

        BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER,
                Dp2Px.convert(getActivity(), 311.0F), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        new DialogParams<>().setPositiveTxt(AppUtil.getString(R.string.meetingsdk_leave_meeting))
                .setMessage(getString(R.string.meetingsdk_network_error_retry_join))
                .setTitle(getString(R.string.meetingsdk_net_error))
                .setLayoutOpinion(layoutOpinion);
        // The dialog's leave button calls closeMeetingPage. The method returns true even without
        // an activity, so exitMeeting stops either way.
        if (getActivity() != null) {
            DialogUtil.showTipDialog(getActivity(), AppUtil.getString(R.string.meetingsdk_net_error),
                    AppUtil.getString(R.string.meetingsdk_network_check_setting),
                    AppUtil.getString(R.string.meetingsdk_leave_meeting), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeMeetingPage();
                        }
                    }, false);
        }
        return true;
    }

    /**
     * 返回键的处理
     */
    private boolean handleBack() {
        // With the meeting view hidden, back during a meeting goes to the body view and is
        // consumed. With it shown, back during a meeting asks the engine to end or leave. Outside
        // a meeting it returns false so the host handles back.
        if (!isMeetingRootViewShow()) {
            if (getMeetingData().isInMeeting()) {
                if (getMeetingMainBodyView() != null) {
                    getMeetingMainBodyView().handleBack();
                }
                return true;
            } else {
                return false;
            }
        } else {
            if (getMeetingData().isInMeeting()) {
                if (engine != null) {
                    engine.onClickOverMeetingBtn();
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 关闭会议页面
     */
    private void closeMeetingPage() {
        // The reason is reset to -1 before exitMeeting, so the reconnect and member-limit checks
        // no longer match and do not open their dialogs again.
        getMeetingData().setLeaveMeetingReason(-1);
        exitMeeting();
        // closeSelf runs only while the fragment is still added to its host.
        if (isAdded()) {
            closeSelf(ShareCastMainView.class.getName());
        }
    }

    /**
     * Called when a bar animation starts: false while the bars appear (system UI shown) and true
     * while they hide (system UI full screen).
     */
    public void afterTopAndDownAnimation(boolean show) {
        if (mCallback != null) {
            if (show) {
                mCallback.setSystemUIFullscreen(true);
            } else {
                mCallback.setSystemUIFullscreen(false);
            }
        }
    }


    /**
     * Handles only leave reason 105. It shows a tip whose button closes the page through
     * closeMeetingPage, which resets the reason so the tip is not shown again. It returns false
     * without an activity.
     */
    @SuppressLint("ResourceAsColor")
    public boolean userLimitCountCloseDeal() {
        if (getActivity() == null) {
            return false;
        }
        if (getMeetingData().leaveMeetingReason == 105) {

            TipDialog tipDialog = new TipDialog(getActivity(), null,
                    getString(R.string.meetingsdk_member_over_can_not_join));
            // This field takes a color resource id, which is why the ResourceAsColor lint warning
            // is suppressed.
            tipDialog.positiveColor = R.color.meetingsdk_blue;
            tipDialog.positiveText = getString(R.string.meetingsdk_home_dialog_time_lack_btn);
            tipDialog.positiveClickListener = view -> {
                closeMeetingPage();
            };
            tipDialog.show();
            return true;
        }
        return false;
    }


    @Override
    public void showMuteAllDialog() {

    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    @Override
    public void closePage() {
        finishCurrent();
    }

    @Override
    public void closeRtcSwitchDialog(String tag) {
    }

    /**
     * 关闭Activity
     */
    private void finishCurrent() {
        // Posted to the activity's UI thread, and getActivity is read again inside the runnable.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> getActivity().finish());
        }
    }

    @Override
    public void setPadScreenLandscape(boolean land) {
        // Pad orientation handling is delegated to WebMeetingViewHelper.
        WebMeetingViewHelper.setPadScreenLandscape(this, land);
    }

    @Override
    public void fullScreenMeetingView(boolean show) {
        // A true show means full screen, so the bars are hidden. The flag is inverted before
        // animating.
        topAndDownViewAnim(!show);
    }


    /**
     * Dismissed and cleared by joinMeeting once a join succeeds with an access code.
     * dismissDialogs also dismisses it but keeps the reference.
     */
    public LoadingDialog reJoinLoadingDialog;

    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingBean) {
        // The dialog is cleared only when the created meeting carries an access code. A null bean
        // or a null code leaves it open.
        if (reJoinLoadingDialog != null && createMeetingBean != null && createMeetingBean.accessCode != null) {
            reJoinLoadingDialog.dismiss();
            reJoinLoadingDialog = null;
        }
    }

    /**
     * Makes the meeting container visible, then lets the body view update itself.
     */
    @Override
    public void showMeetingView() {
        Log.i("ShareCastMainViewBase", "call showMeetingView");
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(View.VISIBLE);
        }
        if (getMeetingMainBodyView() != null) {
            getMeetingMainBodyView().showMeetingView();
        }

        //全屏时，竖屏设备要展示顶部和底部菜单栏
        if (isFullScreen() && isPortraitLayoutMode()) {
            // In a portrait layout the bars are brought back, so the user is not left without
            // controls.
            topAnDownViewAnimInner(true);
        }
    }

    @Override
    public void hideMeetingView() {
        Log.i("ShareCastMainViewBase", "call hideMeetingView");
        // Dialogs are closed before the body view hides, so none stays over a hidden meeting.
        dismissDialogs();
        if (getMeetingMainBodyView() != null) {
            getMeetingMainBodyView().hideMeetingView();
        }
    }

    /**
     * isGone true hides the level 3 tip and false shows it. updateNetworkConnected passes true
     * when the network returns.
     */
    public void setNetStatusTip(boolean isGone) {
        if (isGone) {
            hideNetStatus(3);
        } else {
            showNetStatus(3);
        }
    }


    @Override
    public void setStatusBarVisible(boolean isGone) {
        //状态栏显隐
        if (mCallback != null) {
            // Passes the inverse of isGone to the host's system UI full-screen setting.
            mCallback.setSystemUIFullscreen(!isGone);
        }
    }

    @Override
    public void setStatusBarColor(String rgb, boolean isStart) {
        if (mCallback != null) {
            mCallback.setStatusBarColor(rgb, isStart);
        }
    }

    /**
     * Runs the common teardown and closes this fragment unconditionally. It skips the reconnect,
     * in-meeting and member-limit checks that exitMeeting performs.
     */
    @Override
    public void meetingClose() {
        LogUtil.i(TAG, "meetingClose()");
        runOnUiThread(() -> {
            closeOrExitMeetingCommonDeal();
            closeSelf(ShareCastMainView.class.getName());
        });
    }


    /**
     * The reconnect check runs on the calling thread, before anything is posted. When it shows its
     * dialog, nothing else happens. The rest runs on the UI thread: it returns while still in a
     * meeting or when the member-limit tip appears. Otherwise it runs the teardown and resets the
     * engine status. It closes the fragment only if the user chose to leave.
     */
    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "exitMeeting()");

        if (socketReconnectCloseDeal()) {
            return;
        }
        runOnUiThread(() -> {
            if (getMeetingData().isInMeeting()) {
                return;
            }
            if (userLimitCountCloseDeal()) {
                return;
            }

            closeOrExitMeetingCommonDeal();
            resetMeetingData();
            if (getMeetingData().isToLeaveMeeting) {
                closeSelf(ShareCastMainView.class.getName());
            }
        });
    }

    /**
     * Does nothing while the fragment is resumed, because the meeting is already in front.
     * Otherwise it relaunches MeetingActivity with the same intent as onClickFloatView.
     */
    @Override
    public void backMeetingActivity() {
        try {
            LogUtil.d(TAG, "backMeetingActivity");
            if (isResumed()) {
                LogUtil.d(TAG, "backMeetingActivity | isResumed return");
                return;
            }
            if (getActivity() == null) {
                LogUtil.d(TAG, "backMeetingActivity | getActivity() == null return");
                return;
            }
            Context applicationContext = getActivity().getApplication();
            Intent mainIntent = new Intent(applicationContext, MeetingActivity.class);
            mainIntent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(mainIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Dismisses each dialog that is set but keeps the references, and then destroys the status
     * tip. Because all of this is in one try block, an exception skips the remaining steps.
     */
    private void dismissDialogs() {
        try {
            if (mAlertExitMeetingDialog != null) {
                mAlertExitMeetingDialog.dismiss();
            }
            if (mAlertStopShareDialog != null) {
                mAlertStopShareDialog.dismiss();
            }
            if (mAlertCannotShareFileHintDialog != null) {
                mAlertCannotShareFileHintDialog.dismiss();
            }
            if (reJoinLoadingDialog != null) {
                reJoinLoadingDialog.dismiss();
            }
            destroyStatusTip();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full-screen handler is reset when the meeting container is missing or visible.
     */
    @Override
    public void onClickShowMeetingSharePanel() {
        if (rootMeetingView == null || rootMeetingView.isShown()) {
            resetFullScreenHandler();
        }
    }

    /**
     * Stores the flag first. When connected, the engine reconnects the websocket before the tip is
     * hidden. The engine is notified of the new state last, in both cases.
     */
    public void updateNetworkConnected(final boolean networkConnected) {
        getMeetingData().mNetworkConnected = networkConnected;
        if (networkConnected) {
            if (engine != null) {
                engine.reConnectedWebsocket();
            }
            setNetStatusTip(true);
        } else {
            setNetStatusTip(false);
        }
        if (engine != null) {
            engine.updateNetworkConnected(networkConnected);
        }
    }

    /**
     * Creates and registers a new receiver each call. The callback passes on only real changes:
     * with the stored flag true, a true report is ignored, and a false one is stored and forwarded
     * to updateNetworkConnected.
     */
    public void registerNetWorkReceiver() {
        if (getActivity() != null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(getActivity());
            mNetWorkStateReceiver.setCallback(networkConnected -> {
                if (networkConnected == getMeetingData().mNetworkConnected) {
                    return;
                }
                getMeetingData().mNetworkConnected = networkConnected;
                updateNetworkConnected(networkConnected);
            });
        }
    }

    /**
     * Returns false only when the engine exists and reports that the screen-token request was not
     * sent. Without an engine it returns true without sending anything.
     */
    @Override
    public boolean onClickShareScreen() {
        if (getMeetingData() == null) {
            LogUtil.e(TAG, "会议信息为null");
            return false;
        }
        if (engine != null) {
            boolean isResponse = engine.sendRequestRtcScreenTokenGet();
            if (!isResponse) {
                showDebugToast("获取屏幕共享token请求没有成功发送");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClickShareDoc() {
        if (getMeetingData() == null) {
            LogUtil.e(TAG, "会议信息为null");
            return;
        }
        // Sharing is refused only when the meeting disallows it and the local user is neither the
        // speaker nor the host.
        if (!getMeetingData().getMeetingControl().getAllowShare() && !getMeetingData().isLocalSpeaker() && !getMeetingData().isLocalUserHoster()) {
            showCannotShareDialog();
        } else {
            if (getActivity() != null) {
                // The file selector opens only with an activity, but the bottom panels are
                // dismissed either way.
                onClickFileShare(getChildFragmentManagerWrap());
            }

            if (getMeetingBottomView() != null) {
                getMeetingBottomView().dismissMorePanel();
                getMeetingBottomView().dismissSharePanel();
            }
        }
    }

    /**
     * Any earlier hint dialog is dismissed first, so only one stays referenced.
     */
    private void showCannotShareDialog() {
        if (getActivity() != null) {
            if (mAlertCannotShareFileHintDialog != null) {
                mAlertCannotShareFileHintDialog.dismiss();
            }

            Activity activity = getActivity();
            String tipTitle = activity.getString(R.string.meetingsdk_dialog_hint_only_host_can_share_file);

            mAlertCannotShareFileHintDialog = DialogUtil.showTipDialog(activity, tipTitle, null);
            mAlertCannotShareFileHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    hasDialogShowing = false;
                }
            });

            mAlertCannotShareFileHintDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {
                    hasDialogShowing = true;
                }
            });
            // The tip may already be showing before the show listener is attached. In that case
            // onShow would not fire, so the flag is set here directly.
            if (mAlertCannotShareFileHintDialog.isShowing()) {
                hasDialogShowing = true;
            }
        }
    }

    /**
     * Opens the file selector with a built entry URL plus a scene query. The selected item is
     * turned into a MeetingFile with its file id and type and passed to the engine. A null
     * selection is ignored. MeetingFile is fully qualified because the imported
     * MeetingGetInfoResponse is a different class.
     */
    public void onClickFileShare(FragmentManager fragmentManager) {
        MeetingFileSelectDialog dialog = new MeetingFileSelectDialog();
        dialog.needShareLink = false;
        dialog.customUrl = EntryUrlBuilder.build("$entry(meeting)$/meeting/m/file/selector") + "?scene=projection";
        dialog.fileSelectCallback = bean -> {
            if (bean == null) {
                return;
            }
            cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile meetingFile = new cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse.MeetingFile();
            meetingFile.fileId = bean.wpsFileId;
            meetingFile.fileType = bean.attachmentType;
            if (getEngine() != null) {
                getEngine().wordSelected(meetingFile);
            }
        };
        dialog.show(fragmentManager, "MeetingFileSelectDialog");
    }

    /**
     * Only logs the request code before the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IntLogHelper.logInt(requestCode, "onRequestPermissionsResult:requestCode=", TAG);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The four view getters below return null until meetingViewManager is set, and every caller
     * checks for that.
     */
    private IMeetingTopView getMeetingTopView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingTopView();
        }
        return null;
    }

    private IMeetingBodyView getMeetingMainBodyView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBodyView();
        }
        return null;
    }

    private IMeetingErrorView getMeetingErrorView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingErrorView();
        }
        return null;
    }

    private IMeetingBottomView getMeetingBottomView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBottomView();
        }
        return null;
    }

    /**
     * When true, the error view is drawn for the current leave reason. If there is no error view,
     * the method returns without changing any visibility. When false, it only shows the meeting
     * view and hides the error container.
     */
    public void showCommonMeetingError(boolean isSomeError) {
        if (isSomeError) {
            if (getMeetingErrorView() == null) {
                return;
            }
            getMeetingErrorView().showErrorView(null, null, getMeetingData().leaveMeetingReason);
        }
        setMeetingRootViewVisible(!isSomeError);
        setErrorViewVisible(isSomeError);
    }

    /**
     * Note the order: urlShow is passed before url to the error view. Without an error view
     * nothing changes.
     */
    public void showMeetingExistError(String url, String urlShow) {
        if (getMeetingErrorView() == null) {
            return;
        }
        getMeetingErrorView().showErrorView(urlShow, url, getMeetingData().leaveMeetingReason);
        setMeetingRootViewVisible(false);
        setErrorViewVisible(true);
    }

    /**
     * Set when the socket opens, so it holds the time of the latest socket connection in
     * milliseconds.
     */
    protected long joinMeetingTime = 0;


    @Override
    public void updateMeetingWarningHint(String message) {
    }

    @Override
    public void onScreenShareJoinForWhiteboard() {
        MeetingMainViewUtil.onScreenShareJoinForWhiteboard(this);
    }

    @Override
    public void openWhiteboardFromShareEntry() {
        MeetingMainViewUtil.openWhiteboardFromShareEntry(this);
    }

    @Override
    public void openWhiteboardFragment() {
        WebMeetingViewHelper.openWhiteboardFragment(this);
    }

    @Override
    public void onWhiteboardShareStoppedExternally() {
        MeetingMainViewUtil.onWhiteboardShareStoppedExternally(this);
    }

    @Override
    public void onClickInviteShare() {
        WebMeetingViewHelper.onClickInviteShare(this);
    }

    @Override
    public void postOrientationMode(int orientation) {
        WebMeetingViewHelper.postOrientationMode(this, orientation);
    }

    /**
     * Always returns the same handler instance, so the load timing and error flag are shared by
     * every load.
     */
    @Override
    public MeetingWebViewTool.WebViewHandler getWebViewHandler() {
        return webViewHandler;
    }

    @Override
    public void goBack() {
        onTopBackBtnClick();
    }

    /**
     * Only 0 means landscape. Any other value, such as 1 or 2, requests portrait.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        //0 横屏
        IntLogHelper.logInt(orientation, "js想要设置屏幕方向（0--横 1--竖）：orientation=", TAG);
        setScreenLandscape(orientation == 0);
    }


    @Override
    public void onClickMeetingMinimized() {
        //缩小按钮点击了
        if (mCallback == null) {
            return;
        }
        // This fragment is registered with the controller before the window is requested. If the
        // window cannot be added, the host is not told the meeting was minimized.
        try {
            boolean isShow = false;
            if (getActivity() != null && !getActivity().isDestroyed()) {
                AlviVanController.getInstance().fragment = this;
                isShow = AlviVanController.getInstance().showFloatWin(getActivity());
            }
            if (!isShow) {
                LogUtil.e(TAG, "float window not add, not callback meetingMinimized");
                return;
            }
            // Stays null when there is no meeting info. Otherwise it becomes the JSON of the
            // access code, chat id, room id, start time and link.
            String data = null;
            //设置数据
            if (getMeetingData() != null && getMeetingData().getMeetingInfoCopy() != null) {
                MeetingGetInfoResponse.Meeting meeting = getMeetingData().getMeetingInfoCopy();
                MeetingInfoForeignBean meetingInfoForeignBean = new MeetingInfoForeignBean();
                meetingInfoForeignBean.accessCode = meeting.accessCode;
                meetingInfoForeignBean.chatId = meeting.chatId;
                meetingInfoForeignBean.roomId = meeting.roomId;
                meetingInfoForeignBean.startTime = meeting.startTime;
                MeetingInfoForeignBean.LinkDTO linkDTO = new MeetingInfoForeignBean.LinkDTO();
                // The link id and URL are filled only when the meeting has a link. Otherwise an
                // empty link object is serialized.
                if (meeting.link != null) {
                    linkDTO.linkId = meeting.link.linkID;
                    linkDTO.linkUrl = meeting.link.getLinkURL();
                }
                meetingInfoForeignBean.link = linkDTO;
                Gson gson = new Gson();
                data = gson.toJson(meetingInfoForeignBean);
            }
            mCallback.meetingMinimized(data);
        } catch (Exception e) {
            e.printStackTrace();
            showDebugToast("点击会议最小化产生异常");
            // After an exception the host is still notified, with null data.
            mCallback.meetingMinimized(null);
        }

    }

    @Override
    public void showWarnHowling() {
    }

    private void showFloatWin() {
        LogUtil.d(TAG, "showFloatWin");
        // The show request goes out through the controller's broadcast. hideFloatWin sends its own
        // local broadcast.
        AlviVanController.broadcastShow();
    }

    private void hideFloatWin() {
        LogUtil.d(TAG, "hideFloatWin");
        // Sent as an app-local broadcast through the application context, and skipped when that
        // context is null.
        Intent intent = new Intent(MeetingEventReceiver.hideAction);
        Context context = AppUtil.getApp();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Teardown order: network receiver, status tip, reconnect dialog, other dialogs, input method,
     * and finally the floating window. dismissDialogs destroys the status tip again, after
     * destroyStatusTip.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("ShareCastMainViewBase", "onDestroy");
        unregisterNetWorkReceiver();
        destroyStatusTip();
        dismissSocketReconnectDialog();
        dismissDialogs();
        restoreInputSoftMethod();
        AlviVanController.getInstance().removeFloatWin();
    }

    @Override
    public void onDestroyView() {
        // Only logs. mRootView and the container fields are kept for the next onCreateView.
        super.onDestroyView();
        LogUtil.i("ShareCastMainViewBase", "onDestroyView");
    }

    /**
     * Dismissed only if it is showing, and then cleared.
     */
    private WidthLimitDialog socketReconnectDialog;

    private void dismissSocketReconnectDialog() {
        if (socketReconnectDialog != null && socketReconnectDialog.isShowing()) {
            socketReconnectDialog.dismiss();
            socketReconnectDialog = null;
            LogUtil.d(TAG, "dismissSocketReconnectDialog()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        LogUtil.i("ShareCastMainViewBase", "onCreate :" + System.currentTimeMillis());
        //重建时若缺少录音或相机权限，关闭当前Activity
        if (savedInstanceState != null && getActivity() != null
                && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            getActivity().finish();
        }

        // Arguments are parsed before the subclass hook at the end, so onCreateAfter sees the
        // fields filled.
        handleParams();

        registerNetWorkReceiver();

        try {
            // The floating window starts here only if feature 34 is enabled and overlay permission
            // is granted. Errors are printed and creation continues.
            if (FunctionConfigManager.getInstance().isFuncAvailable(34)) {
                LogUtil.d(TAG, "onCreate | have float function");
                Context context = getContext();
                if (SystemUtil.Companion.canDrawOverlays(context)) {
                    LogUtil.d(TAG, "onCreate | have float permission start float service");
                    AlviVanController.getInstance().fragment = this;
                    AlviVanController.getInstance().showFloatWin(getActivity());
                } else {
                    LogUtil.d(TAG, "onCreate | no have float permission");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        onCreateAfter(savedInstanceState);
    }

    /**
     * Handlers are tried in order and the first one to consume back wins. The error view alone
     * closes the fragment through backListener, then the body, top and bottom views get a chance.
     * A visible meeting view leaves full screen. Only then is handleBack used. Exceptions return
     * false.
     */
    @Override
    public boolean onFragmentBackPressed() {
        try {
            resetFullScreenHandler();
            if (!isMeetingRootViewShow() && isErrorViewShow() && backListener != null) {
                backListener.onClick(null);
                return true;
            }
            IMeetingChildView mainBodyView = getMeetingMainBodyView();
            if (mainBodyView != null && mainBodyView.onFragmentBackPressed()) {
                return true;
            }

            IMeetingChildView meetingTopView = getMeetingTopView();
            if (meetingTopView != null && meetingTopView.onFragmentBackPressed()) {
                return true;
            }

            IMeetingChildView meetingBottomView = getMeetingBottomView();
            if (meetingBottomView != null && meetingBottomView.onFragmentBackPressed()) {
                return true;
            }
            if (rootMeetingView != null && rootMeetingView.isShown()) {
                onClickBackBtn();
                return true;
            }
            return handleBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public IMeetingEngine getEngine() {
        return engine;
    }

    /**
     * The clicked view is ignored, which is why onFragmentBackPressed can pass null. The fragment
     * is closed only while added.
     */
    private final View.OnClickListener backListener = view -> {
        if (isAdded()) {
            closeSelf(ShareCastMainView.class.getName());
        }
    };

    @Override
    public View getRootView() {
        // Returns the kept root from onCreateView, not the current getView.
        return mRootView;
    }

    @Override
    public void onBackClick() {
        // Chain: onBackPressed, then onTopBackBtnClick, then the activity's back handling.
        onBackPressed();
    }

    @Override
    public void shareBarVisibleChange(boolean isGone) {
    }

    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean remoteAVOptBean) {
    }

    @Override
    public void notifyEvent(int event, Object data) {
    }

    @Override
    public void notifyMeetingRemainingTime(long remainingTime) {
    }

    @Override
    public void notifyPDFShareModeChange(int orientation, int mode) {
        // Only logged here. Mode changes have no other effect in this class.
        IntPairLogHelper.logIntPair(orientation, mode, "notifyPDFShareModeChange: orientation:", ",mode:", TAG);
    }

    @Override
    public void notifyWPPShareModeChange(int mode) {
        // Only logs the mode.
        IntLogHelper.logInt(mode, "notifyWPPShareModeChange: mode:", TAG);
    }

    @Override
    public void rtcWarning(int extra) {

    }

    /**
     * A true show hides the bars through the logging entry point. Exceptions are swallowed.
     */
    @Override
    public void videoFullscreen(boolean show) {
        try {
            resetFullScreenHandler();
            topAndDownViewAnim(!show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When leaving full screen, system UI is first set from the current landscape state. If the
     * top bar is still hidden, the start listener of its show animation then turns system UI full
     * screen off.
     */
    @Override
    public void screenShareFullscreen(boolean show) {
        try {
            resetFullScreenHandler();
            if (!show) {
                if (mCallback != null) {
                    mCallback.setSystemUIFullscreen(judgeCurrentScreenLand());
                }
            }
            topAnDownViewAnimInner(!show);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two bars are animated separately, and each skips the work when it is already in the
     * target state.
     */
    private void topAnDownViewAnimInner(boolean show) {
        topViewAnimInner(show);
        downViewAnimInner(show);
    }

    /**
     * Visibility is set only when the animation ends, so a repeat call during a hide animation
     * passes the guard and restarts it. Any running animation is cleared first. The start
     * listeners also drive system UI: off while showing and on while hiding.
     */
    private void topViewAnimInner(boolean show) {
        if (show) {
            if (rlTopContainer != null && rlTopContainer.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (!show) {
            if (rlTopContainer != null && rlTopContainer.getVisibility() == View.GONE) {
                return;
            }
        }
        AnimUtil.clearAnimation(rlTopContainer);
        if (show) {
            AnimUtil.downToShow(rlTopContainer).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    afterTopAndDownAnimation(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rlTopContainer != null) {
                        rlTopContainer.setVisibility(View.VISIBLE);
                        AnimUtil.clearAnimation(rlTopContainer);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            AnimUtil.upToHide(rlTopContainer).setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    afterTopAndDownAnimation(true);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (rlTopContainer != null) {
                        rlTopContainer.setVisibility(View.GONE);
                        AnimUtil.clearAnimation(rlTopContainer);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

    }

    /**
     * Same guards and animation handling as the top bar, but the bottom bar never changes system
     * UI.
     */
    private void downViewAnimInner(boolean show) {
        if (show) {
            if (vBottomContainer != null && vBottomContainer.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        if (!show) {
            if (vBottomContainer != null && vBottomContainer.getVisibility() == View.GONE) {
                return;
            }
        }
        AnimUtil.clearAnimation(vBottomContainer);
        if (show) {
            AnimUtil.upToShow(vBottomContainer).setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    if (vBottomContainer != null) {
                        vBottomContainer.setVisibility(View.VISIBLE);
                        AnimUtil.clearAnimation(vBottomContainer);
                    }
                }
            });
        } else {
            AnimUtil.downToHide(vBottomContainer).setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    if (vBottomContainer != null) {
                        vBottomContainer.setVisibility(View.GONE);
                        AnimUtil.clearAnimation(vBottomContainer);
                    }
                }
            });
        }
    }

}
