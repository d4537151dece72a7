/*
 * Holds one meeting's join link, role key, names, start and end times, ids, customer code and an
 * optional ConfRole list. Every field except btplConfRoles is non-null, so each value must be
 * supplied at construction.
 */
package com.cydelix.interact.third.data

/**
 * As a data class it derives equality, copy and componentN over all eleven constructor properties,
 * so reordering them changes destructuring.
 */
data class MeetingInfo(
        /**
         * 云厅会议入会链接
         */
        val conferenceJoinUrl: String,
        /**
         * 用于进入互动加密的key
         */
        val roleList: String,
        /**
         * 会议名称
         */
        val confName: String,
        /**
         * 会议主持人名称
         */
        val confHostName: String,
        /**
         * 会议开始时间
         * 1681432890000
         */
        val startTime: Long,
        /**
         * 会议结束时间
         */
        val endTime: Long,
        /**
         * 如果定时会议名称是空，则返回title(英文)
         */
        val title: String,
        /**
         * 临时会议id
         */
        val tempConferenceId: String,
        /**
         * 会议id
         *
         * 普通用户传临时会议ID，预约用户传会议ID
         */
        val conferenceId: String,
        /**
         * 客户编号
         */
        val customerCode: String,
        val btplConfRoles: List<ConfRole>?

)
