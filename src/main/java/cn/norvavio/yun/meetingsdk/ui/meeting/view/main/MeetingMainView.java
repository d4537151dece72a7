/*
 * Fragment that runs the in-meeting screen and hands most of the meeting work to a MeetingEngine.
 * newInstance packs the meeting URL, user id, user agent and optional time-bill batch into
 * arguments, and onCreateAfter passes meetingUrl, wpsSid, meetingUA and timeBillBatchData to a new
 * engine and enters the meeting. The fragment's hooks must run in order: onCreateAfter creates the
 * engine, then onCreateViewAfter builds a pad or phone view manager, gives it to the engine and
 * starts it, and onDestroy tears the engine down. onResume re-applies the audio route and
 * schedules a delayed microphone-permission recheck, and fold-screen events rebuild the view
 * manager.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import app.log.BooleanLogger;
import app.log.ExceptionLogger;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.AudioUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.StatusBarUtil2;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.JoinMeetingCostTimeHelper;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.TimeTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.MeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.pop.MeetingPopManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.pad.MeetingPadViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe2.manager.MeetingPhoneViewManager2;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.util.AutoRotationHelper;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;

public class MeetingMainView extends MeetingMainBaseView {

    private static final String TAG = "MeetingMainView";

    //刷新 audio 接下来的权限的 what 值
    private final static int REFRESH_AUDIO_PERMISSION_WHAT = 1109;
    /**
     * Milliseconds before the microphone recheck posted in onResume runs.
     */
    private static final int CHECK_DELAY_TIME = 1000;//1s

    /**
     * Arguments are stored under the keys "url", "sid", "ua" and "time_bill_batch"; the batch key
     * is written only when the batch is non-null, so a missing key means no batch.
     */
    public static MeetingMainView newInstance(String meetingUrl, String createUserId,
                                              String createUserAgent, TimeBillBatchData timeBillBatchData) {
        MeetingMainView fragment = new MeetingMainView();
        Bundle args = BundleUtil.createBundle(
                "url", meetingUrl,
                "sid", createUserId
        );
        args.putString("ua", createUserAgent);

        if (timeBillBatchData != null) {
            args.putSerializable("time_bill_batch", timeBillBatchData);
        }
        fragment.setArguments(args);
        return fragment;
    }

    //业务相关方法

    //获取当前会议地址.
    public String getMeetingUrl() {
        return this.meetingUrl;
    }

    //业务逻辑相关的接口.
    public void setInMeetingStatusBarColor() {
        // Returns quietly when there is no activity or it is already destroyed; any exception
        // thrown here is swallowed.
        try {
            FragmentActivity act = getActivity();
            if (act == null) return;
            if (act.isDestroyed()) return;
            // On API levels below M only the status bar colour is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtil2.setActionBar(act,true);
            }
            if (act.getResources() != null) {
                int colorValue = act.getResources().getColor(MeetingSdkResources.color.kd_color_text_white);
                act.getWindow().setStatusBarColor(colorValue);
            }
        } catch (Exception e) {
            //异常不应该导致退出.
        }

    }

    /**
     * The poll tip is shown only when polling starts and a tip handler exists; the top view, when
     * present, is told about both starting and stopping.
     */
    public void setPollState(boolean isPolling) {
        BooleanLogger.logWithFlag("setPollState isPolling=", TAG, isPolling);
        if (isPolling && pollTipsHandler != null) {
            pollTipsHandler.showPollTips();
        }
        IMeetingTopView topView = getMeetingTopView();
        if (topView != null) {
            topView.setPollState(isPolling);
        }
    }

    /**
     * False when there is no meeting data as well as when its inMeeting flag is false.
     */
    private boolean isMeetingProcess() {
        MeetingDataBase meetingData = getMeetingData();
        return meetingData != null && meetingData.inMeeting;
    }

    /**
     * Returns true only after asking the engine to leave; it returns false with no engine, outside
     * a meeting, or when any step throws.
     */
    public boolean closeMeeting() {
        try {
            LogUtil.d(TAG, "closeMeeting");
            if (engine == null) {
                LogUtil.d(TAG, "closeMeeting engine is null return false");
                return false;
            }
            if (!isMeetingProcess()) {
                LogUtil.d(TAG, "closeMeeting meeting no process return false");
                return false;
            }
            //该流程直接关闭会议.
            engine.handlerLeaveMeetingForExternal();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "closeMeeting meeting have exception return false");
            return false;
        }

    }

    //生命周期相关的方法.
    @Override
    public void onCreate() {
    }

    @Override
    public void onCreateAfter(@Nullable Bundle savedInstanceState) {
        // The timers are reset and the join-time measurement for this URL starts before the engine
        // exists, so the measurement covers entering the meeting.
        TimeTool.getInstance().reset();
        JoinMeetingCostTimeHelper.getInstance().start(meetingUrl);
        TimeTool.getInstance().mark("meetingMainView -> onCreate");
        // On a pad, landscape is forced only when system auto-rotation is off; otherwise
        // orientation is left alone. Other devices are always set to portrait.
        if (MeetingSDKApp.getInstance().isPad()) {
            // 未开启系统自动旋转时固定为横屏
            if (!AutoRotationHelper.Companion.isEnabled(AppUtil.getApp())) {
                setScreenLandscape(true);
            }
        } else {
            //非pad设备 设置为竖屏.
            setScreenLandscape(false);
        }
        // enterMeeting is called as soon as the engine is built.
        this.engine = new MeetingEngine(getActivity(), this,
                getChildFragmentManagerWrap(), mCallback, timeBillBatchData);
        engine.enterMeeting(meetingUrl, wpsSid, meetingUA);
        // The user view model that the body's pages share is scoped to this screen: its member
        // observers are added here, once for the meeting, after the engine that its factory takes.
        new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                // The factory ignores modelClass and always builds a VPUserViewModel around the
                // current engine, so it only serves requests for that class.
                return (T) new VPUserViewModel(engine);
            }
        }).get(VPUserViewModel.class).addDataObserver(this);

    }


    /**
     * engine is used without a null check, so onCreateAfter must already have created it.
     */
    @Override
    public void onCreateViewAfter(View view) {
        TimeTool.getInstance().mark("meetingMainView -> onCreateView");
        // The view manager is handed to the engine before initViews(view) runs.
        meetingViewManager = generateViewManager();
        engine.initView(meetingViewManager);
        initViews(view);

        MeetingPopManager.Companion.getInstance().setAtx(getActivity());
        MeetingPopManager.Companion.getInstance().setEngine(this.engine);
        // doAction runs only after the pop manager has both the activity and the engine; the SDK's
        // meeting state is then set to MEETING_ING.
        engine.doAction();
        MeetingSDKApp.getInstance().setMeetingState(MeetingSDKApp.MeetingState.MEETING_ING);
    }


    /**
     * The pop manager is destroyed before the engine; the engine can be null when onCreateAfter
     * never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MeetingPopManager.Companion.getInstance().destroy();
        if (engine != null) {
            engine.destroyMeeting();
        }
    }

    /**
     * Sets the input method, starts the duration handlers and registers the network receiver, in
     * that order.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.i(TAG, "onActivityCreated");
        setDefaultInputSoftMethod();
        initDurationHandlers();
        registerNetWorkReceiver();
    }

    /**
     * Clears the common background status bar that onResume turns on; a failure is only logged.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mFragmentCallback != null) {
            try {
                mFragmentCallback.setCommonBgStatusBar(false, 0);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("setCommonBgStatusBar error: "), TAG);
            }
        }
    }

    /**
     * Back presses go to the top bar's back handling; onBackClick routes here too.
     */
    @Override
    public void onBackPressed() {
        onTopBackBtnClick();
    }

    /**
     * Results go to the base class and then to the engine. The task posted in onResume also calls
     * this with a made-up granted RECORD_AUDIO result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (engine != null) {
            engine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //业务相关的方法.

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public ViewModelStoreOwner getViewModelStoreOwner() {
        return this;
    }

    /**
     * Audio handling runs only with an engine and when the local user uses an audio device, and
     * stops early if the engine has no meeting view model.
     */
    @Override
    public void onResume() {
        super.onResume();
        TimeTool.getInstance().mark("meetingMainView -> onResume()");
        if (mFragmentCallback != null) {
            try {
                mFragmentCallback.setCommonBgStatusBar(true, 0);
            } catch (Exception e) {
                ExceptionLogger.logException(e, new StringBuilder("setCommonBgStatusBar error: "), TAG);
            }
        }

        if (engine != null && getMeetingData().isLocalUsedAudioDevice()) {
            MeetingDataViewModel meetingVM = engine.getMeetingVM();
            if (meetingVM == null) return;
            // After the first audio setup, if the view model's route differs from the system audio
            // mode returned by AudioUtils.getModel, the stored route is re-applied with a second
            // argument of 0.
            if (getActivity() != null && !getMeetingData().isFirstTimeSetAudio) {
                int audioRoute = meetingVM.getAudioRoute();
                int model = AudioUtils.getModel(getActivity().getApplicationContext());
                if (audioRoute != model && getMeetingData().getLocalUser() !=
                        null && getMeetingData().isLocalUsedAudioDevice()) {
                    meetingVM.setAudioRouteStatus(meetingVM.getAudioRoute(), 0);
                }
            }
            // Any speaker status other than 2 shows the speakerphone-closed toast.
            if (meetingVM.getSpeakerStatus() != 2) {
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_speaker_phone_close_tip);
            }

            // 移除之前的任务，延迟后再检查录音权限
            MeetingHandler.removeTaskByTag(REFRESH_AUDIO_PERMISSION_WHAT);
            // The task runs CHECK_DELAY_TIME ms later. It replays request code 301 as granted only
            // if, at that moment, the micro status is 4, a local user exists, an audio device is
            // still in use and engine.checkAudioPermission() returns true.
            MeetingHandler.postTaskByTag(() -> {
                LogUtil.d(TAG, "onResume() -> refresh_audio_permission_what called with");
                if (meetingVM.getMicroStatus() == 4
                        && getMeetingData().getLocalUser() != null
                        && getMeetingData().isLocalUsedAudioDevice() && engine.checkAudioPermission()) {
                    onRequestPermissionsResult(301,
                            new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
                }
            }, REFRESH_AUDIO_PERMISSION_WHAT, CHECK_DELAY_TIME);
        }
    }

    //构造生成 布局管理器.
    public MeetingViewManager generateViewManager() {
        // Each call builds a new manager: MeetingPadViewManager on a pad, MeetingPhoneViewManager2
        // otherwise.
        if (MeetingSDKApp.getInstance().isPad()) {
            return new MeetingPadViewManager(this);
        } else {
            return new MeetingPhoneViewManager2(this);
        }
    }

    /**
     * Rebuilds the view manager and reloads it into the engine, but only once an engine exists.
     */
    @Override
    public void handleFoldScreenEvent() {
        super.handleFoldScreenEvent();
        if (engine != null) {
            meetingViewManager = generateViewManager();
            engine.reloadView(meetingViewManager);
        }
    }

    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        // Always returns null.
        return null;
    }

}
