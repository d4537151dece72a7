/*
 * Runs the main meeting screen as an abstract fragment that sits between the meeting engine and
 * the top, body, bottom and error child views, which it reaches through MeetingViewManager.
 * Engine, socket and web-page events arrive as IMeetingMainView and IWebMeeting calls. Several of
 * them are posted to a main-looper Handler before they touch views; they then toggle toolbars,
 * fullscreen and orientation through the fragment callback, or raise dialogs. Two DurationHandler
 * timers, of 5 s and 15 s, hide the toolbars and collapse the duration warning bar, and user
 * actions reset them. Leaving is steered by MeetingData.leaveMeetingReason, which picks a rejoin
 * prompt, a tip dialog or the error view followed by the feedback page. The engine should be set
 * before initViews, and onDestroy stops the timers, drops the Handler and unregisters the
 * listeners.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.CommonAlertDialog;
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog;

import cn.norvavio.yun.meetingbase.bean.FeedBackUrl;
import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged;
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.base.BaseActivityWithFragments;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.AnimUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.DurationHandler;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KProgressData;
import cn.norvavio.yun.meetingbase.util.smoothprogress.KSmoothProgressData;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meetingsdk.tvlink.event.SimpleEventBus;
import cn.norvavio.yun.meetingsdk.tvlink.event.TVLinkViewClick;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.device.audio.AudioHelper;
import app.device.MeetingInfo;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingOverWithoutCancelDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.SelectItemDialog;
import cn.norvavio.yun.meetingsdk.ui.dialog.SharePanelLandPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.TipsDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.evaluate.tool.FeedBackHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.BubbleViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.view.MeetingWebViewTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.IMeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.error.MeetingErrorView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.NetStatusTip;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.util.logmanager.MeetingLogManager;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.WebMeetingViewHelper;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewLayoutViewModel;
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean;
import cn.norvavio.yun.meeting.common.net.socket.constant.SocketMIEvent;

import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent;
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.ui.CaptionsBottomPanel;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Base fragment for the meeting page; subclasses supply mCallback, mFragmentCallback, closeSelf
 * and the meeting view layout. State is shared across callbacks through public fields, so
 * subclasses and helper utilities such as MeetingMainViewUtil and WebMeetingViewHelper read and
 * write the same dialogs, views and timers directly.
 */
@Keep
public abstract class MeetingMainViewBase extends BaseFragment implements  View.OnClickListener, IMeetingMainView, IWebMeeting, BaseActivityWithFragments.BackPressListener {
    private static final String TAG = "MeetingMainViewBase";
    /**
     * Source of meeting data and actions. Almost every use is null-guarded, and getMeetingData
     * falls back to a fresh MeetingData when this is null, so calls made before the engine is
     * attached quietly act on a throwaway object.
     */
    public IMeetingEngine engine;

    /**
     * Gives access to the top, body, bottom and error child views; every getter below returns null
     * while this is unset, so callers check before use.
     */
    public MeetingViewManager meetingViewManager;

    /**
     * Cleared when the web page starts loading and set when webViewHandler receives a load error;
     * subclasses can read it to tell whether the last page load failed.
     */
    public boolean mIsError = false;

    /**
     * Wait time handed to durationFullscreenHandler; when it runs out, the runnable in
     * initDurationHandlers may ask the body view to go fullscreen.
     */
    public static final int ENTER_FULLSCREEN_WAIT_TIME_MS = 5000; // 5s

    /**
     * Wait time handed to durationWarningBarHandler; after it the expanded duration warning bar is
     * folded back into the small remaining-time label.
     */
    public static final int HIDE_DURATION_WARNING_BAR_WAIT_TIME_MS = 15000; // 15s

    /**
     * Main meeting layout. Its visibility is swapped with flErrorContainer by
     * showCommonMeetingError and showMeetingExistError, and many handlers skip work while it is
     * hidden.
     */
    public View rootMeetingView;

    /**
     * Container of the error view. It is shown in place of rootMeetingView when the meeting ends
     * or cannot be joined.
     */
    public View flErrorContainer;

    /**
     * Top and bottom toolbars; isFullScreen treats the page as fullscreen only when both are GONE.
     */
    public View rlTopContainer;

    public View vBottomContainer;

    public MeetingActionProxy meetingActionProxy;

    /**
     * The mic, camera and audio dialogs are built once in handleRTCUserSwitchNotification and
     * reused; closeRtcSwitchDialog can dismiss them when the device is opened another way.
     */
    public AlertDialog mAlertMicroDialog;

    public AlertDialog mAlertCameraDialog;

    public AlertDialog mAlertAudioDialog;

    /**
     * Built once on the first showMuteAllDialog call and reused afterwards; like the dialogs
     * below, it is closed by dismissDialogs.
     */
    public AlertDialog mAlertMuteAllDialog;

    public AlertDialog mAlertExitMeetingDialog;

    public AlertDialog mAlertStopShareDialog;

    /**
     * Rebuilt each time this user becomes host (notifyEventInner case 14), so it always holds the
     * latest instance.
     */
    public AlertDialog mAlertTobeHostDialog;

    public AlertDialog mAlertCannotShareFileHintDialog;

    /**
     * Host control dialog from showSelectItemsDialog; kept so that a second request does not stack
     * a new dialog on one still showing.
     */
    private SelectItemDialog mMeetingControlDialog;

    /**
     * Small label with the remaining meeting time; it and the expanded warning bar are shown one
     * at a time by setDurationWarningBarViewVisibility.
     */
    public TextView tvTimeRemaining;

    public LinearLayout llDurationWarningBar;

    /**
     * Anchor view for the howling warning popup near the audio button; the fullscreen timer will
     * not hide the toolbars while it is shown.
     */
    public View vWarnHowling;

    public TextView tvDurationWarningContent;

    public TextView tvPopupInviteMember;

    /**
     * Chat bubble helper; onDestroy and closeIMConnect clear it and set it to null, so later uses
     * check it first.
     */
    public BubbleViewTool bubbleViewTool;
    /**
     * Created in initViews; onCaptionEvent uses it without a null check, so caption events must
     * not arrive before initViews has run.
     */
    private CaptionsBottomPanel captionsBottomPanel;

    /**
     * Share panel; onClickShowMeetingSharePanel replaces it on each call, and the fullscreen timer
     * will not fire while it is showing.
     */
    public SharePanelLandPopupWindow mSharePanelLandPopupWindow;

    /**
     * Both timers are stopped and set to null in onDestroy; the reset helpers and showMeetingView
     * check for null for that reason.
     */
    public DurationHandler durationFullscreenHandler = new DurationHandler(ENTER_FULLSCREEN_WAIT_TIME_MS);

    public DurationHandler durationWarningBarHandler = new DurationHandler(HIDE_DURATION_WARNING_BAR_WAIT_TIME_MS);

    /**
     * Main-looper handler behind post, postDelay and runOnUiThread. It is cleared and nulled in
     * onDestroy, which turns those helpers into no-ops and drops queued work.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by the show listener and cleared by the dismiss listener of each alert dialog built
     * here; while it is true, showMuteAllDialog and handleRTCUserSwitchNotification show nothing,
     * so one prompt never covers another.
     */
    public boolean hasDialogShowing = false;

    /**
     * True until the remaining time first drops to 10 minutes or less; that first drop expands the
     * warning bar. A value above 10 minutes sets it back to true.
     */
    public boolean firstReceiveDurationWarningFlag = true;

    /**
     * The receiver currently registered by registerNetWorkReceiver; it is unregistered again in
     * onDestroy.
     */
    public NetWorkStateReceiver mNetWorkStateReceiver;

    /**
     * Loading dialog shown while logs upload; it is dismissed after upload and in onDestroy.
     */
    private LoadingDialog logLoadingDialog;

    /**
     * Guards showFeedBackPanel so the feedback page opens at most once per fragment; nothing in
     * this class sets it back to false.
     */
    private boolean feedBackShowed = false;

    /**
     * Time at which the current web page started loading, used to log how long the load took.
     */
    private long webViewStartTime = 0;

    public TimeBillBatchData timeBillBatchData;

    /**
     * Smoothed progress for the web page load; replaced on each page start and disposed before
     * replacement.
     */
    public KSmoothProgressData mSmoothProgressData;

    /**
     * Loading dialog shown while rejoining after a network error; joinMeeting closes it once join
     * info with an access code arrives.
     */
    public LoadingDialog reJoinLoadingDialog;

    public String meetingUA;
    public String wpsSid;
    private boolean isFirstTimeSetAudio = true;

    public String meetingUrl;
    /**
     * Dialog shown when the meeting time runs out; it cannot be cancelled and is dismissed by its
     * own button or by hideMeetingView.
     */
    public MeetingOverWithoutCancelDialogFragment mMeetingOverWithoutCancelDialogFragment;

    private NetStatusTip netStatusTip;

    /**
     * One event object reused for every tap on the TV link label; its tag is overwritten before
     * each post.
     */
    private TVLinkViewClick tvLinkViewClick = new TVLinkViewClick();
    private TextView tvLinkTV;

    /**
     * Lets the error view open a link: the URL, the show flag and the title pass straight through
     * to the fragment callback's web fragment.
     */
    private final MeetingErrorView.ForWebListener forWebListener = new MeetingErrorView.ForWebListener() {
        @Override
        public void toWebEvent(String url, boolean isShow, String title) {
            if (mFragmentCallback != null) {
                mFragmentCallback.showWebFragment(url, isShow, title);
            }
        }
    };

