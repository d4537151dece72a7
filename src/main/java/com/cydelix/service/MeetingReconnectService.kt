/*
 * Watches meeting property changes and drives recovery after the connection drops. The listener
 * registered in init passes "status" values to handleMeetingStatus. A disconnect starts a
 * 20-second timer, then server-status polling every 3 seconds. Status 201 triggers a
 * conference-status request; if that reports 1 or 2, reconnect is called every 10 seconds. Timed
 * work shares one main-dispatcher scope that cancelCoroutine cancels and replaces. Callbacks are
 * notified only while isDisconnected is set.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CmdlineBean
import com.cydelix.data.GetConfStatusReq
import com.cydelix.data.GetServerStatusReq
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.utils.CommonUtil
import com.cydelix.service.base.BaseService
import com.tang.meetingsdk.VariantValue
import com.tang.meetingsdk.bean.MeetingStatus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeetingReconnectService : BaseService() {

  companion object {
    private const val TAG = "MeetingReconnect"
  }

  /**
   * Implementers must supply onCheckServerStatusFailed; onNetworkError has an empty default body,
   * so overriding it is optional.
   */
  interface MeetingReconnectCallback {

    /**
     * 检测腾云服务失败
     */
    fun onCheckServerStatusFailed()

    /**
     *  网络错误
     */
    fun onNetworkError(status: Long) {}
  }

  /**
   * Set on the first disconnect and cleared only by meetingReady; it suppresses repeated
   * disconnect handling and gates the reconnect loop and every notification.
   */
  private var isDisconnected = false

  private var isReConnecting = false

  /**
   * A non-zero value makes checkConfStatus ignore further 201 statuses until something resets the
   * count.
   */
  private var retryCount = 0

  private var isQuit = false

  private val callbackList by lazy { ArrayList<MeetingReconnectCallback>() }

  private val meetingManager: MeetingManager? by lazy {
    TangService.getInstance().meetingManager
  }

  private var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)

  fun addCallback(callback: MeetingReconnectCallback) {
    callbackList.add(callback)
  }

  fun removeCallback(callback: MeetingReconnectCallback) {
    callbackList.remove(callback)
  }

  override fun release() {
    super.release()
    meetingManager?.removeMeetingCallBackList(meetingCallBack)
    callbackList.clear()
    //关闭未结束的协程
    cancelCoroutine()
  }

  private val meetingCallBack = object : MeetingCallBack {

    override fun OnBeforeQuit() {
      super.OnBeforeQuit()
      isQuit = true
      cancelCoroutine()
    }

    override fun onPropertyChanged(propName: String?, oldProp: VariantValue?, newProp: VariantValue?, from: Long) {
      if (propName == "status") {
        val statusVal = CommonUtil.getVariantValue(newProp, -1L)
        LogUtil.w(TAG, "meetting statusChanged:$statusVal")
        handleMeetingStatus(statusVal!!)
      } else if (propName == "meetingReady") {
        val meetingReady = CommonUtil.getVariantValue(newProp, true)
        // A true meetingReady returns the flags and counter to their initial values and cancels
        // any pending timer or loop.
        if (meetingReady!!) {
          isDisconnected = false
          isReConnecting = false
          retryCount = 0
          cancelCoroutine()
        }
      }
    }
  }

  /**
   * Must stay below the meetingCallBack declaration: Kotlin initializes in source order, so an
   * earlier init would register null.
   */
  init {
    meetingManager?.addMeetingCallBackList(meetingCallBack)
  }

  /**
   * 取消协程
   */
  private fun cancelCoroutine() {
    // A cancelled scope starts no new launches, so a fresh scope replaces it and later launches
    // still run.
    coroutineScope.cancel()
    coroutineScope = CoroutineScope(Dispatchers.Main)
  }

  private fun handleMeetingStatus(statusVal: Long) {
    when (statusVal) {
      201L -> {
        checkConfStatus(statusVal)
      }

      else -> when (MeetingStatus.typeOfValue(statusVal.toInt())) {
        MeetingStatus.STATUS_CONNECTED -> {
          // 网络良好,销毁重连计时器
          retryCount = 0
          cancelCoroutine()
        }

        MeetingStatus.STATUS_DISCONNECTED -> {
          LogUtil.w("InMeetingActivity", "meetting statusChanged:DisConnect")

          // 当前正在重连，直接跳出返回
          if (isQuit || isDisconnected) {
            return
          }

          // 断网重连
          isDisconnected = true
          isReConnecting = true

          // 启动计时器：20秒后，检查服务状态
          coroutineScope.launch {
            delay(20 * 1000)
            checkTangService()
          }
        }

        MeetingStatus.STATUS_USER_ERROR,
        MeetingStatus.STATUS_MEETING_ERROR -> {
          cancelCoroutine()
        }

        else -> {}
      }
    }
  }

  private fun retryReconnect(statusCode: Long) {
    LogUtil.i(TAG, "retry reconnect: $retryCount")
    val retrySize = 12 // 重连次数
    // checkConfStatus leaves the count at 1, so calls with 1 through 12 each reconnect, giving 12
    // attempts 10 seconds apart; the call with 13 reports the error.
    if (retryCount > retrySize) {// 超过重连次数时，通知网络错误
      notifyNetworkError(statusCode)
      return
    }

    // 仅在确实已断网的情况下才进行重连操作
    retryCount++
    coroutineScope.launch {
      // If the flag has been cleared by the time this runs, the loop stops and the counter returns
      // to 0 instead of reconnecting.
      if (isDisconnected) {
        LogUtil.i(TAG, "reconnect: $retryCount")
        meetingManager?.reconnect()
        delay(10 * 1000)
        retryReconnect(statusCode)
      } else {
        //要重置为0
        retryCount = 0
      }
    }
  }

  /**
   * 网络错误-通知视图层
   */
  private fun notifyNetworkError(statusCode: Long) {
    LogUtil.i(TAG, "notifyNetworkError($statusCode)")
    retryCount = 0

    //关闭协程
    cancelCoroutine()

    // Cancellation is cooperative, so when this runs inside a coroutine of the scope just
    // cancelled, it still reaches the callbacks; release() then unregisters the listener.
    if (isDisconnected) {
      callbackList.forEach {
        it.onNetworkError(statusCode)
      }
    }

    // 完全关闭重连延时器
    release()
  }

  /**
   * 检查会议状态：是否结束
   */
  private fun checkConfStatus(statusCode: Long) {

    //当前为0才会执行请求
    if (retryCount > 0) {
      return
    }

    // Counting the request as the first attempt blocks duplicate checks and makes the following
    // retryReconnect start from 1.
    retryCount++
    coroutineScope.launch {

      val cmdline: CmdlineBean = ConfigService.getCmdline() ?: return@launch

      try {
        val res = ServiceManager.apiService()
                .getConfStatus(
                        GetConfStatusReq(
                                listOf(cmdline.cid), cmdline.huid.toLongOrNull()
                                ?: 0
                        )
                )

        // A missing or empty data list yields null, which falls through to the network error like
        // any status other than 1 or 2.
        val status = if (res.result?.data.isNullOrEmpty()) null else res.result?.data?.get(0)?.status
        if (status != null) {
          LogUtil.w(TAG, "conf status: $status")

          if (status == 1 || status == 2) {
            retryReconnect(statusCode)
            return@launch
          }
        }

        // 会议结束或者错误，通知网络错误
        notifyNetworkError(statusCode)

      } catch (e: Exception) {
        LogUtil.e(TAG, e.message, e)

        // Cancelling the scope surfaces here as CancellationException; retrying then would
        // relaunch work that was just cancelled.
        if (e !is CancellationException) {
          retryReconnect(statusCode)
        }

      }
    }
  }

  /**
   * 检查服务状态
   */
  private fun checkTangService() {
    coroutineScope.launch {
      getServerStatus()

    }
  }

  /**
   * 获取服务状态
   */
  private suspend fun getServerStatus() {

    val cmdline = ConfigService.getCmdline() ?: return
    try {
      val res = ServiceManager.meetingApiService()
              .getServerStatus(GetServerStatusReq(cmdline.pcode, cmdline.cid, cmdline.cmsId))

      // Status 1 notifies once and stops polling; any other value, or an exception, schedules
      // another check 3 seconds later.
      when (res.result?.serverStatus) {
        1 -> {
          notifyCheckServerFailed()
        }

        else -> {
          // 服务异常，添加轮询
          handleError()
        }
      }

    } catch (e: Exception) {
      LogUtil.e(TAG, e.message, e)

      // 服务异常，添加轮询
      handleError()
    }
  }

  private fun handleError() {
    coroutineScope.launch {
      delay(3 * 1000)
      checkTangService()
    }
  }

  /**
   * 通知检测服务状态失败
   */
  private fun notifyCheckServerFailed() {
    LogUtil.i(TAG, "notifyCheckServerFailed()")
    // Unlike notifyNetworkError, this neither cancels the scope nor releases the service.
    retryCount = 0
    if (isDisconnected) {
      callbackList.forEach {
        it.onCheckServerStatusFailed()
      }
    }
  }
}
