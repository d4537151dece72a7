/*
 * Subscribes remote video only for users shown in the exposed item view. enterMeeting registers
 * this controller as the video-subscribe callback of the ExposeItemViewManager singleton, and
 * destroyMeeting clears that manager. Event 20 carries a comb user id, and a visible user's camera
 * stream is then subscribed. Requests that pass the visibility check end in
 * muteUserRemoteVideoStream, which forwards them to the engine unless the filter blocks them.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.view.widget.expose.ExposeItemViewManager
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.MeetingEnginePlugin
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.MeetingBaseCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

/**
 * @description: 仅动态订阅音视频流控制器
 */
class DynaSubScribeCtrl(engine: IMeetingEngine?) : MeetingBaseCtrl<Any>(engine),
  IDynaSubScribeCtrl, ExposeItemViewManager.IVideoSubscribe {
  companion object {
    const val TAG = "DynaSubScribeCtrl"
  }

  private var mMeetingRtcCtrl: IMeetingRtcCtrl? = null

  override fun destroyMeeting() {
    LogUtil.d(TAG, "destroyMeeting")
    ExposeItemViewManager.getInstance().clear()
  }

  override fun handleEvent(event: String?, params: MutableMap<String, Any>?) {

  }

  override fun notifyEvent(eventType: Int, param: Any?) {
    // Only eventType 20 is handled, and only when its param is a String. A param of any other type
    // is dropped without a log.
    when (eventType) {
      // 设备用户变化事件
      20 -> {
        (param as? String)?.apply {
          rtcDeviceUserChanged(this)
        }
      }
    }
  }

  override fun enterMeeting(meetingUrl: String?, wpsSid: String?, meetingUA: String?) {
    LogUtil.d(TAG, "enterMeeting")
    ExposeItemViewManager.getInstance().setVideoSubscribeCallback(this)
  }

  override fun setRTCCallBack(meetingRtcCtrl: IMeetingRtcCtrl?) {
    mMeetingRtcCtrl = meetingRtcCtrl
  }

  /**
   * Returns -1 when the floating window is hidden or its user has no camera user, so callers must
   * treat non-positive ids as "no float user".
   */
  private fun getFloatShowAgoraId(): Int {
    if (!MeetingEnginePlugin.isFloatShow) {
      return -1
    }
    return MeetingEnginePlugin.getFloatUser()?.cameraUser?.agoraUserId ?: -1
  }

  /**
   * Only unsubscribe requests can be filtered, so the floating window keeps its video. With a
   * float id of 1234, the request (1234, true) returns true and is dropped, while (1234, false)
   * returns false and is forwarded.
   */
  private fun isFilter(agoraUid: Int, mute: Boolean): Boolean {
    if (mute) {
      val floatShowAgoraId = getFloatShowAgoraId()
      if (floatShowAgoraId > 0 && agoraUid == floatShowAgoraId) {
        LogUtil.d(TAG, "isFilter | real filter float video agoraUid = $agoraUid")
        return true
      }
    }
    return false
  }

  /**
   * A uid of 0 also counts as local. The result is only written to the log.
   */
  private fun isLocalUser(agoraUid: Int): Boolean {
    return agoraUid == DataEngine.dataHelper.localAgoraUid || agoraUid == 0
  }

  /**
   * 取消订阅/订阅 设备的视频流
   */
  private fun muteRemoteUserVideo(agoraUid: Int, mute: Boolean) {
    muteRemoteUserVideo(agoraUid, mute, true)
  }

  fun muteRemoteUserVideo(agoraUid: Int, mute: Boolean, checkVisibility: Boolean) {
    val remoteUser = DataEngine.dataHelper.getUserWithAgoraUserID(agoraUid)
    // A subscribe with checkVisibility needs a known user that is visible. For example, mute=false
    // for an uid with no user is logged and dropped. Unsubscribes, and calls with checkVisibility
    // false, skip this check.
    if (!mute && checkVisibility&&(remoteUser == null ||
        !ExposeItemViewManager.getInstance().isUserVisible(remoteUser.combUserUniqueKey))
    ) {
      LogUtil.d(TAG, "不可见用户不能订阅：" + agoraUid+" "+remoteUser?.deviceName)
      return
    }
    muteUserRemoteVideoStream(agoraUid, mute)
  }

  /**
   * 用户可见状态变化(setupView 或者 removeView)
   */
  private fun rtcDeviceUserChanged(combUserId: String) {
    LogUtil.d(TAG, "rtcDeviceUserChanged() called with: combUserId = $combUserId")
    val combUser = DataEngine.dataHelper.getCombUser(combUserId)
    combUser?.apply {
      val userVisible = ExposeItemViewManager.getInstance().isUserVisible(combUserId)
      LogUtil.d(TAG, "rtcDeviceUserChanged combUserId=$combUserId  " +
          "name=${this.name} cameraUser=${this.cameraUser} " +
          "isVisible=$userVisible")
      // An invisible user is not unsubscribed here. Only visible users trigger a subscribe.
      if (userVisible) {
        muteRemoteUserVideo(this, false)
      }
    }
  }

  /**
   * 取消订阅/订阅 设备的视频流
   */
  private fun muteRemoteUserVideo(combUser: CombUser?, mute: Boolean) {
    LogUtil.d(TAG, "muteRemoteUserVideo---->  combUser=${combUser?.cameraUser?.deviceName} mute=$mute")
    combUser?.let { user ->
      val linkDeviceAgoraUserIds = combUser.getLinkDeviceAgoraUserIds()
      // Unsubscribing a user with linked devices mutes every non-null linked id. Otherwise only
      // the camera user's id is used. Each call passes through the visibility check in the Int
      // overload.
      if (mute && CommonUtil.isListValid(linkDeviceAgoraUserIds)) {
        // 关联的多设备用户需要都取消可见订阅
        for (agoraUserId in linkDeviceAgoraUserIds) {
          agoraUserId?.apply { muteRemoteUserVideo(this, mute) }
        }
      } else {
        user.cameraUser?.apply { muteRemoteUserVideo(agoraUserId, mute) }
      }
    }
  }

  override fun muteUserRemoteVideoStream(agoraUid: Int, mute: Boolean) {
    LogUtil.d(
      TAG,
      "muteUserRemoteVideoStream | agoraUid = $agoraUid , mute = $mute , isLocalUser = ${
        isLocalUser(agoraUid)
      }"
    )

    // The filter is applied last, after any visibility check, just before the engine call.
    if (!isFilter(agoraUid, mute)) {
      mEngine?.muteUserRemoteVideoStream(agoraUid, mute)
    } else {
      LogUtil.d(TAG, "muteUserRemoteVideoStream | is filtered")
    }
  }
}
