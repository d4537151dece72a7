package com.cydelix.service.bean

/**
 * 参会全体数据批量同步模型
 */
data class UserSyncModel(
    val userlist: List<UserId>,
    val toplist: List<UserId>,
    val manualsortlist: List<UserId>? = null,
    val force: Boolean,
    val sender: Sender,
    val isEnableMeetingTag: Boolean, //标注参会人是否支持会议标签
    val groupType: Int
)