    /**
     * Back action of the error view. It closes this page only while the fragment is attached;
     * onFragmentBackPressed calls it with a null view, which the body never reads.
     */
    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (MeetingMainViewBase.this.isAdded()) {
                closeSelf(MeetingMainView.class.getName());
            }
        }
    };

    /**
     * Dismisses every dialog and popup this page may hold, then tears down the network status tip.
     * It runs before leaving, before hiding the page, on fold-screen events and in onDestroy, so
     * no window is left attached to a page that is going away.
     */
    private void dismissDialogs() {
        if (mAlertMicroDialog != null) {
            mAlertMicroDialog.dismiss();
        }
        if (mAlertCameraDialog != null) {
            mAlertCameraDialog.dismiss();
        }
        if (mAlertAudioDialog != null) {
            mAlertAudioDialog.dismiss();
        }
        if (mAlertMuteAllDialog != null) {
            mAlertMuteAllDialog.dismiss();
        }
        if (mAlertExitMeetingDialog != null) {
            mAlertExitMeetingDialog.dismiss();
        }
        if (mAlertStopShareDialog != null) {
            mAlertStopShareDialog.dismiss();
        }
        if (mAlertTobeHostDialog != null) {
            mAlertTobeHostDialog.dismiss();
        }
        if (mAlertCannotShareFileHintDialog != null) {
            mAlertCannotShareFileHintDialog.dismiss();
        }
        if (null != mMeetingControlDialog) {
            mMeetingControlDialog.dismiss();
        }
        if (null != mSharePanelLandPopupWindow) {
            mSharePanelLandPopupWindow.dismiss();
        }
        if (null != reJoinLoadingDialog) {
            reJoinLoadingDialog.dismiss();
        }
        destroyStatusTip();
    }

    /**
     * These accessors return null while meetingViewManager is unset, so every caller must check
     * the result.
     */
    private IMeetingBottomView getMeetingBottomView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBottomView();
        }
        return null;
    }

    private IMeetingErrorView getMeetingErrorView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingErrorView();
        }
        return null;
    }

    private IMeetingBodyView getMeetingMainBodyView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBodyView();
        }
        return null;
    }

    protected IMeetingTopView getMeetingTopView() {
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingTopView();
        }
        return null;
    }

    /**
     * Animates only on a real change of shown state, so repeated calls do not replay the slide
     * animation. isShown also returns false when a parent is hidden, so the label may be animated
     * in again under a hidden parent.
     */
    private void setRemainingTimeViewVisibility(boolean visible) {
        if (visible) {
            if (!tvTimeRemaining.isShown()) {
                AnimUtil.leftToShow(tvTimeRemaining);
            }
        } else {
            if (tvTimeRemaining.isShown()) {
                AnimUtil.rightToHide(tvTimeRemaining);
            }
        }
    }

    /**
     * Shows the howling popup only while the warning view and the bottom bar are both on screen,
     * because the popup is anchored to the audio button in the bottom bar.
     */
    @Override
    public void showWarnHowling() {
        if (vWarnHowling.isShown() && vBottomContainer.isShown()) {
            if (meetingViewManager != null && meetingViewManager.getIvAudioView() != null) {
                MeetingBusinessUtil.showWarnHowlingPopup(true, judgeCurrentScreenLand(), vWarnHowling, meetingViewManager.getIvAudioView());
            }
        }
    }


    /**
     * Hides the popup whatever its state; the fullscreen paths call this before sliding the
     * toolbars away.
     */
    public void hideWarnHowling() {
        if (meetingViewManager != null && meetingViewManager.getIvAudioView() != null) {
            MeetingBusinessUtil.showWarnHowlingPopup(false, judgeCurrentScreenLand(), vWarnHowling, meetingViewManager.getIvAudioView());
        }
    }

    /**
     * Shows or hides the invite-members popup anchored to the member button; it does nothing until
     * that button exists.
     */
    private void showInviteMembersPopup(boolean show) {
        if (meetingViewManager != null && meetingViewManager.getIvMember() != null) {
            MeetingBusinessUtil.showInviteMembersPopup(show, tvPopupInviteMember, meetingViewManager.getIvMember());
        }
    }

    /**
     * Starts both timers. Each runnable checks the current state when it fires rather than when it
     * was started, so events that happen in between are taken into account.
     */
    public void initDurationHandlers() {
        durationFullscreenHandler.start(new Runnable() {
            @Override
            public void run() {
                // Each guard below leaves the toolbars in place: not yet in the RTC channel,
                // already fullscreen, the howling warning showing, the share panel open, or a
                // bottom dialog panel open. Only when none applies does the body view decide how
                // to go fullscreen.
                if (!getMeetingData().isJoinChannel()) {
                    return;
                }
                if (isFullScreen()) {
                    return;
                }
                if (vWarnHowling.isShown()) {
                    return;
                }
                if (rootMeetingView != null && rootMeetingView.isShown()) {
                    if (mSharePanelLandPopupWindow != null && mSharePanelLandPopupWindow.isShowing()) {
                        return;
                    }
                    IMeetingBottomView bottomView = getMeetingBottomView();
                    if (bottomView != null && bottomView.hasDialogPanelShow()) {
                        return;
                    }
                    IMeetingBodyView bodyView = getMeetingMainBodyView();
                    if (bodyView != null) {
                        bodyView.doFullscreenHandler();
                    }
                }
            }
        });
        // When the page is in a meeting, shown and not fullscreen, the expanded warning bar folds
        // back into the small label, but only if a remaining-time warning is active. Otherwise
        // both the bar and the label are hidden.
        durationWarningBarHandler.start(new Runnable() {
            @Override
            public void run() {
                // rootMeetingView is not null-checked here, so initViews must have run before this
                // timer fires.
                if (!isFullScreen() && getMeetingData().isInMeeting() && rootMeetingView.isShown()) {
                    if (meetingViewManager != null) {
                        meetingViewManager.setTimeWarnBar(false);
                    }
                    if (getMeetingData().isMeetingRemainingTimeWarning()) {
                        setRemainingTimeViewVisibility(true);
                    }
                    return;
                }
                if (meetingViewManager != null) {
                    meetingViewManager.setTimeWarnBar(false);
                }
                tvTimeRemaining.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds the layout views, creates the bubble, captions and network-tip helpers, and registers
     * this fragment with the event bus. The current engine is passed to BubbleViewTool and
     * CaptionsBottomPanel, so it should be set before this call.
     */
    public void initViews(View view) {
        rootMeetingView = view.findViewById(R.id.ic_meeting_business_view);
        flErrorContainer = view.findViewById(R.id.fl_error_container);
        rlTopContainer = view.findViewById(R.id.rl_top);
        vBottomContainer = view.findViewById(R.id.fl_bottom_container);
        tvTimeRemaining = (TextView) view.findViewById(R.id.tv_time_remaining);
        tvTimeRemaining.setOnClickListener(this);
        llDurationWarningBar = (LinearLayout) view.findViewById(R.id.ll_duration_warning_bar);
        vWarnHowling = view.findViewById(R.id.v_warn_howling);
        vWarnHowling.setOnClickListener(this);
        tvDurationWarningContent = (TextView) view.findViewById(R.id.tv_top_warning_content);
        tvPopupInviteMember = (TextView) view.findViewById(R.id.tv_popup_invite_member);
        bubbleViewTool = new BubbleViewTool(engine);
        bubbleViewTool.initView(view, true);
        // The close action reads engine when it runs rather than now, so it uses the engine
        // attached at that moment.
        captionsBottomPanel = new CaptionsBottomPanel(getContext(), engine, () -> engine.getMeetingCaptionsPlugin().hideCaptionPanel());
        // The check keeps a second initViews call from registering the same subscriber twice;
        // onDestroy unregisters it.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this);
        }
        // Tapping a chat bubble opens the chat room panel of the bottom view.
        bubbleViewTool.setClickBubbleViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMeetingBottomView().showChatRoomFragment();
            }
        });
        // While the chat bubble input is showing, the window stops resizing for the keyboard so
        // the meeting layout stays put; when it is dismissed, resizing is turned back on.
        bubbleViewTool.setChatBubbleViewStatusListener(new BubbleViewTool.ChatBubbleViewStatusListener() {
            @Override
            public void dismissed() {
                changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }

            @Override
            public void showed() {
                changeInputSoftMethod(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            }
        });
        if (rootMeetingView != null) {
            // The keyboard listener needs a laid-out root view, so it is added from the first
            // global layout callback.
            rootMeetingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (bubbleViewTool != null) {
                        bubbleViewTool.addKeyboardListener();
                    }
                    // only needed once, after the first layout pass
                    if (rootMeetingView != null) {
                        rootMeetingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        // The error view's back and link actions are wired once here; it may not exist yet if
        // meetingViewManager is unset.
        if (getMeetingErrorView() != null) {
            getMeetingErrorView().setListener(backListener, forWebListener);
        }
        tvLinkTV = (TextView) view.findViewById(R.id.tv_link_TV);
        // Taps on the TV link label are published on SimpleEventBus, tagged with the tapped view's
        // toString value.
        tvLinkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLinkViewClick.tag = v.toString();
                SimpleEventBus.getInstance().post(tvLinkViewClick);
            }
        });
        netStatusTip = new NetStatusTip();
        netStatusTip.initViews(view);
        // The label text and visibility are set once the label has been posted to, from the TV
        // device info held by MeetingSDKApp.
        setTvLinkTips();
    }

    /**
     * Leaves the landscape share view. If a file of share type 1 is open, the page script is told
     * to switch to orientation 0 first; then the screen goes back to portrait, the system UI is
     * restored, the share panel is closed and the grid is refreshed.
     */
    @Override
    public void onClickBackBtn() {
        if (null != meetingViewManager) {
            meetingViewManager.goneTopBackView();
        }
        if (getMeetingData().hasMeetingShareFile() && getMeetingData().getCurrentShareFileType() == 1) {
            LogUtil.i(TAG, "播放wpp切回竖屏，通知js");
            // 播放wpp切回竖屏，通知js
            getMeetingData().getMeetingJSCallback().evaluateJSCallCommandSetOrientation(0);
        }
        setScreenLandscape(false);
        if (null != mCallback) {
            mCallback.setSystemUIFullscreen(false);
        }
        dismissSharePanel();

        if(null != engine){
            engine.refreshGridItem(true);
        }
    }

    /**
     * Hands the meeting start time to the host as a string. Any failure, such as missing meeting
     * info, still minimises the meeting but passes "-1" in place of the time.
     */
    @Override
    public void onClickMeetingMinimized() {
        if (mCallback == null) {
            return;
        }
        try {
            mCallback.meetingMinimized(String.valueOf(getMeetingData().getMeetingInfo().meeting.startTime));
        } catch (Exception e) {
            e.printStackTrace();
            showDebugToast("点击会议最小化产生异常");
            mCallback.meetingMinimized("-1");
        }
    }

    @Override
    public void onClickShareDoc() {
        // The meeting's state as the socket's meeting.get.info gave it.
        if (getMeetingData().getMeetingControl() == null) {
            LogUtil.e(TAG, "会议信息为null");
            return;
        }
        // The hint dialog appears only when the meeting forbids sharing and this user is neither
        // speaker nor host; either role alone is enough to go on sharing.
        if (!getMeetingData().getMeetingControl().getAllowShare() && !getMeetingData().isLocalSpeaker()
                && !getMeetingData().isLocalUserHoster()) {
            mAlertCannotShareFileHintDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.meetingsdk_dialog_hint_only_host_can_share_file)
                    .setPositiveButton(R.string.meetingsdk_dialog_btn_isee,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mAlertCannotShareFileHintDialog.dismiss();
                                }
                            })
                    .setCancelable(false)
                    .create();
            mAlertCannotShareFileHintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hasDialogShowing = false;
                }
            });
            mAlertCannotShareFileHintDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    hasDialogShowing = true;
                }
            });
            mAlertCannotShareFileHintDialog.show();
            MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertCannotShareFileHintDialog);
        } else {
            // Marks the web page as opened by a click, lets the body view open the document
            // picker, closes the bottom panels, then goes into document fullscreen and hides the
            // meeting controls.
            getMeetingData().isClickOpenWeb = true;
            IMeetingBodyView bodyView = getMeetingMainBodyView();
            if (null != bodyView) {
                bodyView.onClickShareDoc();
            }
            if (getMeetingBottomView() != null) {
                getMeetingBottomView().dismissMorePanel();
                getMeetingBottomView().dismissSharePanel();
            }
            docFullscreen(true);
            hideMeetingView();
        }
    }

    /**
     * Returns true only when a visible share panel was hidden, so callers can tell whether the
     * back action was used up.
     */
    public boolean dismissSharePanel() {
        if (null != mSharePanelLandPopupWindow && mSharePanelLandPopupWindow.isShowing()) {
            mSharePanelLandPopupWindow.hide();
            return true;
        }
        return false;
    }

    private void onClickTimeRemaining() {
        setDurationWarningBarViewVisibility(true);
    }

    /**
     * Marks the web page as opened by the user before showing the help page, as onPageFinished
     * also does.
     */
    private void onClickWarnHowling() {
        getMeetingData().isClickOpenWeb = true;
        turnToWarnHowlingHelpPage();
    }

    /**
     * Asks the embedded page to show its feedback page by running callShowPage with a JSON
     * argument, for example callShowPage({"page":"Feedback","major":3,"minor":3}). A JSON error is
     * only printed.
     */
    private void turnToWarnHowlingHelpPage() {
        try {
            JSONObject data = new JSONObject();
            data.put("page", "Feedback");
            data.put("major", 3);
            data.put("minor", 3);
            if (null != engine) {
                engine.evaluateJavascript(String.format("callShowPage(%s)", data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fullscreen here means both toolbars are GONE; a toolbar that is only INVISIBLE, or a view
     * not yet bound, counts as not fullscreen.
     */
    @Override
    public boolean isFullScreen() {
        return null != rlTopContainer && null != vBottomContainer && rlTopContainer.getVisibility() == View.GONE && vBottomContainer.getVisibility() == View.GONE;
    }

    @Override
    public void resetFullScreenHandler() {
        if (durationFullscreenHandler != null) {
            durationFullscreenHandler.reset();
        }
    }

    public void resetWarningBarHandler() {
        if (durationWarningBarHandler != null) {
            durationWarningBarHandler.reset();
        }

    }

    /**
     * Showing the expanded bar hides the small label and restarts the 15 s timer that folds it
     * back; hiding the bar brings the label back.
     */
    private void setDurationWarningBarViewVisibility(boolean visible) {
        if (visible) {
            if (meetingViewManager != null) {
                meetingViewManager.setTimeWarnBar(true);
            }
            setRemainingTimeViewVisibility(false);
            resetWarningBarHandler();
        } else {
            if (meetingViewManager != null) {
                meetingViewManager.setTimeWarnBar(false);
            }
            setRemainingTimeViewVisibility(true);
        }
    }

    /**
     * Posted to the main thread because it touches views; it runs the shared leave steps and then
     * opens the feedback page.
     */
    @Override
    public void meetingClose() {
        LogUtil.i(TAG, "meetingClose()");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeOrExitMeetingCommonDeal();
                showFeedBackPanel();
            }
        });
    }

    /**
     * The network-error check runs on the calling thread and may stop everything at once. The rest
     * is posted: if the user is still in the meeting nothing happens, then the 105 and 205 reason
     * dialogs may take over, and only after that does the page close.
     */
    @Override
    public void exitMeeting() {
        LogUtil.i(TAG, "exitMeeting()");
        {
            if (socketReconnectCloseDeal()) {
                return;
            }
            getMeetingData().isClickOpenWeb = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getMeetingData().isInMeeting()) {
                        return;
                    }
                    if (userLimitCountCloseDeal()) {
                        return;
                    }
                    if (userDeviceJoinedTips()) {
                        return;
                    }
                    closeOrExitMeetingCommonDeal();
                    resetMeetingData();
                    // The feedback page opens only when this user chose to leave;
                    // closeOrExitMeetingCommonDeal has already switched to the error view.
                    if (getMeetingData().isToLeaveMeeting) {
                        showFeedBackPanel();
                    }
                }
            });

        }
    }

    /**
     * When leaveMeetingReason is 105, shows a one-button tip and returns true so exitMeeting
     * stops. The button clears the reason to -1 before calling exitMeeting again, so the second
     * pass skips this dialog and really closes the page, then goes back.
     */
    public boolean userLimitCountCloseDeal() {
        if (getMeetingData().leaveMeetingReason == 105) {
            new TipsDialogFragment.Builder()
                    .setContent("会议已满员，无法加入会议")
                    .setConfirm(R.string.meetingsdk_dialog_btn_isee)
                    .setConfirmColor(R.color.meetingsdk_blue)
                    .setCallback(new TipsDialogFragment.Callback() {
                        @Override
                        public void onConfirmClick() {
                            getMeetingData().leaveMeetingReason = -1;
                            exitMeeting();
                            goBack();
                        }

                        @Override
                        public void onCancelClick() {

                        }

                    })
                    .build()
                    .show(getFragmentManager(), "EnsureDialogFragment");
            return true;
        }
        return false;
    }

    /**
     * When leaveMeetingReason is 205, asks whether to join again. The confirm slot carries the
     * cancel label and leaves, while the cancel slot carries the rejoin label and asks the engine
     * to rejoin; both clear the reason to -1 first so the dialog is not raised again.
     */
    public boolean userDeviceJoinedTips() {
        if (getMeetingData().leaveMeetingReason == 205) {
            new TipsDialogFragment.Builder()
                    .setTitle(getString(R.string.meetingsdk_home_tab_join))
                    .setContent("你已有其他设备在同一会议中，继续加入，其他设备将被移除会议，是否继续加入？")
                    .setConfirm(R.string.meetingsdk_cancel)
                    .setCancel(R.string.meetingsdk_dialog_rejoin)
                    .setConfirmColor(android.R.color.black)
                    .setCancelColor(R.color.meetingsdk_blue)
                    .setCallback(new TipsDialogFragment.Callback() {
                        @Override
                        public void onConfirmClick() {
                            getMeetingData().leaveMeetingReason = -1;
                            exitMeeting();
                            goBack();
                        }

                        @Override
                        public void onCancelClick() {
                            if (null != engine) {
                                getMeetingData().leaveMeetingReason = -1;
                                engine.getMeetingProxy().reJoinMeeting();
                            }
                        }

                    })
                    .build()
                    .show(getFragmentManager(), "EnsureDialogFragment");
            return true;
        }
        return false;
    }

    /**
     * For leaveMeetingReason 65531, 5, 201 or 65534, shows a non-cancellable network error dialog
     * and returns true so exitMeeting stops. Leaving clears the reason to -1 and exits again.
     * Rejoining sets the reason to 65535, resets the meeting status, shows a loading dialog and
     * joins 1500 ms later.
     */
    public boolean socketReconnectCloseDeal() {
        if (getMeetingData().leaveMeetingReason == 65531 ||
                getMeetingData().leaveMeetingReason == 5 ||
                getMeetingData().leaveMeetingReason == 201 ||
                getMeetingData().leaveMeetingReason == 65534) {
            BaseDialog.LayoutOpinion layoutOpinion = new BaseDialog.LayoutOpinion(Gravity.CENTER, Dp2Px.convert(getActivity(), 311.0F), -2, false);
            DialogParams dialogParams = new DialogParams<Boolean>()
                    .setPositiveTxt("重新入会")
                    .setNegativeTxt("离开会议")
                    .setMessage("请检查网络设置，或尝试重新入会")
                    .setTitle("网络异常")
                    .setLayoutOpinion(layoutOpinion);
            CommonAlertDialog confirmDialog = new CommonAlertDialog(getActivity(), dialogParams);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog
                    .setNoOnclickListener(new CommonBaseDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            getMeetingData().setLeaveMeetingReason(-1);
                            exitMeeting();
                            goBack();
                        }
                    })
                    .setYesOnclickListener(new CommonBaseDialog.onYesOnclickListener<Boolean>() {

                        @Override
                        public void onYesClick(Boolean bool) {
                            getMeetingData().setLeaveMeetingReason(65535);
                            resetMeetingData();
                            // An older loading dialog is dismissed before a new one is made, so
                            // repeated rejoin taps never leave an orphaned window.
                            if (reJoinLoadingDialog != null) {
                                reJoinLoadingDialog.dismiss();
                                reJoinLoadingDialog = null;
                            }
                            reJoinLoadingDialog = new LoadingDialog(getActivity());
                            reJoinLoadingDialog.setLoadingTxt("正在重新入会...");
                            reJoinLoadingDialog.show();
                            runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (engine != null) {
                                        engine.joinMeeting();
                                    }
                                }
                            }, 1500);
                        }
                    })
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Resets the meeting status held by the action proxy; it does nothing while no proxy is set.
     */
    private void resetMeetingData() {
        if (null != meetingActionProxy) {
            meetingActionProxy.resetMeetingStatus();
        }
    }

    /**
     * Shared leave steps: close dialogs, go back to portrait, clear the fullscreen system UI flag,
     * tell the host, and switch to the error view when a reason is set.
     */
    public void closeOrExitMeetingCommonDeal() {
        showDebugToast("离开或结束会议");
        dismissDialogs();
        setScreenLandscapeInner(false);

        // 清除会议充满屏幕标志位：FLAG_SYSTEM_UI_FULLSCREEN
        if (null != mCallback) {
            mCallback.setSystemUIFullscreen(false);
        }

        if (null != mCallback) {
            mCallback.leaveOrExitMeeting();
        }

        // A finished meeting sets reason 100 and a voluntary leave sets 260, overriding any
        // earlier reason; for example, isMeetingFinish true makes the error view render reason
        // 100.
        if (getMeetingData().isToLeaveMeeting || getMeetingData().isMeetingFinish) {
            getMeetingData().setLeaveMeetingReason(getMeetingData().isMeetingFinish ? 100 : 260);
        }
        {
            if (getMeetingData().leaveMeetingReason != -1) {
                showCommonMeetingError(true);
            }
        }
    }

    @Override
    public void closePage() {
        finishCurrent();
    }

    /**
     * When show is true but no error view exists, the method returns before touching visibility,
     * so the meeting view stays visible. With show false, the root view is shown and the error
     * container hidden.
     */
    public void showCommonMeetingError(boolean show) {
        if (show) {
            if (getMeetingErrorView() == null) {
                return;
            }
            getMeetingErrorView().showErrorView(null, null, getMeetingData().leaveMeetingReason);
        }
        setMeetingRootViewVisible(!show);
        setErrorViewVisible(show);
    }

    /**
     * Every branch resets the fullscreen timer first. Entering hides the popups and the time label
     * and slides the toolbars away; leaving slides them back and restores the time label unless
     * the expanded bar is already up.
     */
    @Override
    public void docFullscreen(boolean fs) {
        try {
            resetFullScreenHandler();
            if (fs) {
                showTopBackIcon();
                hideWarnHowling();
                showInviteMembersPopup(false);
                tvTimeRemaining.setVisibility(View.GONE);

                if (mCallback != null) {
                    // Both branches apply the same rule: the system UI stays fullscreen only when
                    // the shared file wants landscape and the device is in landscape right now.
                    if (getMeetingData().judgeCurrentShareFileNeedScreenLand() && AppUtil.isLand(getActivity())) {
                        mCallback.setSystemUIFullscreen(true);
                    } else {
                        mCallback.setSystemUIFullscreen(false);
                    }
                }

                topAndDownViewAnim(false);
            } else {
                showTopBackIcon();
                if (mCallback != null) {
                    if (getMeetingData().judgeCurrentShareFileNeedScreenLand() && AppUtil.isLand(getActivity())) {
                        mCallback.setSystemUIFullscreen(true);
                    } else {
                        mCallback.setSystemUIFullscreen(false);
                    }
                }
                topAndDownViewAnim(true);

                if (getMeetingData().isMeetingRemainingTimeWarning() && !llDurationWarningBar.isShown()) {
                    setRemainingTimeViewVisibility(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as docFullscreen without the back icon or system UI changes, because video views
     * do not depend on orientation here.
     */
    @Override
    public void videoFullscreen(boolean fs) {
        try {
            resetFullScreenHandler();
            if (fs) {
                hideWarnHowling();
                showInviteMembersPopup(false);
                tvTimeRemaining.setVisibility(View.GONE);
                topAndDownViewAnim(false);
            } else {
                topAndDownViewAnim(true);

                if (getMeetingData().isMeetingRemainingTimeWarning() && !llDurationWarningBar.isShown()) {
                    setRemainingTimeViewVisibility(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void screenShareFullscreen(boolean fs) {
        try {
            resetFullScreenHandler();
            if (fs) {
                hideWarnHowling();
                showInviteMembersPopup(false);
                tvTimeRemaining.setVisibility(View.GONE);
                topAndDownViewAnim(false);
            } else {
                //意图：横屏情况下，更新 systemUI 标识
                if (mCallback != null) {
                    if (judgeCurrentScreenLand()) {
                        mCallback.setSystemUIFullscreen(true);
                    } else {
                        mCallback.setSystemUIFullscreen(false);
                    }
                }
                topAndDownViewAnim(true);


                if (getMeetingData().isMeetingRemainingTimeWarning() && !llDurationWarningBar.isShown()) {
                    setRemainingTimeViewVisibility(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterDocShareView() {
        // Only share file type 1 outside fullscreen hides the system UI, and only when that file
        // needs landscape; in every case the network tip is then refreshed.
        if (getMeetingData().getCurrentShareFileType() == 1 && !isFullScreen() && null != mCallback) {
            if (getMeetingData().judgeCurrentShareFileNeedScreenLand()) {
                mCallback.setSystemUIFullscreen(true);
            }

        }
        setNetStatusTip(getMeetingData().mNetworkConnected);
    }

    @Override
    public void enterGridView() {

        setNetStatusTip(getMeetingData().mNetworkConnected);
    }

    /**
     * Selected-user, single-speaker and unjoined-user views are portrait-only, so entering any of
     * them asks for portrait.
     */
    @Override
    public void enterSelectedUserView() {
        setScreenLandscape(false);
    }

    @Override
    public void enterSingleSpeakerView() {
        setScreenLandscape(false);
    }

    @Override
    public void enterUnjoinedUserView() {
        setScreenLandscape(false);
    }

    /**
     * Asks for an orientation change only when the current configuration differs, so calling it
     * twice does nothing the second time. Going to landscape also hides the system UI for a type 1
     * document or a screen share. Errors, and a destroyed activity, end the call quietly.
     */
    private void setScreenLandscapeInner(boolean land) {
        try {
            if (AppUtil.getApp() == null || AppUtil.isDestroy(getActivity())) {
                return;
            }
            if (land) {
                if (AppUtil.getApp().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    if (mCallback != null) {
                        mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // Reads as (document open and share type 1) or screen share, because &&
                        // binds tighter than ||.
                        if (hasMeetingDoc() && getMeetingData().getCurrentShareFileType() == 1 || isScreenShare()) {
                            mCallback.setSystemUIFullscreen(true);
                        }
                    }
                }
            } else {
                if (AppUtil.getApp().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    if (mCallback != null) {
                        mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on resume and on WPP/PDF mode changes: when a file is shared, the orientation follows
     * whether that file needs landscape.
     */
    @Override
    public void autoSetLandScape() {
        if (getMeetingData() != null && getMeetingData().hasMeetingShareFile()) {
            setScreenLand(getMeetingData().judgeCurrentShareFileNeedScreenLand());
        }
    }

    /**
     * Posted to the main thread, so it takes effect after the current message and not at all once
     * mHandler is gone after onDestroy.
     */
    @Override
    public void setScreenLandscape(boolean land) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeetingMainViewBase.this.setScreenLandscapeInner(land);
            }
        });
    }

    /**
     * Acts only while the engine reports an open share; the system UI flag then follows the
     * requested orientation (landscape hides it, portrait shows it).
     */
    public void setScreenLand(boolean land) {
        if (mCallback == null) {
            return;
        }
        if (null != getMeetingData() && engine != null && engine.isShareOpened()) {
            setScreenLandscape(land);
            if (!land) {
                // 竖屏
                mCallback.setSystemUIFullscreen(false);
            } else {
                // 横屏
                mCallback.setSystemUIFullscreen(true);
            }
        }
    }

    @Override
    public void openWhiteboardFromShareEntry() {
        MeetingMainViewUtil.openWhiteboardFromShareEntry(this);
    }

    @Override
    public void onScreenShareJoinForWhiteboard() {
        MeetingMainViewUtil.onScreenShareJoinForWhiteboard(this);
    }

    @Override
    public void onWhiteboardShareStoppedExternally() {
        MeetingMainViewUtil.onWhiteboardShareStoppedExternally(this);
    }

    @Override
    public IMeetingEngine getEngine() {
        return engine;
    }

    @Override
    public View getRootView() {
        return getView();
    }

    /**
     * A fold or unfold closes every dialog and brings the system UI and toolbars back, so nothing
     * keeps a position worked out for the old screen size.
     */
    @Override
    public void handleFoldScreenEvent() {
        dismissDialogs();
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(false);
            topAndDownViewAnim(true);
        }
    }

    /** Brings the meeting activity back to the front unless this view is already resumed. */
    @Override
    public void backMeetingActivity() {
        try {
            LogUtil.d(TAG, "backMeetingActivity");
            if (isResumed() || getActivity() == null) {
                return;
            }
            Context applicationContext = getActivity().getApplication();
            Intent mainIntent = new Intent(applicationContext, MeetingActivity.class);
            mainIntent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP");
            // The activity is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK; the extra tells MeetingActivity why it was opened.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(mainIntent);
        } catch (Exception ex) {
            LogUtil.e(TAG, "backMeetingActivity error: " + ex.getMessage());
        }
    }

    @Override
    public MeetingWebViewTool.WebViewHandler getWebViewHandler() {
        return webViewHandler;
    }

    /**
     * Callbacks from the meeting web view: page start resets the error flag and restarts the
     * progress smoothing, page finish marks the page as user-opened, and errors set mIsError.
     */
    private final MeetingWebViewTool.WebViewHandler webViewHandler = new MeetingWebViewTool.WebViewHandler() {
        @Override
        public void onPageStarted(String url) {
            // 起始点事件
            webViewStartTime = System.currentTimeMillis();
            LogUtil.i(TAG, "WebViewUtil onPageStarted :" + url + ", startTime:" + webViewStartTime);
            mIsError = false;
            createSmoothProgressData();
            // The new progress object starts at 0 and is pushed at once toward the top of its
            // range, so the smoothing animates rather than waiting for the first real update.
            mSmoothProgressData.updateProgress(1.0F);
        }

        @Override
        public void onReceivedTitle(String title) {
            // do nothing
        }

        @Override
        public void onPageFinished(MeetingWebViewTool view, String url) {
            // 成功加载完页面事件
            LogUtil.i(TAG, "WebViewUtil onPageFinished useTime :" + (System.currentTimeMillis() - webViewStartTime) + "ms");
            getMeetingData().isClickOpenWeb = true;
        }

        @Override
        public void onReceivedError(String url) {
            URLUtil.isValidUrl(url);
            mIsError = true;
        }

        @Override
        public void onProgressChanged(int newProgress){
            // Progress can arrive before any page start, or after the object has been cleared, so
            // the null check is needed.
            if(mSmoothProgressData != null){
                mSmoothProgressData.updateProgress(newProgress);
            }
        }
    };

    private void updateProgressView(int newProgress){
    }

    /**
     * Disposes any previous instance before creating a new one, so only one smoothing runs at a
     * time.
     */
    private void createSmoothProgressData() {
        clearSmoothProgressData();
        mSmoothProgressData = new KSmoothProgressData();
        mSmoothProgressData.setSpeed(1000);
        mSmoothProgressData.updateProgress(0.0F);
        mSmoothProgressData.setListener(new KProgressData.Listener() {
            @Override
            public void updateProgress(int newProgress) {
                updateProgressView(newProgress);
            }
        });
    }

    /**
     * dispose is called before the reference is dropped; calling this with nothing set is a no-op.
     */
    private void clearSmoothProgressData() {
        if (mSmoothProgressData == null) {
            return;
        }
        mSmoothProgressData.dispose();
        mSmoothProgressData = null;
    }

    /**
     * A QR scan result is handed to the meeting data, which passes it on to whoever asked for the
     * scan.
     */
    @Override
    public void onScanSuccess(String result) {
        getMeetingData().notifyQRScanResult(result);
    }

    @Override
    public void setStatusBarColor(String color, boolean isLight) {
        if (mCallback != null) {
            mCallback.setStatusBarColor(color, isLight);
        }
    }

    /**
     * Visibility is the inverse of the fullscreen flag: visible false hides the system UI.
     */
    @Override
    public void setStatusBarVisible(boolean visible) {
        if (mCallback != null) {
            mCallback.setSystemUIFullscreen(!visible);
        }
    }

    /**
     * The orientation is read when the posted task runs, not at call time, so a rotation in
     * between is taken into account; outside landscape nothing changes.
     */
    @Override
    public void setSystemUILandFullScreen() {
        if (mCallback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mCallback.setSystemUIFullscreen(true);
                    }
                }
            });
        }
        Log.i(TAG, "进行全屏配置：setSystemUILandFullScreen");
    }

    /**
     * The page script sends 0 for landscape; any other value, not only 1, means portrait.
     */
    @Override
    public void setScreenOrientation(int orientation) {
        LogUtil.i(TAG, "js想要设置屏幕方向（0--横 1--竖）：orientation=" + orientation);
        if (orientation == 0) {
            //设置横屏
            setScreenLandscape(true);
        } else {
            //设置竖屏
            setScreenLandscape(false);
        }
    }

    @Override
    public void loadUrl(String url) {

    }

    /**
     * With delay 0 the runnable still goes through the message queue and never runs inline.
     */
    public void post(Runnable r) {
        postDelay(r, 0);
    }

    public void postDelay(Runnable r, int delay) {
        if (mHandler != null) {
            mHandler.postDelayed(r, delay);
        }
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * message. Null runnables and calls after onDestroy are dropped.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        if (mHandler != null && runnable != null) {
            mHandler.post(runnable);
        }
    }

    @Override
    public void rtcWarning(int warn) {
        // Only warning 1051 is handled; every other code is ignored.
        if (warn == 1051) {
            LogUtil.w(TAG, "检测到啸叫");
            // Nothing is done when the meeting info's activeIndex equals its totalUserCount.
            if (getMeetingData().getMeetingInfo().activeIndex == getMeetingData().getMeetingInfo().totalUserCount) {
                return;
            }
            View root = getRootView();
            if (root != null && root.isShown()) {
                if (!getMeetingData().mNetworkConnected) {
                    return;
                }
                // Fullscreen is left in the mode that matches what is on screen (document, screen
                // share or video) so the audio button used as the popup's anchor is visible again.
                if (isFullScreen()) {
                    if (hasMeetingDoc()) {
                        docFullscreen(false);
                    } else if (isScreenShare()) {
                        screenShareFullscreen(false);
                    } else {
                        videoFullscreen(false);
                    }
                }
                onClickLocalAudioStatusBtn();
                // The popup is shown 300 ms later, giving the toolbar slide-in time to place the
                // audio button first; then the local audio status is updated with 3.
                vBottomContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (meetingViewManager != null && meetingViewManager.getIvAudioView() != null) {
                            MeetingBusinessUtil.showWarnHowlingPopup(true, judgeCurrentScreenLand(), vWarnHowling, meetingViewManager.getIvAudioView());
                        }
                        updateLocalAudioStatus(3);
                    }
                }, 300);

            }
        }
    }

    public void toggleAudioMode() {
    }

    /**
     * Synchronized so two close paths cannot both open feedback. The flag is set first, so even a
     * call with no activity or no access code blocks later ones. Duration is whole seconds since
     * joining, for example 90 500 ms gives 90, and 0 if no join time was recorded.
     */
    public void showFeedBackPanel() {
        synchronized (this) {
            if (feedBackShowed) {
                return;
            }
            feedBackShowed = true;
            if (getActivity() != null && getMeetingData() != null) {
                long duration = 0;
                if (getMeetingData().joinMeetingTime != 0) {
                    duration = (System.currentTimeMillis() - getMeetingData().joinMeetingTime) / 1000L;
                }
                FeedBackUrl feedBackUrl = new FeedBackUrl()
                        .setAccessCode(getMeetingData().accessCode)
                        .setRoomId(CommonUtil.parseInt(getMeetingData().roomId, -1))
                        .setUa(meetingUA)
                        .setMeetingFinished(getMeetingData().isMeetingFinish)
                        .setCreator(getMeetingData().isLocalUserCreator())
                        .setAudioDevice(getMeetingData().audioDeviceName)
                        .setExternalAudio(getMeetingData().localAudioRoute)
                        .setWhiteUser(getMeetingData().isWhiteUser)
                        .setMeetingDuration(duration);
                if (!TextUtils.isEmpty(getMeetingData().accessCode)) {
                    new FeedBackHelper()
                            .createIntent(feedBackUrl)
                            .start(getActivity());
                }
            }
            // The main meeting view is closed whenever the activity has a home fragment, whether
            // or not the feedback page opened.
            if (FeedBackHelper.hasHomeFragment(getActivity())) {
                // 清理会议主界面
                closeSelf(MeetingMainView.class.getName());
            }
        }
    }

    @Override
    public void uploadAllLogFiles() {
        // A loading dialog covers the upload, and a centred toast reports success or failure; the
        // start and progress callbacks are left empty.
        uploadLogFiles(new MeetingLogManager.UploadStatusListener() {
            @Override
            public void startUpload() {
            }

            @Override
            public void uploadProcess(int percentValue) {

            }

            @Override
            public void beforeUpload() {
                // Any dialog from an earlier upload is dismissed first, so only one loading dialog
                // exists at a time.
                if (logLoadingDialog != null) {
                    logLoadingDialog.dismiss();
                }
                logLoadingDialog = new LoadingDialog(getActivity(), R.style.meetingbase_DialogStyle);
                logLoadingDialog.setLoadingTxt("日志上传中...");
                logLoadingDialog.show();
            }

            @Override
            public void afterUpload(boolean success) {
                if (logLoadingDialog != null) {
                    logLoadingDialog.dismiss();
                }
                if (success) {
                    ToastUtil.showCenterToast(R.string.meetingsdk_log_upload_success);
                    LogUtil.i(TAG, "日志上传成功");
                } else {
                    ToastUtil.showCenterToast(R.string.meetingsdk_log_upload_failed);
                    LogUtil.e(TAG, "日志上传失败：" + success);
                }
            }
        });
    }

    /**
     * When the meeting view is hidden during a meeting, back goes to the body view, which lets the
     * web page handle it. When the view is shown during a meeting, back asks to end the meeting.
     * Outside a meeting with the view shown, false lets the caller go on.
     */
    private boolean handleBack() {
        boolean meetingRootShow = isMeetingRootViewShow();
        if (!meetingRootShow) {
            if (!getMeetingData().isInMeeting()) {
                return false;
            }
            // 隐藏了主界面，消息返回，优先交给web处理
            IMeetingBodyView bodyView = getMeetingMainBodyView();
            if (null != bodyView) {
                bodyView.handleBack();
            }
            return true;
        } else if (getMeetingData().isInMeeting() && meetingRootShow) {
            // 已经在会议中，返回则显示为挂断弹框
            if(null != engine){
                engine.onClickOverMeetingBtn();
            }
            return true;
        } else {
            if (!meetingRootShow && getMeetingData().isClickOpenWeb) {
                getMeetingData().getMeetingJSCallback().evaluateJSCallCommandBack();
                return true;
            }
        }
        return false;
    }

    public boolean hasMeetingDoc() {
        return getMeetingData().hasMeetingShareFile();
    }

    public boolean isScreenShare() {
        return getMeetingData().hasMeetingShareScreen();
    }

    /**
     * remainingTime is in seconds. At 600 or less the label text is updated and the first such
     * call expands the warning bar. Fullscreen is left only at exactly 600 or 300, for example 540
     * updates the text but keeps fullscreen. Above 600, the bar and label are hidden and the
     * first-warning flag is re-armed.
     */
    @Override
    public void notifyMeetingRemainingTime(long remainingTime) {
        if (remainingTime <= 600L) {
            // <=10min
            tvTimeRemaining.setText(MeetingBusinessUtil.getReaminingTimeDesc(remainingTime));
            if (firstReceiveDurationWarningFlag) {
                firstReceiveDurationWarningFlag = false;
                // 第一次弹出置顶，后续则不弹出
                setDurationWarningBarViewVisibility(true);
            }
            // 收到10min、5min的时候，退出全屏
            if (isFullScreen() && (remainingTime == 600L || remainingTime == 300L)) {
                if (hasMeetingDoc()) {
                    docFullscreen(false);
                } else if (isScreenShare()) {
                    screenShareFullscreen(false);
                } else {
                    videoFullscreen(false);
                }
                setDurationWarningBarViewVisibility(true);
            }
        } else {
            // >10min
            firstReceiveDurationWarningFlag = true;
            if (meetingViewManager != null) {
                meetingViewManager.setTimeWarnBar(false);
            }
            tvTimeRemaining.setVisibility(View.GONE);
        }
    }

    /**
     * Open share panels are closed on any rotation because their layout depends on orientation.
     * Leaving landscape brings the system UI back unless the page is fullscreen, and the keyboard
     * is hidden either way.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //无论怎么切横竖屏，关闭当前弹出的窗口。
        dismissSharePanel();
        if (this.getResources().getConfiguration().orientation !=
                Configuration.ORIENTATION_LANDSCAPE) {
            if (mCallback != null && !isFullScreen()) {
                mCallback.setSystemUIFullscreen(false);
            }
        }
        if (bubbleViewTool != null) {
            bubbleViewTool.hideKeyBoard();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Teardown order matters: event bus and receivers go first, then the timers and the main
     * handler are stopped and nulled so no queued runnable touches freed views, then the helpers,
     * dialogs and the soft input mode are restored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        EventBusHelper.getDefault().unregister(this);
        destroyStatusTip();
        unregisterNetWorkReceiver();
        if (durationFullscreenHandler != null) {
            durationFullscreenHandler.stop();
            durationFullscreenHandler = null;
        }
        if (durationWarningBarHandler != null) {
            durationWarningBarHandler.stop();
            durationWarningBarHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (bubbleViewTool != null) {
            bubbleViewTool.clear();
            bubbleViewTool = null;
        }
        if (logLoadingDialog != null) {
            logLoadingDialog.dismiss();
        }
        dismissDialogs();
        restoreInputSoftMethod();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i(TAG, "onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i(TAG, "onRequestPermissionsResult:requestCode=" + requestCode);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        autoSetLandScape();
    }

    /**
     * Back is offered in priority order: error view (closes the page), body, top and bottom child
     * views, the top back button in landscape share, and finally handleBack. The first handler
     * that takes it wins, and any exception reports back as not handled.
     */
    @Override
    public boolean onFragmentBackPressed() {
        try {
            resetFullScreenHandler();
            if (!isMeetingRootViewShow() && isErrorViewShow()) {
                if (null != backListener) {
                    backListener.onClick(null);
                    return true;
                }
            }
            IMeetingChildView meetingBodyView = getMeetingMainBodyView();
            if (null != meetingBodyView && meetingBodyView.onFragmentBackPressed()) {
                return true;
            }
            IMeetingChildView meetingTopView = getMeetingTopView();
            if (null != meetingTopView && meetingTopView.onFragmentBackPressed()) {
                return true;
            }
            IMeetingChildView meetingBottomView = getMeetingBottomView();
            if (null != meetingBottomView && meetingBottomView.onFragmentBackPressed()) {
                return true;
            }
            if (meetingViewManager != null && meetingViewManager.isShowBackBt()) {
                if (rootMeetingView != null && rootMeetingView.isShown()) {
                    onClickBackBtn();
                    return true;
                }
            }
            return handleBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Unlike showCommonMeetingError, this passes the retry and button text to the error view; with
     * no error view the page stays as it is.
     */
    public void showMeetingExistError(String buttonStr, String retryStr) {
        if (getMeetingErrorView() == null) {
            return;
        }
        getMeetingErrorView().showErrorView(retryStr, buttonStr, getMeetingData().leaveMeetingReason);
        setMeetingRootViewVisible(false);
        setErrorViewVisible(true);
    }

    /**
     * Clears the web-opened flag, shows the root view and restarts the fullscreen timer, then lets
     * the body view refresh; if the toolbars were hidden they slide back in.
     */
    @Override
    public void showMeetingView() {
        // 主界面可见性
        Log.i(TAG, "call showMeetingView");
        getMeetingData().isClickOpenWeb = false;
        if (rootMeetingView != null && durationFullscreenHandler != null) {
            rootMeetingView.setVisibility(View.VISIBLE);
            durationFullscreenHandler.reset();
        }
        showWarnHowling();
        if (null != getMeetingMainBodyView()) {
            getMeetingMainBodyView().showMeetingView();
        }

        if (isFullScreen()) {
            topAndDownViewAnim(true);
        }
    }

    /**
     * Closes every dialog, including the time-up dialog without saving state, and the keyboard
     * before the body view hides the meeting page, so nothing is left floating over whatever
     * replaces it.
     */
    @Override
    public void hideMeetingView() {
        Log.i(TAG, "call hideMeetingView");
        dismissDialogs();
        if (null != mMeetingOverWithoutCancelDialogFragment) {
            mMeetingOverWithoutCancelDialogFragment.dismissAllowingStateLoss();
        }
        if (bubbleViewTool != null) {
            bubbleViewTool.hideKeyBoard();
        }
        if (null != getMeetingMainBodyView()) {
            getMeetingMainBodyView().hideMeetingView();
        }
    }


    @Override
    public void showExistErrorView(String buttonStr, String retryStr) {
        showMeetingExistError(buttonStr, retryStr);
    }

    public void setMeetingRootViewVisible(boolean visible) {
        if (rootMeetingView != null) {
            rootMeetingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setErrorViewVisible(boolean visible) {
        if (flErrorContainer != null) {
            flErrorContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * isShown is false when any parent is hidden, so these report what is actually on screen, not
     * only the view's own flag.
     */
    public boolean isErrorViewShow() {
        return flErrorContainer != null && flErrorContainer.isShown();
    }

    public boolean isMeetingRootViewShow() {
        return rootMeetingView != null && rootMeetingView.isShown();
    }

    /**
     * Quick chat is offered only when the toolbar is enabled in the meeting info and a chat room
     * id above 0 exists.
     */
    public void setQuickChatVisible() {
        boolean isQuickChatVisible = getMeetingData() != null && getMeetingData().getMeetingInfo() != null
                && getMeetingData().getMeetingInfo().showToolbar && getMeetingData().chatId > 0;
        if (bubbleViewTool != null) {
            bubbleViewTool.setQuickChatVisible(isQuickChatVisible);
        }
    }

    private void hideWebView() {
        if (null != getMeetingMainBodyView()) {
            getMeetingMainBodyView().hideWebView();
        }
    }

    /**
     * Closes the IM connection and drops the bubble tool, so later bubble calls find null and do
     * nothing.
     */
    public void closeIMConnect() {
        if(null != engine){
            engine.closeIMConnection();
        }
        if(null != bubbleViewTool){
            bubbleViewTool.clear();
            bubbleViewTool = null;
        }
    }

    public void onClickLocalVideoStatusBtn() {
    }

    @Override
    public void showSelectItemsDialog(List<IdName> list) {
        // A new dialog is built when there is none, when the old one is no longer held by a
        // fragment manager (dismissed), or when the old one's dialog exists and is hidden. If the
        // old fragment is still held but has no dialog yet (getDialog() is null), nothing is shown.
        if (mMeetingControlDialog == null || mMeetingControlDialog.getFragmentManager() == null ||
                (mMeetingControlDialog.getDialog() != null && !mMeetingControlDialog.getDialog().isShowing())) {
            mMeetingControlDialog = new SelectItemDialog(list);
            mMeetingControlDialog.setSelectItemsListener(new SelectItemDialog.SelectItemsListener() {
                @Override
                public void clickPositive(HashMap<Integer, IdName> selectMap) {
                    if (selectMap != null) {
                        boolean hasSendMuteAllCommand = false;
                        if (selectMap.get(100) != null) {
                            if (engine != null && engine.getWebSocketCtrl() != null) {
                                engine.getWebSocketCtrl().sendAllMicroPhoneOffExcludeHostAndSpeaker();
                            }
                            hasSendMuteAllCommand = true;

                        }
                        if (selectMap.get(101) != null) {
                            postDelay(new Runnable() {
                                @Override
                                public void run() {
                                    if (engine != null && engine.getWebSocketCtrl() != null) {
                                        engine.getWebSocketCtrl().sendAllShareForbiddenExcludeHostAndSpeaker();
                                    }
                                }
                            }, hasSendMuteAllCommand ? 1000 : 1);

                        }
                    }
                }
            });
            // Shown through the fragment manager, so the dialog's own getFragmentManager becomes
            // non-null; the reuse check above relies on this.
            mMeetingControlDialog.show(getFragmentManager(), "SelectItemsDialog");
        }
    }

    @Override
    public void showMuteAllDialog() {
        // rootMeetingView is read without a null check, so initViews must have run.
        if (rootMeetingView.getVisibility() == View.GONE) {
            return;
        }
        // Shown only during a meeting and when no other alert is up; the OK button has no action
        // because the alert dismisses itself.
        if (getMeetingData().isInMeeting() && !hasDialogShowing) {
            if (mAlertMuteAllDialog == null) {
                mAlertMuteAllDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.meetingsdk_audio_mute_forbid_dialog_title)
                        .setMessage(R.string.meetingsdk_audio_mute_forbid_dialog_message)
                        .setPositiveButton(R.string.meetingsdk_audio_mute_forbid_dialog_ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                        .setCancelable(false)
                        .create();
                mAlertMuteAllDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hasDialogShowing = false;
                    }
                });
                mAlertMuteAllDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        hasDialogShowing = true;
                    }
                });
            }
            mAlertMuteAllDialog.show();
            MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertMuteAllDialog);
        }
    }

    /**
     * Acts only on the first info after joining, while roomId is still null; a host or speaker
     * whose meeting view is visible then gets the share panel opened for inviting.
     */
    @Override
    public void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting) {
        if (meeting == null) {
            return;
        }
        if (getMeetingData().roomId == null) {
            getMeetingData().roomId = meeting.roomId;
            if (getMeetingData().isLocalSpeaker() || getMeetingData().isLocalUserHoster()) {
                if (rootMeetingView.isShown()) {
                    onClickShowMeetingSharePanel();
                }
            }
        }
    }

    /**
     * Both WPP and PDF mode changes re-evaluate orientation from the shared file rather than from
     * the passed values.
     */
    @Override
    public void notifyWPPShareModeChange(int currentOrientation) {
        LogUtil.i(TAG, "notifyWPPShareModeChange: mode:" + currentOrientation);
        autoSetLandScape();
    }

    @Override
    public void notifyPDFShareModeChange(int currentMode, int currentOrientation) {
        LogUtil.i(TAG, "notifyPDFShareModeChange: orientation:" + currentMode + ",mode:" + currentOrientation);
        autoSetLandScape();
    }

    /**
     * Goes back through onTopBackBtnClick, which forwards to the activity's own back handling.
     */
    @Override
    public void goBack() {
        onTopBackBtnClick();
    }

    public void hideTopBackIcon() {
        if (meetingViewManager != null) {
            View ivBackView = meetingViewManager.getIvBackView();
            if (ivBackView != null) {
                ivBackView.setVisibility(View.GONE);
            }
        }
    }

    public void showTopBackIcon() {
        if (meetingViewManager != null) {
            View ivBackView = meetingViewManager.getIvBackView();
            if (ivBackView != null) {
                ivBackView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bubble's visibility depends on the toolbar switch and the chat permission from the
     * meeting info; the quick chat entry is refreshed whether or not that info exists.
     */
    @Override
    public void setChatBubbleViewVisible(boolean visible) {
        if (null != getMeetingData() && null != getMeetingData().getMeetingInfo()) {
            boolean switchOn = getMeetingData().getMeetingInfo().showToolbar;
            boolean permissionsChat = getMeetingData().getMeetingInfo().showChat;
            if (bubbleViewTool != null) {
                bubbleViewTool.setChatBubbleViewVisible(switchOn, permissionsChat);
            }
        }
        setQuickChatVisible();
    }

    /**
     * A join message is added to the bubble only for a non-empty name and when chat is allowed;
     * getMeetingInfo is not null-checked here.
     */
    @Override
    public void showEnterTip(String name) {
        if (CommonUtil.isStrValid(name) && getMeetingData().getMeetingInfo().showChat) {
            if (bubbleViewTool != null) {
                bubbleViewTool.addMessageToBubbleView(name);
            }
        }
    }

    public void setBubbleDataSource() {
        if (bubbleViewTool != null) {
            bubbleViewTool.setDataSource();
        }
    }

    /**
     * With no engine, each call returns a new empty MeetingData, so values written to it are lost
     * on the next call.
     */
    public MeetingData getMeetingData() {
        if (null != engine) {
            return engine.getMeetingData();
        }
        return new MeetingData();
    }

    /** The bottom captions panel shows while captions are on and lists their sentences. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCaptionEvent(CaptionsEvent event) {
        if (event.onCaptionsPanelShow()) {
            captionsBottomPanel.show(getView(), null);
        } else if (event.isTranscriptStop() || event.onCaptionsPanelHide()) {
            captionsBottomPanel.hide();
        } else {
            captionsBottomPanel.onEvent(event);
        }
    }

    //更新分享工具条可见性
    @Override
    public void shareBarVisibleChange(boolean isVisible) {
        if (bubbleViewTool != null) {
            bubbleViewTool.adjustBubbleViewPosition(isVisible);
        }
    }

    /**
     * Slides the top bar down and the bottom bar up to show them, and the reverse to hide;
     * isFullScreen depends on the visibility these animations leave.
     */
    @Override
    public void topAndDownViewAnim(boolean isShow) {
        if (isShow) {
            AnimUtil.downToShow(rlTopContainer);
            AnimUtil.upToShow(vBottomContainer);
        } else {
            AnimUtil.upToHide(rlTopContainer);
            AnimUtil.downToHide(vBottomContainer);
        }
    }

    @Override
    public View getRoot() {
        return getView();
    }

    /**
     * onBackClick, onBackPressed and onTopBackBtnClick all end in the activity's back handling.
     */
    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        onTopBackBtnClick();
    }

    @Override
    public void onTopBackBtnClick() {
        LogUtil.i(TAG, "onTopBackBtnClick");
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void setMeetingLeaveViewVisible(boolean isMeetingRootViewShow) {
        showCommonMeetingError(isMeetingRootViewShow);
    }

    /**
     * The join time is stored only once, while it is still 0, so a rejoin does not restart the
     * duration sent with feedback. Join info with an access code also closes the rejoin loading
     * dialog.
     */
    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {
        if (createMeetingInfo != null && createMeetingInfo.accessCode != null && getMeetingData().joinMeetingTime == 0) {
            getMeetingData().joinMeetingTime = System.currentTimeMillis();
        }
        if (reJoinLoadingDialog != null && createMeetingInfo != null && createMeetingInfo.accessCode != null) {
            reJoinLoadingDialog.dismiss();
            reJoinLoadingDialog = null;
        }
    }

    /**
     * The panel is rebuilt on every call so it takes the current orientation and meeting info.
     * Title, URL, host and size limit are set only when a host user is known.
     */
    @Override
    public void onClickShowMeetingSharePanel() {
        resetFullScreenHandler();
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (meetingInfo == null) {
            return;
        }
        if (mSharePanelLandPopupWindow != null) {
            mSharePanelLandPopupWindow.dismiss();
            mSharePanelLandPopupWindow = null;
        }
        if (mSharePanelLandPopupWindow == null) {
            mSharePanelLandPopupWindow = new SharePanelLandPopupWindow(getActivity());
            mSharePanelLandPopupWindow.setCallback(new SharePanelLandPopupWindow.Callback() {
                @Override
                public void onClick(int type) {
                    MeetingMainViewBase.this.resetFullScreenHandler();
                    // Type 1 copies the access code, types 2 and 3 share to the two chat apps, 4
                    // uses the system share; other values do nothing.
                    switch (type) {
                        case 1:
                            if(null != engine){
                                engine.onClickCopyAccessCode();
                            }
                            break;
                        case 2:
                            if(null != engine){
                                engine.onClickShare("wechat");
                            }
                            break;
                        case 3:
                            if(null != engine){
                                engine.onClickShare("qq");
                            }
                            break;
                        case 4:
                            if(null != engine){
                                engine.onClickShare("normal");
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        String accessCode = meetingInfo.accessCode;
        // The host and the meeting (its link, its size limit) as the meeting data holds them from
        // the user list and meeting.get.info.
        MeetingUserBean hostUser = DataEngine.INSTANCE.getDataHelper().getHostUser();
        MeetingInfoBus.MeetingInfo meeting = getMeetingData().getMeetingInfoSimp();
        // Without a known host the panel shows with no title, link, host or member limit, only the
        // install-based button states.
        if (hostUser != null) {
            // The title is the host name followed by a fixed suffix; the link is null when the
            // meeting has no link object.
            String title = hostUser.getName() + "的会议";
            String host = hostUser.getName();
            String meetingUrl = meeting.getLink() == null ? null : meeting.getLink().getLinkURL();
            mSharePanelLandPopupWindow.setTitle(title).setAccessCode(accessCode).setMeetingUrl(meetingUrl).setHost(host)
                    .setMaxMemberNum(meeting.getMaxUserCountLimit());
        }
        if(null != engine){
            //微信，qq 判断是否安装 等于true时则显示
            mSharePanelLandPopupWindow.setWechatShareVisible(engine.checkThirdAppInstalled("com.tencent.mm"));
            mSharePanelLandPopupWindow.setQQShareVisible(engine.checkThirdAppInstalled("com.tencent.mobileqq"));
        }
        // The panel is anchored to the fragment's root view and laid out for the current
        // orientation.
        if (meetingViewManager != null) {
            mSharePanelLandPopupWindow.show(getRootView(), judgeCurrentScreenLand());
        }
    }

    /**
     * Posted to the main thread, because the handlers build dialogs and change views.
     */
    @Override
    public void notifyEvent(final int cmd, final Object param) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MeetingMainViewBase.this.notifyEventInner(cmd, param);
            }
        });
    }

    public void notifyEventInner(int cmd, Object param) {
        switch (cmd) {
            // Case 14: a host change raises the new-host dialog only on the device of the new
            // host. Other users return at once.
            case 14:
                try {
                    NotificationMeetingHostChanged meetingHostChangedNotification = (NotificationMeetingHostChanged) param;
                    if (meetingHostChangedNotification != null) {
                        if (meetingHostChangedNotification.data != null) {
                            if (getMeetingData() != null && getMeetingData().getMeetingInfo() != null) {
                                String newHostUserId = meetingHostChangedNotification.data.newHostUserId;
                                if (!newHostUserId.equals(getMeetingData().getMeetingInfo().currentUserId)) {
                                    return;
                                }
                                mAlertTobeHostDialog = new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.meetingsdk_dialog_title_tobe_host)
                                        .setMessage(R.string.meetingsdk_dialog_hint_host_can_manage)
                                        .setPositiveButton(R.string.meetingsdk_dialog_btn_isee,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mAlertTobeHostDialog.dismiss();
                                                    }
                                                })
                                        .setCancelable(false)
                                        .create();
                                mAlertTobeHostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        hasDialogShowing = false;
                                    }
                                });
                                mAlertTobeHostDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        hasDialogShowing = true;
                                    }
                                });
                                mAlertTobeHostDialog.show();
                                MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertTobeHostDialog);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case 12 always leaves fullscreen, releases audio and leaves the RTC channel. A
            // dialog follows only when the meeting view is on screen and the same dialog is not
            // already up.
            case 12:
                try {
                    if (mMeetingOverWithoutCancelDialogFragment != null
                            && mMeetingOverWithoutCancelDialogFragment.getDialog() != null
                            && mMeetingOverWithoutCancelDialogFragment.getDialog().isShowing()) {
                        return;
                    }
                    if (isFullScreen()) {
                        if (hasMeetingDoc()) {
                            docFullscreen(false);
                        } else if (isScreenShare()) {
                            screenShareFullscreen(false);
                        } else {
                            videoFullscreen(false);
                        }
                    }
                    AudioHelper.getInstance().release();

                    if (engine != null) {
                        engine.leaveChannel();
                    }
                    if (!rootMeetingView.isShown()) {
                        // 当前用户不在会议界面，不通知
                        return;
                    }
                    dismissDialogs();
                    String hintName = "";
                    int okTitle = 0;
                    int hintCmd = 0;
                    // For the creator the title is fixed text. For others it names the creator,
                    // taken from the user list or from the meeting's creator record, and is left
                    // blank when neither exists.
                    if (getMeetingData().isLocalUserCreator()) {
                        hintName = "会议由你发起，你的会议时长已用尽";
                    } else {
                        hintName = "会议发起者 ";
                        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
                        MeetingUnjoinedUser user = meetingInfo.getUserById(meetingInfo.creatorUserId);
                        if (null == user) {
                            if (meetingInfo.meeting != null) {
                                user = meetingInfo.meeting.creator;
                            }
                        }
                        hintName = hintName + (user == null ? "" : user.getShortName()) + " 的会议时长已用尽";
                    }

                    // The host gets the end-meeting hint and button; everyone else gets the leave
                    // hint and button.
                    hintCmd = getMeetingData().isLocalUserHoster() ? R.string.meetingsdk_meeting_dialog_hint_over : R.string.meetingsdk_meeting_dialog_hint_leave;
                    okTitle = getMeetingData().isLocalUserHoster() ? R.string.meetingsdk_over_meeting_dialog_over : R.string.meetingsdk_over_meeting_dialog_leave;
                    if (mMeetingOverWithoutCancelDialogFragment != null && mMeetingOverWithoutCancelDialogFragment.isVisible()) {
                        return;
                    }
                    if (!rootMeetingView.isShown()) {
                        return;
                    }
                    mMeetingOverWithoutCancelDialogFragment = new MeetingOverWithoutCancelDialogFragment.Builder()
                            .setTitle(hintName)
                            .setHint(hintCmd)
                            .setConfirm(okTitle)
                            .build();
                    mMeetingOverWithoutCancelDialogFragment.setCancelable(false);
                    mMeetingOverWithoutCancelDialogFragment
                            .setCallback(new MeetingOverWithoutCancelDialogFragment.Callback() {
                                // The host ends the meeting for all, anyone else only leaves; the
                                // dialog is then closed without saving state and the field
                                // cleared.
                                @Override
                                public void onOverClick() {

                                    if (getMeetingData().isLocalUserHoster()) {
                                        if(null != engine){
                                            engine.handlerCloseMeeting();
                                        }
                                    } else {
                                        if(null != engine){
                                            engine.handlerLeaveMeeting(null);
                                        }
                                    }
                                    if (null != mMeetingOverWithoutCancelDialogFragment) {
                                        mMeetingOverWithoutCancelDialogFragment.dismissAllowingStateLoss();
                                        mMeetingOverWithoutCancelDialogFragment = null;
                                    }
                                }
                            });
                    mMeetingOverWithoutCancelDialogFragment.show(getFragmentManager(), "confirm");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case 13: during a meeting, a toast names the speaker the host just appointed;
            // without meeting info or a speaker nothing is shown.
            case 13:
                try {
                    if (getMeetingData() == null || getMeetingData().getMeetingInfo() == null) {
                        return;
                    }
                    MeetingUnjoinedUser meetingUser = getMeetingData().getMeetingInfo().getSpeakerUser();
                    if (meetingUser == null) {
                        return;
                    }
                    if (getMeetingData().isInMeeting()) {
                        ToastUtil.showCenterToast("主持人已指定" + meetingUser.getShortName() + "为演示者");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 121:   // the meeting's paid time runs out: it is hung up in that many seconds
                updateMeetingWarningHint(String.format(AppUtil.getString(R.string.meetingsdk_meeting_duration_warning),
                        MeetingBusinessUtil.getReaminingTimeDesc((Integer) param)));
                notifyMeetingRemainingTime((Integer) param);
                break;
            case 122:   // the hang-up is called off: no countdown any more
                notifyMeetingRemainingTime(Long.MAX_VALUE);
                break;
            default:
                break;
        }
    }

    /**
     * Any tap on a bound view restarts the fullscreen timer and shows the howling popup again if
     * it applies, before the view-specific action runs.
     */
    @Override
    public void onClick(View v) {
        resetFullScreenHandler();
        showWarnHowling();
        int id = v.getId();
        if (id == R.id.tv_time_remaining) {
            onClickTimeRemaining();
        } else if (id != R.id.ll_accesscode_container && id == R.id.v_warn_howling) {
            onClickWarnHowling();
        }
    }

    /**
     * Each call unregisters the held receiver before it creates and registers a new one, so the
     * one left is unregistered in onDestroy.
     */
    public void registerNetWorkReceiver() {
        if (getActivity() != null) {
            unregisterNetWorkReceiver();
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(getActivity());
            mNetWorkStateReceiver.setCallback(new NetWorkStateReceiver.NetStateCallback() {
                @Override
                public void onReceive(boolean netWorkConnected) {
                    // Only real changes go on; a repeated broadcast with the same state is dropped
                    // so the websocket is not reconnected again.
                    if (netWorkConnected == getMeetingData().mNetworkConnected) {
                        // 网络状态没改变，不处理
                        return;
                    }
                    getMeetingData().mNetworkConnected = netWorkConnected;
                    updateNetworkConnected(netWorkConnected);
                }
            });
        }
    }

    /**
     * The field keeps the old receiver after unregistering; registerNetWorkReceiver replaces it
     * straight away.
     */
    private void unregisterNetWorkReceiver() {
        if (null != mNetWorkStateReceiver) {
            mNetWorkStateReceiver.unregister(getActivity());
        }
    }

    /**
     * Stores the state, reconnects the websocket when the network is back, updates the network
     * tip, and then tells the engine either way.
     */
    public void updateNetworkConnected(boolean isConnected) {
        getMeetingData().mNetworkConnected = isConnected;
        if (isConnected) {
            if(null != engine){
                engine.reConnectedWebsocket();
            }
            setNetStatusTip(true);
        } else {
            setNetStatusTip(false);
        }
        if(null != engine){
            engine.updateNetworkConnected(isConnected);
        }
    }

    /**
     * Network loss uses tip type 3: shown when disconnected, dismissed when connected.
     */
    public void setNetStatusTip(boolean isConnected) {
        if (isConnected) {
            hideNetStatus(3);
        } else {
            showNetStatus(3);
        }
    }

    /**
     * Finishing is posted to the activity's UI thread. getActivity is read again when the task
     * runs, so a fragment detached in between would find no activity.
     */
    private void finishCurrent() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * The tip helpers do nothing before initViews creates netStatusTip.
     */
    public void destroyStatusTip() {
        if (netStatusTip == null){
            return;
        }
        netStatusTip.destroy();
    }

    public void showNetStatus(int type) {
        if (netStatusTip == null){
            return;
        }
        netStatusTip.showNetStatus(type);
    }

    public void hideNetStatus(int type) {
        if (netStatusTip == null){
            return;
        }
        netStatusTip.dismissWarnTips(type);
    }

    public void onClickLocalAudioStatusBtn() {
    }

    @Override
    public void updateMeetingWarningHint(String value) {
        tvDurationWarningContent.setText(value);
    }

    /** Same event in the engine's form: it is turned into the socket notification it came from. */
    @Override
    public void handleRTCUserSwitchNotification(RemoteAVOptBean bean) {
        // The engine's event name is mapped onto the matching socket event (mic, camera or audio
        // switch); any other value passes through unchanged, and the user id and on flag are
        // copied over.
        if (bean == null) {
            return;
        }
        RTCUserSwitchNotification command = new RTCUserSwitchNotification();
        command.event = RemoteAVOptBean.OPT_MIC.equals(bean.getEvent()) ? SocketMIEvent.WS_EVENT_RTC_USER_MIC_SWITCH
                : RemoteAVOptBean.OPT_CAMERA.equals(bean.getEvent()) ? SocketMIEvent.WS_EVENT_RTC_USER_CAMERA_SWITCH
                : RemoteAVOptBean.OPT_AUDIO.equals(bean.getEvent()) ? SocketMIEvent.WS_EVENT_RTC_USER_AUDIO_SWITCH : bean.getEvent();
        command.data = new RTCUserSwitchNotification.RTCUserSwitchNotificationData();
        command.data.userID = bean.getUserID();
        command.data.on = bean.getOn();
        handleRTCUserSwitchNotification(command);
    }

    /**
     * Ignored while the meeting view is hidden, without meeting info or a user id the list knows,
     * after leaving the meeting, or while another alert is showing.
     */
    public void handleRTCUserSwitchNotification(final RTCUserSwitchNotification command) {
        if (rootMeetingView.getVisibility() == View.GONE) {
            return;
        }
        MeetingInfo meetingInfo = getMeetingData().getMeetingInfo();
        if (meetingInfo == null) {
            return;
        }
        if (command == null || command.data == null) {
            return;
        }
        String userId = command.data.userID;
        boolean isHost = meetingInfo.hostUserId.equals(userId);
        MeetingUnjoinedUser unjoinedUser = meetingInfo.getUserById(userId);
        if (unjoinedUser == null) {
            return;
        }
        if (!getMeetingData().isInMeeting()) {
            // 当前用户已退出会议
            return;
        }
        if (hasDialogShowing) {
            return;
        }
        boolean isOn = command.data.on;
        command.data.map();
        String name = "";
        // The title names the sender by role and short name: the host label for the host,
        // otherwise the speaker label, with the short name in quotes.
        if (isHost) {
            name = getActivity().getResources().getString(R.string.meetingsdk_user_role_host) + "\"" + meetingInfo.getHostUser().getShortName() + "\"";
        } else {
            name = getActivity().getResources().getString(R.string.meetingsdk_user_role_speaker) + "\"" + unjoinedUser.getShortName() + "\"";
        }
        String title = "";
        // The mic, camera and audio dialogs are built once and reused. Each title is set again on
        // each show, so it names the current sender. Off events apply at once without asking.
        switch (command.event) {
            case "rtc.user.mic.switch":
                title = name + getActivity().getResources().getString(R.string.meetingsdk_user_mic_switch_dialog_title);
                // An on request asks for consent and opens the microphone only on OK; an off
                // request closes it at once.
                if (isOn) {
                    if (mAlertMicroDialog == null) {
                        mAlertMicroDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(title)
                                .setPositiveButton(R.string.meetingsdk_user_mic_switch_dialog_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                LogUtil.i(TAG, "调用控制麦克风的命令：userMicSwitch" + command.data.userID);
                                                if (engine != null) {
                                                    engine.switchMicroPhone(true);
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.meetingsdk_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setCancelable(false).create();
                        mAlertMicroDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                hasDialogShowing = false;
                            }
                        });
                        mAlertMicroDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                hasDialogShowing = true;
                            }
                        });
                    }
                    mAlertMicroDialog.setTitle(title);
                    mAlertMicroDialog.show();
                    MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertMicroDialog);
                } else {
                    LogUtil.i(TAG, "调用控制麦克风的命令：userMicSwitch" + command.data.userID);
                    if (engine != null) {
                        engine.switchMicroPhone(false);
                    }
                }
                break;
            case "rtc.user.camera.switch":
                title = name + getActivity().getResources().getString(R.string.meetingsdk_user_camera_switch_dialog_title);
                // Same pattern for the camera: on asks first, off switches the camera off at once.
                if (isOn) {
                    if (mAlertCameraDialog == null) {
                        mAlertCameraDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(title)
                                .setPositiveButton(R.string.meetingsdk_user_camera_switch_dialog_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (engine != null) {
                                                    engine.switchCameraStatus(true);
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.meetingsdk_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setCancelable(false).create();
                        mAlertCameraDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                hasDialogShowing = false;
                            }
                        });
                        mAlertCameraDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                hasDialogShowing = true;
                            }
                        });
                    }
                    mAlertCameraDialog.setTitle(title);
                    mAlertCameraDialog.show();
                    MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertCameraDialog);
                } else {
                    if (engine != null) {
                        engine.switchCameraStatus(false);
                    }
                }
                break;
            case "rtc.user.audio.switch":
                title = name + getActivity().getResources().getString(R.string.meetingsdk_user_rtc_switch_dialog_title);
                // Same pattern for the audio output: on asks first, off switches audio off at
                // once.
                if (isOn) {
                    if (mAlertAudioDialog == null) {
                        mAlertAudioDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(title)
                                .setPositiveButton(R.string.meetingsdk_user_rtc_switch_dialog_ok,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (engine != null) {
                                                    engine.switchAudioStatus(true);
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.meetingsdk_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setCancelable(false).create();
                        mAlertAudioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                hasDialogShowing = false;
                            }
                        });
                        mAlertAudioDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                hasDialogShowing = true;
                            }
                        });
                    }
                    mAlertAudioDialog.setTitle(title);
                    mAlertAudioDialog.show();
                    MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertAudioDialog);
                } else {
                    if (engine != null) {
                        engine.switchAudioStatus(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setTvLinkTips() {
        // Posted to the label so the update runs on the UI thread after the view is attached. With
        // TV info, the label shows the brand name (empty if unknown) and the tips bar is enabled;
        // without it, both are hidden.
        tvLinkTV.post(new Runnable() {
            @Override
            public void run() {
                TVDeviceInfoBean.DataBean tvInfo = MeetingSDKApp.getInstance().getTVDeviceInfo();
                if (tvInfo != null) {
                    String brand = Constant.getTVBrand(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceBrand);
                    if (brand == null) {
                        brand = "";
                    }
                    tvLinkTV.setText(getStringByRsId(R.string.meetingsdk_tv_device_tips, brand));
                    tvLinkTV.setVisibility(View.VISIBLE);
                    if (null != meetingViewManager) {
                        meetingViewManager.setTvTipsBar(true);
                    }
                } else {
                    tvLinkTV.setText("");
                    tvLinkTV.setVisibility(View.GONE);
                    if (null != meetingViewManager) {
                        meetingViewManager.setTvTipsBar(false);
                    }
                }
            }
        });
    }

    /**
     * Both setters return this so the user agent and session id can be set in one chain.
     */
    @Override
    public IWebMeeting setUA(String ua) {
        if (meetingViewManager != null && meetingViewManager.getMeetingBodyView() != null) {
            meetingViewManager.getMeetingBodyView().setUA(ua);
        }
        return this;
    }

    /**
     * The session id is stored as a web view cookie, not on this page.
     */
    @Override
    public IWebMeeting setWpsSid(String sid) {
        WebViewUtil.setWPSIDCookie(sid);
        return this;
    }

    @Override
    public void updateLocalAudioStatus(int status) {
    }

    @Override
    public void updateLocalVideoStatus(int status) {
    }

    /** The host's control panel once the meeting passes 20 members: mute all (100), only the host shares (101). */
    @Override
    public void ShowOverMemberNumControlPanel(List<IdName> top3IdNames) {
        if (getActivity() == null) {
            return;
        }
        // The ids 100 and 101 are the keys that clickPositive in showSelectItemsDialog looks for.
        List<IdName> items = new ArrayList<>();
        items.add(new IdName(100, getString(R.string.meetingsdk_microphone_forbidden_all_user)));
        items.add(new IdName(101, getString(R.string.meetingsdk_allow_share_sub_title)));
        showSelectItemsDialog(items);
    }

    /** Closes the ask-to-open dialog of the device that was just opened another way. */
    @Override
    public void closeRtcSwitchDialog(String type) {
        // Any type other than these three matches no dialog, and nothing happens.
        AlertDialog dialog = "open_audio".equals(type) ? mAlertAudioDialog
                : "open_micro".equals(type) ? mAlertMicroDialog
                : "open_camera".equals(type) ? mAlertCameraDialog : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The flag is inverted for topAndDownViewAnim: fullScreen true hides both toolbars.
     */
    @Override
    public void fullScreenMeetingView(boolean fullScreen) {
        topAndDownViewAnim(!fullScreen);
    }

    /**
     * Margins are 0 until the view manager exists.
     */
    @Override
    public int getTopMargin() {
        return meetingViewManager != null ? meetingViewManager.getContentMarginTop() : 0;
    }

    @Override
    public int getBottomMargin() {
        return meetingViewManager != null ? meetingViewManager.getContentMarginBottom() : 0;
    }

    /** This page has no layout choice: the base value (1100), as child views report without one. */
    @Override
    public int getViewLayoutMode() {
        return MeetingViewLayoutViewModel.BASE_VALUE;
    }

    /**
     * Reports portrait whenever the activity is not in landscape.
     */
    @Override
    public boolean isPortraitLayoutMode() {
        return !AppUtil.isLand(getActivity());
    }

    /** The media settings are applied by the engine; this page shows nothing for them. */
    @Override
    public void mediaSwitchConfigCompleted() {
        LogUtil.i(TAG, "mediaSwitchConfigCompleted");
    }

    @Override
    public void onClickInviteShare() {
        onClickShowMeetingSharePanel();
    }

    @Override
    public boolean onClickShareScreen() {
        // The click asks for the share token; the share starts when it comes back.
        return engine != null && engine.getWebSocketCtrl() != null && engine.getWebSocketCtrl().sendRequestRtcScreenTokenGet();
    }

    @Override
    public void onClickShowSummaryPopPanel(View view) {
        WebMeetingViewHelper.onClickShowSummaryPopPanel(this, view);
    }

    @Override
    public void openWhiteboardFragment() {
        openWhiteboardFromShareEntry();
    }

    /** 1201 asks for portrait, 1202 for landscape. */
    @Override
    public void postOrientationMode(int orientation) {
        // Any other value is ignored, so the orientation does not change.
        if (orientation == 1201 || orientation == 1202) {
            setScreenLandscape(orientation == 1202);
        }
    }

    @Override
    public void setPadScreenLandscape(boolean padLandscape) {
        setScreenLandscape(padLandscape);
    }

    @Override
    public void showDeviceOfflineConnectToast(String deviceName) {
        // The toast shows the device name as given, with no added text.
        ToastUtil.showCenterToast(deviceName);
    }

    /** The camera (1) or microphone (0) is not this device's: the user is asked to switch to it. */
    @Override
    public void showRTCDeviceLocalDialog(int mediaType) {
        ToastUtil.showCenterToast(mediaType == 1 ? R.string.meetingsdk_please_switch_camera : R.string.meetingsdk_please_switch_mic);
    }
}
