/*
 * Stores and updates the send status and progress of each message in the msg_status table through
 * Room, with a replacing insert, lookups by id, and updates of progress alone or together with
 * status.
 */
package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.MsgStatusEntity;

/** Send status and progress of messages, keyed by the message row id. */
@Dao
public abstract class MsgStatusDao {

    /**
     * On a key conflict the existing row is replaced whole, so every column takes the new entity's
     * values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(MsgStatusEntity entity);

    @Query("SELECT * FROM msg_status WHERE id = :id")
    public abstract MsgStatusEntity queryById(long id);

    @Query("SELECT * FROM msg_status WHERE id = :id")
    public abstract MsgStatusEntity getByMsgId(long id);

    /**
     * An id with no row yet matches nothing and changes nothing, so a status row must be inserted
     * first.
     */
    @Query("UPDATE msg_status SET progress = :progress WHERE id = :id")
    public abstract void updateProgress(long id, int progress);

    /**
     * Both columns change in one statement, so no reader sees the new progress paired with the old
     * status.
     */
    @Query("UPDATE msg_status SET progress = :progress, message_status = :status WHERE id = :id")
    public abstract void updateProgressAndStatus(long id, int progress, int status);
}
