/*
 * Room row in sync holding a finish flag for one combination of chat_id, assumer_id and type. The
 * unique index keeps that combination to a single row. Room reaches the private finish column
 * through isFinish and setFinish.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 同步状态表
 */
@Entity(
    tableName = "sync",
    indices = [
        Index(
            value = arrayOf("chat_id", "assumer_id", "type"),
            unique = true,
            name = "sync_chat_id_assumer_id_type_idx"),
    ]
)
class SyncEntity {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "type")
    var type: Int = 0

    @ColumnInfo(name = "chat_id")
    var chatId: String? = null

    @ColumnInfo(name = "finish", defaultValue = "false")
    private var finish: Boolean = false

    @ColumnInfo(name = "assumer_id", defaultValue = "")
    var assumerId: String = ""

    fun isFinish(): Boolean {
        return finish
    }

    fun setFinish(finish: Boolean) {
        this.finish = finish
    }
}
