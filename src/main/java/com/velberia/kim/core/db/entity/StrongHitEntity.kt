/*
 * Room row in strong_hit recording one hit of a hit_type for a message, per assumer and notice
 * target. The six-column unique index, which includes seq, lets each combination appear at most
 * once. Another index on hit_type and notice_target serves lookups by those two.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 强提醒消息hit表
 */
@Entity(
    tableName = "strong_hit",
    indices = [
        Index(
            value = arrayOf("assumer_id", "chat_id", "msg_id", "hit_type", "notice_target", "seq"),
            unique = true,
            name = "sh_idx"),
        Index(value = arrayOf("hit_type", "notice_target"), name = "sh_hit_type_notice_target_idx"),
    ]
)
class StrongHitEntity {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "assumer_id", defaultValue = "")
    var assumerId: String = ""
    
    @ColumnInfo(name = "chat_id")
    var chatId: String = ""
    
    @ColumnInfo(name = "msg_id")
    var msgId: String = ""

    @ColumnInfo(name = "seq")
    var seq: Long = 0

    
    @ColumnInfo(name = "hit_type")
    var hitType: String = ""

    
    @ColumnInfo(name = "notice_target")
    var noticeTarget: Int = 0


    @ColumnInfo(name = "chat_type")
    var chatType: Long = 0
}
