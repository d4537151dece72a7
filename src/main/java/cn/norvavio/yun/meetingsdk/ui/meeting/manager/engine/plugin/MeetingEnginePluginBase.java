/*
 * Base class for meeting feature plugins that holds the context they share. The constructor
 * supplies the weakly held host activity, the engine, the main view, the fragment manager and the
 * callback. RTC, WebSocket, action proxy, UA, URL and view manager arrive later through the
 * setters, and setting the view manager builds the child-view proxy. Subclasses override the empty
 * lifecycle hooks and use isFastClick to drop taps that come too close together.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingChildView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildViewProxy;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

/**
 * 功能插件
 */
public abstract class MeetingEnginePluginBase {

    /**
     * Held weakly so that a plugin outliving its screen does not keep the activity from being
     * garbage collected, which means get() can return null.
     */
    protected WeakReference<FragmentActivity> mHostActWeak;
    protected IMeetingEngine mEngine;
    protected IWebMeetingCallback mCallback;
    protected IMeetingChildView mMeetingChildViews;
    protected MeetingViewManager mMeetingViewManager = null;
    protected IMeetingMainView mMainView;
    protected FragmentManager mFragmentManager;
    protected String mMeetingUA;
    protected String mMeetingUrl;
    protected IMeetingRtcCtrl mIMeetingRtcCtrl;
    protected IMeetingWSSCtrl mIMeetingWSSCtrl;
    protected MeetingActionProxy mMeetingActionProxy;

    /**
     * Time in ms of the last click that isFastClick accepted. It starts at 0, so the first click
     * is accepted.
     */
    private long lastClickTime = 0L;

    public MeetingEnginePluginBase(FragmentActivity activity, IMeetingEngine engine, IMeetingMainView mainView, FragmentManager fragmentManager, IWebMeetingCallback callback) {
        mHostActWeak = new WeakReference<>(activity);
        mEngine = engine;
        mMainView = mainView;
        mFragmentManager = fragmentManager;
        mCallback = callback;
    }

    public MeetingData getMeetingData() {
        if (mEngine != null) {
            return mEngine.getMeetingData();
        } else {
            // Without an engine, a fresh empty MeetingData is returned on every call, so anything
            // written to it is not kept.
            return new MeetingData();
        }
    }

    public void initChildViewProxy() {
        MeetingChildViewProxy.MeetingChildViewImpl object = new MeetingChildViewProxy.MeetingChildViewImpl();
        MeetingChildViewProxy meetingChildViewProxy = new MeetingChildViewProxy(mMeetingViewManager);

        // Calls on the proxy go to MeetingChildViewProxy as the invocation handler and cover every
        // interface MeetingChildViewImpl implements. The handler is given mMeetingViewManager as
        // it is at this moment, so this must run after the manager is set.
        mMeetingChildViews = (IMeetingChildView) Proxy.newProxyInstance(
                object.getClass().getClassLoader(),
                object.getClass().getInterfaces(),
                meetingChildViewProxy);
    }

    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        // Example: after a click accepted at 1000 ms, a click at 1200 ms is fast (200 < 300) and
        // leaves the timer at 1000. A click at 1310 ms is then accepted and moves the timer to
        // 1310.
        if ((time - lastClickTime) < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public void onCreate() {

    }

    public void onCreateViewed() {
    }

    public void onDestroy() {
        // Resetting to 0 means the next isFastClick call is accepted.
        lastClickTime = 0;
    }

    /*******************************************************************
     *                     Env Setting
     ******************************************************************/
    public void setMeetingActionProxy(MeetingActionProxy meetingActionProxy) {
        mMeetingActionProxy = meetingActionProxy;
    }

    public void setMeetingRtcCtrl(IMeetingRtcCtrl meetingRtcCtrl) {
        mIMeetingRtcCtrl = meetingRtcCtrl;
    }

    public void setMeetingUA(String meetingUA) {
        mMeetingUA = meetingUA;
    }

    public void setMeetingUrl(String meetingUrl) {
        mMeetingUrl = meetingUrl;
    }

    public void setMeetingViewManager(MeetingViewManager meetingViewTreeManager) {
        mMeetingViewManager = meetingViewTreeManager;
        // Rebuilds mMeetingChildViews so that its handler sees this manager rather than the
        // previous one.
        initChildViewProxy();
    }

    public void setMeetingWSSCtrl(IMeetingWSSCtrl meetingWSSCtrl) {
        mIMeetingWSSCtrl = meetingWSSCtrl;
    }
}
