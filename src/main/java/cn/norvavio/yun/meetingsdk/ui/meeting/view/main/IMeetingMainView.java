package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingView;

/**
 * Host of the meeting screen, giving the engine its lifecycle, view-model store and root view,
 * plus the back and whiteboard callbacks.
 */
public interface IMeetingMainView extends IWebMeetingView
{
    //Lifecycle 相关的接口
    public LifecycleOwner getLifecycleOwner();

    public ViewModelStoreOwner getViewModelStoreOwner();

    IMeetingEngine getEngine();

    View getRootView();

    void backMeetingActivity();
    void onWhiteboardShareStoppedExternally();
    void onScreenShareJoinForWhiteboard();
    void openWhiteboardFromShareEntry();
}
