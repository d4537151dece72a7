/*
 * Stores and loads the local files of a media message by its row id; a second insert for the same
 * msg_id replaces the first.
 */
package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.UploadAttachment;

@Dao
public abstract class UploadAttachmentDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(UploadAttachment entity);

    @Query("SELECT * FROM upload_attachment WHERE msg_id = :msgId")
    public abstract UploadAttachment getByMsgId(long msgId);
}
