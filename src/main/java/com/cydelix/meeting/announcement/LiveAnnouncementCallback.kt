package com.cydelix.meeting.announcement

/**
 * 公告管理接口
 */
interface LiveAnnouncementCallback {

    // 跑马灯公告
    fun onBarrageAnnouncementChanged(data: String) {}

    // 弹窗公告
    fun onPopupAnnouncementChanged(data: String){}
}
