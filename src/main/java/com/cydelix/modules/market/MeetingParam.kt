package com.cydelix.modules.market

/**
 * 营销进入SDK的时候需要注入的参数
 */
data class MeetingParam(
  val isHost: Boolean,
  val timestamp: Long,
  val confStartTime: Long,
  val confEndTime: Long,
  val remoteVideoConferenceRoomType: Int,
  val hostOtherTempConferenceId: String?,
  val remoteVideoConferenceRoomErrorCode: Int,
  val effectiveEndTime: Long,
  val roomBuyUrl: String?
)
