/*
 * Child view helper that draws into a FrameLayout supplied by its owner instead of being a View
 * itself. initViews inflates the subclass layout into that container, setCallback stores the
 * meeting engine, and the session getters reach sessions through the engine, its meeting data and
 * the session manager. The constructor only stores references, so callers must invoke initViews
 * and setCallback themselves; destroy drops the context, container and engine.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import cn.norvavio.yun.meeting.common.bean.rtc.AudioSession;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingSelectedEnterViewModel;

public abstract class MeetingBodyChildBaseView extends IMeetingBodyChildView<IMeetingEngine>
        implements MeetingSelectedEnterViewModel.EnterSelectViewModelInterface {
    public FrameLayout rootView;
    protected Context context;
    protected IMeetingEngine meetingEngine;

    public abstract @LayoutRes
    int getLayoutId();


    public MeetingBodyChildBaseView(Context context, FrameLayout rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void initViews() {
        int layoutId = getLayoutId();
        // A negative id lets a subclass skip inflation and leave the container untouched.
        if (layoutId < 0) {
            return;
        }
        if (rootView != null && context != null) {
            // Inflated without a parent and then added with explicit MATCH_PARENT params, so the
            // XML root's own layout attributes never apply.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            if (view == null) {
                return;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            rootView.addView(view, params);
        }
    }

    public void setListener() {

    }

    public FrameLayout getContainer() {
        return rootView;
    }

    /**
     * After this call, initViews does nothing and every session getter returns null; views already
     * added to the container stay in it.
     */
    public void destroy() {
        context = null;
        rootView = null;
        meetingEngine = null;
    }

    public SessionManager getSessionManager() {
        // Returns null until setCallback has supplied an engine, or while that engine has no
        // meeting data.
        if (meetingEngine != null && meetingEngine.getMeetingData() != null) {
            MeetingData meetingData = meetingEngine.getMeetingData();
            return meetingData.getSessionManager();
        }
        return null;
    }

    public VideoSession getVideoSession(int sessionId) {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            return sessionManager.getVideoSession(sessionId);
        }
        return null;
    }

    public AudioSession getAudioSession(int sessionId) {
        SessionManager sessionManager = getSessionManager();
        if (sessionManager != null) {
            return sessionManager.getAudioSession(sessionId);
        }
        return null;
    }

    @Override
    public void setCallback(IMeetingEngine engine) {
        meetingEngine = engine;
    }


}
