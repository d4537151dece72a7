/*
 * Saves and loads the comma-joined job ids of a message in task_job, keyed by msg_id. Inserts go
 * through an EntityInsertionAdapter that compiles the INSERT OR REPLACE once and binds the
 * entity's two fields each time. A read maps the first row back through setters.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.TaskJobEntity;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TaskJobDao_Impl extends TaskJobDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaskJobEntity> __insertionAdapterOfTaskJobEntity;

  public TaskJobDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaskJobEntity = new EntityInsertionAdapter<TaskJobEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `task_job` (`msg_id`,`job_ids`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final TaskJobEntity value) {
        stmt.bindString(1, value.getMsgId());
        stmt.bindString(2, value.getJobIds());
      }
    };
  }

  // msg_id is the primary key, so inserting for a message that already has a row replaces its job
  // ids; if the insert throws, the transaction rolls back.
  @Override
  public void insert(final TaskJobEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaskJobEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // At most one row can match the primary key. Returns null when the message has none, and jobIds
  // comes back as the joined string, not split.
  @Override
  public TaskJobEntity getByMsgId(final String msgId) {
    final Cursor c = DaoSql.query(__db, "SELECT * FROM task_job WHERE msg_id = ?", msgId);
    try {
      if (!c.moveToFirst()) {
        return null;
      }
      final TaskJobEntity e = new TaskJobEntity();
      e.setMsgId(DaoSql.str(c, "msg_id"));
      e.setJobIds(DaoSql.str(c, "job_ids"));
      return e;
    } finally {
      c.close();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
