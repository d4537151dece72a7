/*
 * Abstract base fragment for the child views of the meeting screen, tying each child to a shared
 * engine and to two view models owned by the main view. onCreate registers a network broadcast
 * receiver and, when an engine whose main view is a Fragment was already set, creates the
 * enter-view and layout view models scoped to that main view and observed by this fragment.
 * onCreateView inflates getLayoutId(), then onViewCreated runs initViews, setListener and
 * doOtherInit in that order. Outgoing events go through notifyNewEvent to the engine, incoming
 * ones arrive at handleEvent, and the meeting interface methods are empty defaults for subclasses
 * to override. setMeetingEngine must run before onCreate, otherwise the mode getters return their
 * defaults and the post methods do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper;
import cn.norvavio.yun.meetingsdk.common.base.CommonBaseFragment;
import cn.norvavio.yun.meetingsdk.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingSelectedEnterViewModel;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewLayoutViewModel;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class MeetingChildBaseView<C> extends CommonBaseFragment implements IMeetingChildView<C>,
        MeetingSelectedEnterViewModel.EnterSelectViewModelInterface, MeetingViewLayoutViewModel.ViewLayoutSelectedInterface {

    /**
     * Tag for this class's own logs; the lifecycle logs use the subclass's simple name instead.
     */
    private static final String TAG = "MeetingChildBaseView";

    //网络接受状态广播
    private NetWorkStateReceiver mNetWorkStateReceiver;
    //网络状态修改回调函数
    private NetWorkStateReceiver.NetStateCallback netConnectChangeListener;

    /**
     * Layout-mode view model, created in onCreate only when the engine's main view is a Fragment;
     * onDestroy clears its data and drops it.
     */
    private MeetingViewLayoutViewModel viewLayoutViewModel;

    /**
     * Enter-view selection view model, created under the same condition as the layout one;
     * onDestroy drops it without clearing it.
     */
    private MeetingSelectedEnterViewModel selectedEnterViewModel;

    /**
     * Set by setMeetingEngine; it supplies the main view, both controllers, the meeting data and
     * the routing of outgoing events.
     */
    protected IMeetingEngine mEngine;
    /**
     * WSS控制
     */
    public IMeetingWSSCtrl mMeetingWSSCtrl;
    /**
     * RTC控制
     */
    public IMeetingRtcCtrl mMeetingRtcCtrl;

    /**
     * Starts as connected and changes only inside the receiver callback, and only when the
     * reported state differs.
     */
    protected boolean mNetworkConnected = true;

    /**
     * Stamped as curTag on every event this view sends; empty until setViewTag is called.
     */
    protected String mViewTag = "";

    /**
     * Layout resource that onCreateView inflates.
     */
    public abstract int getLayoutId();

    public abstract void initViews(View rootView);

    public abstract void setListener();

    /**
     * Optional hook that runs last in onViewCreated, after the listeners are in place.
     */
    public void doOtherInit() {
    }

    public MeetingChildBaseView() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exceptions from the subclass hooks are caught and logged; a throw in initViews also
        // skips setListener and doOtherInit.
        try {
            if (null != view) {
                initViews(view);
                setListener();
                doOtherInit();
            } else {
                LogUtil.e(TAG, "onViewCreated rootView is null");
            }
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is skipped when the fragment has no activity.
        registerNetWorkReceiver();
        Fragment mainView = null;
        // The main view can serve as view model owner only when it is a Fragment; with no engine
        // yet the view models are never created, because onCreate does not run again.
        if (mEngine != null && mEngine.getMainView() instanceof Fragment) {
            mainView = (Fragment) mEngine.getMainView();
        }

        // The null checks keep any view model that already exists.
        if (selectedEnterViewModel == null && mainView != null) {
            selectedEnterViewModel = MeetingSelectedEnterViewModel.Companion.createObserverViewModel(mainView, this, this);
        }
        if (viewLayoutViewModel == null && mainView != null) {
            viewLayoutViewModel = MeetingViewLayoutViewModel.Companion.createObserverViewModel(mainView, this, this);
        }
    }

    /**
     * False means the back press is not consumed here.
     */
    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        try {
            View view =  null;
            if (inflater != null) {
                // With a null parent the root view's layout_* attributes are not applied; a null
                // inflater leaves the result null.
                view = inflater.inflate(getLayoutId(), null);
            }
            // When null is returned the fragment has no view and onViewCreated is not called.
            if (view == null) {
                LogUtil.e(TAG, "onCreateView rootView is null");
            }
            return view;
        } catch (Exception e) {
            ExceptionLogHelper.logException(TAG, e);
            return null;
        }
    }

    /**
     * Passing null clears the engine but keeps the controllers taken from the previous one.
     */
    public void setMeetingEngine(IMeetingEngine engine) {
        this.mEngine = engine;
        if (engine != null) {
            setMeetingWSSCtrl(engine.getWebSocketCtrl());
            setMeetingRtcCtrl(engine.getRtcCtrl());
        }
    }

    public void setMeetingWSSCtrl(IMeetingWSSCtrl meetingWSSCtrl) {
        this.mMeetingWSSCtrl = meetingWSSCtrl;
    }

    public void setMeetingRtcCtrl(IMeetingRtcCtrl meetingRtcCtrl) {
        this.mMeetingRtcCtrl = meetingRtcCtrl;
    }

    public void setNetConnectChangeListener(NetWorkStateReceiver.NetStateCallback netConnectChangeListener) {
        this.netConnectChangeListener = netConnectChangeListener;
    }

    /**
     * Left empty, so mNetworkConnected is not changed by this call.
     */
    @Override
    public void updateNetworkConnected(boolean connected) {

    }

    /**
     * Returns the last state the receiver reported, or true if none has come yet.
     */
    public boolean isNetConnected() {
        return mNetworkConnected;
    }

    /**
     * Returns the engine set by setMeetingEngine, or null when none was set.
     */
    public IMeetingEngine getMeetingViewModel() {
        return mEngine;
    }

    /**
     * 注册网络广播接收器
     */
    private void registerNetWorkReceiver() {
        if (getActivity() != null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(getActivity());
            // Repeated states are filtered out: true then true is ignored, true then false updates
            // the field and calls the listener once. The listener is read into a local so the null
            // check and the call see the same object.
            mNetWorkStateReceiver.setCallback((connected) -> {
                if (connected != mNetworkConnected) {
                    mNetworkConnected = connected;
                    NetWorkStateReceiver.NetStateCallback netConnectChangeListener = this.netConnectChangeListener;
                    if (netConnectChangeListener != null) {
                        netConnectChangeListener.onReceive(connected);
                    }
                }
            });
        }
    }

    /**
     * 注销网络广播接收器
     */
    private void unregisterNetWorkReceiver() {
        // Acts only if registerNetWorkReceiver created a receiver.
        if (mNetWorkStateReceiver != null) {
            mNetWorkStateReceiver.unregister(getActivity());
        }
    }

    /**
     * After this the mode getters return their defaults and the post methods do nothing.
     */
    private void destroyData() {
        selectedEnterViewModel = null;
        if (viewLayoutViewModel != null) {
            viewLayoutViewModel.clearData();
            viewLayoutViewModel = null;
        }
    }

    /**
     * Drops null events and events with an empty name before dispatching name and params to the
     * subclass handler.
     */
    public void handleEvent(MeetingEvent latestEvent) {
        if (latestEvent == null) {
            return;
        }
        String event = latestEvent.event;
        if (TextUtils.isEmpty(event)) {
            return;
        }
        handleEvent(event, latestEvent.params);
    }

    /**
     * Sends with an empty target tag.
     */
    public void notifyNewEvent(String event, Map<String, Object> params) {
        notifyNewEvent("", event, params);
    }

    /**
     * Records this view's tag as the source; the event is dropped silently when no engine is set.
     */
    public void notifyNewEvent(String targetTag, String event, Map<String, Object> params) {
        MeetingEvent meetingEvent = new MeetingEvent();
        meetingEvent.curTag = mViewTag;
        meetingEvent.targetTag = targetTag;
        meetingEvent.event = event;
        meetingEvent.params = params;
        if (mEngine != null) {
            mEngine.handleEvents(meetingEvent);
        }
    }

    /**
     * View、Fragment接受事件的入口
     */
    public abstract void handleEvent(String event, Map<String, Object> params);

    public MeetingData getMeetingData() {
        // Without an engine a new empty MeetingData is returned each call, so changes made to it
        // are not kept.
        return mEngine != null ? mEngine.getMeetingData() : new MeetingData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lifecycle logs are tagged with the concrete subclass's simple name.
        Log.d(this.getClass().getSimpleName(), "onDestroyView()");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(this.getClass().getSimpleName(), "onStart()");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(this.getClass().getSimpleName(), "onPause()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(this.getClass().getSimpleName(), "onStop()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.getClass().getSimpleName(), "onResume()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(this.getClass().getSimpleName(), "onDestroy()");
        // Runs after super.onDestroy: the receiver is unregistered first, then the view models are
        // released.
        unregisterNetWorkReceiver();
        destroyData();
    }

    public int getViewLayoutMode() {
        // Returns 1100 when no layout view model exists.
        return viewLayoutViewModel != null ? viewLayoutViewModel.getViewLayoutMode() : 1100;
    }

    public int getEnterViewMode() {
        // Returns 1001 when no enter-view view model exists.
        return selectedEnterViewModel != null ? selectedEnterViewModel.getSelectedEnterViewModel() : 1001;
    }

    /**
     * Has no effect when the view model was never created or was already released.
     */
    public void postSelectedEnterViewMode(int selectedEnterViewMode) {
        if (selectedEnterViewModel != null) {
            selectedEnterViewModel.postValue(selectedEnterViewMode);
        }
    }

    public void postViewLayoutMode(int viewLayoutMode) {
        if (viewLayoutViewModel != null) {
            viewLayoutViewModel.postValue(viewLayoutMode);
        }
    }

    /**
     * Overload that posts a whole ViewAction rather than a bare mode number.
     */
    public void postViewLayoutMode(MeetingViewLayoutViewModel.ViewAction viewAction) {
        if (viewLayoutViewModel != null) {
            viewLayoutViewModel.postValue(viewAction);
        }
    }

    public String getViewTag() {
        return mViewTag;
    }

    public void setViewTag(String tag) {
        this.mViewTag = tag;
    }


    /**
     * This and the other mode checks below return false when their view model is missing.
     */
    public boolean isSelectedUserMode() {
        return selectedEnterViewModel != null ? selectedEnterViewModel.isUserBigViewModel() : false;
    }

    public boolean isDocShareModel() {
        return selectedEnterViewModel != null ? selectedEnterViewModel.isDocShareModel() : false;
    }

    public boolean isScreenShareMode() {
        return selectedEnterViewModel != null ? selectedEnterViewModel.isScreenShareModel() : false;
    }

    public boolean isGridViewMode() {
        return selectedEnterViewModel != null ? selectedEnterViewModel.isGridViewModel() : false;
    }

    public boolean isContentShareMode() {
        return selectedEnterViewModel != null ? selectedEnterViewModel.isContentShareModel() : false;
    }

    public boolean isVideoLayoutMode() {
        return viewLayoutViewModel != null ? viewLayoutViewModel.isVideoLayoutMode() : false;
    }

    public boolean isMixedLayoutMode() {
        return viewLayoutViewModel != null ? viewLayoutViewModel.isMixedLayoutMode() : false;
    }

    public boolean isShareContentLayoutMode() {
        return viewLayoutViewModel != null ? viewLayoutViewModel.isShareContentLayoutMode() : false;
    }

    /**
     * These meeting methods do nothing here; a subclass overrides the ones it handles.
     */
    @Override
    public void resetMeeting() {

    }

    // 会议相关业务接口  start
    @Override
    public void screenShareSwitchStatus(boolean isOpen) {

    }

    @Override
    public void joinMeeting(CreateMeetingInfo info) {

    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void enterMeeting(String meetingId, String meetingNo, String type) {

    }

    @Override
    public void finishMeeting() {

    }

    @Override
    public void fullScreenMeetingView(boolean isFullScreen) {

    }

    @Override
    public void enterGridView() {

    }

    @Override
    public void enterSelectedUserView() {

    }

    @Override
    public void enterDocShareView() {

    }


    @Override
    public void enterScreenShareView() {

    }

    @Override
    public void setGridTopMargin(int topMargin) {

    }

    @Override
    public void leaveMeeting() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    @Override
    public void destroyMeeting() {

    }

    @Override
    public void setCallBack(C callback) {

    }

    @Override
    public void notifyEvent(int event, Object object) {

    }

    @Override
    public void notifyLocalAudioVolumeChanged(int volume) {

    }

    @Override
    public void enterUnjoinedUserView() {

    }

    @Override
    public void updateLocalShareScreenView() {

    }

    // Child views that show none of the following override only what they show.
    @Override
    public void clearHistory() {
    }

    @Override
    public void clearView() {
    }

    @Override
    public void enterSingleSpeakerView() {
    }

    /**
     * Returning false leaves the back action unhandled.
     */
    @Override
    public boolean handleBack() {
        return false;
    }

    @Override
    public void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting, boolean refreshMeeting) {
    }

    @Override
    public void setSpeakerphoneStatus(int on) {
    }

    @Override
    public void setTvLinkTips() {
    }

    @Override
    public void updateLocalAudioStatus(int status) {
    }

    @Override
    public void updateLocalVideoStatus(int status) {
    }

    @Override
    public void updateTvAudioDeviceTagStatus(boolean state) {
    }

    @Override
    public void updateTvCameraDeviceTagStatus(boolean state) {
    }

    // 会议相关业务接口  end

    @Override
    public void shareContentViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction action) {
        // These layout callbacks from the layout view model only log under the base tag unless a
        // subclass overrides them.
        Log.d(TAG, "shareContentViewLayout");
    }

    @Override
    public void mixedViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction action) {
        Log.d(TAG, "mixedViewLayout");
    }

    @Override
    public void videoViewLayout(@NotNull MeetingViewLayoutViewModel.ViewAction action) {
        Log.d(TAG, "videoViewLayout");
    }
}
