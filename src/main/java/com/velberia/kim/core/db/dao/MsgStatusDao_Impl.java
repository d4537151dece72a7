/*
 * Implements MsgStatusDao on a RoomDatabase. The constructor builds one insertion adapter and two
 * shared update statements, which later calls reuse. Each write binds its arguments and runs the
 * statement inside a transaction that commits only on success. Each read binds the id, maps the
 * first cursor row to a MsgStatusEntity, and closes the cursor. Every DAO method first checks that
 * it is not inside a suspending transaction.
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
import com.velberia.kim.core.db.entity.MsgStatusEntity;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MsgStatusDao_Impl extends MsgStatusDao {
  // The database that every statement runs against and that owns the transactions opened here.
  private final RoomDatabase __db;

  // Binds an entity's six fields, in column order, to the INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<MsgStatusEntity> __insertionAdapterOfMsgStatusEntity;

  // Compiled once and lent out through acquire and release, so repeated updates avoid compiling
  // the SQL again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateProgressAndStatus;

  public MsgStatusDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMsgStatusEntity = new EntityInsertionAdapter<MsgStatusEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes bind indexes 1 to 6 in bind below: id is 1 and assumer_id is
        // 6.
        return "INSERT OR REPLACE INTO `msg_status` (`id`,`chat_id`,`message_status`,`progress`,`create_time`,`assumer_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final MsgStatusEntity value) {
        stmt.bindLong(1, value.getId());
        // chat_id may be null, so it is bound as SQL NULL rather than as a string.
        if (value.getChatId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChatId());
        }
        // Status, progress and create time are bound as integers with no null branch.
        stmt.bindLong(3, value.getMessageStatus());
        stmt.bindLong(4, value.getProgress());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindString(6, value.getAssumerId());
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 1 is progress and placeholder 2 is id, matching the bind order in
        // updateProgress.
        final String _query = "UPDATE msg_status SET progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgressAndStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholders in order are progress (1), status (2) and id (3).
        final String _query = "UPDATE msg_status SET progress = ?, message_status = ? WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MsgStatusEntity entity) {
    // Throws if the caller is inside a suspending transaction, which a blocking DAO call may not
    // join.
    __db.assertNotSuspendingTransaction();
    // The insert runs in a transaction so that a failure rolls it back. endTransaction in finally
    // commits only if setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMsgStatusEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MsgStatusEntity queryById(final long id) {
    final String _sql = "SELECT * FROM msg_status WHERE id = ?";
    // Borrows a pooled query object sized for one argument; it is returned to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Returns a live cursor over the result, with no copy into memory and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the mapping does not rely on the column order of
      // SELECT *; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAssumerId = CursorUtil.getColumnIndexOrThrow(_cursor, "assumer_id");
      final MsgStatusEntity _result;
      // Only the first row is read. When no row has this id, the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        _result = new MsgStatusEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpChatId;
        // Nullable text columns are checked so that SQL NULL becomes a Java null.
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final int _tmpMessageStatus;
        _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
        _result.setMessageStatus(_tmpMessageStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpAssumerId;
        if (_cursor.isNull(_cursorIndexOfAssumerId)) {
          _tmpAssumerId = null;
        } else {
          _tmpAssumerId = _cursor.getString(_cursorIndexOfAssumerId);
        }
        _result.setAssumerId(_tmpAssumerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, so neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MsgStatusEntity getByMsgId(final long id) {
    final String _sql = "SELECT * FROM msg_status WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfAssumerId = CursorUtil.getColumnIndexOrThrow(_cursor, "assumer_id");
      final MsgStatusEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new MsgStatusEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final int _tmpMessageStatus;
        _tmpMessageStatus = _cursor.getInt(_cursorIndexOfMessageStatus);
        _result.setMessageStatus(_tmpMessageStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpAssumerId;
        if (_cursor.isNull(_cursorIndexOfAssumerId)) {
          _tmpAssumerId = null;
        } else {
          _tmpAssumerId = _cursor.getString(_cursorIndexOfAssumerId);
        }
        _result.setAssumerId(_tmpAssumerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateProgress(final long id, final int progress) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a fresh one if it is in use, and binds it before the
    // transaction opens.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // The affected row count is discarded, so an id that matches no row ends silently with
        // nothing changed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Gives the statement back so the next call can reuse it; this runs even when the update
      // throws.
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public void updateProgressAndStatus(final long id, final int progress, final int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgressAndStatus.acquire();
    // Arguments are bound in placeholder order (progress, status, id), not in the method's
    // parameter order. For example, id 7, progress 50, status 2 binds 50, 2, 7.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, progress);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // A single UPDATE sets both columns, and the transaction commits only after it succeeds.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateProgressAndStatus.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because every column is bound and read as a plain long, int or String.
    return Collections.emptyList();
  }
}
