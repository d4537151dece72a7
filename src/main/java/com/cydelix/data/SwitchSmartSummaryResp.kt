package com.cydelix.data

/**
 * 返回智能纪要开启状态的值
 *
 * @property meetAiSummarySwitch 1是开启，0是关闭
 */
data class SwitchSmartSummaryResp(
    val meetAiSummarySwitch:Int
)
