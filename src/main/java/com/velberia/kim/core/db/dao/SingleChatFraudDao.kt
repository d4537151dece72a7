/*
 * Stores a fraud type per unique id in single_chat_fraud_table with REPLACE and reads back only
 * the chat_fraud_type column.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.SingleChatFraudEntity

@Dao
abstract class SingleChatFraudDao {

    @Insert(entity = SingleChatFraudEntity::class, onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertSingleChatFraud(singleChatFraudEntity: SingleChatFraudEntity)

    /**
     * Returns null when no row has that unique id.
     */
    @Query("SELECT chat_fraud_type FROM single_chat_fraud_table WHERE unique_id = :uniqueId")
    abstract fun getChatFraudType(uniqueId: String): String?
}
