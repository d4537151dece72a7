package com.cydelix.meeting.channel

/**
 * equals and hashCode include the var fields, so changing one breaks lookups where this is a set
 * element or map key.
 */
data class LiveChannelInfo(
    val channelId: Int,
    // 图片地址
    val coverUrl: String = "",
    // 标题
    val title: String = "",
    // 直播状态
    var status: Int? = null,
    // 推流状态
    var pushStatus: Int? = null,
    // 拉流地址
    var pullUrl: String? = "",
    // 时间戳
    var timestamp: Long = 0,
    // 直播开始时间
    var startTime: Long = 0,
    // 分片 id
    var sliceId: Int = 0,
    // 类型
    var type: Int? = null,
    /**
     * 当前记录是否已删除，用作删除标记
     */
    var recordDeleted: Boolean = false,
    val active: Boolean = false
)
