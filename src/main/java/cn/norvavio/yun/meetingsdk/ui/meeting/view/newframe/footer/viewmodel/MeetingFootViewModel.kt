/*
 * ViewModel that links the meeting footer view to the meeting engine and the shared DataEngine.
 * Once observerDataEngine is called with a lifecycle owner, meeting-info updates restyle and show
 * menu item 207, reset its label and push the member count. Host-change updates close the share
 * bar, more panel and over-meeting dialog. Leave clicks show a multi-device choice dialog when the
 * user has linked devices and otherwise go straight to the view. onCleared drops the view and
 * engine references, so later callbacks do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer.viewmodel

import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.multidevice.dialog.MultiDeviceLeaveMeetingDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView
import cn.norvavio.yun.meetingsdk.widget.MenuItemView
import cn.norvavio.yun.meetingsdk.widget.SetViewSizeTask

class MeetingFootViewModel(engine: IMeetingEngine?, meetingBottomView: IMeetingBottomView?):
    ViewModel() {

    private var meetingBottomView: IMeetingBottomView ?= null
    private var mEngine: IMeetingEngine ?= null
    private var leaveMeetingDialog: MultiDeviceLeaveMeetingDialog?= null

    companion object {
        private const val TAG = "MeetingFootViewModel"
    }

    init {
        LogUtil.d(TAG, "MeetingFootViewModel init")
        this.meetingBottomView = meetingBottomView
        mEngine = engine
    }

    private fun getMenuItemView(menuId: Int): MenuItemView? {
        return meetingBottomView?.getMenuItemView(menuId)
    }


    private fun hideMeetingLeaveDialog() {
        // Dismisses only a dialog that is actually showing; the reference is cleared either way.
        if (leaveMeetingDialog != null && leaveMeetingDialog!!.dialog != null &&
            leaveMeetingDialog?.dialog!!.isShowing) {
            leaveMeetingDialog?.dismiss()
        }

        leaveMeetingDialog = null
    }



    private fun updateOverMeetingBottomVisible(visible: Boolean) {
        // Returns after onCleared has nulled the view, or if no view was given.
        meetingBottomView ?: return

        val itemView = meetingBottomView?.getMenuItemView(207)

        itemView?.let {
            it.setMenuBg(Color.WHITE)
            it.setMenuIcon(R.drawable.meetingsdk_over_meeting_icon_newframe)
            val rlContainer = it.iconView
            val size = it.resources.getDimensionPixelSize(R.dimen.meetingsdk_view_size_42dp)
            // Posts the resize only for a positive size, so it runs on the UI thread after the
            // icon container's pending work.
            size.takeIf { it > 0 }?.also {
                rlContainer?.post(SetViewSizeTask(rlContainer, it))
            }
            it.visibility = if ( visible )  View.VISIBLE else  View.GONE
        }
    }

    private fun updateOverMeetingHint() {
        val itemView = getMenuItemView(207)
        // The else branch sets the same label, so hosts and other users see the same text.
        if (itemView != null) {
            //判断当前用户是不是主持人
            if (getMeetingData()?.isLocalUserHoster == true) {
                itemView.setMenuName(R.string.meetingsdk_leave_meeting)
            } else { //员工是 离开会议
                itemView.setMenuName(R.string.meetingsdk_leave_meeting)
            }
        }
    }

    fun getMeetingData(): MeetingData? {
       // Returns a new empty MeetingData when the engine or its meeting VM is missing, so callers'
       // null checks usually pass; the engine's own getMeetingData result may still be null.
       return if (mEngine?.getMeetingVM() != null) mEngine?.getMeetingData() else MeetingData()
    }



    private fun showLeaveMeetingDialog(leaveMeetingEvent: MultiDeviceLeaveMeetingDialog.ILeaveMeetingEvent, engine: IMeetingEngine?) {
        leaveMeetingDialog = MultiDeviceLeaveMeetingDialog.newInstance(leaveMeetingEvent, engine)
        val web = MeetingSDKApp.getInstance().fragmentCallback
        // The dialog is created and stored even when no host activity exists; it is only shown
        // when one does.
        if (web != null && web.hostActivity != null) {
            leaveMeetingDialog?.apply {
                show(
                        web.hostActivity.supportFragmentManager,
                        "MultiDeviceLeaveMeetingDialog"
                )
            }
        }
    }

    /**
     * Sends a leave notice to each linked user id except the local one; a null user or an invalid
     * id list sends nothing.
     */
    fun notifyAllDeviceLeaveMeeting(meetingUser: CombUser?, localUserId: String?) {
        meetingUser?:return

        val multiUserIds = meetingUser.getMultiUserIds()
        if (CommonUtil.isListValid(multiUserIds)) {
            for (userId in multiUserIds) {
                if (!TextUtils.equals(userId, localUserId)) {
                    MultiLinkDeviceEvent.sendNotificationLeaveMeeting(userId)
                }
            }
        }
    }



    /**
     * Observers are bound to the owner's lifecycle; a null owner registers nothing.
     */
    fun observerDataEngine(owner: LifecycleOwner?) {
        owner ?: return

        val dataEngine = DataEngine
        //会议信息更新通知
        dataEngine.dataHelper.observeMeetingInfo(owner) {
            // Skips the update after onCleared, because the view is then null.
            if (getMeetingData() != null && meetingBottomView != null) {
                updateOverMeetingBottomVisible(true)
                updateOverMeetingHint()
                val combinedCount = getMeetingData()?.combineUserNums
                if (combinedCount != null) {
                    meetingBottomView?.updateMemberCountView(combinedCount)
                }
            }
        }
        //主持人变更通知
        dataEngine.dataHelper.observeHost(owner) {
            Log.i(TAG, "MeetingNotifyCB notifyHostChanged()")
            if (meetingBottomView != null && getMeetingData() != null) {
                meetingBottomView?.showShareStatusBar(false)
                meetingBottomView?.dismissMorePanel()
                meetingBottomView?.dismissOverMeetingDialog()
                updateOverMeetingHint()
            }
        }
    }

    /**
     * The references are cleared before the dialog is dismissed; hideMeetingLeaveDialog does not
     * use them.
     */
    override fun onCleared() {
        super.onCleared()

        meetingBottomView = null
        mEngine = null
        hideMeetingLeaveDialog()
    }

    /**
     * 点击离开会议按钮，跳转离开会议对话框
     */
    fun onClickLeaveMeeting() {
        // Nothing happens when the engine or its meeting VM is missing.
        if (mEngine != null && mEngine?.getMeetingVM() != null) {
            val vm = mEngine?.getMeetingVM()
            if (vm?.hasMultiDevice() == true) {
                // With linked devices the user chooses between leaving on all devices and leaving
                // on this phone only.
                showLeaveMeetingDialog(
                    object : MultiDeviceLeaveMeetingDialog.ILeaveMeetingEvent {
                        override fun leaveMeetingAll() {
                            meetingBottomView?.onClickLeaveMeeting(true)
                        }

                        override fun leaveMeetingWithPhone() {
                            val meetingData = getMeetingData()
                            val isUsedDevice =
                                meetingData?.isLocalUsedAudioDevice == true || meetingData?.isLocalUsedCameraDevice == true
                            // When the local user is using a linked audio or camera device, the
                            // fragment with id 12 is shown instead of leaving right away.
                            if (isUsedDevice) {
                                val web = MeetingSDKApp.getInstance().fragmentCallback
                                web?.showFragment(12, "leave_meeting")
                            } else {
                                meetingBottomView?.onClickLeaveMeeting(false)
                            }

                        }
                    },
                    mEngine
                )
            } else {
                // Without linked devices the view gets true, the same flag as leaving on all
                // devices.
                meetingBottomView?.onClickLeaveMeeting(true)
            }
        }
    }



}
