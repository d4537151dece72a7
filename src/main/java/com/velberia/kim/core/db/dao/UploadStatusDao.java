package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.UploadStatusEntity;

@Dao
public abstract class UploadStatusDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(UploadStatusEntity entity);

    @Query("UPDATE upload_status SET uploaded_size = :uploadedSize WHERE request_id = :requestId")
    public abstract void updateUploadedSize(String requestId, long uploadedSize);

    /** Uploaded share (0 to 1) of all uploads of a message; 0 when it has none or they are empty. */
    @Query("SELECT IFNULL(CAST(SUM(uploaded_size) AS REAL) / SUM(total_size), 0) FROM upload_status WHERE msg_id = :msgId")
    public abstract double getUploadProgress(String msgId);
}
