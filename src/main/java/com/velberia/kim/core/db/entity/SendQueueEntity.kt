package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** A message waiting in the send queue, by its local id; removed once its send job ends. */
@Entity(tableName = "send_queue", primaryKeys = ["local_id"])
class SendQueueEntity {
    @ColumnInfo(name = "local_id")
    var localId: String = ""

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0
}
