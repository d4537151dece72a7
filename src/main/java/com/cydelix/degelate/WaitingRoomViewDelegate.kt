/*
 * Watches the waiting-room result and, when it becomes true, moves from the meeting screen to the
 * waiting room. Unless the optional handler intercepts, it notifies the handler, launches
 * WaitingRoomActivity from the bound activity and finishes that activity.
 */
package com.cydelix.degelate

import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.waiting.WaitingRoomActivity

/**
 * 绑定等候室方法
 */
internal class WaitingRoomViewDelegate(
  private val waitingRoomHandler: WaitingRoomHandler? = null
) : BaseViewDelegate() {

  /**
   * Both methods have defaults, so an implementer overrides only what it needs. With no handler
   * nothing is intercepted.
   */
  interface WaitingRoomHandler {
    /**
     * 是否拦截内部的默认逻辑
     *
     * @return true拦截  false不拦截
     */
    fun onIntercept(): Boolean = false

    /**
     * 进入等候室，这里是结束会议的时候调用
     */
    fun onPutIntoWaitingRoom() {}
  }

  private val meetingControlViewModel: MeetingControlViewModel by lazy {
    getViewModel(MeetingControlViewModel::class.java)
  }

  override fun onBind() {
    meetingControlViewModel.inWaitingRoomResult.observe(
      this,
      { inWaitingRoom: Boolean ->
        if (inWaitingRoom) {
          if (waitingRoomHandler?.onIntercept() == true) return@observe
          LogUtil.i(TAG, "stop meeting resume to waitingRoom")

          waitingRoomHandler?.onPutIntoWaitingRoom()

          // Without a bound activity the handler has already been notified, but no navigation
          // happens.
          val activity = getBoundActivity() ?: return@observe
          WaitingRoomActivity.launch(activity, true)
          activity.finish()
        }
      })
  }

  companion object {
    private const val TAG = "WaitingRoom"
  }
}
