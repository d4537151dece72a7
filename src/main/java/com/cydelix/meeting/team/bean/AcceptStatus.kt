package com.cydelix.meeting.team.bean

/**
 * 是否接受邀请加入会议分组
 */
enum class AcceptStatus {
    //接收
    ACCEPT, //忽略
    /**
     * Each trailing comment describes the constant on the following line.
     */
    IGNORE, //已加入其他会议分组
    JOINOTHER

}
