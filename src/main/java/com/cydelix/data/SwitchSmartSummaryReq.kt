package com.cydelix.data

/**
 * 设置智能纪要开关状态
 *
 * @property userId 用户id
 * @property conferenceId 统一会议id
 * @property tempConferenceId 临时会议id
 * @property switchMap 智能纪要开关状态，可为空
 */
data class SwitchSmartSummaryReq(
    val userId: Long,
    val conferenceId: String,
    val tempConferenceId: String,
    val switchMap: SwitchMap? = null
){
    /**
     *智能纪要状态
     *
     * @property meetAiSummarySwitch  1是开启，0是关闭
     * @property isClientSupportAi 1是支持，0是不支持 默认是1
     */
    data class SwitchMap(
        val meetAiSummarySwitch:Int,
        val isClientSupportAi:Int = 1
    )
}
