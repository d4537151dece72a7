/*
 * Stores and loads a media message's local file paths and size in upload_attachment, keyed by the
 * numeric message row id. insert binds an entity into a compiled INSERT OR REPLACE through an
 * EntityInsertionAdapter inside a transaction. getByMsgId takes a pooled query, looks up column
 * positions by name once and copies the first row into a new UploadAttachment.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.UploadAttachment;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadAttachmentDao_Impl extends UploadAttachmentDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UploadAttachment> __insertionAdapterOfUploadAttachment;

  public UploadAttachmentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL once, and bind fills its five placeholders in that column order
    // for each entity inserted.
    this.__insertionAdapterOfUploadAttachment = new EntityInsertionAdapter<UploadAttachment>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `upload_attachment` (`msg_id`,`local_path`,`thumbnail_path`,`cover_path`,`size`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final UploadAttachment value) {
        // msg_id and size are bound as integers, and the three paths as text.
        stmt.bindLong(1, value.getMsgId());
        stmt.bindString(2, value.getLocalPath());
        stmt.bindString(3, value.getThumbnailPath());
        stmt.bindString(4, value.getCoverPath());
        stmt.bindLong(5, value.getSize());
      }
    };
  }

  // A second insert for the same msg_id replaces the stored paths and size; if the insert throws,
  // the transaction rolls back and nothing is written.
  @Override
  public void insert(final UploadAttachment entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadAttachment.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public UploadAttachment getByMsgId(final long msgId) {
    final String _sql = "SELECT * FROM upload_attachment WHERE msg_id = ?";
    // Takes a pooled query with room for one argument. It goes back to the pool in the finally
    // block, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, msgId);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor uncopied, and null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are found by name once, before any row is read, and a missing column
      // throws rather than reading the wrong field.
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "local_path");
      final int _cursorIndexOfThumbnailPath = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnail_path");
      final int _cursorIndexOfCoverPath = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_path");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final UploadAttachment _result;
      // msg_id is the key, so at most one row comes back, and with none the result is null. The
      // three text columns are checked for NULL before getString, while msg_id and size are read
      // as longs directly.
      if (_cursor.moveToFirst()) {
        _result = new UploadAttachment();
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        _result.setMsgId(_tmpMsgId);
        final String _tmpLocalPath;
        if (_cursor.isNull(_cursorIndexOfLocalPath)) {
          _tmpLocalPath = null;
        } else {
          _tmpLocalPath = _cursor.getString(_cursorIndexOfLocalPath);
        }
        _result.setLocalPath(_tmpLocalPath);
        final String _tmpThumbnailPath;
        if (_cursor.isNull(_cursorIndexOfThumbnailPath)) {
          _tmpThumbnailPath = null;
        } else {
          _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
        }
        _result.setThumbnailPath(_tmpThumbnailPath);
        final String _tmpCoverPath;
        if (_cursor.isNull(_cursorIndexOfCoverPath)) {
          _tmpCoverPath = null;
        } else {
          _tmpCoverPath = _cursor.getString(_cursorIndexOfCoverPath);
        }
        _result.setCoverPath(_tmpCoverPath);
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        _result.setSize(_tmpSize);
      } else {
        _result = null;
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
