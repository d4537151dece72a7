/*
 * Reads and writes chat_member rows, one row per member of a chat, through Room's statement
 * classes. Fixed-text writes use objects built once in the constructor: two insertion adapters,
 * one ignoring and one replacing conflicting rows, and three shared statements that are acquired,
 * bound, run in a transaction and released. Reads acquire a pooled RoomSQLiteQuery, bind its
 * arguments, map each row by column index and release the query together with the cursor in
 * finally. Writes over a list of user ids build their SQL per call, with one placeholder per id,
 * and compile a fresh statement for it.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.ChatMemberEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMemberDao_Impl extends ChatMemberDao {
  // The database every statement, query and transaction here runs on.
  private final RoomDatabase __db;

  // Used by insertChatMember: INSERT OR IGNORE keeps an existing row when the new one conflicts
  // with it.
  private final EntityInsertionAdapter<ChatMemberEntity> __insertionAdapterOfChatMemberEntity;

  // Used by insertChatMembers: INSERT OR REPLACE removes the conflicting row and writes the new
  // one.
  private final EntityInsertionAdapter<ChatMemberEntity> __insertionAdapterOfChatMemberEntity_1;

  // Compiled once and reused. Every acquire is paired with a release in finally so the next caller
  // can take it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMemberRole;

  // Shared DELETE for one member of one chat.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMember;

  // Shared DELETE for every member of one chat.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatMembers;

  // Only builds the adapters and shared statements; no statement is compiled until one is first
  // acquired by a DAO method.
  public ChatMemberDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL text once, and bind fills it in for each entity inserted.
    this.__insertionAdapterOfChatMemberEntity = new EntityInsertionAdapter<ChatMemberEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a rowId of 0 into NULL, so a new member gets the id the table
        // assigns, while a nonzero rowId is written as given.
        return "INSERT OR IGNORE INTO `chat_member` (`id`,`chat_id`,`user_id`,`role`,`ctime`,`state`,`custom_data`,`attrs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      // Called by insert for each entity with the adapter's statement.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ChatMemberEntity value) {
        // Bind positions 1 to 8 follow the column list in createQuery.
        stmt.bindLong(1, value.rowId);
        stmt.bindString(2, value.getChatId());
        stmt.bindString(3, value.getUserId());
        // role and createTime are long fields and state is an int, all bound through bindLong.
        stmt.bindLong(4, value.role);
        stmt.bindLong(5, value.createTime);
        stmt.bindLong(6, value.state);
        // A null custom data or attrs is stored as SQL NULL.
        if (value.getCustomData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomData());
        }
        if (value.attrs == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.attrs);
        }
      }
    };
    // Binds exactly as the adapter above; only the conflict clause differs.
    this.__insertionAdapterOfChatMemberEntity_1 = new EntityInsertionAdapter<ChatMemberEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `chat_member` (`id`,`chat_id`,`user_id`,`role`,`ctime`,`state`,`custom_data`,`attrs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final ChatMemberEntity value) {
        stmt.bindLong(1, value.rowId);
        stmt.bindString(2, value.getChatId());
        stmt.bindString(3, value.getUserId());
        stmt.bindLong(4, value.role);
        stmt.bindLong(5, value.createTime);
        stmt.bindLong(6, value.state);
        if (value.getCustomData() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCustomData());
        }
        if (value.attrs == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.attrs);
        }
      }
    };
    // The three shared statements have fixed SQL, so each can be prepared once; updates over lists
    // of user ids instead need SQL built per call.
    this.__preparedStmtOfUpdateMemberRole = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Changes the role of one member in one chat; rows of the same user in other chats keep
        // their role.
        final String _query = "UPDATE chat_member SET role =? WHERE user_id = ? AND chat_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMember = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Takes chat id then user id, the reverse of the role update's argument order.
        final String _query = "DELETE FROM chat_member WHERE chat_id =? AND user_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatMembers = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches by chat id only, so every member of the chat is removed.
        final String _query = "DELETE FROM chat_member WHERE chat_id =?";
        return _query;
      }
    };
  }

  @Override
  public void insertChatMember(final ChatMemberEntity entity) {
    // Room's check that this blocking call is not made inside a suspending, coroutine-based
    // transaction.
    __db.assertNotSuspendingTransaction();
    // A single-row insert still runs in its own transaction, committed only when insert returns
    // without throwing.
    __db.beginTransaction();
    try {
      // insert(entity) binds through the first adapter's bind and runs the statement once.
      __insertionAdapterOfChatMemberEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertChatMembers(final List<ChatMemberEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in this one transaction, so if any insert throws, none of the
      // list is kept. An empty list runs no insert and commits an empty transaction.
      __insertionAdapterOfChatMemberEntity_1.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up the one member row for a chat and user; the result is null when the user is not a
  // member.
  @Override
  public ChatMemberEntity getChatMember(final String chatId, final String userId) {
    final String _sql = "SELECT * FROM chat_member WHERE chat_id=? AND user_id = ?";
    // Takes a pooled query with two argument slots; the release in finally returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as NULL, and chat_id = NULL is never true in SQL, so a null id
    // finds no member.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // Positions are set explicitly, so each value lands at the placeholder of the same number.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Checked after binding and before the query runs on the calling thread.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name once per query, and a column missing from the result throws
      // IllegalArgumentException.
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final ChatMemberEntity _result;
      // moveToFirst is false on an empty cursor, and only the first row is ever read.
      if (_cursor.moveToFirst()) {
        // A fresh entity is made per call, so nothing is shared with earlier results.
        _result = new ChatMemberEntity();
        final long _tmpRowId;
        // Numeric columns are read without an isNull check, unlike the string columns.
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.rowId = _tmpRowId;
        final String _tmpChatId;
        // String columns keep SQL NULL as null instead of reading it as text.
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _result.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.createTime = _tmpCreateTime;
        final int _tmpState;
        // state is read as an int, while role and createTime are read as longs.
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        // Custom data goes through its setter, while attrs, role, createTime and state are
        // assigned to fields directly.
        _result.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _result.attrs = _tmpAttrs;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are closed in finally, so an exception while mapping does not leak the cursor or the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  // Same lookup and mapping as getChatMember; the SQL differs only in spacing.
  @Override
  public ChatMemberEntity findChatMember(final String chatId, final String userId) {
    final String _sql = "SELECT * FROM chat_member WHERE chat_id =? AND user_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final ChatMemberEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _result.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _result.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _result.attrs = _tmpAttrs;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all members of one chat with no page limit; listMembersPage returns the same order in
  // slices.
  @Override
  public List<ChatMemberEntity> listChatMembers(final String chatId) {
    // Orders by role descending, then ctime ascending, then id as the final tie-break. Two members
    // with role 2 and ctime 100 and 50 come back with the ctime-50 one first, and rows equal in
    // both fall back to the lower id.
    final String _sql = "SELECT * FROM chat_member WHERE chat_id=? ORDER BY role DESC, ctime ASC, id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      // The list is sized from the cursor's row count, and a chat with no members gives an empty
      // list.
      final List<ChatMemberEntity> _result = new ArrayList<ChatMemberEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so every row is visited once.
      while (_cursor.moveToNext()) {
        // A new entity is made per row and filled column by column before it is added.
        final ChatMemberEntity _item;
        _item = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _item.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _item.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _item.attrs = _tmpAttrs;
        // Rows are added in cursor order, so the list keeps the SQL ordering.
        _result.add(_item);
      }
      // The list holds plain entities, so it stays usable after the cursor is closed in finally.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMemberEntity> listMembersByUser(final String userId) {
    // Returns every chat_member row of the user across all chats, in SQLite's row order since no
    // ORDER BY is given.
    final String _sql = "SELECT * FROM chat_member WHERE user_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final List<ChatMemberEntity> _result = new ArrayList<ChatMemberEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMemberEntity _item;
        _item = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _item.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _item.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _item.attrs = _tmpAttrs;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMemberEntity getOwnerMember(final String chatId) {
    // Role 1 is matched as a literal. If several rows of the chat have role 1, only the first one
    // SQLite returns is mapped.
    final String _sql = "SELECT * FROM chat_member WHERE chat_id=? AND role=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    // Any member with role 1 qualifies, whatever its state.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final ChatMemberEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _result.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _result.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _result.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _result.attrs = _tmpAttrs;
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
  public int countChatMembers(final String chatId) {
    // Counts the chat's rows whatever their state or role. count(*) always returns one row, so an
    // unknown chat gives 0 and the else branch is only a fallback.
    final String _sql = "SELECT count(*) FROM chat_member WHERE chat_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // getInt(0) reads the single count column by position rather than by name.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets the same custom data on every listed member of one chat; users not in the list, or in
  // other chats, are left as they are.
  @Override
  public void updateMemberCustomData(final String chatId, final String customData, final List<String> userIds) {
    // The SQL is built per call because the IN list needs one placeholder per user id.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SET value is a placeholder too, so custom data text is never spliced into the SQL.
    _stringBuilder.append("UPDATE chat_member SET custom_data =");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE chat_id =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND user_id IN (");
    // userIds may be empty but not null, since size() is called on it directly. With no ids the
    // SQL reads IN (), which SQLite accepts and which matches no rows.
    final int _inputSize2 = userIds.size();
    // Adds n comma-separated placeholders: three ids give IN (?,?,?), and the statement then takes
    // five arguments in all.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    // Compiled fresh on each call rather than shared, because the text changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Bind order matches placeholder order: custom data at 1, chat id at 2, user ids from 3 on.
    int _argIndex = 1;
    if (customData == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, customData);
    }
    // _argIndex is advanced after each bind rather than set, because the user id positions depend
    // on the list length.
    _argIndex++;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex++;
    // A null id is bound as NULL and matches no row.
    for (String _item : userIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The update runs in its own transaction, committed only if executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMemberRole(final String userId, final String chatId, final int role) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement; the outer finally releases it even when the transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMemberRole.acquire();
    int _argIndex = 1;
    // role, userId and chatId are bound at 1, 2 and 3, following the SQL's SET, user_id, chat_id
    // order.
    _stmt.bindLong(_argIndex, role);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    try {
      __db.beginTransaction();
      try {
        // executeUpdateDelete returns the number of changed rows, which this void method drops.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateMemberRole.release(_stmt);
    }
  }

  // Gives every listed user in the chat the same role in one statement.
  @Override
  protected void updateRoleByUsers(final String chatId, final List<String> userIds, final int role) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE chat_member SET role =");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE user_id in (");
    final int _inputSize1 = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize1);
    _stringBuilder.append(") AND chat_id = ");
    _stringBuilder.append("?");
    // With no ids the SQL reads user_id in () and changes no rows.
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Here the ids precede chat_id in the SQL, so role is bound at 1, the ids next and the chat id
    // last. Two ids give role at 1, ids at 2 and 3, and the chat id at 4.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, role);
    _argIndex++;
    for (String _item : userIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // After the loop, _argIndex already points one past the last id.
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Follows the shape of updateMemberCustomData: state at 1, chat id at 2, user ids from 3 on.
  @Override
  public void updateMemberState(final String chatId, final int state, final List<String> userIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE chat_member SET state =");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE chat_id =");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND user_id IN (");
    final int _inputSize2 = userIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize2);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, state);
    _argIndex++;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex++;
    for (String _item : userIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes one member of one chat, whereas deleteChatMembers removes every member of the chat.
  @Override
  public void deleteMember(final String chatId, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMember.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // The transaction sits inside the try so that release still runs if beginTransaction or the
    // delete throws.
    try {
      __db.beginTransaction();
      try {
        // Deleting a member who is not in the chat changes no row and raises no error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteMember.release(_stmt);
    }
  }

  @Override
  public void deleteChatMembers(final String chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatMembers.acquire();
    int _argIndex = 1;
    if (chatId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, chatId);
    }
    try {
      __db.beginTransaction();
      try {
        // Runs as a single DELETE, so the chat's members are removed together or not at all.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteChatMembers.release(_stmt);
    }
  }

  @Override
  public List<ChatMemberEntity> listMembersPage(final String chatId, final int pageOffset, final int pageSize) {
    // LIMIT ?, ? is SQLite's offset-then-count form, so pageOffset is a row offset, not a page
    // number. Offset 20 with size 10 returns the 21st to 30th members in role, ctime, id order.
    final String _sql = "SELECT * FROM chat_member WHERE chat_id=? ORDER BY role DESC, ctime ASC, id ASC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    // Bound at 2 and 3 to match the offset-then-count order of the LIMIT clause.
    _statement.bindLong(_argIndex, pageOffset);
    _argIndex = 3;
    // A negative pageSize means no upper bound in SQLite, so the rest of the chat after the offset
    // is returned.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final List<ChatMemberEntity> _result = new ArrayList<ChatMemberEntity>(_cursor.getCount());
      // Rows arrive already sorted and limited by SQLite; nothing is filtered or reordered in
      // Java.
      while (_cursor.moveToNext()) {
        final ChatMemberEntity _item;
        _item = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _item.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _item.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _item.attrs = _tmpAttrs;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMemberEntity> listMembersByState(final String chatId, final int state, final int pageOffset, final int pageSize) {
    // Works like listMembersPage with a state filter, binding chat id, state, offset and page size
    // in that order. Offsets count within the filtered set, so offset 10 skips the first ten
    // members with that state.
    final String _sql = "SELECT * FROM chat_member WHERE chat_id=? AND state =? ORDER BY role DESC, ctime ASC, id ASC LIMIT ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    // State is bound at 2 because it comes before the LIMIT values in the SQL.
    _statement.bindLong(_argIndex, state);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageOffset);
    _argIndex = 4;
    // A pageSize of 0 returns an empty list.
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_data");
      final int _cursorIndexOfAttrs = CursorUtil.getColumnIndexOrThrow(_cursor, "attrs");
      final List<ChatMemberEntity> _result = new ArrayList<ChatMemberEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatMemberEntity _item;
        _item = new ChatMemberEntity();
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        _item.rowId = _tmpRowId;
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final long _tmpRole;
        _tmpRole = _cursor.getLong(_cursorIndexOfRole);
        _item.role = _tmpRole;
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.createTime = _tmpCreateTime;
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.state = _tmpState;
        final String _tmpCustomData;
        if (_cursor.isNull(_cursorIndexOfCustomData)) {
          _tmpCustomData = null;
        } else {
          _tmpCustomData = _cursor.getString(_cursorIndexOfCustomData);
        }
        _item.setCustomData(_tmpCustomData);
        final String _tmpAttrs;
        if (_cursor.isNull(_cursorIndexOfAttrs)) {
          _tmpAttrs = null;
        } else {
          _tmpAttrs = _cursor.getString(_cursorIndexOfAttrs);
        }
        _item.attrs = _tmpAttrs;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, as none of these queries uses a type converter.
    return Collections.emptyList();
  }
}
