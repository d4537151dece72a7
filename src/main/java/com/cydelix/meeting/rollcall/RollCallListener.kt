package com.cydelix.meeting.rollcall

/**
 * 点名监听
 */
interface RollCallListener {
    /**
     * 更新点名信息
     */
    fun onRollCallUpdate(rollCallInfo: RollCallInfo)

    /**
     * 签到结果
     *
     * @param checkInMessage String
     */
    fun onCheckIn(success: Boolean, userIdList: MutableList<Long>, checkInMessage: String)

    /**
     * 拒绝签到
     *
     */
    fun onDenyCheckIn()

    /**
     * 点名状态变化
     *
     */
    fun onRollCallStatusChanged(rollCallInfo: RollCallInfo)
}
