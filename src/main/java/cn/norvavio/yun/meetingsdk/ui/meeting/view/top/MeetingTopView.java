/*
 * Drives the meeting screen's top bar. It binds the title-bar views from the layout and sends
 * clicks to the engine and the click callback. It shows the elapsed meeting time, the clock,
 * battery, member count, current speaker, title, and the recording, summary, security and poll
 * indicators. Order across the lifecycle matters: onCreate takes the engine as click callback and
 * creates the top view model, onViewCreated registers the battery receiver, and onDestroy stops
 * the timer, unregisters the receiver and the view model, and drops the click callback. Widget
 * updates are posted to the view or sent through main-looper handlers, and the title text depends
 * on which tab page is selected.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.widget.BatteryView;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.top.MeetingTopViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.BatteryStatusReceiver;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MeetingTopView extends MeetingTopBaseView implements View.OnClickListener, ITopViewUpdateInterface {

    private static final String TAG = "MeetingTopView";

    /**
     * Created in onCreate with this view and the engine; onDestroy passes this same instance to
     * unRegisterRtcCallBack.
     */
    private MeetingTopViewModel topViewModel;

    /**
     * The engine itself when it implements IMeetingClickCallback; otherwise null, and null again
     * after onDestroy, which makes onClick return early.
     */
    private IMeetingClickCallback clickCallback;

    /**
     * Current once-a-second tick timer, or null when no chronometer runs; startChronometer calls
     * stopChronometer before creating a new one, so a restart never leaves two timers ticking.
     */
    private Timer meetingTimer;
    private static final int CLEAR_SPEAKER_WHAT = 10;
    /**
     * Main-thread handler whose delayed CLEAR_SPEAKER_WHAT message empties tvNoiseMaker;
     * updateMicroPhoneSpeaker reschedules that message on every speaker change.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (CLEAR_SPEAKER_WHAT == msg.what) {
                if (tvNoiseMaker != null) {
                    tvNoiseMaker.setText("");
                }
            }
        }
    };

    View vTitleBar;
    View vStatusbarContainer;
    /**
     * Not driven by its own timer: it is refreshed with the current time on each chronometer tick.
     */
    TextView tvSystemTime;
    /**
     * 电池电量（文字）
     */
    TextView tvBatteryNumber;
    /**
     * 电池电量（图片）
     */
    BatteryView vBattery;
    /**
     * 返回键
     */
    ImageView ivBack;

    /**
     * 最小化按钮
     */
    ImageView ivMinimized;
    /**
     * 会议信息面板
     */
    View vTitleContent;
    /**
     * 会议计时器
     */
    TextView tvMeetingDuration;
    /**
     * 结束会议按钮
     */
    View tvOverMeeting;
    /**
     * 录制视图
     */
    View tvRecording;
    /**
     * 会议标题
     */
    TextView tvTitle;
    /**
     * 会议参加人数
     */
    TextView tvMemberNum;
    /**
     * 会议正在说话人员
     */
    TextView tvNoiseMaker;
    /**
     * 总结图
     */
    ImageView ivSummary;
    /**
     * 实时语音转写保密图标
     */
    ImageView ivSecurity;
    /**
     * Poll indicator whose visibility setPollState toggles.
     */
    private View pollStateView;
    /**
     * Non-null means registerBatteryReceiver already ran, which blocks a second registration.
     */
    private BatteryStatusReceiver mBatteryReceiver;
    /**
     * Fetched in onCreate; initViews uses its presence to decide whether the function config
     * controls the minimize button's visibility.
     */
    private IWebMeetingCallback mCallback;

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_layer_video_title_bar;
    }

    @Override
    public void initViews(View rootView) {
        vTitleBar = rootView.findViewById(MeetingSdkResources.id.v_title_bar);
        vStatusbarContainer = rootView.findViewById(MeetingSdkResources.id.v_statusbar_container);
        tvSystemTime = rootView.findViewById(MeetingSdkResources.id.tv_system_time);//系统时间
        tvBatteryNumber = rootView.findViewById(MeetingSdkResources.id.tv_battery_number);//电池电量
        vBattery = rootView.findViewById(MeetingSdkResources.id.v_battery);//电池电量

        ivBack = rootView.findViewById(MeetingSdkResources.id.iv_back);
        ivMinimized = rootView.findViewById(MeetingSdkResources.id.iv_minimized);
        vTitleContent = rootView.findViewById(MeetingSdkResources.id.v_title_content);
        tvMeetingDuration = rootView.findViewById(MeetingSdkResources.id.tv_meeting_duration);
        // Without a client callback the minimize button keeps its layout visibility; with one,
        // function flag 34 from FunctionConfigManager picks VISIBLE or GONE.
        if (mCallback != null) {
            ivMinimized.setVisibility(FunctionConfigManager.getInstance().isFuncAvailable(34) ? View.VISIBLE : View.GONE);
        }

        tvOverMeeting = rootView.findViewById(MeetingSdkResources.id.tv_over_meeting);
        tvRecording = rootView.findViewById(MeetingSdkResources.id.tv_yun_record);
        tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_accesscode_label);
        tvMemberNum = rootView.findViewById(MeetingSdkResources.id.tv_member);
        tvNoiseMaker = rootView.findViewById(MeetingSdkResources.id.tv_noise_maker);
        ivSummary = rootView.findViewById(MeetingSdkResources.id.iv_summary);
        ivSecurity = rootView.findViewById(MeetingSdkResources.id.iv_security);
        // The security icon may be absent from the layout, so its click, a centered toast, is
        // wired only when the view is found.
        if (ivSecurity != null) {
            ivSecurity.setOnClickListener(v -> ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_transcription_secured));
        }

        pollStateView = rootView.findViewById(MeetingSdkResources.id.iv_poll);
    }

    /**
     * hideWebView and the document-share and web callbacks that follow have empty bodies, so these
     * events leave the top bar unchanged.
     */
    @Override
    public void hideWebView() {

    }

    @Override
    public void fileShareSwitchStatus(boolean meetingShareFile, MeetingFileBus.MeetingFile doc) {

    }

    @Override
    public void notifyFileChanged() {
    }


    @Override
    public void openDocFile(MeetingFileBus.MeetingFile doc) {

    }

    @Override
    public View getShareInfoPanelAnchorView() {
        // Callers get no anchor view from the top bar.
        return null;
    }

    @Override
    public void notifyEvent(int event, Object data) {
        // Base handling runs first; event 18 acts only when data is an Integer user id, and any
        // exception from the speaker update is printed instead of propagated.
        super.notifyEvent(event,data);
        // 18: 正在说话的人员变化
        if (event == 18) {
            try {
                if (data instanceof Integer) {
                    updateMicroPhoneSpeaker((Integer) data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void updateYunRecordTextView(boolean isPrepareRecorder) {
        if (tvRecording != null) {
            // Posted so the change runs on the view's UI thread; false removes the recording view
            // from layout (GONE) rather than just hiding it.
            tvRecording.post(() -> tvRecording.setVisibility(isPrepareRecorder ? View.VISIBLE : View.GONE));
        }
    }

    @Override
    public void evaluateJavascript(String script) {

    }

    @Override
    public void notifyFileDisplaySync(boolean isSync) {

    }

    @Override
    public void notifyFileLoaded() {

    }

    @Override
    public void resetScreenShareData() {

    }

    @Override
    public void refreshDocWebView() {

    }

    @Override
    public void updateAccessCode(String accessCode) {
        // On pads the title is left alone; otherwise it is refreshed for the selected page's code,
        // and nothing happens when no page manager or selected item is set.
        if (MeetingSDKApp.getInstance().isPad()) {
            return;
        }
        if (getPageManager2() != null && getPageManager2().getSelectItem() != null) {
            updateTitleView(getPageManager2().getSelectItem().getCode());
        }
    }

    @Override
    public void startChronometer(long time, boolean overMeeting) {
        // time is the meeting start in epoch milliseconds, since elapsed is computed as now minus
        // time; non-positive values are ignored, and the clock starts only when overMeeting is
        // true.
        if (time <= 0) {
            return;
        }
        if (overMeeting) {
            startChronometer(time);
        }
    }

    private void startChronometer(long time) {
        // Cancelling the previous timer first keeps an older start time from posting stale text
        // after a restart.
        stopChronometer();

        // A fresh main-looper handler per start; on each tick it resizes and sets the duration
        // label, forwards the text to the engine's doc time view and refreshes the system clock.
        @SuppressLint("HandlerLeak") Handler startTimehandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String text = (String) (msg.obj);
                if (tvMeetingDuration != null) {
                    if (tvMeetingDuration.getText() != null && text != null) {
                        // Width is recomputed only when the trimmed length changes: "02:05" (5
                        // chars) gets 40dp and "01:02:05" (8 chars) gets 60dp.
                        int oldLen = tvMeetingDuration.getText().toString().trim().length();
                        int newLen = text.trim().length();
                        if (oldLen != newLen && getContext() != null) {
                            ViewGroup.LayoutParams layoutParams = tvMeetingDuration.getLayoutParams();
                            if (newLen > 5) {
                                layoutParams.width = Dp2Px.convert(getContext(), 60);
                            } else {
                                layoutParams.width = Dp2Px.convert(getContext(), 40);
                            }
                            tvMeetingDuration.setLayoutParams(layoutParams);
                        }
                    }

                    if (text != null) {
                        tvMeetingDuration.setText(text.trim());
                    }
                }
                if (mEngine != null) {
                    // The engine receives the untrimmed text.
                    mEngine.updateDocTimeView(text);
                }
                if (tvSystemTime != null) {
                    tvSystemTime.setText(TimeUtils.millis2TimeString(Calendar.getInstance().getTimeInMillis()));
                }
            }
        };

        if (meetingTimer == null) {
            meetingTimer = new Timer();
        }

        // Runs at once and then every 1000 ms on the Timer's background thread, which is why the
        // text reaches the views through the handler.
        meetingTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // cancel() stops future runs of this task once the timer field has been cleared;
                // the current run still finishes.
                if (meetingTimer == null) {
                    cancel();
                }

                if (startTimehandler != null) {
                    // Dropping any queued tick means only the newest text is delivered if the main
                    // thread falls behind.
                    startTimehandler.removeCallbacksAndMessages(null);
                }
                // Example: 3725 s elapsed gives theTime 3725, minute 62 and hour 1, so "01:02:05";
                // 125 s gives "00:02:05", which the prefix strip below turns into "02:05".
                long val = Calendar.getInstance().getTimeInMillis() - time;
                int theTime = (int) (val / 1000);
                int minute = theTime / 60;
                int hour = minute / 60;
                String hh = new DecimalFormat("00").format(hour);
                String mm = new DecimalFormat("00").format(minute % 60);
                String ss = new DecimalFormat("00").format(theTime % 60);
                String timeStr = hh + ":" + mm + ":" + ss;
                if (timeStr.startsWith("00:")) {
                    // 如果只有mm:ss, 去除开头的00:避免时间太长显示不下。
                    timeStr = timeStr.replaceFirst("00:", "");
                }
                Message msg = startTimehandler.obtainMessage(0, timeStr);
                startTimehandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * A second call finds the field null and does nothing.
     */
    private void stopChronometer() {
        if (meetingTimer != null) {
            meetingTimer.cancel();
            meetingTimer = null;
        }
    }

    /**
     * Shows the speaking text for the user whose RTC user id is given and clears it 3 s after the
     * last update; a negative id, missing meeting data or an unknown user leaves the label
     * unchanged.
     */
    public void updateMicroPhoneSpeaker(int userId) {
        if (tvNoiseMaker == null) {
            return;
        }

        if (userId < 0) {
            return;
        }
        if (getMeetingData() == null) {
            return;
        }
        MeetingUserBase meetingUser = getMeetingData().getSourceUserWithAgoraUserID(userId);
        if (meetingUser == null) {
            return;
        }

        // The name goes into the localized speaking template before posting, so only the view work
        // runs on the UI thread.
        String content = String.format(AppUtil.getString(MeetingSdkResources.string.meetingsdk_speaking_the),
                meetingUser.getName());

        tvNoiseMaker.post(() -> {
            tvNoiseMaker.setText(content);
            if (mHandler != null) {
                // Removing the pending clear before scheduling a new one restarts the 3000 ms
                // countdown: a new speaker at t=2 s keeps the label until t=5 s.
                mHandler.removeMessages(CLEAR_SPEAKER_WHAT);
                Message message = mHandler.obtainMessage(CLEAR_SPEAKER_WHAT);
                mHandler.sendMessageDelayed(message, 3000L);
            }
        });

    }


    @Override
    public void handleEvent(String code, Map<String, Object> data) {

    }

    @Override
    public void triggerDocFollow() {

    }

    @Override
    public void setDocFollowViewVisible(boolean visible) {

    }

    @Override
    public void updateSummaryViewVisible(boolean visible) {
        if (ivSummary == null) {
            return;
        }
        // Posted visibility toggle; it does nothing when the layout has no summary icon.
        ivSummary.post(() -> ivSummary.setVisibility(visible ? View.VISIBLE : View.GONE));
    }

    @Override
    public void updateSummaryView(boolean visible, boolean show) {
        if (ivSummary == null) {
            return;
        }
        // visible decides whether the icon shows, and show picks the on or the off drawable.
        ivSummary.post(() -> {
            ivSummary.setVisibility(visible ? View.VISIBLE : View.GONE);
            ivSummary.setImageResource(show ? MeetingSdkResources.drawable.meetingsdk_ic_summary_on : MeetingSdkResources.drawable.meetingsdk_ic_summary_off);
        });
    }

    @Override
    public void setListener() {
        // Requires initViews to have run, because these four views are used without null checks.
        ivBack.setOnClickListener(this);
        vTitleContent.setOnClickListener(this);
        ivMinimized.setOnClickListener(this);

        tvOverMeeting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The full-screen handler is reset on every click, before the callback and fast-click
        // guards, so even taps that are then ignored reset it.
        if (mEngine != null) {
            mEngine.resetFullScreenHandler();
        }
        // With no click callback nothing else happens, and taps that isFastClick flags are dropped
        // too.
        if (clickCallback == null) {
            return;
        }
        if (isFastClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == MeetingSdkResources.id.iv_switch_camera) {
            clickCallback.onClickSwitchCamera();

        } else if (viewId == MeetingSdkResources.id.v_title_content) {
            showMeetingInfoFragmentOnStart();

        } else if (viewId == MeetingSdkResources.id.iv_minimized) {
            clickCallback.onClickMeetingMinimized();

        } else if (viewId == MeetingSdkResources.id.tv_over_meeting) {
            // The end-meeting button goes to the engine rather than to the click callback.
            mEngine.onClickOverMeetingBtn();

        } else if (viewId == MeetingSdkResources.id.iv_back) {
            clickCallback.onClickBackBtn();
        }
    }

    private void showMeetingInfoFragmentOnStart() {
        // Showing the meeting info fragment waits until the lifecycle is at least STARTED: an
        // observer added to a lifecycle that has already started gets onStart at once, otherwise
        // it waits for the next start.
        getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                // Because the observer removes itself on its first onStart, each tap shows the
                // fragment once and observers do not pile up.
                getLifecycle().removeObserver(this);
                LogUtil.d(TAG, "onStart(), commitWhenStarted");
                if (mEngine != null) {
                    mEngine.showMeetingInfoFragment();
                }
            }
        });
    }

    /**
     * 更新头部的view 比如:  accessCode label
     *
     * @param position 页面代码（1003 或 1004）
     */
    private void updateTitleView(int position) {
        // Code 1003 shows the meeting theme from the data engine's meeting info, or the app name
        // when the theme is empty; it returns quietly when the info or its data is missing.
        if (position == 1003) {
            NotifyBeanBus meetingInfo = DataEngine.INSTANCE.getDataHelper().getMeetingInfo();
            if (meetingInfo == null || meetingInfo.getData() == null) {
                return;
            }
            String theme = CommonUtil.getNotNull(((MeetingInfoBus.MeetingInfo) meetingInfo.getData()).getMeetingTheme());

            tvTitle.post(() -> {
                String theNewTheme = theme;
                if (TextUtils.isEmpty(theme)) {
                    theNewTheme = AppUtil.getInstance().getAppName();
                }
                if (tvTitle != null) {
                    tvTitle.setText(theNewTheme);
                }
            });
        } else if (position == 1004) {
            // Code 1004 replaces the title only while a file or screen is shared, with the "you"
            // text for the local speaker or the speaker's short name, then the sharing text and
            // doc or screen; otherwise the previous title stays.
            if (mEngine == null || mEngine.getMeetingData() == null) {
                return;
            }
            MeetingDataBase meetingData = mEngine.getMeetingData();
            if (meetingData.hasMeetingShareFile() || meetingData.hasMeetingShareScreen()) {
                String summrize = AppUtil.getString(MeetingSdkResources.string.meetingsdk_sharing);
                summrize += AppUtil.getString(meetingData.hasMeetingShareFile() ?
                        MeetingSdkResources.string.meetingsdk_doc : MeetingSdkResources.string.meetingsdk_screen);
                MeetingUserBase sp = meetingData.getMeetingSpeaker();
                String desc = meetingData.isSpeaker() ? AppUtil.getString(MeetingSdkResources.string.meetingsdk_you) + summrize
                        : sp.getShortName() + summrize;
                String showText = desc;
                tvTitle.post(() -> {
                    if (tvTitle != null) {
                        tvTitle.setText(showText);
                    }
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle mSavedInstanceState) {
        super.onViewCreated(rootView, mSavedInstanceState);
        // Registration needs an attached activity, and onDestroy undoes it.
        registerBatteryReceiver();

        if (mEngine != null) {
            mEngine.getMeetingVM();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle mSavedInstanceState) {
        super.onCreate(mSavedInstanceState);
        // The engine serves as click callback only when it implements IMeetingClickCallback.
        if (mEngine instanceof IMeetingClickCallback) {
            this.clickCallback = (IMeetingClickCallback) mEngine;
        }
        mCallback = MeetingSDKApp.getInstance().getClientCallback();

        // The view model gets this view and the engine, and addDataObserve is then called with
        // this view.
        topViewModel = new MeetingTopViewModel(this, mEngine);
        topViewModel.addDataObserve(this);
    }

    private void registerBatteryReceiver() {
        // Returns when no activity is attached or when a receiver already exists from an earlier
        // registration.
        if (getActivity() == null || mBatteryReceiver != null) {
            return;
        }
        mBatteryReceiver = new BatteryStatusReceiver(tvBatteryNumber, vBattery);
        mBatteryReceiver.register(getActivity());
    }

    private void unregisterBatteryReceiver() {
        // Exceptions from unregisterReceiver, such as a receiver that isn't registered, are
        // printed and swallowed so the rest of onDestroy still runs.
        try {
            if (getActivity() == null || mBatteryReceiver == null) {
                return;
            }
            Context context = getActivity();
            if (context == null) {
                return;
            }
            context.unregisterReceiver(mBatteryReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Order: base destroy, stop the tick timer, unregister battery updates and the view
        // model's RTC callback, then drop the click callback so later clicks do nothing.
        super.onDestroy();
        stopChronometer();
        unregisterBatteryReceiver();
        if (mEngine != null) {
            mEngine.unRegisterRtcCallBack(this.topViewModel);
        }
        clickCallback = null;
    }

    @Override
    public void pageSelected(String code, int currentPageIndex, String preCode, Object data) {
        // Page index 0 maps to code 1003 (meeting theme) and index 1 to 1004 (sharing summary);
        // other indexes and a null code leave the title as it is.
        if (code != null) {
            if (currentPageIndex == 0) {
                updateTitleView(1003);
            } else if (currentPageIndex == 1) {
                updateTitleView(1004);
            }
        }
    }

    @Override
    public void notifyMeetingInfoUpdate(boolean updateAccessCode) {
        // The member count text is built before posting; the title is then refreshed for the
        // selected page, as in updateAccessCode.
        String memberNum = "" + getMeetingData().getCombineUserNums();
        if (this.tvMemberNum != null) {
            tvMemberNum.post(() -> this.tvMemberNum.setText(memberNum));
        }

        if (getPageManager2() != null && getPageManager2().getSelectItem() != null) {
            updateTitleView(getPageManager2().getSelectItem().getCode());
        }
    }

    @Override
    public View getIvBack() {
        return ivBack;
    }

    @Override
    public void setPollState(boolean isPolling) {
        LogUtil.d(TAG, "setPollState isPolling = " + isPolling);
        // After logging, the visibility change is handed to ThreadManager's runOnUi; a missing
        // poll view is ignored.
        ThreadManager.getInstance().runOnUi(
                () -> {
                    if (pollStateView != null) {
                        pollStateView.setVisibility(isPolling ? View.VISIBLE : View.GONE);
                    }
                }
        );
    }

    @Override
    public void setSecurityVisible(boolean visible) {
        // Logs the request and the view reference, then posts the visibility change; nothing
        // happens when the layout has no security icon.
        LogUtil.d(TAG, "setSecurityVisible visible = " + visible + ", ivSecurity = " + ivSecurity);
        if (ivSecurity == null) {
            return;
        }
        ivSecurity.post(() -> ivSecurity.setVisibility(visible ? View.VISIBLE : View.GONE));
    }
}
