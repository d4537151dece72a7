/*
 * Stores and reads RedPacketInfo rows in a Room database, with one write path and two read paths
 * sharing the same RoomDatabase handle. Writes go through an insertion adapter built once in the
 * constructor. The adapter turns each object's 23 properties into positional statement arguments
 * and runs an INSERT OR REPLACE inside a transaction. Reads bind one argument, look each column up
 * by name in the cursor and rebuild RedPacketInfo objects through its 23-argument constructor. The
 * insert's column list, the bind indexes and the constructor argument order must all change
 * together when a field is added or renamed.
 */
package com.sellelor.interaction.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sellelor.interaction.db.entity.RedPacketInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each public database method first calls assertNotSuspendingTransaction, which makes Room reject
 * the call when it comes from inside a suspending (coroutine) transaction. These methods block the
 * calling thread until SQLite finishes.
 */
public final class RedPacketInfoDao_Impl implements RedPacketInfoDao {
  /**
   * Database handle supplied by the caller. It is used for the transactions in insertOrUpdate and
   * for both queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertOrUpdate call, so the SQL text from
   * createQuery is prepared against this database rather than rebuilt per insert.
   */
  private final EntityInsertionAdapter<RedPacketInfo> __insertionAdapterOfRedPacketInfo;

  public RedPacketInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRedPacketInfo = new EntityInsertionAdapter<RedPacketInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // On a conflict with an existing row's unique constraint, OR REPLACE makes SQLite delete
        // that row and insert this one. A repeated key therefore overwrites every column instead
        // of failing. The column order here fixes placeholder positions 1 to 23 used in bind.
        return "INSERT OR REPLACE INTO `RedPacketInfo` (`orderNo`,`customerCode`,`confId`,`confName`,`compereUmsId`,`sourceType`,`redPacketType`,`totalAmount`,`totalNum`,`wishing`,`creatorTempId`,`creatorAccId`,`creatorUmsId`,`creatorName`,`creatorHeadImgUrl`,`creatorRole`,`isOpen`,`isReceived`,`isFail`,`childOrder`,`qrLink`,`receivedAmount`,`startTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final RedPacketInfo value) {
        // Nullable string properties are bound as SQL NULL when null and as text otherwise, so a
        // null never reaches bindString.
        if (value.getOrderNo() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOrderNo());
        }
        if (value.getCustomerCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCustomerCode());
        }
        if (value.getConfId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getConfId());
        }
        if (value.getConfName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getConfName());
        }
        // Numeric properties are bound directly as integers, and int getters widen to long. No
        // null check is made, so each of these columns always receives a number.
        stmt.bindLong(5, value.getCompereUmsId());
        stmt.bindLong(6, value.getSourceType());
        stmt.bindLong(7, value.getRedPacketType());
        stmt.bindLong(8, value.getTotalAmount());
        stmt.bindLong(9, value.getTotalNum());
        if (value.getWishing() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getWishing());
        }
        if (value.getCreatorTempId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreatorTempId());
        }
        if (value.getCreatorAccId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCreatorAccId());
        }
        stmt.bindLong(13, value.getCreatorUmsId());
        if (value.getCreatorName() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreatorName());
        }
        if (value.getCreatorHeadImgUrl() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCreatorHeadImgUrl());
        }
        stmt.bindLong(16, value.getCreatorRole());
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // read methods map any nonzero value back to true.
        final int _tmp=value.isOpen() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1=value.isReceived() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        final int _tmp_2=value.isFail() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
        if (value.getChildOrder() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChildOrder());
        }
        if (value.getQrLink() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getQrLink());
        }
        // Indexes 22 and 23 close the 23 placeholders. A skipped index would leave that
        // placeholder unbound, and SQLite then inserts NULL for it; a repeated index would
        // overwrite the earlier binding.
        stmt.bindLong(22, value.getReceivedAmount());
        stmt.bindLong(23, value.getStartTime());
      }
    };
  }

  @Override
  public void insertOrUpdate(final RedPacketInfo redPacketInfo) {
    // Rejects the call when it is made from a suspending transaction on this thread, before any
    // transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Only a single insert happens inside the transaction. If the insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls the write
    // back, so no partial row is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRedPacketInfo.insert(redPacketInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RedPacketInfo getRedPacketByOrderNo(final String orderNo) {
    // LIMIT 1 returns at most one row. If several rows share an orderNo, no ORDER BY picks which
    // one comes back.
    final String _sql = "SELECT * FROM RedPacketInfo WHERE orderNo=? LIMIT 1";
    // Takes a pooled query object sized for one argument. It must be handed back with release,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null orderNo is bound as NULL, but orderNo=NULL is never true in SQL. A null argument
    // therefore always yields a null result, even when rows with a NULL orderNo exist.
    if (orderNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, orderNo);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread. The cursor it returns must be closed, which the
    // finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before any row is read. getColumnIndexOrThrow
      // throws if a column is absent, for example when the table schema and this column list
      // disagree.
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customerCode");
      final int _cursorIndexOfConfId = CursorUtil.getColumnIndexOrThrow(_cursor, "confId");
      final int _cursorIndexOfConfName = CursorUtil.getColumnIndexOrThrow(_cursor, "confName");
      final int _cursorIndexOfCompereUmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "compereUmsId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfRedPacketType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPacketType");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfWishing = CursorUtil.getColumnIndexOrThrow(_cursor, "wishing");
      final int _cursorIndexOfCreatorTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorTempId");
      final int _cursorIndexOfCreatorAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorAccId");
      final int _cursorIndexOfCreatorUmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUmsId");
      final int _cursorIndexOfCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorName");
      final int _cursorIndexOfCreatorHeadImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorHeadImgUrl");
      final int _cursorIndexOfCreatorRole = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorRole");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfIsFail = CursorUtil.getColumnIndexOrThrow(_cursor, "isFail");
      final int _cursorIndexOfChildOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "childOrder");
      final int _cursorIndexOfQrLink = CursorUtil.getColumnIndexOrThrow(_cursor, "qrLink");
      final int _cursorIndexOfReceivedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAmount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final RedPacketInfo _result;
      // Only the first row is mapped. An empty cursor makes the method return null rather than
      // throw.
      if (_cursor.moveToFirst()) {
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpCustomerCode;
        if (_cursor.isNull(_cursorIndexOfCustomerCode)) {
          _tmpCustomerCode = null;
        } else {
          _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
        }
        final String _tmpConfId;
        if (_cursor.isNull(_cursorIndexOfConfId)) {
          _tmpConfId = null;
        } else {
          _tmpConfId = _cursor.getString(_cursorIndexOfConfId);
        }
        final String _tmpConfName;
        if (_cursor.isNull(_cursorIndexOfConfName)) {
          _tmpConfName = null;
        } else {
          _tmpConfName = _cursor.getString(_cursorIndexOfConfName);
        }
        // Integer columns are read without a null check, so a NULL stored there comes back as 0
        // from getLong or getInt.
        final long _tmpCompereUmsId;
        _tmpCompereUmsId = _cursor.getLong(_cursorIndexOfCompereUmsId);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final int _tmpRedPacketType;
        _tmpRedPacketType = _cursor.getInt(_cursorIndexOfRedPacketType);
        final long _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        final int _tmpTotalNum;
        _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        final String _tmpWishing;
        if (_cursor.isNull(_cursorIndexOfWishing)) {
          _tmpWishing = null;
        } else {
          _tmpWishing = _cursor.getString(_cursorIndexOfWishing);
        }
        final String _tmpCreatorTempId;
        if (_cursor.isNull(_cursorIndexOfCreatorTempId)) {
          _tmpCreatorTempId = null;
        } else {
          _tmpCreatorTempId = _cursor.getString(_cursorIndexOfCreatorTempId);
        }
        final String _tmpCreatorAccId;
        if (_cursor.isNull(_cursorIndexOfCreatorAccId)) {
          _tmpCreatorAccId = null;
        } else {
          _tmpCreatorAccId = _cursor.getString(_cursorIndexOfCreatorAccId);
        }
        final long _tmpCreatorUmsId;
        _tmpCreatorUmsId = _cursor.getLong(_cursorIndexOfCreatorUmsId);
        final String _tmpCreatorName;
        if (_cursor.isNull(_cursorIndexOfCreatorName)) {
          _tmpCreatorName = null;
        } else {
          _tmpCreatorName = _cursor.getString(_cursorIndexOfCreatorName);
        }
        final String _tmpCreatorHeadImgUrl;
        if (_cursor.isNull(_cursorIndexOfCreatorHeadImgUrl)) {
          _tmpCreatorHeadImgUrl = null;
        } else {
          _tmpCreatorHeadImgUrl = _cursor.getString(_cursorIndexOfCreatorHeadImgUrl);
        }
        final int _tmpCreatorRole;
        _tmpCreatorRole = _cursor.getInt(_cursorIndexOfCreatorRole);
        final boolean _tmpIsOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
        // Any nonzero stored value counts as true. For example, 1 gives true and 0 gives false,
        // which matches how bind writes the flags.
        _tmpIsOpen = _tmp != 0;
        final boolean _tmpIsReceived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReceived);
        _tmpIsReceived = _tmp_1 != 0;
        final boolean _tmpIsFail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFail);
        _tmpIsFail = _tmp_2 != 0;
        final String _tmpChildOrder;
        if (_cursor.isNull(_cursorIndexOfChildOrder)) {
          _tmpChildOrder = null;
        } else {
          _tmpChildOrder = _cursor.getString(_cursorIndexOfChildOrder);
        }
        final String _tmpQrLink;
        if (_cursor.isNull(_cursorIndexOfQrLink)) {
          _tmpQrLink = null;
        } else {
          _tmpQrLink = _cursor.getString(_cursorIndexOfQrLink);
        }
        final long _tmpReceivedAmount;
        _tmpReceivedAmount = _cursor.getLong(_cursorIndexOfReceivedAmount);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        // Arguments follow the constructor's parameter order, which is the same order as the
        // insert's column list.
        _result = new RedPacketInfo(_tmpOrderNo,_tmpCustomerCode,_tmpConfId,_tmpConfName,_tmpCompereUmsId,_tmpSourceType,_tmpRedPacketType,_tmpTotalAmount,_tmpTotalNum,_tmpWishing,_tmpCreatorTempId,_tmpCreatorAccId,_tmpCreatorUmsId,_tmpCreatorName,_tmpCreatorHeadImgUrl,_tmpCreatorRole,_tmpIsOpen,_tmpIsReceived,_tmpIsFail,_tmpChildOrder,_tmpQrLink,_tmpReceivedAmount,_tmpStartTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if mapping throws. The returned
      // object holds plain values and does not depend on the cursor afterward.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RedPacketInfo> getRedPacketListByConfId(final String confId) {
    // There is no ORDER BY, so list order is whatever SQLite yields and is not guaranteed to match
    // insertion order.
    final String _sql = "SELECT * FROM RedPacketInfo WHERE confId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getRedPacketByOrderNo, a null confId binds NULL and confId=NULL matches nothing, so
    // the result is an empty list.
    if (confId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, confId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfOrderNo = CursorUtil.getColumnIndexOrThrow(_cursor, "orderNo");
      final int _cursorIndexOfCustomerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "customerCode");
      final int _cursorIndexOfConfId = CursorUtil.getColumnIndexOrThrow(_cursor, "confId");
      final int _cursorIndexOfConfName = CursorUtil.getColumnIndexOrThrow(_cursor, "confName");
      final int _cursorIndexOfCompereUmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "compereUmsId");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfRedPacketType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPacketType");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
      final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
      final int _cursorIndexOfWishing = CursorUtil.getColumnIndexOrThrow(_cursor, "wishing");
      final int _cursorIndexOfCreatorTempId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorTempId");
      final int _cursorIndexOfCreatorAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorAccId");
      final int _cursorIndexOfCreatorUmsId = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorUmsId");
      final int _cursorIndexOfCreatorName = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorName");
      final int _cursorIndexOfCreatorHeadImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorHeadImgUrl");
      final int _cursorIndexOfCreatorRole = CursorUtil.getColumnIndexOrThrow(_cursor, "creatorRole");
      final int _cursorIndexOfIsOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpen");
      final int _cursorIndexOfIsReceived = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceived");
      final int _cursorIndexOfIsFail = CursorUtil.getColumnIndexOrThrow(_cursor, "isFail");
      final int _cursorIndexOfChildOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "childOrder");
      final int _cursorIndexOfQrLink = CursorUtil.getColumnIndexOrThrow(_cursor, "qrLink");
      final int _cursorIndexOfReceivedAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "receivedAmount");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      // The list is presized to the cursor's row count. When no rows match, an empty list is
      // returned, never null.
      final List<RedPacketInfo> _result = new ArrayList<RedPacketInfo>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last one.
      while (_cursor.moveToNext()) {
        final RedPacketInfo _item;
        final String _tmpOrderNo;
        if (_cursor.isNull(_cursorIndexOfOrderNo)) {
          _tmpOrderNo = null;
        } else {
          _tmpOrderNo = _cursor.getString(_cursorIndexOfOrderNo);
        }
        final String _tmpCustomerCode;
        if (_cursor.isNull(_cursorIndexOfCustomerCode)) {
          _tmpCustomerCode = null;
        } else {
          _tmpCustomerCode = _cursor.getString(_cursorIndexOfCustomerCode);
        }
        final String _tmpConfId;
        if (_cursor.isNull(_cursorIndexOfConfId)) {
          _tmpConfId = null;
        } else {
          _tmpConfId = _cursor.getString(_cursorIndexOfConfId);
        }
        final String _tmpConfName;
        if (_cursor.isNull(_cursorIndexOfConfName)) {
          _tmpConfName = null;
        } else {
          _tmpConfName = _cursor.getString(_cursorIndexOfConfName);
        }
        final long _tmpCompereUmsId;
        _tmpCompereUmsId = _cursor.getLong(_cursorIndexOfCompereUmsId);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final int _tmpRedPacketType;
        _tmpRedPacketType = _cursor.getInt(_cursorIndexOfRedPacketType);
        final long _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getLong(_cursorIndexOfTotalAmount);
        final int _tmpTotalNum;
        _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
        final String _tmpWishing;
        if (_cursor.isNull(_cursorIndexOfWishing)) {
          _tmpWishing = null;
        } else {
          _tmpWishing = _cursor.getString(_cursorIndexOfWishing);
        }
        final String _tmpCreatorTempId;
        if (_cursor.isNull(_cursorIndexOfCreatorTempId)) {
          _tmpCreatorTempId = null;
        } else {
          _tmpCreatorTempId = _cursor.getString(_cursorIndexOfCreatorTempId);
        }
        final String _tmpCreatorAccId;
        if (_cursor.isNull(_cursorIndexOfCreatorAccId)) {
          _tmpCreatorAccId = null;
        } else {
          _tmpCreatorAccId = _cursor.getString(_cursorIndexOfCreatorAccId);
        }
        final long _tmpCreatorUmsId;
        _tmpCreatorUmsId = _cursor.getLong(_cursorIndexOfCreatorUmsId);
        final String _tmpCreatorName;
        if (_cursor.isNull(_cursorIndexOfCreatorName)) {
          _tmpCreatorName = null;
        } else {
          _tmpCreatorName = _cursor.getString(_cursorIndexOfCreatorName);
        }
        final String _tmpCreatorHeadImgUrl;
        if (_cursor.isNull(_cursorIndexOfCreatorHeadImgUrl)) {
          _tmpCreatorHeadImgUrl = null;
        } else {
          _tmpCreatorHeadImgUrl = _cursor.getString(_cursorIndexOfCreatorHeadImgUrl);
        }
        final int _tmpCreatorRole;
        _tmpCreatorRole = _cursor.getInt(_cursorIndexOfCreatorRole);
        final boolean _tmpIsOpen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOpen);
        _tmpIsOpen = _tmp != 0;
        final boolean _tmpIsReceived;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsReceived);
        _tmpIsReceived = _tmp_1 != 0;
        final boolean _tmpIsFail;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFail);
        _tmpIsFail = _tmp_2 != 0;
        final String _tmpChildOrder;
        if (_cursor.isNull(_cursorIndexOfChildOrder)) {
          _tmpChildOrder = null;
        } else {
          _tmpChildOrder = _cursor.getString(_cursorIndexOfChildOrder);
        }
        final String _tmpQrLink;
        if (_cursor.isNull(_cursorIndexOfQrLink)) {
          _tmpQrLink = null;
        } else {
          _tmpQrLink = _cursor.getString(_cursorIndexOfQrLink);
        }
        final long _tmpReceivedAmount;
        _tmpReceivedAmount = _cursor.getLong(_cursorIndexOfReceivedAmount);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        // Each row becomes a new object built with the same field mapping as the single-row
        // lookup. The two methods must be kept in step when columns change.
        _item = new RedPacketInfo(_tmpOrderNo,_tmpCustomerCode,_tmpConfId,_tmpConfName,_tmpCompereUmsId,_tmpSourceType,_tmpRedPacketType,_tmpTotalAmount,_tmpTotalNum,_tmpWishing,_tmpCreatorTempId,_tmpCreatorAccId,_tmpCreatorUmsId,_tmpCreatorName,_tmpCreatorHeadImgUrl,_tmpCreatorRole,_tmpIsOpen,_tmpIsReceived,_tmpIsFail,_tmpChildOrder,_tmpQrLink,_tmpReceivedAmount,_tmpStartTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether the loop completes or a column read throws, so the pooled statement
      // is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column is a string, an integer or a boolean stored as an
   * integer, so no type converter classes are needed to read or write this table.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
