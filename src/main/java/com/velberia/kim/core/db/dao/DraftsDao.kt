/*
 * Saves, reads and deletes the draft of one chat for one assumer; insertDraft replaces any
 * conflicting row, and getDraft returns null when that pair has no draft.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.DraftsEntity

@Dao
abstract class DraftsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertDraft(draft: DraftsEntity)

    @Query("DELETE FROM drafts WHERE chat_id = :chatId AND assumer_id =:assumerId")
    abstract fun deleteDraft(chatId: String, assumerId: String)

    @Query("select * FROM drafts WHERE chat_id = :chatId AND assumer_id =:assumerId")
    abstract fun getDraft(chatId: String, assumerId: String): DraftsEntity?
}
