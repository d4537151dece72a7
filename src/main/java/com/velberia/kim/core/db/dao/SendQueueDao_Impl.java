/*
 * Deletes one send_queue row by local id through a shared compiled DELETE statement. The statement
 * is taken for each call, run in its own transaction and then handed back.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SendQueueDao_Impl extends SendQueueDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByLocalId;

  public SendQueueDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteByLocalId = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM send_queue WHERE local_id = ?";
        return _query;
      }
    };
  }

  @Override
  public void deleteByLocalId(final String localId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement keeps old bindings until it is rebound, so localId is set afresh on
    // each call. A null binds SQL NULL, which no row equals, so nothing is deleted.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLocalId.acquire();
    int _argIndex = 1;
    if (localId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localId);
    }
    try {
      __db.beginTransaction();
      try {
        // The row count is dropped, so deleting an id that is not queued is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByLocalId.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
