/*
 * Tracks the bytes sent for each upload request of a message in upload_status and sums them into a
 * progress share. Inserts use an adapter that compiles INSERT OR REPLACE once, and size updates
 * reuse a shared compiled UPDATE. The progress read runs a pooled one-argument query and reads a
 * single double.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.UploadStatusEntity;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadStatusDao_Impl extends UploadStatusDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UploadStatusEntity> __insertionAdapterOfUploadStatusEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateUploadedSize;

  public UploadStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // bind maps a null msg_id or local_path to SQL NULL, while request_id, total_size and
    // uploaded_size are bound directly.
    this.__insertionAdapterOfUploadStatusEntity = new EntityInsertionAdapter<UploadStatusEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `upload_status` (`msg_id`,`request_id`,`local_path`,`total_size`,`uploaded_size`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final UploadStatusEntity value) {
        if (value.getMsgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMsgId());
        }
        stmt.bindString(2, value.getRequestId());
        if (value.getLocalPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocalPath());
        }
        stmt.bindLong(4, value.getTotalSize());
        stmt.bindLong(5, value.getUploadedSize());
      }
    };
    this.__preparedStmtOfUpdateUploadedSize = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE upload_status SET uploaded_size = ? WHERE request_id = ?";
        return _query;
      }
    };
  }

  // An insert whose row clashes with an existing key replaces that row, inside its own
  // transaction.
  @Override
  public void insert(final UploadStatusEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadStatusEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets uploaded_size to the given value rather than adding to it. The SQL takes the size first
  // and requestId second, so bindings follow that order, and a null requestId matches no row.
  @Override
  public void updateUploadedSize(final String requestId, final long uploadedSize) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUploadedSize.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, uploadedSize);
    _argIndex = 2;
    if (requestId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, requestId);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateUploadedSize.release(_stmt);
    }
  }

  // SUM adds up every upload of the message, and CAST makes the division real: 50 of 100 plus 150
  // of 300 gives 200.0 / 400 = 0.5, where integer division would give 0. No rows, or a total of 0,
  // makes the quotient NULL, which IFNULL turns into 0.
  @Override
  public double getUploadProgress(final String msgId) {
    final String _sql = "SELECT IFNULL(CAST(SUM(uploaded_size) AS REAL) / SUM(total_size), 0) FROM upload_status WHERE msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // An aggregate without GROUP BY yields one row even when nothing matches, so the 0 branch is
      // only a fallback.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
