/*
 * Mutable global settings, all nullable; the alert-time and meeting-duration defaults are kept as
 * strings, not numbers.
 */
package com.sellelor.account.api.response.config

data class Global(
    var box_desc: String?,
    var box_spc: Int?,
    var room_buy_url: String?,
    var register_url: String?,
    var expert_ptpl_id: Int?,
    var scope_ptpl_id: Int?,
    // 会议提前提醒时间默认值
    var default_conf_alert_time: String?,
    // 预约会议默认时长
    var default_meeting_duration: String?
)
