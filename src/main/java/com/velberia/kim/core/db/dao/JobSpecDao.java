/*
 * Declares Room data access for the job_spec table: replace-on-conflict insert, delete by id, and
 * a full read ordered by create_time, oldest first, with JobSpecDao_Impl supplying the bodies.
 */
package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.velberia.kim.core.db.entity.JobSpecEntity;

import java.util.List;

@Dao
public abstract class JobSpecDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(JobSpecEntity entity);

    @Query("DELETE FROM job_spec WHERE id = :id")
    public abstract void delete(String id);

    @Query("SELECT * FROM job_spec ORDER BY create_time ASC")
    public abstract List<JobSpecEntity> getAll();
}
