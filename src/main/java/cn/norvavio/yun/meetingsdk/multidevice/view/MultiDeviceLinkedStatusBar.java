/*
 * Two-row bar inside the meeting UI. One row describes which device is carrying the user's audio
 * and video; the other is a warning row driven by an integer RTC device status. Nothing is
 * observed until setEngine supplies an engine. initViewModel then subscribes to the status live
 * data and to audio-user, camera-user and multi-device-list changes, and every refresh ends in
 * updateVisible. updateVisible hides the whole bar only when both rows are GONE, sends event 22
 * with the tips-row state to the engine, and tells the listener about real visibility changes. On
 * tablets the warning goes to a toast on the engine's main view instead of the row, and a click
 * anywhere asks the app's fragment callback to show fragment 12.
 */
package cn.norvavio.yun.meetingsdk.multidevice.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

public class MultiDeviceLinkedStatusBar extends LinearLayout implements View.OnClickListener{
    
    private static final String TAG = "LinkedDeviceStatusBar";

    private TextView tvDeviceLink;
    private TextView tvRTCDeviceStatusTips;
    private View vDeviceStatusBar;  //设备接入状态栏
    private View vRTCDeviceStatusTips; //设备状态提示栏
    /**
     * Null until setEngine; most refresh paths return early while it is null.
     */
    protected IMeetingEngine engine;
    /**
     * Told only when the bar's overall visibility actually changes.
     */
    private OnSystemUiVisibilityChangeListener listener; //ui变化监听

    public MultiDeviceLinkedStatusBar(Context context) {
        super(context);
        initView();
    }

