package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.MediaUploadUrlEntity;

@Dao
public abstract class MediaUploadUrlDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(MediaUploadUrlEntity entity);

    /** The upload result (JSON of UploadResult) stored for an upload request, or null. */
    @Query("SELECT content FROM media_upload_url WHERE request_id = :requestId")
    public abstract String getContent(String requestId);
}
