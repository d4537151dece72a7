/*
 * Room DAO over box_info. It covers bulk inserts that replace conflicting rows, reads of one box
 * by id or by type or of all boxes, and single-statement updates of a box's read position, summary
 * text and flags, each keyed by box_id.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.entity.BoxEntity

/** The boxes (chat folders) of box_info: one row per box id. */
@Dao
abstract class BoxDao {
    /**
     * A conflicting row is replaced whole, so every column, read position and unread count
     * included, takes the incoming entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertBoxes(entities: List<BoxEntity>)

    /**
     * Same SQL as getBoxById; only the parameter type differs.
     */
    @Query("SELECT * FROM box_info WHERE box_id = :boxId")
    abstract fun getBox(boxId: Int): BoxEntity?

    @Query("SELECT * FROM box_info")
    abstract fun listBoxes(): List<BoxEntity>

    @Query("SELECT * FROM box_info WHERE box_id = :boxId")
    abstract fun getBoxById(boxId: Long): BoxEntity?

    @Query("SELECT * FROM box_info WHERE box_type = :boxType")
    abstract fun getBoxByType(boxType: Int): BoxEntity?

    /** Read up to the last seq: nothing is left unread. */
    @Query("UPDATE box_info SET last_read_seq = :seq, unread_count = 0 WHERE box_id = :boxId")
    abstract fun updateReadSeq(boxId: Int, seq: Long)

    /** Read up to seq only; a lower seq than the stored one is kept. */
    @Query("UPDATE box_info SET last_read_seq = :seq WHERE box_id = :boxId AND last_read_seq < :seq")
    abstract fun markReadSeq(boxId: Int, seq: Long)

    /**
     * last_seq is copied within the same row. The result is the number of rows changed, 0 when no
     * box has this id.
     */
    @Query("UPDATE box_info SET last_read_seq = last_seq, unread_count = 0 WHERE box_id = :boxId")
    abstract fun markRead(boxId: Long): Int

    /**
     * Sets unread_count outright rather than adding to it.
     */
    @Query("UPDATE box_info SET last_seq = :lastSeq, abstract_content = :abstractContent, unread_count = :unreadCount WHERE box_id = :boxId")
    abstract fun updateAbstractContentAndUnread(boxId: Long, lastSeq: Long, abstractContent: String?, unreadCount: Int)

    @Query("UPDATE box_info SET last_seq = :lastSeq, abstract_content = :abstractContent WHERE box_id = :boxId")
    abstract fun updateAbstractContent(boxId: Long, lastSeq: Long, abstractContent: String?)

    @Query("UPDATE box_info SET deleted = :deleted WHERE box_id = :boxId")
    abstract fun updateDeleted(boxId: Long, deleted: Boolean)

    @Query("UPDATE box_info SET stickied = :stickied WHERE box_id = :boxId")
    abstract fun updateStickied(boxId: Long, stickied: Boolean)
}
