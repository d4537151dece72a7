/*
 * Implements the messages table's data access by hand-binding and hand-reading its 34 columns. Two
 * adapters are built once in the constructor: an insertion adapter that writes an id of 0 as NULL,
 * and an update adapter keyed on id. Each write call is wrapped in its own transaction. Every
 * single-row lookup acquires a pooled RoomSQLiteQuery, resolves column indexes by name, copies the
 * first row into a new MsgEntity, and returns null when nothing matches. The id-list queries and
 * the deletion go through DaoSql instead, and ids() drains their cursors into lists of row ids.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.velberia.kim.core.db.entity.MsgEntity;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MsgDao_Impl extends MsgDao {
  // The two adapters are bound to this database at construction. Every transaction and query in
  // the class begins and ends on it.
  private final RoomDatabase __db;

  // Compiles the 34-column INSERT OR REPLACE once and binds an entity into it on each call. Only
  // insert() uses it, because that method needs the row id it returns.
  private final EntityInsertionAdapter<MsgEntity> __insertionAdapterOfMsgEntity;

  // Runs the UPDATE keyed on id. Both update() and updateMsg() go through this one adapter, so the
  // two behave the same way.
  private final EntityDeletionOrUpdateAdapter<MsgEntity> __updateAdapterOfMsgEntity;

  public MsgDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL and bind fills its placeholders. The adapter keeps the compiled
    // statement and reuses it for later inserts instead of compiling the SQL each time.
    this.__insertionAdapterOfMsgEntity = new EntityInsertionAdapter<MsgEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) makes SQLite store NULL instead of 0 in id, so an entity whose id was never
        // set is written without a fixed id value, while a nonzero id is written as given. The
        // column list and the VALUES list must match bind() one for one: 34 columns, 34
        // placeholders.
        return "INSERT OR REPLACE INTO `messages` (`id`,`msg_id`,`chat_id`,`pos`,`seq`,`msg_type`,`content`,`create_time`,`recaller_id`,`read_count`,`is_recall`,`ext1`,`ext2`,`exts`,`ref_msg_id`,`local_id`,`is_need_unread_count`,`is_need_recent_chat`,`push_cnf`,`me_read`,`read_status`,`notice`,`sender_id`,`is_local_msg`,`streaming`,`msg_version`,`quick_reply`,`pre_pos`,`process_status`,`is_visible`,`is_from_chat_last_msg`,`sender_identity`,`delete_info`,`update_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds the fields in column-list order. Position n must hold the value for the nth column
      // named in createQuery, or values land in the wrong columns without any error.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final MsgEntity value) {
        // Position 1 feeds nullif: an id of 0 becomes NULL, while an id of 42 is written as 42.
        stmt.bindLong(1, value.getId());
        // Nullable text columns all follow one pattern: a null field gets bindNull and anything
        // else gets bindString. A null therefore round-trips as SQL NULL and reads back as null.
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMsgId());
        }
        // A row stored with a NULL chat_id can never be found by the chat_id lookups or by the
        // id-list queries, since all of them compare chat_id with =.
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        // pos, seq and msg_type are bound directly, with no null branch. Their readers use getLong
        // and getInt, also without an isNull check.
        stmt.bindLong(4, value.getPos());
        stmt.bindLong(5, value.getSeq());
        stmt.bindLong(6, value.getMsgType());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        // create_time is the column listIdsBetween filters on. seq at position 5 is the column
        // both id-list queries sort by.
        stmt.bindLong(8, value.getCreateTime());
        if (value.getRecallerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecallerId());
        }
        stmt.bindLong(10, value.getReadCount());
        // Booleans are stored as 1 or 0. The readers turn any nonzero value back into true, so a
        // row holding 2 still reads as true.
        final int _tmp_10 = value.isRecall() ? 1 : 0;
        stmt.bindLong(11, _tmp_10);
        if (value.getExt1() == null) {
          stmt.bindNull(12);
        } else {
          // ext1 is the one byte-array field and the one blob column. It reads back with getBlob.
          stmt.bindBlob(12, value.getExt1());
        }
        if (value.getExt2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExt2());
        }
        if (value.getExts() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExts());
        }
        if (value.getRefMsgId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRefMsgId());
        }
        // local_id is the key used by queryByLocalId, getByMsgId, findByMsgId and getById. Storing
        // NULL here makes the row unreachable through all four.
        if (value.getLocalId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalId());
        }
        // Placeholder numbers run one ahead of the _tmp suffixes, so _tmp_16 goes to position 17
        // and _tmp_10 to position 11, because SQLite placeholders count from 1.
        final int _tmp_16 = value.isNeedUnreadCount() ? 1 : 0;
        stmt.bindLong(17, _tmp_16);
        final int _tmp_17 = value.isNeedRecentChat() ? 1 : 0;
        stmt.bindLong(18, _tmp_17);
        if (value.getPushCnf() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPushCnf());
        }
        final int _tmp_19 = value.getMeRead() ? 1 : 0;
        stmt.bindLong(20, _tmp_19);
        if (value.getReadStatus() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReadStatus());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNotice());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSenderId());
        }
        final int _tmp_23 = value.isLocalMsg() ? 1 : 0;
        stmt.bindLong(24, _tmp_23);
        if (value.getStreaming() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStreaming());
        }
        // msg_version and pre_pos are bound with bindLong and read back with getLong, so their
        // full long range survives the round trip.
        stmt.bindLong(26, value.getMsgVersion());
        if (value.getQuickReply() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getQuickReply());
        }
        stmt.bindLong(28, value.getPrePos());
        if (value.getProcessStatus() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getProcessStatus());
        }
        final int _tmp_29 = value.isVisible() ? 1 : 0;
        stmt.bindLong(30, _tmp_29);
        final int _tmp_30 = value.isFromChatLastMsg() ? 1 : 0;
        stmt.bindLong(31, _tmp_30);
        if (value.getSenderIdentity() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSenderIdentity());
        }
        if (value.getDeleteInfo() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDeleteInfo());
        }
        // update_time at position 34 is the last placeholder of the insert. Adding a column means
        // extending the column list, the VALUES list and this bind sequence together, and doing
        // the same in the update adapter.
        stmt.bindLong(34, value.getUpdateTime());
      }
    };
    // Rewrites every column of the row whose id matches. That includes id itself, which is set to
    // the same value it is matched on.
    this.__updateAdapterOfMsgEntity = new EntityDeletionOrUpdateAdapter<MsgEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its changes. The
        // exception then leaves update() before setTransactionSuccessful, so the whole transaction
        // rolls back. The 34 SET placeholders plus the one in WHERE make 35 in all.
        return "UPDATE OR ABORT `messages` SET `id` = ?,`msg_id` = ?,`chat_id` = ?,`pos` = ?,`seq` = ?,`msg_type` = ?,`content` = ?,`create_time` = ?,`recaller_id` = ?,`read_count` = ?,`is_recall` = ?,`ext1` = ?,`ext2` = ?,`exts` = ?,`ref_msg_id` = ?,`local_id` = ?,`is_need_unread_count` = ?,`is_need_recent_chat` = ?,`push_cnf` = ?,`me_read` = ?,`read_status` = ?,`notice` = ?,`sender_id` = ?,`is_local_msg` = ?,`streaming` = ?,`msg_version` = ?,`quick_reply` = ?,`pre_pos` = ?,`process_status` = ?,`is_visible` = ?,`is_from_chat_last_msg` = ?,`sender_identity` = ?,`delete_info` = ?,`update_time` = ? WHERE `id` = ?";
      }

      // Must stay in step with the insertion bind above. The two differ only in the extra id at
      // position 35.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final MsgEntity value) {
        // Unlike the insert, id is bound plainly rather than through nullif, so an id of 0 is both
        // matched and written as 0.
        stmt.bindLong(1, value.getId());
        if (value.getMsgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMsgId());
        }
        // Because chat_id and msg_id are rewritten too, an update can move a row to another chat
        // or msg_id while it keeps its row id.
        if (value.getChatId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChatId());
        }
        stmt.bindLong(4, value.getPos());
        stmt.bindLong(5, value.getSeq());
        stmt.bindLong(6, value.getMsgType());
        if (value.getContent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContent());
        }
        stmt.bindLong(8, value.getCreateTime());
        if (value.getRecallerId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRecallerId());
        }
        stmt.bindLong(10, value.getReadCount());
        final int _tmp_10 = value.isRecall() ? 1 : 0;
        stmt.bindLong(11, _tmp_10);
        if (value.getExt1() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, value.getExt1());
        }
        if (value.getExt2() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExt2());
        }
        if (value.getExts() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getExts());
        }
        if (value.getRefMsgId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRefMsgId());
        }
        // Changing local_id here changes which of the local-id lookups will find the row
        // afterwards.
        if (value.getLocalId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLocalId());
        }
        final int _tmp_16 = value.isNeedUnreadCount() ? 1 : 0;
        stmt.bindLong(17, _tmp_16);
        final int _tmp_17 = value.isNeedRecentChat() ? 1 : 0;
        stmt.bindLong(18, _tmp_17);
        if (value.getPushCnf() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPushCnf());
        }
        final int _tmp_19 = value.getMeRead() ? 1 : 0;
        stmt.bindLong(20, _tmp_19);
        if (value.getReadStatus() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getReadStatus());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNotice());
        }
        if (value.getSenderId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getSenderId());
        }
        final int _tmp_23 = value.isLocalMsg() ? 1 : 0;
        stmt.bindLong(24, _tmp_23);
        if (value.getStreaming() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getStreaming());
        }
        stmt.bindLong(26, value.getMsgVersion());
        // MsgDao.updateQuickReply reaches this bind after setting the field. A null quick reply is
        // therefore stored as NULL, clearing the earlier value.
        if (value.getQuickReply() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getQuickReply());
        }
        stmt.bindLong(28, value.getPrePos());
        if (value.getProcessStatus() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getProcessStatus());
        }
        final int _tmp_29 = value.isVisible() ? 1 : 0;
        stmt.bindLong(30, _tmp_29);
        final int _tmp_30 = value.isFromChatLastMsg() ? 1 : 0;
        stmt.bindLong(31, _tmp_30);
        if (value.getSenderIdentity() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getSenderIdentity());
        }
        if (value.getDeleteInfo() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getDeleteInfo());
        }
        stmt.bindLong(34, value.getUpdateTime());
        // Position 35 is the WHERE id. An entity whose id has no row, such as an unsaved one with
        // id 0, updates nothing and raises no error.
        stmt.bindLong(35, value.getId());
      }
    };
  }

  // Returns the row id reported by insertAndReturnId. This method does not write that id back into
  // the entity, so a caller that inserted with id 0 must take the id from the return value before
  // calling update().
  @Override
  public long insert(final MsgEntity entity) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before beginTransaction in each write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The result is captured before setTransactionSuccessful and returned inside try, so
      // endTransaction still runs in finally and commits. If the insertion throws, the transaction
      // ends without success and is rolled back.
      final long _result = __insertionAdapterOfMsgEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes all columns of the stored row with the entity's id. The count of changed rows is
  // discarded, so a caller does not learn when no row matched.
  @Override
  public void update(final MsgEntity entity) {
    __db.assertNotSuspendingTransaction();
    // If handle throws, for example on an OR ABORT constraint failure, setTransactionSuccessful is
    // skipped and endTransaction rolls back.
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE once. The number it returns is not kept.
      __updateAdapterOfMsgEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Identical to update(): same adapter, same transaction handling, same discarded count.
  @Override
  public void updateMsg(final MsgEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Shares the compiled UPDATE with update(), so a change to the adapter's SQL or binding
      // affects both methods.
      __updateAdapterOfMsgEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Looks up one message by row id, the value that insert() returns and that both id-list queries
  // produce. id is a long bound with bindLong, so unlike the text lookups there is no null case.
  @Override
  public MsgEntity getMsgById(final long id) {
    final String _sql = "SELECT * FROM messages WHERE id = ?";
    // acquire takes a pooled query sized for one argument. The release in finally hands it back,
    // so each acquire needs exactly one release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // An id with no row, such as 0 for a message that was never inserted, simply yields null.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // false leaves the cursor as SQLite returns it instead of copying it, and null means the query
    // cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read, so the reads below do
      // not depend on the table's column order. A missing column throws here, before any entity is
      // built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      // The entity is built only when a row exists, so the method returns null rather than an
      // empty MsgEntity.
      final MsgEntity _result;
      // moveToFirst is false for an empty result, which sends control to the null branch at the
      // end.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        // The row id is copied first. A later update() on this entity depends on it, because the
        // UPDATE matches on id.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        // is_recall is read as an int and compared with 0, the inverse of the 1/0 binding in both
        // adapters.
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          // getBlob returns ext1's bytes. The isNull branch above keeps a NULL blob from being
          // read as bytes.
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        // A quick reply cleared to NULL through updateQuickReply reads back here as null.
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // No matching row: callers get null and must check for it before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the query is released, and both happen in finally, so an
      // exception while mapping still frees them.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a message by local_id. There is no ORDER BY, so when several rows share a local_id, only
  // the first one SQLite yields is mapped and returned.
  @Override
  public MsgEntity queryByLocalId(final String localId) {
    final String _sql = "SELECT * FROM messages WHERE local_id = ?";
    // The argument count given to acquire must equal the number of ? in the SQL, here 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localId is bound as SQL NULL, and local_id = NULL is never true in SQL. A null
    // argument therefore always returns null, even when rows with a NULL local_id exist.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    // The guard runs after binding but before the query is sent, as in every lookup in this class.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The 34 index lookups happen on every call, before the first row is read. Each index is
      // then reused for its field below.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // Every column is copied into its setter in table order. For a row with msg_type 3 and a
      // NULL content, the entity gets msgType 3 and content null.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        // Each flag uses two locals, the raw int and its != 0 result, so a stored 0 gives false
        // and anything else gives true.
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        // local_id is read back too, so the returned entity carries the same value it was found
        // by.
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // An unknown localId lands here and the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally on every path, including a throw from getColumnIndexOrThrow above.
      _cursor.close();
      _statement.release();
    }
  }

  // Despite its name, this filters on local_id, not msg_id. It runs the same SQL as queryByLocalId
  // and returns the same row for the same argument.
  @Override
  public MsgEntity getByMsgId(final String localId) {
    final String _sql = "SELECT * FROM messages WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localId binds NULL and matches no row, whatever local_id values are stored.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    // The returned cursor belongs to this method, which closes it in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      // update_time is the 34th and last index. Each column the entity reads needs one index line
      // here and one read below.
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // Only the first row is mapped. Any further rows with the same local_id are left unread when
      // the cursor closes.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          // ext1 keeps its raw bytes. No conversion is applied between the blob column and the
          // byte-array field.
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        _result = null;
      }
      // Either the filled entity or null. The method never returns a partly filled entity, because
      // every field is set before return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Also filters on local_id, like queryByLocalId and getByMsgId. For the same argument, all three
  // run the same SQL and map the same first row.
  @Override
  public MsgEntity findByMsgId(final String localId) {
    final String _sql = "SELECT * FROM messages WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding follows the same rule as the other local-id lookups: null becomes SQL NULL and then
    // matches nothing.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the pooled query against the database. The cursor and query are both freed in the
    // finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // An empty cursor means no message has this local_id, and the method returns null.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        // The row id read here is what update() later matches on.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        // is_recall becomes true for any nonzero stored value.
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // No row with this local_id, so the caller gets null.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps the pooled query reusable even
      // after a mapping error.
      _cursor.close();
      _statement.release();
    }
  }

  // Takes a String and filters on local_id, not on the long row id that getMsgById uses.
  // getById("42") looks for local_id '42', not for row 42.
  @Override
  public MsgEntity getById(final String localId) {
    final String _sql = "SELECT * FROM messages WHERE local_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null localId binds NULL, so getById(null) always returns null.
    if (localId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, localId);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs only after the suspending-transaction guard above has passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // At most the first matching row is mapped into the entity.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          // The local_id read here equals the argument whenever a row was found, since the WHERE
          // clause required it.
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // No row matched the local_id, so the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed on every path, success or exception.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds one message by the pair chat_id and msg_id. Both must match, so the same msg_id stored
  // in another chat is not returned.
  @Override
  public MsgEntity queryByMsgId(final String chatId, final String msgId) {
    final String _sql = "SELECT * FROM messages WHERE chat_id = ? AND msg_id = ?";
    // The pooled query is sized for two arguments, matching the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null chatId or msgId binds NULL, and an = comparison with NULL is never true, so either
    // argument being null returns null.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // chatId is always placeholder 1 and msgId placeholder 2, the order in which they appear in
    // the SQL.
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    // A single cursor serves the whole mapping. It is closed in finally together with the query's
    // release.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // Only the first row is mapped. When several rows share the pair, which one comes first is
      // up to SQLite, since there is no ORDER BY.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        // msg_id and chat_id are copied back as stored, so a found entity carries the same pair it
        // was looked up by.
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // Neither the chat nor the msg_id matched a stored row, so the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      // Freed in finally, in the same order as the other lookups: cursor first, then the query.
      _cursor.close();
      _statement.release();
    }
  }

  // Same SQL and mapping as queryByMsgId. MsgDao.updateQuickReply uses this lookup to fetch the
  // row it then rewrites through update().
  @Override
  public MsgEntity getMsgByMsgId(final String chatId, final String msgId) {
    final String _sql = "SELECT * FROM messages WHERE chat_id = ? AND msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // With a null chatId the lookup returns null, so updateQuickReply then leaves the table
    // untouched.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // msgId fills the second placeholder, after chatId.
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // The first row is the one updateQuickReply receives and writes back.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        // The stored quick_reply is read here. updateQuickReply replaces it on the entity before
        // calling update().
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // No match returns null, which updateQuickReply treats as nothing to change.
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are freed before the caller goes on to run its update.
      _cursor.close();
      _statement.release();
    }
  }

  // A third copy of the chat_id plus msg_id lookup. For the same arguments it returns the same row
  // as queryByMsgId and getMsgByMsgId.
  @Override
  public MsgEntity findMsg(final String chatId, final String msgId) {
    final String _sql = "SELECT * FROM messages WHERE chat_id = ? AND msg_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Null handling matches the other pair lookups: a null argument binds NULL, and the lookup
    // finds nothing.
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    // _argIndex is reset to 2 before msgId is bound, so the pair always lands in the order the SQL
    // names it.
    _argIndex = 2;
    if (msgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, msgId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_id");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfPos = CursorUtil.getColumnIndexOrThrow(_cursor, "pos");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfRecallerId = CursorUtil.getColumnIndexOrThrow(_cursor, "recaller_id");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "read_count");
      final int _cursorIndexOfIsRecall = CursorUtil.getColumnIndexOrThrow(_cursor, "is_recall");
      final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
      final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
      final int _cursorIndexOfExts = CursorUtil.getColumnIndexOrThrow(_cursor, "exts");
      final int _cursorIndexOfRefMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "ref_msg_id");
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfIsNeedUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_unread_count");
      final int _cursorIndexOfIsNeedRecentChat = CursorUtil.getColumnIndexOrThrow(_cursor, "is_need_recent_chat");
      final int _cursorIndexOfPushCnf = CursorUtil.getColumnIndexOrThrow(_cursor, "push_cnf");
      final int _cursorIndexOfMeRead = CursorUtil.getColumnIndexOrThrow(_cursor, "me_read");
      final int _cursorIndexOfReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "read_status");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfSenderId = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_id");
      final int _cursorIndexOfIsLocalMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_local_msg");
      final int _cursorIndexOfStreaming = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming");
      final int _cursorIndexOfMsgVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_version");
      final int _cursorIndexOfQuickReply = CursorUtil.getColumnIndexOrThrow(_cursor, "quick_reply");
      final int _cursorIndexOfPrePos = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_pos");
      final int _cursorIndexOfProcessStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "process_status");
      final int _cursorIndexOfIsVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "is_visible");
      final int _cursorIndexOfIsFromChatLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "is_from_chat_last_msg");
      final int _cursorIndexOfSenderIdentity = CursorUtil.getColumnIndexOrThrow(_cursor, "sender_identity");
      final int _cursorIndexOfDeleteInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "delete_info");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final MsgEntity _result;
      // An empty result skips all mapping and goes straight to the null branch.
      if (_cursor.moveToFirst()) {
        _result = new MsgEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpMsgId;
        if (_cursor.isNull(_cursorIndexOfMsgId)) {
          _tmpMsgId = null;
        } else {
          _tmpMsgId = _cursor.getString(_cursorIndexOfMsgId);
        }
        _result.setMsgId(_tmpMsgId);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final long _tmpPos;
        _tmpPos = _cursor.getLong(_cursorIndexOfPos);
        _result.setPos(_tmpPos);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpRecallerId;
        if (_cursor.isNull(_cursorIndexOfRecallerId)) {
          _tmpRecallerId = null;
        } else {
          _tmpRecallerId = _cursor.getString(_cursorIndexOfRecallerId);
        }
        _result.setRecallerId(_tmpRecallerId);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        _result.setReadCount(_tmpReadCount);
        final boolean _tmpIsRecall;
        final int _tmpIsRecall_1;
        _tmpIsRecall_1 = _cursor.getInt(_cursorIndexOfIsRecall);
        _tmpIsRecall = _tmpIsRecall_1 != 0;
        // Like every flag in this class, is_recall is false only for a stored 0.
        _result.setRecall(_tmpIsRecall);
        final byte[] _tmpExt1;
        if (_cursor.isNull(_cursorIndexOfExt1)) {
          _tmpExt1 = null;
        } else {
          _tmpExt1 = _cursor.getBlob(_cursorIndexOfExt1);
        }
        _result.setExt1(_tmpExt1);
        final String _tmpExt2;
        if (_cursor.isNull(_cursorIndexOfExt2)) {
          _tmpExt2 = null;
        } else {
          _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
        }
        _result.setExt2(_tmpExt2);
        final String _tmpExts;
        if (_cursor.isNull(_cursorIndexOfExts)) {
          _tmpExts = null;
        } else {
          _tmpExts = _cursor.getString(_cursorIndexOfExts);
        }
        _result.setExts(_tmpExts);
        final String _tmpRefMsgId;
        if (_cursor.isNull(_cursorIndexOfRefMsgId)) {
          _tmpRefMsgId = null;
        } else {
          _tmpRefMsgId = _cursor.getString(_cursorIndexOfRefMsgId);
        }
        _result.setRefMsgId(_tmpRefMsgId);
        final String _tmpLocalId;
        if (_cursor.isNull(_cursorIndexOfLocalId)) {
          _tmpLocalId = null;
        } else {
          _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);
        }
        _result.setLocalId(_tmpLocalId);
        final boolean _tmpIsNeedUnreadCount;
        final int _tmpIsNeedUnreadCount_1;
        _tmpIsNeedUnreadCount_1 = _cursor.getInt(_cursorIndexOfIsNeedUnreadCount);
        _tmpIsNeedUnreadCount = _tmpIsNeedUnreadCount_1 != 0;
        _result.setNeedUnreadCount(_tmpIsNeedUnreadCount);
        final boolean _tmpIsNeedRecentChat;
        final int _tmpIsNeedRecentChat_1;
        _tmpIsNeedRecentChat_1 = _cursor.getInt(_cursorIndexOfIsNeedRecentChat);
        _tmpIsNeedRecentChat = _tmpIsNeedRecentChat_1 != 0;
        _result.setNeedRecentChat(_tmpIsNeedRecentChat);
        final String _tmpPushCnf;
        if (_cursor.isNull(_cursorIndexOfPushCnf)) {
          _tmpPushCnf = null;
        } else {
          _tmpPushCnf = _cursor.getString(_cursorIndexOfPushCnf);
        }
        _result.setPushCnf(_tmpPushCnf);
        final boolean _tmpMeRead;
        final int _tmpMeRead_1;
        _tmpMeRead_1 = _cursor.getInt(_cursorIndexOfMeRead);
        _tmpMeRead = _tmpMeRead_1 != 0;
        _result.setMeRead(_tmpMeRead);
        final String _tmpReadStatus;
        if (_cursor.isNull(_cursorIndexOfReadStatus)) {
          _tmpReadStatus = null;
        } else {
          _tmpReadStatus = _cursor.getString(_cursorIndexOfReadStatus);
        }
        _result.setReadStatus(_tmpReadStatus);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpSenderId;
        if (_cursor.isNull(_cursorIndexOfSenderId)) {
          _tmpSenderId = null;
        } else {
          _tmpSenderId = _cursor.getString(_cursorIndexOfSenderId);
        }
        _result.setSenderId(_tmpSenderId);
        final boolean _tmpIsLocalMsg;
        final int _tmpIsLocalMsg_1;
        _tmpIsLocalMsg_1 = _cursor.getInt(_cursorIndexOfIsLocalMsg);
        _tmpIsLocalMsg = _tmpIsLocalMsg_1 != 0;
        _result.setLocalMsg(_tmpIsLocalMsg);
        final String _tmpStreaming;
        if (_cursor.isNull(_cursorIndexOfStreaming)) {
          _tmpStreaming = null;
        } else {
          _tmpStreaming = _cursor.getString(_cursorIndexOfStreaming);
        }
        // streaming is a nullable text column: NULL reads back as null, anything else as its
        // string.
        _result.setStreaming(_tmpStreaming);
        final long _tmpMsgVersion;
        _tmpMsgVersion = _cursor.getLong(_cursorIndexOfMsgVersion);
        _result.setMsgVersion(_tmpMsgVersion);
        final String _tmpQuickReply;
        if (_cursor.isNull(_cursorIndexOfQuickReply)) {
          _tmpQuickReply = null;
        } else {
          _tmpQuickReply = _cursor.getString(_cursorIndexOfQuickReply);
        }
        _result.setQuickReply(_tmpQuickReply);
        final long _tmpPrePos;
        _tmpPrePos = _cursor.getLong(_cursorIndexOfPrePos);
        _result.setPrePos(_tmpPrePos);
        final String _tmpProcessStatus;
        if (_cursor.isNull(_cursorIndexOfProcessStatus)) {
          _tmpProcessStatus = null;
        } else {
          _tmpProcessStatus = _cursor.getString(_cursorIndexOfProcessStatus);
        }
        _result.setProcessStatus(_tmpProcessStatus);
        final boolean _tmpIsVisible;
        final int _tmpIsVisible_1;
        _tmpIsVisible_1 = _cursor.getInt(_cursorIndexOfIsVisible);
        _tmpIsVisible = _tmpIsVisible_1 != 0;
        _result.setVisible(_tmpIsVisible);
        final boolean _tmpIsFromChatLastMsg;
        final int _tmpIsFromChatLastMsg_1;
        _tmpIsFromChatLastMsg_1 = _cursor.getInt(_cursorIndexOfIsFromChatLastMsg);
        _tmpIsFromChatLastMsg = _tmpIsFromChatLastMsg_1 != 0;
        _result.setFromChatLastMsg(_tmpIsFromChatLastMsg);
        final String _tmpSenderIdentity;
        if (_cursor.isNull(_cursorIndexOfSenderIdentity)) {
          _tmpSenderIdentity = null;
        } else {
          _tmpSenderIdentity = _cursor.getString(_cursorIndexOfSenderIdentity);
        }
        _result.setSenderIdentity(_tmpSenderIdentity);
        final String _tmpDeleteInfo;
        if (_cursor.isNull(_cursorIndexOfDeleteInfo)) {
          _tmpDeleteInfo = null;
        } else {
          _tmpDeleteInfo = _cursor.getString(_cursorIndexOfDeleteInfo);
        }
        _result.setDeleteInfo(_tmpDeleteInfo);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        _result.setUpdateTime(_tmpUpdateTime);
      } else {
        // Neither column pair matched a row, so the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      // The last of the row lookups. Like the others, it frees its cursor and pooled query in
      // finally.
      _cursor.close();
      _statement.release();
    }
  }

  // seq is passed twice because the SQL uses it in two places: ? = 0 selects the newest messages
  // when seq is 0, and seq < ? otherwise keeps only older ones. With seq 0 and limit 20, this
  // returns the 20 highest-seq ids of the chat. With seq 500, it returns up to 20 ids whose seq is
  // below 500, highest first. SQLite treats a negative limit as no limit, and a limit of 0 gives
  // an empty list.
  @Override
  public List<Long> listIdsBefore(final String chatId, final long seq, final int limit) {
    // The arguments go in placeholder order: chatId, seq, seq, limit. A null chatId matches no row
    // and gives an empty list.
    return ids(DaoSql.query(__db, "SELECT id FROM messages WHERE chat_id = ? AND (? = 0 OR seq < ?) ORDER BY seq DESC LIMIT ?", chatId, seq, seq, limit));
  }

  // end is passed twice for the same reason as seq above: ? <= 0 drops the upper bound, and
  // create_time <= ? applies it otherwise. begin 1000 with end 0 gives every id with create_time
  // of at least 1000. begin 1000 with end 2000 keeps 1000 to 2000 inclusive. Rows are filtered by
  // create_time but sorted by seq ascending.
  @Override
  public List<Long> listIdsBetween(final String chatId, final long begin, final long end) {
    return ids(DaoSql.query(__db, "SELECT id FROM messages WHERE chat_id = ? AND create_time >= ? AND (? <= 0 OR create_time <= ?) ORDER BY seq ASC", chatId, begin, end, end));
  }

  // Passes DaoSql.update's int result straight through. Unlike insert and update, this method
  // opens no transaction.
  @Override
  public int deleteById(final long id) {
    return DaoSql.update(__db, "DELETE FROM messages WHERE id = ?", id);
  }

  // Reads column 0 of each row, which is id because both id-list queries select only that column.
  // The list is presized to the row count, and the cursor is closed even if a read throws. An
  // empty result gives an empty list, never null.
  private static List<Long> ids(final Cursor c) {
    try {
      final List<Long> list = new ArrayList<>(c.getCount());
      while (c.moveToNext()) {
        list.add(c.getLong(0));
      }
      return list;
    } finally {
      c.close();
    }
  }

  // Reports that no type converters are needed. Every column here is mapped by hand to a String,
  // long, int, boolean or byte array.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
