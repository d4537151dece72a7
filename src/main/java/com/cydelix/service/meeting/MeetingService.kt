/*
 * Bridges the meeting SDK's event callbacks to the rest of the app. One MeetingCallBack object is
 * registered with the meeting manager in init. It receives property changes, config-data changes,
 * setting changes and quit events, updates shared ConfigService state, and passes most events on
 * to the MeetingServiceCallBack listeners held in a copy-on-write list. Outgoing calls such as
 * lock, quit, config writes and custom messages are thin forwards to lazily obtained SDK managers,
 * and they return false or a default when a manager is absent. The flags isQuitBefore, isQuit,
 * isDisconnected and isReConnecting are shared between SDK callbacks and getters; many reads stop
 * early once isQuitBefore is set. A quit passes through an optional interceptor and then either
 * ends the meeting directly or shows a dialog first, and release() undoes the registrations made
 * in init.
 */
package com.cydelix.service.meeting

import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.annotation.StringRes
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cydelix.TangSdkApp
import com.cydelix.common.ApplicationViewModelScope
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.callback.OnHeadsetStateChangedListener
import com.cydelix.common.utils.GsonUtils
import com.cydelix.components.QsToast
import com.cydelix.data.SystemInfo
import com.cydelix.data.VideoInfo
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.settings.MeetingReadyReconnectTracker
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.messenger.MessageService
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.ConfigService
import com.cydelix.service.DesktopService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.VideoService
import com.cydelix.service.base.IMeetingService
import com.cydelix.service.dialog.QuitMeetingDialog
import com.cydelix.service.keeplive.KeepLiveService
import com.cydelix.meeting.ui.InMeetingActivity
import com.cydelix.service.util.ConferenceContext
import com.cydelix.service.util.ScreenObserver
import com.cydelix.tangmeeting.R
import com.cydelix.tools.ToolWindow
import com.tang.meetingsdk.LiveMsgType
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import com.tang.meetingsdk.utils.TangLogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Of the two listener roles, only the screen-state one is registered in this file: init adds it to
 * ScreenObserver, and release removes it.
 */
class MeetingService : IMeetingService(), OnHeadsetStateChangedListener, ScreenObserver.ScreenStateListener {

  /**
   * Resolved on first access, and it stays null if TangService has no meeting manager. For that
   * reason every call goes through ?. and falls back to false, 0 or "".
   */
  private val meetingManager: MeetingManager? by lazy {
    TangService.getInstance().meetingManager
  }

  private val audioManager: AudioManager? by lazy {
    TangService.getInstance().audioManager
  }

  private val gson: Gson by lazy {
    Gson()
  }

  /**
   * Registered with ConfigService in init and removed in release, so it only fires while this
   * service is alive.
   */
  private val configSyncCallBack = object : ConfigService.ConfigSyncCallBack {
    override fun onReliveMuteChanged(enable: Boolean) {
      // This runs only when this client is master, mute-all is currently on, and relive mute was
      // just turned off. In that case muteAll is issued again on the audio manager.
      if (TangService.getInstance().isMaster && this@MeetingService.isAllMuted() && !enable) {
        LogUtil.i(TAG, "relive mute disabled, mute all")
        audioManager?.muteAll()
      }
    }

    override fun onSettingInitialed() {
      // Passes the follow-mute flag for MCU endpoints to the SDK once ConfigService reports that
      // its settings are initialised.
      val needFollowMute = ConfigService.isMcuFollowMute()
      LogUtil.i(TAG, "setFollowMuteForMcu(): $needFollowMute")
      meetingManager?.setFollowMuteForMcu(needFollowMute)
    }
  }

  /**
   * Reads the audio manager's "muteAll" property into a fresh VariantValue. If audioManager is
   * null, the untouched VariantValue's m_bVal is returned.
   */
  private fun isAllMuted(): Boolean {
    val variantValue = VariantValue()
    audioManager?.getPropertyValue("muteAll", variantValue)
    return variantValue.m_bVal
  }

  /**
   * Copy-on-write, so each forEach iterates over a snapshot. A listener can add or remove
   * listeners during dispatch without breaking the loop. addMeetingCallback keeps entries unique.
   */
  val meetingServiceCallBackList = CopyOnWriteArrayList<MeetingServiceCallBack>()

  /**
   * Set by setNeedRejoin. It is consumed, and reset, by the next meetingStatusCallBack, which then
   * sends an extra RE_JOIN status before the real one.
   */
  private var needRejoin = false

