/*
 * Removes a message's row from the send queue by its local id.
 */
package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

@Dao
public abstract class SendQueueDao {

    @Query("DELETE FROM send_queue WHERE local_id = :localId")
    public abstract void deleteByLocalId(String localId);
}
