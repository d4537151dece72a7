package cn.norvavio.yun.meetingsdk.ui.meeting.view.main;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.List;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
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

    // Forwarded by the engine's dispatcher; the meeting page handles them, the share-cast and
    // call pages have none of these views, so for them they do nothing.
    default void enterGridView() {}
    default void enterSingleSpeakerView() {}
    default void enterDocShareView() {}
    default void enterSelectedUserView() {}
    default void enterUnjoinedUserView() {}
    default void setTvLinkTips() {}
    default void showSelectItemsDialog(List<IdName> items) {}
    default void notifyMeetingInfoUpdate(MeetingGetInfoResponse.Meeting meeting) {}
    default void updateLocalAudioStatus(int status) {}
    default void updateLocalVideoStatus(int status) {}
}
