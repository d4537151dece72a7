/*
 * Turns a meeting body view into a base for call-page fragments by sealing every
 * MeetingBodyBaseView hook as final, with an empty body or a fixed return. Queries report nothing:
 * no rectangle, no open aside panel, no open share, and back is not consumed. Updates for unjoined
 * members, sharing, documents, fullscreen and local audio or video state are dropped, so a call
 * page keeps none of that state.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.base

import android.graphics.Rect

import androidx.fragment.app.FragmentManager

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.MeetingBodyBaseView

/**
 * Subclasses still owe onBackStackChanged, which is not implemented here, and because each listed
 * hook is final they cannot bring back any of the meeting body's behaviour.
 */
abstract class ChatCallBaseFragment: MeetingBodyBaseView(),FragmentManager.OnBackStackChangedListener {

    //region MeetingBodyBaseView
    final override fun getRecycleViewValidateRect(): Rect? {
        // Null means no rectangle is handed to callers that ask for the list's valid area.
        return null
    }

    final override fun videoFullscreen(isFullscreen: Boolean) {
    }

    final override fun updateUnJoinedMember(index: Int, data: MeetingUnjoinedUser) {
    }

    final override fun deleteUnJoinedMember(uniqueId: String) {
    }

    final override fun addUnJoinedMember(data: MeetingUnjoinedUser) {
    }

    final override fun updateMeetingUnJoinedMemberList(unjoins: List<MeetingUnjoinedUser>) {
    }

    /**
     * False reports that back was not consumed here, so back handling stays with the caller.
     */
    final override fun handleBack(): Boolean {
        return false
    }

    final override fun setListener() {
    }

    final override fun shareBarVisibleChange(isVisible: Boolean) {
    }

    final override fun handleEvent(event: String, params: Map<String, Any>) {
    }

    final override fun hideMeetingView() {
    }

    final override fun showMeetingView() {
    }
    /**
     * Fixed false, since no aside panel exists in a call page.
     */
    final override fun isAsidePanelOpened() = false

    final override fun clearHistory() {
    }

    final override fun clearView() {
    }
    //endregion


    // region 通话页没有共享、文档与会中音视频状态的视图
    final override fun enterSelectedShareItem() {}
    final override fun enterSingleSpeakerView() {}
    /**
     * Fixed false, which matches enterSelectedShareItem and onClickShareDoc doing nothing.
     */
    final override fun isShareOpened() = false
    final override fun notifyLocalAudioStatusChange() {}
    final override fun notifyMeetingInfoUpdate(meeting: MeetingGetInfoResponse.Meeting?, refreshMeeting: Boolean) {}
    final override fun onClickLocalSharingScreenHintContainer() {}
    final override fun onClickShareDoc() {}
    final override fun refreshGridItem(hasShared: Boolean) {}
    final override fun removeVideoView() {}
    final override fun setIvDocFollow(isOpenFollow: Boolean) {}
    final override fun setSpeakerphoneStatus(on: Int) {}
    final override fun setTvLinkTips() {}
    final override fun updateDocTimeView(time: String?) {}
    final override fun updateLocalAudioStatus(status: Int) {}
    final override fun updateLocalVideoStatus(status: Int) {}
    final override fun updateTvAudioDeviceTagStatus(state: Boolean) {}
    final override fun updateTvCameraDeviceTagStatus(state: Boolean) {}
    // endregion
}
