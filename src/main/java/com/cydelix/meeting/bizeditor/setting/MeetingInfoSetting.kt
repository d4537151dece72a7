/*
 * Mutable holder for the three meeting-info visibility flags returned by getMeetingInfoSetting.
 */
package com.cydelix.meeting.bizeditor.setting

data class MeetingInfoSetting constructor(
    var showTitle: Boolean,//是否显示会议主题
    var showTime: Boolean,//是否显示会议室时间
    var showOther: Boolean//是否显示会议信息中除去会议主题和时间的其它信息
)
