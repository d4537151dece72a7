package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.TaskJobEntity;

@Dao
public abstract class TaskJobDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(TaskJobEntity entity);

    /** The jobs that send the message of this local id, or null. */
    @Query("SELECT * FROM task_job WHERE msg_id = :msgId")
    public abstract TaskJobEntity getByMsgId(String msgId);
}
