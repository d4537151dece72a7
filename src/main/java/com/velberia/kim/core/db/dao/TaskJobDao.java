package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.velberia.kim.core.db.entity.TaskJobEntity;

@Dao
public abstract class TaskJobDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(TaskJobEntity entity);
}
