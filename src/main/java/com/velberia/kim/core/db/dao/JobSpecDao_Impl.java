/*
 * Implements JobSpecDao on Room's statement classes. The constructor builds a reusable insertion
 * adapter and a shared DELETE statement once. insert() and delete() each run one of them inside a
 * transaction. getAll() runs a pooled query and copies every row into a new JobSpecEntity, oldest
 * create_time first. In both writes, a failure before setTransactionSuccessful ends the
 * transaction without committing.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.JobSpecEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JobSpecDao_Impl extends JobSpecDao {
  private final RoomDatabase __db;

  // Holds the compiled INSERT OR REPLACE for job_spec. A row that conflicts on a unique key is
  // deleted first, so inserting a spec with an existing key replaces the stored one.
  private final EntityInsertionAdapter<JobSpecEntity> __insertionAdapterOfJobSpecEntity;

  // A single DELETE statement shared across calls. Each acquire in delete() must be paired with a
  // release so the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public JobSpecDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobSpecEntity = new EntityInsertionAdapter<JobSpecEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `job_spec` (`id`,`factory_key`,`queue`,`create_time`,`run_attempt`,`max_attempts`,`lifespan`,`constraint_keys`,`depends_on`,`serialized_data`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final JobSpecEntity value) {
        // id, factory_key and the text columns at positions 8 to 10 go straight to bindString.
        // Only queue has a null branch, so the other text fields must be non-null when a spec is
        // inserted.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getFactoryKey());
        if (value.getQueue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getQueue());
        }
        // create_time is the column getAll sorts on. run_attempt, max_attempts and lifespan are
        // bound as longs with no null branch.
        stmt.bindLong(4, value.getCreateTime());
        stmt.bindLong(5, value.getRunAttempt());
        stmt.bindLong(6, value.getMaxAttempts());
        stmt.bindLong(7, value.getLifespan());
        stmt.bindString(8, value.getConstraintKeys());
        stmt.bindString(9, value.getDependsOn());
        stmt.bindString(10, value.getSerializedData());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM job_spec WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final JobSpecEntity entity) {
    __db.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobSpecEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared statement. Binding happens before the try, and the outer
    // finally releases the statement even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    // A null id binds SQL NULL, and id = NULL is never true, so delete(null) removes nothing.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    try {
      __db.beginTransaction();
      try {
        // Runs the DELETE but does not return the count of rows removed, so deleting an unknown id
        // passes silently.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<JobSpecEntity> getAll() {
    final String _sql = "SELECT * FROM job_spec ORDER BY create_time ASC";
    // The SQL has no placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    int _argIndex = 1;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFactoryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "factory_key");
      final int _cursorIndexOfQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "queue");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRunAttempt = CursorUtil.getColumnIndexOrThrow(_cursor, "run_attempt");
      final int _cursorIndexOfMaxAttempts = CursorUtil.getColumnIndexOrThrow(_cursor, "max_attempts");
      final int _cursorIndexOfLifespan = CursorUtil.getColumnIndexOrThrow(_cursor, "lifespan");
      final int _cursorIndexOfConstraintKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "constraint_keys");
      final int _cursorIndexOfDependsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "depends_on");
      final int _cursorIndexOfSerializedData = CursorUtil.getColumnIndexOrThrow(_cursor, "serialized_data");
      // Presized to the cursor's row count. An empty table gives an empty list, never null.
      final List<JobSpecEntity> _result = new ArrayList<JobSpecEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final JobSpecEntity _item;
        _item = new JobSpecEntity();
        // Text columns are checked with isNull before getString, so a stored NULL comes back as
        // null. queue is the column the insert may write as NULL.
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpFactoryKey;
        if (_cursor.isNull(_cursorIndexOfFactoryKey)) {
          _tmpFactoryKey = null;
        } else {
          _tmpFactoryKey = _cursor.getString(_cursorIndexOfFactoryKey);
        }
        _item.setFactoryKey(_tmpFactoryKey);
        final String _tmpQueue;
        if (_cursor.isNull(_cursorIndexOfQueue)) {
          _tmpQueue = null;
        } else {
          _tmpQueue = _cursor.getString(_cursorIndexOfQueue);
        }
        _item.setQueue(_tmpQueue);
        final long _tmpCreateTime;
        // Numeric columns are read without an isNull check, in the same order the insert bound
        // them.
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpRunAttempt;
        _tmpRunAttempt = _cursor.getInt(_cursorIndexOfRunAttempt);
        _item.setRunAttempt(_tmpRunAttempt);
        final int _tmpMaxAttempts;
        _tmpMaxAttempts = _cursor.getInt(_cursorIndexOfMaxAttempts);
        _item.setMaxAttempts(_tmpMaxAttempts);
        final long _tmpLifespan;
        _tmpLifespan = _cursor.getLong(_cursorIndexOfLifespan);
        _item.setLifespan(_tmpLifespan);
        final String _tmpConstraintKeys;
        if (_cursor.isNull(_cursorIndexOfConstraintKeys)) {
          _tmpConstraintKeys = null;
        } else {
          _tmpConstraintKeys = _cursor.getString(_cursorIndexOfConstraintKeys);
        }
        _item.setConstraintKeys(_tmpConstraintKeys);
        final String _tmpDependsOn;
        if (_cursor.isNull(_cursorIndexOfDependsOn)) {
          _tmpDependsOn = null;
        } else {
          _tmpDependsOn = _cursor.getString(_cursorIndexOfDependsOn);
        }
        _item.setDependsOn(_tmpDependsOn);
        final String _tmpSerializedData;
        if (_cursor.isNull(_cursorIndexOfSerializedData)) {
          _tmpSerializedData = null;
        } else {
          _tmpSerializedData = _cursor.getString(_cursorIndexOfSerializedData);
        }
        _item.setSerializedData(_tmpSerializedData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released. Both happen in finally, so they
      // are freed whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that no type converters are needed: every column here maps to a String, long or int by
  // hand.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
