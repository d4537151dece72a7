package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.SyncEntity

/**
 * Rows are matched on type, chat_id and assumer_id together; querySync returns null when no offset
 * is stored for that combination.
 */
@Dao
abstract class SyncDao {

  /**
   * 插入同步偏移量. 有则替换，无则新增
   *
   * @param sync 同步偏移量
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insertSync(sync: SyncEntity)

  /**
   * 查询同步偏移量
   *
   * @param type 类型
   * @param chatId 会话id
   * @param assumerId 当前用户id
   * @return 同步偏移量实体
   */
  @Query("SELECT * FROM sync WHERE type =:type AND chat_id =:chatId AND assumer_id=:assumerId")
  abstract fun querySync(type: String, chatId: Int, assumerId: String): SyncEntity?
}