  /**
   * The single SDK callback object. It is added to the meeting manager in init and removed in
   * release.
   */
  private val meetingCallback = object : MeetingCallBack {

    // Both values are cached here so that ToolWindow.update always receives the latest pair, even
    // when only one of them changed.
    var systemInfo: SystemInfo? = null
    var videoInfo: VideoInfo? = null

    override fun OnBeforeQuit() {
      // The guard makes the quit preparation run once. Cancelling meetingReadyJob keeps a pending
      // 20-second timer from setting isReConnecting after the quit has begun. The flag is set both
      // here and on TangInterface.
      if (!isQuitBefore) {
        LogUtil.i(TAG, "onBeforeQuit()")
        meetingReadyJob?.cancel()
        TangInterface.isQuitBefore = true
        isQuitBefore = true
        audioManager?.stopVoIP()
        audioManager?.keepAlive(false)
        meetingServiceCallBackList.forEach {
          it.onBeforeQuit()
        }
      }
    }

    override fun OnLocalRecordUserChanged(listUserIDs: MutableList<Long>?) {
      meetingServiceCallBackList.forEach {
        it.onLocalRecordUserChanged(listUserIDs)
      }
    }

    override fun OnNetWorkWarning() {
      LogUtil.i(TAG, "OnNetWorkWarning())")
      meetingServiceCallBackList.forEach {
        it.onNetworkWarning()
      }
    }

    override fun onCallMCUResult(id: Long, endPoints: String?, message: String?) {
    }

    // Dispatches on the numeric key; keys with no dedicated branch go to the generic
    // configDataItemChanged. The change is logged before the isQuitBefore check, but it is not
    // acted on after quitting has started.
    override fun onConfigDataItemChanged(key: Long, oldValue: String?, newValue: String?) {
      LogUtil.i(
          TAG,
          "onConfigDataItemChanged, key: $key , $oldValue => $newValue")
      if (isQuitBefore) return
      when (key) {
        96L -> {
          ConfigService.onSyncModeChanged(newValue)
        }
        66L -> {
          with(ConfigService) {
            // Key 66 is only applied while isMeetingMax() is false. Once it returns true, further
            // changes to this key are ignored.
            if (!isMeetingMax()) {
              onMeetingMaxChanged(newValue)
            }
          }
        }
        4L -> {
          ConfigService.onSelfPowerConfigChanged(newValue)
        }
        30L -> {
          meetingServiceCallBackList.forEach {
            it.onRollCallChanged(newValue ?: "")
          }
        }
        74L -> {
          ConfigService.onSyncConfigChanged(false, newValue)
        }
        40L -> {
          LogUtil.d(TAG, "handup change $newValue")
          meetingServiceCallBackList.forEach {
            // Only the exact string "1" counts as true. A null value or any other string reports
            // false.
            it.onHandupChange(newValue == "1")
          }
        }
        71L -> {
          // Logs the raw value. It is forwarded only while key 72 reads "1"; getConfigDataItem
          // returns "" after quit, so nothing is forwarded then.
          LogUtil.d(TAG, newValue)
          // key 72 holds the sync mode
          if (getConfigDataItem(72L) == "1") {
            meetingServiceCallBackList.forEach {
              it.onSyncShareChanged(newValue ?: "")
            }
          }
        }
        72L -> {
          LogUtil.d(TAG, "sync_mode:$newValue")
          meetingServiceCallBackList.forEach {
            it.onSyncModeChange(newValue ?: "")
          }
        }
        // Keys 131 and 132 need both ConfigService.canFollowSync() and key 72 equal to "1". Key 72
        // is read fresh from the SDK for each event.
        131L -> {
          LogUtil.d(TAG, newValue)
          if (ConfigService.canFollowSync()) {
            if (getConfigDataItem(72L) == "1") {
              meetingServiceCallBackList.forEach {
                it.onSyncShareChangedNew(newValue ?: "")
              }
            }
          } else {
            LogUtil.i(TAG, "can't follow sync, ignore sync share status changed event")
          }
        }
        132L -> {
          if (ConfigService.canFollowSync()) {
            if (getConfigDataItem(72L) == "1") {
              meetingServiceCallBackList.forEach {
                // Unlike the other sync branches, this one passes newValue through without
                // replacing null with "".
                it.onSyncListChanged(newValue)
              }
            }
          } else {
            LogUtil.i(
                TAG,
                "can't follow sync, ignore user sync share status changed event")
          }
        }
        136L -> {
          // This is the same path onImmersiveModeChange takes. ConfigService is updated first, so
          // listeners receive the newly derived immersive flag.
          ConfigService.onImmersiveConfigChanged(newValue)
          meetingServiceCallBackList.forEach {
            it.onImmersiveStatusChanged(ConfigService.isImmersiveMode())
          }
        }
        140L -> {
          meetingServiceCallBackList.forEach {
            it.onClassroomStatusChanged(newValue)
          }
        }
        141L -> {
          meetingServiceCallBackList.forEach {
            it.onClassroomCoachChanged(newValue)
          }
        }
        6000L -> {
          meetingServiceCallBackList.forEach {
            it.onAnnouncementChanged(newValue ?: "")
          }
        }
        5010L -> {
          meetingServiceCallBackList.forEach {
            it.onSubtitleLangChanged(newValue ?: "")
          }
        }
        5020L -> {
          // Stays 2 when the JSON lacks "type" and when parsing throws JSONException. For example,
          // {"type":1} yields 1, and malformed text yields 2.
          var ttsType = 2
          try {
            val jsonObject = JSONObject(newValue)
            ttsType = jsonObject.optInt("type", 2)
          } catch (e: JSONException) {
            LogUtil.e(TAG, "Error parsing KEY_AISUBTITLE_TTS_VOICE_TYPE JSON: ${e.message}")
          }
          meetingServiceCallBackList.forEach {
            it.onAISubtitleTTSChanged(ttsType)
          }
        }
        149L -> {
          // The true default only survives a JSONException. A parsed object without "allowed"
          // gives false, because optInt falls back to 0. For example, {"allowed":1} gives true, {}
          // gives false, and unparsable text gives true.
          var allowChangeLang = true  // default: allowed
          try {
            val jsonObject = JSONObject(newValue)
            allowChangeLang = jsonObject.optInt("allowed", 0) == 1
          } catch (e: JSONException) {
            LogUtil.e(TAG, "Error parsing KEY_ALLOW_SETTING_MEETING_SOURCE JSON: ${e.message}")
          }
          meetingServiceCallBackList.forEach {
            it.onAllowChangeLangChanged(allowChangeLang)
          }
        }
        else -> {
          // Any key not listed above reaches listeners unchanged, including both the old and the
          // new value.
          meetingServiceCallBackList.forEach {
            it.configDataItemChanged(key, oldValue, newValue)
          }
        }
      }
    }

    override fun onHangupMCUResult(id: Long, endPoints: String?, message: String?) {
    }

    override fun onLiveOperationFailed(type: LiveMsgType?, code: Long) {
      LogUtil.e(TAG, "onLiveOperationFailed, type: $type, code:$code")
    }

    override fun onLockResource(id: Long, pName: String?, uValue: Long) {
    }

    override fun onPropertyChanged(propName: String?,
        oldProp: VariantValue?,
        newProp: VariantValue?,
        uFromID: Long) {
      // Property names not listed here are ignored, and "meetingHost" is only logged.
      when (propName) {
        "status" -> {
          // -1L is the fallback handed to CommonUtil when reading the new status.
          val newVal = CommonUtil.getVariantValue(newProp, -1L)
          TangLogUtil.w("meetting statusChanged:$newVal", true)
          // Runs before the listeners are called, so isQuit is already set for error statuses when
          // they react.
          handleMeetingStatus(MeetingStatus.typeOfValue(newVal.toInt()))
          // 回调业务层
          meetingServiceCallBackList.forEach {
            it.onStatusChanged(MeetingStatus.typeOfValue(newVal.toInt()))
          }
        }
        "meetingReady" -> {
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting onMeetingReadyChanged:$newVal", true)
          val unmuteOnShare = if (ConfigService.unmuteOnShare()) 1 else 0
          // When the tracker returns a result, ConfigService recomputes unmute-on-share from the
          // current setting string and the value recorded at disconnect.
          meetingReadyReconnectTracker.onMeetingReadyChanged(newVal, unmuteOnShare)?.let {
            ConfigService.refreshUnmuteOnShareAfterReconnect(
                this@MeetingService.setting,
                it.valueAtDisconnect
            )
          }
          // This check must run before isDisconnected is reset below. After a reconnect the live
          // status is fetched again. Two seconds later every activity above InMeetingActivity
          // is finished.
          if (isDisconnected && newVal) {
            meetingManager?.getLiveStatus()
            launch {
              delay(2000)
              ConferenceContext.finishAllExcept(InMeetingActivity::class)
            }
          }
          // A true value cancels the pending reconnect timer, clears both connection flags and
          // notifies listeners. A false value does not notify listeners.
          if (newVal) {
            meetingReadyJob?.cancel()
            isDisconnected = false
            isReConnecting = false
            meetingServiceCallBackList.forEach {
              it.onMeetingReadyChanged(true)
            }
          } else {
            if (!isQuit) {
              // This job is skipped once isQuit is set. For example, if readiness drops at t=0 and
              // returns at t=12s, the job is cancelled and isReConnecting stays false. If
              // readiness is still false at t=20s, isReConnecting becomes true.
              meetingReadyJob = launch {
                delay(20 * 1000)
                isReConnecting = true
              }
            }
          }
        }
        "videoReady" -> {
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting onVideoReadyChanged:$newVal", true)
          meetingServiceCallBackList.forEach {
            it.onVideoReadyChanged(newVal)
          }
        }
        "whiteboardReady" -> {
          TangLogUtil.w("meetting onWhiteboardReadyChanged start ${meetingServiceCallBackList.size}",
              true)
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting onWhiteboardReadyChanged:$newVal", true)
          meetingServiceCallBackList.forEach {
            it.onWhiteboardReadyChanged(newVal)
          }
        }
        "desktopReady" -> {
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting onDesktopReadyChanged:$newVal", true)
          meetingServiceCallBackList.forEach {
            it.onDesktopReadyChanged(newVal)
          }
        }
        "chatReady" -> {
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting onChatReadyReadyChanged:$newVal", true)
          meetingServiceCallBackList.forEach {
            it.onChatReadyReadyChanged(newVal)
          }
        }
        "documentReady" -> {
          TangLogUtil.w(
              "meetting documentReady start ${meetingServiceCallBackList.size}",
              true)
          val newVal = CommonUtil.getVariantValue(newProp, true)
          TangLogUtil.w("meetting documentReady:$newVal", true)
          meetingServiceCallBackList.forEach {
            it.onDocumentReadyChanged(newVal)
          }
        }
        "meetingHost" -> {
          val newVal = CommonUtil.getVariantValue(newProp, 0L)
          val oldVal = CommonUtil.getVariantValue(oldProp, 0L)
          LogUtil.i(TAG, "OnPropertyChanged::meetingHost user id change: $oldVal -> $newVal")
        }
        "liveStatus" -> {
          val newVal = CommonUtil.getVariantValue(newProp, 0L)
          val oldVal = CommonUtil.getVariantValue(oldProp, 0L)
          // currentLiveStatus starts at -1, so the first real status always passes. Repeated
          // values are dropped, and the liveStatus getter serves this cache once it is 0 or above.
          if (currentLiveStatus != newVal) {
            LogUtil.i(TAG, "live status change: $oldVal -> $newVal")
            currentLiveStatus = newVal
            meetingServiceCallBackList.forEach {
              it.onLiveStatusChanged(oldVal, newVal)
            }
          }
        }
        "liveStartUserID" -> {
          val newVal = CommonUtil.getVariantValue(newProp, 0L)
          val oldVal = CommonUtil.getVariantValue(oldProp, 0L)
          // The cache starts at 0, so an event carrying 0 before any non-zero user is dropped
          // without notifying listeners.
          if (currentLiveStartUser != newVal) {
            currentLiveStartUser = newVal
            LogUtil.i(TAG, "live user id change: $oldVal -> $newVal")
            meetingServiceCallBackList.forEach {
              it.onStartLiveUserChanged(oldVal, newVal)
            }
          }
        }
        "liveDuration" -> {
          val newVal = CommonUtil.getVariantValue(newProp, 0L)
          val oldVal = CommonUtil.getVariantValue(oldProp, 0L)
          LogUtil.i(TAG, "live duration change: $oldVal -> $newVal")
          meetingServiceCallBackList.forEach {
            it.onLiveDurationChanged(oldVal, newVal)
          }
        }
        "locked" -> {
          val newLocked = CommonUtil.getVariantValue(newProp, false)
          // 如果在等候室中，不会显示锁定会议的toast
          if (!waitingRoomService.inWaitingRoom) {
            showToast(
                if (newLocked) {
                  R.string.gnet_meeting_locked
                } else {
                  R.string.gnet_meeting_unlocked
                })
          }
          meetingServiceCallBackList.forEach {
            it.onLockChanged(newLocked)
          }
        }
        "stream_monitor" -> {
          val monitorEnabled = CommonUtil.getVariantValue(newProp, false)
          LogUtil.i(TAG, "meetting onStreamMonitorChanged:$monitorEnabled")
          meetingServiceCallBackList.forEach {
            it.onStreamMonitorChanged(monitorEnabled)
          }
        }
        "muteAll" -> {
          val newVal = CommonUtil.getVariantValue(newProp, false)
          // ConfigService is updated before listeners run, so they can read the new mute-all state
          // from it.
          ConfigService.onMuteAllChanged(newVal)
          meetingServiceCallBackList.forEach {
            it.onMuteAllChanged(newVal)
          }
        }
        "liveMode" -> {
          // This branch ignores oldProp and newProp. It re-reads liveMode from the SDK and
          // compares the result with the cached value, which starts at -1. After isQuitBefore, the
          // getter returns -1.
          val oldVal = currentLiveMode
          val newVal = liveMode
          LogUtil.i(TAG, "liveMode changed: $oldVal -> $newVal")
          if (oldVal != newVal) {
            currentLiveMode = newVal
            meetingServiceCallBackList.forEach {
              it.onLiveModeChanged(oldVal, currentLiveMode)
            }
          }
        }
      }
    }

    override fun onQueryConferenceContinued() {
      LogUtil.i(TAG, "onQueryConferenceContinued())")
      meetingServiceCallBackList.forEach {
        it.onQueryConferenceContinued()
      }
    }

    override fun onQueryWaitingStatus(isSucceed: Boolean) {
      meetingServiceCallBackList.forEach {
        it.onQueryWaitingStatus(isSucceed)
      }
    }

    override fun onQuitEx(reason: QuitReason?, uSubReason: Long) {
      LogUtil.i(TAG, "onQuit(), reason : $reason, sub reason : $uSubReason")
      Log.e("----------->", "onQuit")
      // Cleared for every reason except network_disconnect, and this happens before the null check
      // below. A null reason therefore still clears the flag and then returns.
      if (reason != QuitReason.network_disconnect) {
        TangInterface.isConferenceCreated = false
      }
      reason ?: return

      // The marketing module, if present, receives the mapped status and a continuation lambda. A
      // true result skips the default handling below. A missing module or a null result counts as
      // false.
      val interceptResult = TangSdkApp.modules.marketing()
          ?.interceptQuit(
              reason2Status(reason)
          ) {
            val status = reason2Status(reason)
            // Inside the continuation, LEAVE and HOST_END_MEETING release resources and then
            // finish. RE_JOIN and END only finish, and any other status does nothing.
            when (status) {
              TangInterface.MeetingStatus.LEAVE, TangInterface.MeetingStatus.HOST_END_MEETING -> {
                releaseMeetingResource()
                finishMeeting(reason)
              }
              TangInterface.MeetingStatus.RE_JOIN -> {
                finishMeeting(reason)
              }
              TangInterface.MeetingStatus.END -> {
                finishMeeting(reason)
              }
              else -> {
              }
            }
          } ?: false

      if (interceptResult) {
        return
      }
      when (reason) {
        // Leaving by oneself ends the meeting immediately, with no dialog.
        QuitReason.selfleft -> {
          releaseMeetingResource()
          finishMeeting(reason)
        }
        QuitReason.host_kick_out -> {
          // A sub-reason of 10000 selects the gnet_meeting_exit_by_concurrent_limit_reached text.
          // Otherwise, ConfigService.isKicked selects the same-account text.
          if (uSubReason == 10000L) {
            showQuitDialog(
                reason,
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_exit_by_concurrent_limit_reached))
          } else {
            if (ConfigService.isKicked) {
              showQuitDialog(
                  reason,
                  TangSdkApp.appContext.getString(
                      R.string.gnet_meeting_exit_by_same_account))
            } else {
              showQuitDialog(
                  reason,
                  (
                      if (waitingRoomService.inWaitingRoom) {
                        TangSdkApp.appContext.getString(
                            R.string.gnet_dialog_tip_2)
                      } else {
                        TangSdkApp.appContext.getString(
                            R.string.gnet_meeting_exit_by_host)
                      }
                  ).replaceHostRoleNameIfNeeded())
            }
          }
        }
        QuitReason.servers_stopped -> {
          if (ConfigService.isKicked) {
            showQuitDialog(
                reason,
                TangSdkApp.appContext.getString(
                    R.string.gnet_meeting_end_by_same_account))
          } else {
            showQuitDialog(reason, TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end))
          }
        }
        QuitReason.host_terminate_meeting -> {
          // When ConfigService.isSelfEndMeeting is set, the meeting ends without a dialog, in the
          // same way as selfleft.
          if (ConfigService.isSelfEndMeeting) {
            releaseMeetingResource()
            finishMeeting(reason)
          } else {
            if (ConfigService.isKicked) {
              showQuitDialog(
                  reason,
                  TangSdkApp.appContext.getString(
                      R.string.gnet_meeting_end_by_same_account))
            } else {
              showQuitDialog(reason,
                  TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end))
            }
          }
        }
        else -> {
          // All remaining reasons, network_disconnect included, show the already-ended dialog.
          showQuitDialog(reason, TangSdkApp.appContext.getString(R.string.gnet_meeting_already_end))
        }
      }
    }

    override fun onReceivedCustomMessage(fromID: Long, message: String?) {
      LogUtil.i(TAG, "onReceivedCustomMessage, from:$fromID, message:$message")
      // A non-null message goes to CustomizedMessageManager first. Listeners are then called even
      // when the message is null.
      message?.let { CustomizedMessageManager.onCustomizedMessageReceived(fromID, it) }
      meetingServiceCallBackList.forEach { callback ->
        callback.onReceivedCustomMessage(fromID, message)
      }
    }

    override fun onReciveSTTStatusMessage(id: Long) {
      meetingServiceCallBackList.forEach { callback ->
        callback.onReceiveSTTStatusMessage(id)
      }
    }

    override fun onSetWaittingRoomStatusChanged(isOpen: Boolean, userId: Long) {
      meetingServiceCallBackList.forEach {
        it.onSetWaittingRoomStatusChanged(isOpen, userId)
      }
    }

    override fun onSettingChanged(uUserID: Long, pChangedSetting: String?) {
      LogUtil.i(
          TAG,
          "onSettingChanged, uUserID: $uUserID , pChangedSetting => $pChangedSetting")
      // Hands the changed setting to ConfigService with false and 1 as its first and third
      // arguments, before the local cache is merged.
      ConfigService.onSyncConfigChangedNew(false, pChangedSetting, 1)
      // 同步更新当前meeting setting缓存
      val cache = ConfigService.getMeetingSettings()
      // Merges the "conferenceset" keys, but only those already present in the cache. For example,
      // a cache of {"a":1,"b":2} and a change of {"b":3,"c":4} give {"a":1,"b":3}. If either side
      // fails to parse, the cache is left unchanged, and listeners are notified either way.
      if (cache != null && pChangedSetting != null) {
        try {
          val cacheJsonObj = JSONObject(cache)
          val cacheConf = cacheJsonObj.optJSONObject("conferenceset")
          val changedJsonObj = JSONObject(pChangedSetting)
          val changedConf = changedJsonObj.optJSONObject("conferenceset")
          if (cacheConf != null && changedConf != null) {
            val iterator = changedConf.keys()
            while (iterator.hasNext()) {
              val key = iterator.next()
              if (cacheConf.has(key)) {
                val changedValue = changedConf.get(key)
                cacheConf.put(key, changedValue)
              }
            }
            cacheJsonObj.put("conferenceset", cacheConf)
            ConfigService.meetingSettings = cacheJsonObj.toString()
          }
        } catch (e: Throwable) {
          e.printStackTrace()
          LogUtil.e(TAG, "onSettingChanged error, message: ${e.message}", e)
        }
      }
      meetingServiceCallBackList.forEach { callback ->
        callback.onSettingChanged(uUserID, pChangedSetting)
      }
    }

    override fun onStartRecordResult(id: Long) {
    }

    override fun onStartRecordResultEx(id: Long, uSubId: Long) {

    }

    override fun onStopRecordResult(id: Long) {
    }

    override fun onStopRecordResultEx(id: Long, uSubId: Long) {
    }

    override fun onSystemInfo(info: String?) {
      LogUtil.d(TAG, "onSystemInfo: $info")
      if (info != null) {
        // A null info keeps the previous systemInfo, which is still sent to ToolWindow together
        // with the current videoInfo.
        systemInfo = GsonUtils.fromJson(info, object : TypeToken<SystemInfo>() {
        }.type)
      }
      ToolWindow.get().update(systemInfo, videoInfo)
    }

    override fun onUnLockResource(id: Long, pName: String?, uValue: Long) {
    }

    override fun onUpdateLayoutMCUResult(id: Long) {
    }

    override fun onVideoInfo(info: String?) {
      LogUtil.d(TAG, "onVideoInfo: $info")
      val videoInfoList = ArrayList<Pair<Long, String>>()
      // Reset on every call, so videoInfo only holds a stream from the latest report. A null info
      // clears it and sends listeners an empty list.
      videoInfo = null
      if (info != null) {
        val videos: List<VideoInfo> = GsonUtils.fromJson(info,
            object : TypeToken<List<VideoInfo>>() {
            }.type)
        videos.forEach {
          // Each stream is mapped to its provider user through VideoService. The pair holds that
          // id and a five-line text summary of the stream.
          val providerId = videoService.getStreamProviderId(it.stream_id)
          val str = StringBuffer()
              .append("stream_id：" + it.stream_id)
              .append("\n")
              .append("stream_type：" + it.stream_type)
              .append("\n")
              .append("encode_type：" + it.encode_type)
              .append("\n")
              .append("resolution：" + it.resolution)
              .append("\n")
              .append("fps：" + it.fps)
          videoInfoList.add(Pair(providerId, str.toString()))

          // The stream whose provider is the local user becomes the ToolWindow's videoInfo. If
          // getSelf() is null, no stream matches.
          if (providerId == ConfigService.getSelf()?.userId) {
            videoInfo = it
          }
        }
      }
      ToolWindow.get().update(systemInfo, videoInfo)
      meetingServiceCallBackList.forEach {
        it.onVideoInfoChanged(videoInfoList)
      }
    }
  }

  override fun addMeetingCallback(meetingCallBack: MeetingServiceCallBack?) {
    // Null and duplicate listeners are ignored, so each listener receives each event once.
    meetingCallBack ?: return
    if (!meetingServiceCallBackList.contains(meetingCallBack)) {
      meetingServiceCallBackList.add(meetingCallBack)
    }
  }

  override fun admitWaitingRoomUserToMeeting(userIds: List<Long>): Boolean {
    // Returns false when no meeting manager exists; otherwise it returns the SDK's result.
    return meetingManager?.updateWaitingUsersStatus(userIds, false) ?: false
  }

  override fun callMCU(pEndPoints: String?) = meetingManager?.callMCU(pEndPoints) ?: false

  override fun endMeeting() = meetingManager?.terminate() ?: false

  override fun getConfigDataItem(uKey: Long): String {
    // Never returns null. It returns "" once isQuitBefore is set, and also when the manager is
    // missing or returns null for the key.
    if (isQuitBefore) return ""
    TangLogUtil.i("getConfigDataItem: uKey=$uKey", true)
    if (meetingManager?.getConfigDataItem(uKey) == null)
      return ""
    return meetingManager?.getConfigDataItem(uKey) ?: ""
  }

  /**
   * -1 means that no liveStatus event has been seen yet. The getter below only trusts values of 0
   * and above.
   */
  private var currentLiveStatus: Long = -1

  private var currentLiveMode = -1
  val liveMode: Int
  get() {
    // Read from the SDK on each access with a fallback of -1, and the result is always -1 after
    // isQuitBefore.
    if (isQuitBefore) return -1
    return meetingManager?.getPropertyValue("liveMode", -1) ?: -1
  }

  val liveStatus: Long
    get() {
      // Serves the value cached by onPropertyChanged when there is one. Otherwise the SDK is
      // queried only while ConfigService.isLive() holds: getLiveStatus is called first, then the
      // property is read with 0 as the fallback. In all other cases the result is 0.
      if (this.currentLiveStatus >= 0) return this.currentLiveStatus
      if (meetingManager != null && ConfigService.isLive()) {
        meetingManager?.getLiveStatus()
        val propertyValue = meetingManager?.getPropertyValue("liveStatus", 0L)
        LogUtil.i(TAG, "current live status: $propertyValue")
        return propertyValue ?: 0
      } else {
        return 0
      }
    }

  override val meetingId: Long
    get() = meetingManager?.id() ?: 0

  override fun getPropertyValue(propName: String?, propValue: VariantValue?) = meetingManager
      ?.getPropertyValue(
          propName,
          propValue) ?: false

  private val teamManager: TeamManager? by lazy {
    TangService.getInstance().teamManager
  }

  override val setting: String
    get() {
    var setting = ""
    if (teamManager != null) {
      setting = if (teamManager?.isTeamsStart == true) {
        teamManager?.getMainMeetingSetting() ?: ""
      } else {
        meetingManager?.getSetting() ?: ""
      }
    }
    var cache = ConfigService.getMeetingSettings()
    // Seeds ConfigService.meetingSettings only when the cache is null or empty, so later reads
    // never overwrite it; onSettingChanged keeps it up to date afterwards.
    if (cache.isNullOrEmpty()) {
      ConfigService.meetingSettings = setting
    }
    return setting
  }

  private var currentLiveStartUser: Long = 0
  val startLiveUserId: Long
    get() {
      // A cached non-zero user id wins. Otherwise the SDK is queried only before quitting starts
      // and while live is active; all other cases return 0.
      if (currentLiveStartUser > 0) return currentLiveStartUser
      if (!isQuitBefore && meetingManager != null && ConfigService.isLive()) {
        val propertyValue = meetingManager?.getPropertyValue("liveStartUserID", 0L)
        LogUtil.i(TAG, "current start user id: $propertyValue")
        return propertyValue ?: 0

      }
      LogUtil.e(TAG, "meetingManager is null, fail to get user id")
      return 0

    }

  override fun hangupMCU(pEndPoints: String?) = meetingManager?.hangupMCU(pEndPoints) ?: false

  fun isLiveLocal(): Boolean {
    // True when the live-start user is the local SDK user and liveStatus is one of 1, 2, 3 or 6.
    // Both getters may query the SDK.
    return startLiveUserId == TangService.getInstance().self.ID()
        && listOf(1L, 2L, 3L, 6L).contains(liveStatus)
  }

  fun isMeetingReady(): Boolean {
    // False without a manager; otherwise it returns the "meetingReady" property, defaulting to
    // false.
    if (meetingManager == null) {
      return false
    }
    return getPropertyValue("meetingReady", false)
  }

  fun isStreamMonitorEnabled(): Boolean {
    // Logs and returns false without a manager; otherwise it reads "stream_monitor", defaulting to
    // false.
    if (meetingManager == null) {
      LogUtil.i(TAG, "isStreamMonitorEnabled: meetingManager is null, return false")
      return false
    }
    val enabled =
        getPropertyValue("stream_monitor", false)
    LogUtil.i(TAG, "isStreamMonitorEnabled: $enabled")
    return enabled
  }

  fun isVideoReady(): Boolean {
    // False without a manager; otherwise it returns the "videoReady" property, defaulting to
    // false.
    if (meetingManager == null) {
      return false
    }

    return getPropertyValue("videoReady", false)
  }

  override fun leaveMeeting() = meetingManager?.quit() ?: false

  override fun lockMeeting() = meetingManager?.lock() ?: false

  override fun notifyDocPageTurning() {
    // Skipped once quitting has started, so no page-turn notice reaches the SDK after that point.
    if (meetingManager != null && !isQuitBefore) {
      meetingManager?.notifyDocPageTurning()
    }
  }

  override fun onHeadsetStateChanged(headsetOn: Boolean, name: String) {
    // Each listener receives a new HeadSetData built from the state and the device name.
    meetingServiceCallBackList.forEach {
      it.onHeadsetChangeListener(HeadSetData(headsetOn, name))
    }
  }

  /**
   * Applies an immersive-mode value that comes from outside the SDK, following the same steps as
   * config key 136.
   */
  fun onImmersiveModeChange(newValue: String) {
    ConfigService.onImmersiveConfigChanged(newValue)
    meetingServiceCallBackList.forEach {
      it.onImmersiveStatusChanged(ConfigService.isImmersiveMode())
    }
  }

  override fun onScreenOff() {
    LogUtil.d(TAG, "screen is off")
    // Only stops a desktop share started by this user, and does nothing once quitting has started.
    if (isQuitBefore) return
    if (desktopService.isDesktopShareBySelf()) {
      desktopService.stopShareMyDesktop()
    }
  }

  override fun onScreenOn() {
    LogUtil.d(TAG, "screen is on")
  }

  fun onSyncStatusChange(newValue: String?) {
    meetingServiceCallBackList.forEach {
      it.onSyncModeChange(newValue ?: "")
    }
  }

  fun pauseLive() {
    if (meetingManager != null) {
      LogUtil.i(TAG, "do pauseLive()")
      meetingManager?.pauseLive()
    }
    // When live came from a cloud event, key 72 is also set to "0" after pausing. The write is
    // skipped when key 72 already reads "0". With a null manager, the read gives null, which
    // differs from "0", and the write becomes a no-op.
    if (ConfigService.isLiveFromCloudEvent()) {
      if (meetingManager?.getConfigDataItem(72L) != "0") {
        LogUtil.i(TAG, "cancel sync after pause live")
        meetingManager?.setConfigDataItem(72L, "0")
      }
    }
  }

  /**
   * Assigned first in init, before the SDK callback is registered, because the "meetingReady"
   * branch uses it. It is seeded with the readiness at construction.
   */
  private lateinit var meetingReadyReconnectTracker: MeetingReadyReconnectTracker

  /**
   * Cleared when meeting readiness returns and in releaseMeetingResource. When it is still true as
   * readiness returns, live status is re-fetched and extra activities are finished.
   */
  var isDisconnected = false

  /**
   * Set once by OnBeforeQuit and never cleared here. Config reads, liveMode, reconnect and screen
   * handling short-circuit on it.
   */
  var isQuitBefore: Boolean = false

  /**
   * Becomes true only after meeting readiness has stayed false for 20 seconds, and is cleared when
   * readiness returns.
   */
  var isReConnecting = false

  var meetingStartTime: Long = 0

  private var phoneState = 0

  override fun queryWaitingRoomUserList(): Boolean {
    // False without a manager; otherwise it returns the SDK's answer to the query request.
    if (meetingManager == null) return false
    LogUtil.i(TAG, "queryWaitingRoomUserList")
    return meetingManager?.queryWaitingRoomUserList() ?: false
  }

  override fun reconnect(): Boolean {
    // Once quitting has started, this reports success without asking the SDK to reconnect.
    if (isQuitBefore) return true
    return meetingManager?.reconnect() ?: false
  }

  override fun release() {
    // Undoes what init registered: the SDK callback, the config callback and the screen listener.
    // It also clears the view-model scope and stops the keep-live service, which cancels its
    // delayed start on API 26 and above.
    super.release()
    InteractionHelper.release()
    MessageService.release()
    ConfigService.removeSyncConfigCallback(configSyncCallBack)
    meetingManager?.removeMeetingCallBackList(meetingCallback)
    ScreenObserver.removeScreenStateListener(this)
    ApplicationViewModelScope.clear()
    ToolWindow.get().cancel()
    stopKeepLiveService()
    ConferenceContext.release()
  }

  override fun removeMeetingCallback(meetingCallBack: MeetingServiceCallBack?) {
    // Null listeners and listeners not in the list are ignored.
    meetingCallBack ?: return
    if (meetingServiceCallBackList.contains(meetingCallBack)) {
      meetingServiceCallBackList.remove(meetingCallBack)
    }
  }

  override fun sendCustomMessage(idList: List<Long>?,
      pMessage: String?): Boolean {
    LogUtil.i(TAG, "sendCustomMessage: $idList, message=$pMessage")
    // Ids of 0 or below are dropped before sending. For example, [0, 5, -1] becomes [5], while a
    // null list stays null.
    return meetingManager?.sendCustomMessage(idList?.filter { it > 0 }?.toMutableList(), pMessage)
        ?: false
  }

  override fun sendDataToBMS(keyName: String): Boolean {

    // False without a manager; otherwise it returns the SDK's result for the key name.
    if (meetingManager == null) {
      return false
    }

    LogUtil.i(TAG, "sendDataToBMS $keyName")
    return meetingManager?.interactiveDataToBMS(keyName) ?: false
  }

  /**
   * Holds the 20-second timer started when meeting readiness drops. It is cancelled when readiness
   * returns and in OnBeforeQuit.
   */
  private var meetingReadyJob: Job? = null

  fun setConferenceContinued(bConferenceContinued: Boolean) {
    // Forwards the flag to the SDK and ignores the result; setMeetingContinued below returns that
    // result instead.
    meetingManager?.setConferenceContinued(bConferenceContinued)
  }

  override fun setConfigDataItem(uKey: Long,
      pValue: String?): Boolean {
    // Writes go to the main meeting while teams are started and to the current meeting otherwise.
    // When teamManager is null, this returns false even if a meeting manager exists.
    // setConfigDataItemForCurrentMeeting always targets the current meeting.
    if (teamManager != null) {
      if (teamManager?.isTeamsStart == true) {
        if (teamManager?.setMainMeetingConfigDataItem(uKey,
            pValue) == true) {
          return true
        }
      } else {
        if (meetingManager?.setConfigDataItem(uKey, pValue) == true) {
          return true
        }
      }
    }
    return false
  }

  override fun setConfigDataItemForCurrentMeeting(
      uKey: Long,
      pValue: String?): Boolean {
    LogUtil.i(TAG, "setConfigDataItemForCurrentMeeting: uKey=$uKey")
    // Unlike setConfigDataItem, this bypasses the team routing and writes to the current meeting's
    // manager directly.
    if (meetingManager?.setConfigDataItem(uKey, pValue) == true) {
      return true
    }
    return false
  }

  override fun setIsCommentConfigOpen(isOpen: Boolean) {
    meetingManager?.setIsCommentConfigOpen(isOpen)
  }

  override fun setMeetingContinued(bContinued: Boolean) =
      meetingManager?.setConferenceContinued(bContinued) ?: false

  fun setNeedRejoin() {
    // Makes the next finishMeeting report RE_JOIN before the status derived from the quit reason.
    needRejoin = true
  }

  override fun setRecordPassword(password: String?) =
      meetingManager?.setRecordPassword(
          password) ?: false

  override fun unlockMeeting() = meetingManager?.unlock() ?: false

  override fun updateSetting(pFullSetting: String,
      pChangedSetting: String): Boolean {
    // Uses the same routing as setConfigDataItem: the main meeting while teams are started, the
    // current meeting otherwise, and false when teamManager is null.
    if (teamManager != null) {
      if (teamManager?.isTeamsStart == true) {
        if (teamManager?.updateMainMeetingSetting(pFullSetting,
            pChangedSetting) == true) {
          return true
        }
      } else {
        if (meetingManager?.updateSetting(pFullSetting,
            pChangedSetting) == true) {
          return true
        }
      }
    }
    return false
  }

  override fun <T : Any?> getPropertyValue(propName: String?,
      defaultValue: T): T =
      meetingManager?.getPropertyValue(propName, defaultValue) ?: defaultValue

  companion object {
    const val TAG = "MeetingService"
  }

  private val waitingRoomService by lazy {
    // Obtained from ServiceManager on first use. Quit and lock handling use it to check whether
    // the user is in the waiting room.
    ServiceManager.getService(WaitingRoomService::class.java)
  }

  private val syncService by lazy {
    // Each of these helpers is created here on first use rather than obtained from ServiceManager.
    SyncService()
  }

  private val desktopService by lazy {
    DesktopService()
  }

  private val videoService by lazy {
    VideoService()
  }

  /**
   * Kept so that stopKeepLiveService can cancel a start that is still waiting out its 5-second
   * delay.
   */
  private var startKeepLiveJob: Job? = null

  init {
    LogUtil.i(TAG, "init()")

    // The tracker must exist before the callback is added on the next line, since a "meetingReady"
    // event would otherwise reach an uninitialised property.
    meetingReadyReconnectTracker = MeetingReadyReconnectTracker(isMeetingReady())
    meetingManager?.addMeetingCallBackList(meetingCallback)
    TangInterface.isConferenceCreated = true
    LogUtil.i(TAG, "[AudioRoute][SDK→] setInMeeting(true) reason=conferenceCreated")
    AudioRouterManager.getInstance().setInMeeting(true)
    ScreenObserver.addScreenStateListener(this)
    ConfigService.addSyncConfigCallback(configSyncCallBack)
    // Pushes the current settings and key 74 into ConfigService before asking it to notify its
    // sync-config callbacks.
    updateMeetingSettings()
    ConfigService.syncConfigChanged()

    launch {
      syncService.initSyncData()
    }
    // The same app flag controls the SDK's system-info and video-info reports and whether the tool
    // window is shown.
    meetingManager?.setPopSystemInfoStatus(TangSdkApp.isPopInfoStatusEnable())
    meetingManager?.setPopVideoInfoStatus(TangSdkApp.isPopInfoStatusEnable())
    if (TangSdkApp.isPopInfoStatusEnable()) {
      ToolWindow.get().show()
    }
    startKeepLiveJob = launch {
      // The keep-live service starts 5 seconds after construction. A release within that window
      // cancels the start.
      delay(5 * 1000)
      startKeepLiveService()
    }
  }

  /**
   * The listener list is cleared after onQuit, so later SDK events reach no one. Because the list
   * is copy-on-write, listeners may remove themselves during this loop. The meeting's config (its
   * join key and synced settings) is released last, once the host app has heard the meeting's ids.
   */
  internal fun finishMeeting(reason: QuitReason) {
    // The host app's status callbacks run before any in-app listener receives onQuit.
    meetingStatusCallBack(reason)
    meetingServiceCallBackList.forEach {
      it.onQuit(reason)
    }
    meetingServiceCallBackList.clear()
    ConfigService.release()
  }

  private fun handleMeetingStatus(status: MeetingStatus) {
    // Only the two error statuses set isQuit, and it is never cleared here. A later loss of
    // meeting readiness then schedules no reconnect timer.
    if (status == MeetingStatus.STATUS_USER_ERROR || status == MeetingStatus.STATUS_MEETING_ERROR) {
      isQuit = true
    }
  }

  private fun meetingStatusCallBack(reason: QuitReason) {
    // With needRejoin set, the flag is reset first. RE_JOIN then goes to all three host callback
    // lists, followed by the status mapped from the reason. For example, with needRejoin set and
    // reason selfleft, the host receives RE_JOIN and then LEAVE.
    if (needRejoin) {
      needRejoin = false
      BaseResp<TangInterface.MeetingStatus>().apply {
        setReturn(true, 0, "",
            TangInterface.MeetingStatus.RE_JOIN)
        TangInterface.mMeetingStatusCallbacks.forEach {
          it.onCallback(this)
        }
      }

      with(ConfigService.getCmdline()) {
        val confId = this?.confId ?: ""
        val userId = this?.userId ?: ""

        TangInterface.mMeetingStatusInfoCallbacks.forEach {
          it.onMeetingStatusChanged(
              TangInterface.MeetingStatus.RE_JOIN, confId,
              userId)
        }

        TangInterface.mMeetingStatusInfoV2Callbacks.forEach {
          it.onMeetingStatusChanged(
              TangInterface.MeetingStatus.RE_JOIN, confId,
              userId, ConfigService.getMeetingReq()?.thirdNTInfo)
        }
      }
    }
    BaseResp<TangInterface.MeetingStatus>().apply {
      val status = reason2Status(reason)
      setReturn(true, 0, "",
          status)
      TangInterface.mMeetingStatusCallbacks.forEach {
        it.onCallback(this)
      }

      with(ConfigService.getCmdline()) {
        // Both ids fall back to "" when ConfigService has no cmdline, so the callbacks never
        // receive null ids.
        val confId = this?.confId ?: ""
        val userId = this?.userId ?: ""

        TangInterface.mMeetingStatusInfoCallbacks.forEach {
          it.onMeetingStatusChanged(
              status, confId,
              userId)
        }

        TangInterface.mMeetingStatusInfoV2Callbacks.forEach {
          it.onMeetingStatusChanged(
              status, confId,
              userId, ConfigService.getMeetingReq()?.thirdNTInfo)
        }
      }
    }
  }

  /**
   * host_terminate_meeting maps to HOST_END_MEETING and servers_stopped maps to END. Every other
   * reason, host_kick_out included, maps to LEAVE.
   */
  private fun reason2Status(reason: QuitReason): TangInterface.MeetingStatus {
    var status = TangInterface.MeetingStatus.LEAVE
    when (reason) {
      QuitReason.host_terminate_meeting -> {
        status = TangInterface.MeetingStatus.HOST_END_MEETING
      }
      QuitReason.host_kick_out -> {
      }
      QuitReason.servers_stopped -> {
        status = TangInterface.MeetingStatus.END
      }
      else -> {
      }
    }
    return status
  }

  internal fun releaseMeetingResource() {
    isDisconnected = false
    // Setting isQuit here stops a later loss of meeting readiness from scheduling the reconnect
    // timer. The services, screen observer, audio routing and SDK are then released in order.
    isQuit = true
    ServiceManager.release()
    ScreenObserver.release()
    LogUtil.i(TAG, "[AudioRoute][SDK→] setInMeeting(false) reason=releaseMeetingResource")
    AudioRouterManager.getInstance().setInMeeting(false)
    TangService.getInstance().release()
  }

  private fun showQuitDialog(reason: QuitReason, exitCotent: String) {
    QsToast.cancel()
    InteractionHelper.clearAllStatus()
    LogUtil.i(TAG, "showQuitDialog $exitCotent")
    // Audience members skip the dialog: the meeting is finished, the finish-speak listener runs,
    // and resources are released. For everyone else, resources are released right away, but
    // finishMeeting runs only when the dialog's callback fires.
    if (ConfigService.isAudience()) {
      finishMeeting(reason)
      TangInterface.meetingOptions().finishSpeakListener?.onFinishSpeak()
      releaseMeetingResource()
    } else {
      QuitMeetingDialog.show(exitCotent) {
        LogUtil.i(TAG, "finishMeeting ==========")
        finishMeeting(reason)
      }
      releaseMeetingResource()
    }
  }

  private fun showToast(@StringRes strRes: Int) {
    // With no top activity, no toast is shown. The text comes from the activity returned here,
    // while the toast is shown on ActivityManager.topActivity.
    val topActivity = ActivityManager.getTopActivity()
    topActivity?.let {
      QsToast.show(ActivityManager.topActivity, it.getString(strRes))
    }
  }

  /**
   * Set by error statuses and releaseMeetingResource. While it is true, losing meeting readiness
   * starts no reconnect timer.
   */
  var isQuit = false

  private val JOB_ID = 1
  private val JOB_PERIODIC_TIME: Int = 5 * 1000

  private fun startKeepLiveService() {
    // The keep-live service is only started on API 26 (Android O) and above; below that, nothing
    // happens.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      LogUtil.i(TAG, "startForegroundService")
      KeepLiveService.startService(
          TangSdkApp.appContext)
    }
  }

  private fun stopKeepLiveService() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // On API 26 and above, the delayed start is cancelled before the service is stopped. Below
      // that, no service was ever started.
      startKeepLiveJob?.cancel()
      LogUtil.i(TAG, "stopForegroundService")
      KeepLiveService.stopService(
          TangSdkApp.appContext)
    }
  }

  private var reconnectHandler = Handler()

  private fun updateMeetingSettings() {
    // Reading the setting getter also seeds ConfigService's settings cache when it is empty. A
    // non-empty result is pushed with true and 2 as its first and third arguments.
    val settings = setting
    if (settings.isNotEmpty()) {
      LogUtil.i("MeetingViewModel", "meeting setting ${setting}")
      ConfigService.onSyncConfigChangedNew(true, settings, 2)
    }
    // Key 74 is always pushed; after isQuitBefore it reads "", because getConfigDataItem returns
    // "" in that state.
    val getConfigDataItem = getConfigDataItem(74L)
    ConfigService.onSyncConfigChanged(true, getConfigDataItem)
  }
}
