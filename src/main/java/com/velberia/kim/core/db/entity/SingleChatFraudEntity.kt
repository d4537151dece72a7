/*
 * Room row in single_chat_fraud_table linking a chat and a target to a fraud type string. Its text
 * columns default to "" instead of null, and id is generated.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "single_chat_fraud_table"
)
class SingleChatFraudEntity {

    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "unique_id")
    var uniqueId: String = ""

    @ColumnInfo(name = "chat_id")
    var chatId: String = ""

    @ColumnInfo(name = "target_biz_uid")
    var targetBizUid: String = ""

    @ColumnInfo(name = "chat_fraud_type")
    var chatFraudType: String = ""


}