    @SuppressLint("StringFormatMatches")
    private String getTipsMsg(int rtcDeviceUserStatus) {
        String result = "";
        switch (rtcDeviceUserStatus) {
            case 3:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_offline_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_media));
                break;
            case 1:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_offline_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_audio));
                break;
            case 2:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_offline_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_video));
                break;
            case 7:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_no_device_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_audio));
                break;
            case 8:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_no_device_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_video));
                break;
            case 9:
                result = getContext().getString(MeetingSdkResources.string.meetingsdk_multi_device_no_device_tip,
                        getContext().getString(MeetingSdkResources.string.meetingsdk_media));
                break;
        }
        return result;
    }

    public MultiDeviceLinkedStatusBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiDeviceLinkedStatusBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The inflated layout must contain both container ids, because the two text views are
        // looked up inside those containers rather than on the bar itself.
        inflate(getContext(), MeetingSdkResources.layout.meetingsdk_layout_multi_device_bar, this);
        vDeviceStatusBar = findViewById(MeetingSdkResources.id.view_multi_device_status_bar);
        tvDeviceLink = vDeviceStatusBar.findViewById(MeetingSdkResources.id.tv_device_link_info);
        vRTCDeviceStatusTips = findViewById(MeetingSdkResources.id.view_multi_device_offline_tips);
        tvRTCDeviceStatusTips = vRTCDeviceStatusTips.findViewById(MeetingSdkResources.id.tv_top_warning_content);

        setOnClickListener(this);
    }


    /**
     * Returns silently when there is no engine or view model, so nothing is subscribed and both
     * rows keep their inflated state. All observers are tied to the lifecycle owner the engine
     * provides.
     */
    private void initViewModel() {
        if (engine == null) {
            return;
        }

        MeetingDataViewModel meetingVM = engine.getMeetingVM();
        if (meetingVM == null) {
            return;
        }

        ProtectedUnPeekLiveData<Integer> rtcDeviceUserStatus = meetingVM.getDataRepository().rtcDeviceUserStatus;
        LifecycleOwner viewLifecycleOwner = engine.getViewLifecycleOwner();
        // A null status is logged and ignored, leaving the current tips untouched.
        Observer<Integer> observer = integer -> {
            if (integer == null) {
                LogUtil.d(TAG,"RtcDeviceUserStatus refresh is null");
                return;
            }
            LogUtil.d(TAG,"RtcDeviceUserStatus refresh is" + integer);
            setRTCDeviceStatusTips(getTipsMsg(integer));
        };
        // 以观察者自身的标识作为 key 注册
        rtcDeviceUserStatus.observeWithKey(System.identityHashCode(observer), viewLifecycleOwner, observer);

        // The current status is applied straight away instead of waiting for the next change.
        setRTCDeviceStatusTips(getTipsMsg(meetingVM.getRtcDeviceUserStatus()));
        
        // All three sources trigger the same refresh, which rereads the audio and camera users
        // from the view model rather than using the value delivered here.
        DataEngine.INSTANCE.getDataHelper().observeAudioUser(engine.getViewLifecycleOwner(), meetingUserBean -> {
            setDeviceAVStatus();
        });
        DataEngine.INSTANCE.getDataHelper().observeCameraUser(engine.getViewLifecycleOwner(), meetingUserBean -> {
            setDeviceAVStatus();
        });
        DataEngine.INSTANCE.getDataHelper().observerMultiDeviceList(engine.getViewLifecycleOwner(), meetingUserBeans -> {
            setDeviceAVStatus();
        });
        setDeviceAVStatus();
    }

    /**
     * Runs on the UI thread. Both an audio user and a camera user must be present to count as
     * having a device. When both are present but the view model reports no multi-device use, the
     * status bar is hidden. When either is missing, the status bar is left as it is and the tips
     * row is reapplied only if it is not already showing.
     */
    private void refreshDeviceStatusBar(MeetingUserBean audioUser, MeetingUserBean videoUser) {
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                boolean hasDevice = audioUser != null && videoUser != null;

                if (hasDevice && engine != null &&
                        !engine.getMeetingVM().hasMultiDevice()) {
                    setDeviceStatusBarVisible(false);
                    return;
                }

                if (hasDevice) {
                    setDeviceStatusBarVisible(true);

                    String audioDevice = audioUser != null ? MeetingBusinessUtil.getDeviceTypeName(audioUser.getDeviceType()) : null;
                    String videoDevice = videoUser != null ? MeetingBusinessUtil.getDeviceTypeName(videoUser.getDeviceType()) : null;
                    setDeviceStatusBarText(audioDevice, videoDevice);
                } else {
                    View tipsBarView = vRTCDeviceStatusTips;
                    if (tipsBarView != null && tipsBarView.getVisibility() != View.VISIBLE) {
                        if (engine == null) return;
                        setRTCDeviceStatusTips(getTipsMsg(engine.getMeetingVM().getRtcDeviceUserStatus()));
                    }
                }
            }
        });
    }

    /**
     * 刷新设备状态条
     */
    private void setDeviceAVStatus() {
        LogUtil.d(TAG,"setDeviceAVStatus");
        // Events arriving while detached are dropped; the bar catches up only on the next change
        // after it is attached.
        if (!isAttachedToWindow()) {
            return;
        }
        if (tvDeviceLink == null) {
            return;
        }
        if (engine == null) {
            return;
        }

        refreshDeviceStatusBar(engine.getMeetingVM().getAudioUser(),
                engine.getMeetingVM().getCameraUser());
    }

    /**设置设备状态条文本
     */
    private void setDeviceStatusBarText(String audioDevice, String videoDevice) {
        // Example: audio "PC" and video "Phone" build using+PC, audio-comma, Phone, video. When
        // both are "PC", the second "PC" is omitted. With only a video device the text starts with
        // not-using, and with neither device the separate no-AV string is shown instead.
        StringBuilder builder = new StringBuilder();
        boolean audioValid = !TextUtils.isEmpty(audioDevice);
        boolean videoValid = !TextUtils.isEmpty(videoDevice);
        if (audioValid || videoValid) {
            if (audioValid) {
                builder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_using));
                builder.append(audioDevice);
            } else {
                builder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_not_using));
            }
            builder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_audio_comma));
            if (videoValid) {
                if (TextUtils.isEmpty(audioDevice) || !TextUtils.equals(audioDevice, videoDevice)) {
                    builder.append(videoDevice);
                }
            } else {
                builder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_not_using));
            }
            builder.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_video));
            tvDeviceLink.setText(builder);
        } else {
            tvDeviceLink.setText( AppUtil.getString(MeetingSdkResources.string.meetingsdk_no_av_used));
        }
    }

    /**
     * 设置设备状态条显示
     */
    private void setDeviceStatusBarVisible(boolean isShow) {
        // Only GONE and VISIBLE are switched, so a row left INVISIBLE is not made visible by a
        // show request. The whole bar is recomputed either way.
        if (vDeviceStatusBar == null) {
            return;
        }
        if (isShow) {
            if (vDeviceStatusBar.getVisibility() == GONE) {
                vDeviceStatusBar.setVisibility(VISIBLE);
            }
        } else {
            if (vDeviceStatusBar.getVisibility() == VISIBLE) {
                vDeviceStatusBar.setVisibility(GONE);
            }
        }
        updateVisible();
    }
    private void setDeviceStatusTipsVisible(boolean isShow) {
        if (vRTCDeviceStatusTips == null) {
            return;
        }
        if (isShow) {
            if (vRTCDeviceStatusTips.getVisibility() == GONE) {
                vRTCDeviceStatusTips.setVisibility(VISIBLE);
            }
        } else {
            if (vRTCDeviceStatusTips.getVisibility() == VISIBLE) {
                vRTCDeviceStatusTips.setVisibility(GONE);
            }
        }
        updateVisible();
    }

    private void setRTCDeviceStatusTips(String msg) {
        if (!isAttachedToWindow()) {
            return;
        }

        // On tablets the message goes to the main view's toast even when it is empty, and the tips
        // row here is never changed.
        if (MeetingSDKApp.getInstance().isPad()) {
            engine.getMainView().showDeviceOfflineConnectToast(msg);
            return;
        } else {
            if (tvRTCDeviceStatusTips == null) {
                return;
            }

            if (!TextUtils.isEmpty(msg)) {
                tvRTCDeviceStatusTips.setText(msg);
                setDeviceStatusTipsVisible(true);
            } else {
                // An empty message both clears the text and hides the row, which may hide the
                // whole bar through updateVisible.
                tvRTCDeviceStatusTips.setText(null);
                setDeviceStatusTipsVisible(false);
            }
        }
    }

    /**
     * 设置整体状态
     */
    private void updateVisible() {
        //提示条显示状态
        boolean isTipsGone = vRTCDeviceStatusTips != null && vRTCDeviceStatusTips.getVisibility() == GONE;
        //设备状态条显示状态
        boolean isDeviceBarGone = vDeviceStatusBar != null && vDeviceStatusBar.getVisibility() == GONE;
        if (engine != null) {
            // The engine receives event 22 on every recompute, carrying whether the tips row is
            // currently showing.
            engine.notifyEvent(22, !isTipsGone);
        }
        int newVisible = isTipsGone && isDeviceBarGone ? GONE : VISIBLE;
        if (getVisibility() != newVisible) {
            setVisibility(newVisible);
            if (listener != null) {
                listener.onSystemUiVisibilityChange(newVisible);
            }
        }
    }

    @Override
    public void onClick(View v) {
        IFragmentCallback fragmentCallback = MeetingSDKApp.getInstance().getFragmentCallback();
        if (fragmentCallback != null) {
            // The fragment is requested with an empty argument, and nothing happens when the app
            // has no fragment callback.
            fragmentCallback.showFragment(12, "");
        }
    }

    /**
     * Subscribes to the data sources immediately, so the engine must already provide its view
     * model and lifecycle owner when this is called.
     */
    public void setEngine(IMeetingEngine engine) {
        this.engine = engine;
        initViewModel();
    }

    public void setListener(OnSystemUiVisibilityChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
