/*
 * Bundles UserInfo entries with event start and end times, interval and count.
 */
package com.cydelix.service.bean

data class EventData(
    val eventStartTime: Long,
    val eventEndTime: Long,
    val interval: Int,
    val datas: MutableList<UserInfo>,
    val count: Int,
)
