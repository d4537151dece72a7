/*
 * Runs RecentChatDao.updateLastMsg through one shared compiled UPDATE on the chats table. The
 * statement is taken for each call, run in its own transaction and then handed back.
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
public final class RecentChatDao_Impl extends RecentChatDao {
  private final RoomDatabase __db;

  // SharedSQLiteStatement hands out its single compiled statement while it is free and a fresh one
  // while it is in use, so every acquire must be matched by a release.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastMsg;

  public RecentChatDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfUpdateLastMsg = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE chats SET latest_msg_id = ?, update_time = ? WHERE assumer_id = ? AND chat_id = ?";
        return _query;
      }
    };
  }

  // Binds in the SQL's placeholder order, not the parameter order: lastMsgId 1, time 2, assumerId
  // 3, chatId 4, with a null string bound as SQL NULL. Returns the number of rows changed, which
  // is 0 when no chat of that assumer matches.
  @Override
  public int updateLastMsg(final String assumerId, final String chatId, final String lastMsgId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastMsg.acquire();
    int _argIndex = 1;
    if (lastMsgId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastMsgId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 3;
    if (assumerId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, assumerId);
    }
    _argIndex = 4;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    try {
      // Commits only when executeUpdateDelete returns normally; a throw leaves the transaction
      // unmarked and it rolls back.
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The outer finally returns the statement even when the update or the transaction throws.
      __preparedStmtOfUpdateLastMsg.release(_stmt);
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
