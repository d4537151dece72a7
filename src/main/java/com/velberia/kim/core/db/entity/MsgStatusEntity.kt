/*
 * Room row in msg_status holding a status and progress for one message. It uses the same id as the
 * messages row, so MsgModel can attach it. Because id is the only primary key, each message has at
 * most one status row.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

@Entity(
    tableName = "msg_status",
    indices = [
        Index(value = arrayOf("chat_id"), name = "ms_chat_id_idx"),
        Index(value = arrayOf("assumer_id"), name = "ms_assumer_id_idx"),
        Index(value = arrayOf("message_status"), name = "ms_message_status_idx"),
        Index(value = arrayOf("chat_id", "message_status"), name = "ms_chat_id_message_status_idx"),
    ],
    primaryKeys = ["id"],
)
class MsgStatusEntity() {
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "chat_id")
    var chatId: String? = null

    // Stays -1 unless a value is set. The no-arg constructor leaves it there.
    @ColumnInfo(name = "message_status")
    var messageStatus: Int = -1

    @ColumnInfo(name = "progress")
    var progress: Int = 0

    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    @ColumnInfo(name = "assumer_id", defaultValue = "")
    var assumerId: String = ""

    // Fills every column except assumerId, which keeps its default of "".
    constructor(id: Long, chatId: String?, messageStatus: Int, progress: Int, createTime: Long) : this() {
        this.id = id
        this.messageStatus = messageStatus
        this.progress = progress
        this.createTime = createTime
        this.chatId = chatId
    }
}
