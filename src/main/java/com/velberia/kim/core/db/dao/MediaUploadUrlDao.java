package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.velberia.kim.core.db.entity.MediaUploadUrlEntity;

@Dao
public abstract class MediaUploadUrlDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(MediaUploadUrlEntity entity);
}
