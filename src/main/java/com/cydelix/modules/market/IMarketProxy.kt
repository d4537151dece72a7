/*
 * Contract for marketing hooks in the meeting lifecycle. interceptQuit returning true means the
 * proxy takes over leaving and may call quitAction itself. checkMarketBeforeEnter continues entry
 * through nextStep or aborts it through cancelStep.
 */
package com.cydelix.modules.market

import android.content.Context
import android.view.ViewGroup

import com.cydelix.sdk.TangInterface

interface IMarketProxy {
  /**
   * 判断当前用户是否有PSTN的权限
   */
  fun isSupportPSTN(context: Context): Boolean

  fun onMeetingInit(viewGroup: ViewGroup?)

  fun onMeetingEnd()

  /**
   * 会议悬浮时触发
   */
  fun onFloat()

  /**
   * 主持人变更时触发
   */
  fun onHostChanged(isSelf: Boolean)

  /**
   * 拦截离开按钮，接入营销，如果返回true，则自己处理
   */
  fun interceptQuit(status: TangInterface.MeetingStatus, quitAction: () -> Unit): Boolean

  /**
   * The boolean result reports whether the proxy handled the URL.
   */
  fun openCoupUrl(url: String, tempConferenceId: String): Boolean

  /**
   * 会议开始前调用
   */
  fun checkMarketBeforeEnter(
    context: Context,
    meetingParam: MeetingParam,
    nextStep: () -> Unit,
    cancelStep: () -> Unit
  )

  /**
   * Same signature as openCoupUrl, offered as a separate entry point.
   */
  fun openCoupUrl2(url: String, tempConferenceId: String): Boolean
}
