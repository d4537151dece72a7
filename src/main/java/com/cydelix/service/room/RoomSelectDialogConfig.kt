package com.cydelix.service.room

/**
 * 类的用途: 使用该数据类自定义弹窗
 */
data class RoomSelectDialogConfig(
        val selfPresetRoomId: Long = 0,
        val selfCurrentRoomId: Long = 0,
        val mustJoin: Boolean = false,

        val roomList: MutableList<RoomSelectBean> = mutableListOf(),
        val clickListener: ((roomId: Long) -> Unit)? = null
)
