/*
 * Keeps prize records in the PrizeInfo table and offers four reads and one write over it.
 * savePrizeInfo writes one PrizeInfo with INSERT OR REPLACE inside its own transaction, so a save
 * that hits a unique-key conflict replaces the old row instead of failing. Three list lookups
 * return only rows with win=1, matched by temp user or room, by account, or by temp user alone.
 * getPrizeInfoById returns a single row whatever its win value. Every reader maps rows column by
 * column and turns the integer win and fillIn columns back into booleans.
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

import com.sellelor.interaction.db.entity.PrizeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrizeInfoDao_Impl implements PrizeInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrizeInfo> __insertionAdapterOfPrizeInfo;

  public PrizeInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrizeInfo = new EntityInsertionAdapter<PrizeInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike an auto-id insert, prizeId is bound exactly as the caller sets it, with no
        // nullif, so the caller owns the key. OR REPLACE deletes any row that conflicts on a
        // unique constraint and then inserts the new one.
        return "INSERT OR REPLACE INTO `PrizeInfo` (`prizeId`,`accId`,`roomId`,`tempUserId`,`prizeName`,`startTime`,`win`,`fillIn`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrizeInfo value) {
        // Positions 1 to 8 follow the column list. Null strings go through bindNull because
        // bindString does not accept null.
        stmt.bindLong(1, value.getPrizeId());
        if (value.getAccId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccId());
        }
        if (value.getRoomId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRoomId());
        }
        if (value.getTempUserId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTempUserId());
        }
        if (value.getPrizeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrizeName());
        }
        stmt.bindLong(6, value.getStartTime());
        final int _tmp;
        // Booleans are stored as 1 or 0. The win=1 filters in the list queries rely on true being
        // written as exactly 1.
        _tmp = value.getWin() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getFillIn() ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
      }
    };
  }

  /**
   * No type converters are needed, because booleans are converted by hand to and from integers.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<PrizeInfo> getPrizeInfo(final String roomId, final String userId) {
    // Placeholder 1 is tempUserId and placeholder 2 is roomId, the reverse of the parameter order,
    // so userId is bound first. A winning row is returned once if either column matches, even when
    // both do.
    final String _sql = "SELECT * FROM PrizeInfo WHERE win=1 AND (tempUserId=? OR roomId=?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null side binds NULL, which never compares equal, so passing null for one argument narrows
    // the search to the other. For example, getPrizeInfo(null, "u1") returns winning rows whose
    // tempUserId is "u1".
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeId");
      final int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfTempUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUserId");
      final int _cursorIndexOfPrizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfFillIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fillIn");
      // The list is sized from the row count. No matches give an empty list, never null.
      final List<PrizeInfo> _result = new ArrayList<PrizeInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrizeInfo _item;
        final long _tmpPrizeId;
        _tmpPrizeId = _cursor.getLong(_cursorIndexOfPrizeId);
        final String _tmpAccId;
        if (_cursor.isNull(_cursorIndexOfAccId)) {
          _tmpAccId = null;
        } else {
          _tmpAccId = _cursor.getString(_cursorIndexOfAccId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final String _tmpTempUserId;
        if (_cursor.isNull(_cursorIndexOfTempUserId)) {
          _tmpTempUserId = null;
        } else {
          _tmpTempUserId = _cursor.getString(_cursorIndexOfTempUserId);
        }
        final String _tmpPrizeName;
        if (_cursor.isNull(_cursorIndexOfPrizeName)) {
          _tmpPrizeName = null;
        } else {
          _tmpPrizeName = _cursor.getString(_cursorIndexOfPrizeName);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final boolean _tmpWin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWin);
        // Any nonzero value reads as true. Because the query keeps only win=1 rows, every
        // PrizeInfo built here has win set to true.
        _tmpWin = _tmp != 0;
        final boolean _tmpFillIn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFillIn);
        _tmpFillIn = _tmp_1 != 0;
        // The constructor arguments follow the table's column order: id, account, room, temp user,
        // name, start time, win, fillIn.
        _item = new PrizeInfo(_tmpPrizeId,_tmpAccId,_tmpRoomId,_tmpTempUserId,_tmpPrizeName,_tmpStartTime,_tmpWin,_tmpFillIn);
        _result.add(_item);
      }
      // Each element is a new PrizeInfo built from one row, in the order SQLite returned them,
      // since the query has no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrizeInfo> getPrizeInfoByAccId(final String accId) {
    // Only winning rows for one account are returned. Rows matched by room or temp user but with a
    // different accId are left out.
    final String _sql = "SELECT * FROM PrizeInfo WHERE win=1 AND accId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null accId binds NULL, which never matches, so the result is an empty list.
    if (accId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeId");
      final int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfTempUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUserId");
      final int _cursorIndexOfPrizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfFillIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fillIn");
      // Sized to the cursor's row count, and empty when nothing matches.
      final List<PrizeInfo> _result = new ArrayList<PrizeInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrizeInfo _item;
        final long _tmpPrizeId;
        _tmpPrizeId = _cursor.getLong(_cursorIndexOfPrizeId);
        final String _tmpAccId;
        if (_cursor.isNull(_cursorIndexOfAccId)) {
          _tmpAccId = null;
        } else {
          _tmpAccId = _cursor.getString(_cursorIndexOfAccId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final String _tmpTempUserId;
        if (_cursor.isNull(_cursorIndexOfTempUserId)) {
          _tmpTempUserId = null;
        } else {
          _tmpTempUserId = _cursor.getString(_cursorIndexOfTempUserId);
        }
        final String _tmpPrizeName;
        if (_cursor.isNull(_cursorIndexOfPrizeName)) {
          _tmpPrizeName = null;
        } else {
          _tmpPrizeName = _cursor.getString(_cursorIndexOfPrizeName);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final boolean _tmpWin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWin);
        // The win=1 filter means this is true for every returned row.
        _tmpWin = _tmp != 0;
        final boolean _tmpFillIn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFillIn);
        _tmpFillIn = _tmp_1 != 0;
        _item = new PrizeInfo(_tmpPrizeId,_tmpAccId,_tmpRoomId,_tmpTempUserId,_tmpPrizeName,_tmpStartTime,_tmpWin,_tmpFillIn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PrizeInfo getPrizeInfoById(final long prizeId) {
    // There is no win filter here, so a prize is returned whether it was won or not. A prizeId
    // that is not stored yields null.
    final String _sql = "SELECT * FROM PrizeInfo WHERE prizeId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound as a long, so no null case exists for this key.
    _statement.bindLong(_argIndex, prizeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeId");
      final int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfTempUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUserId");
      final int _cursorIndexOfPrizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfFillIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fillIn");
      final PrizeInfo _result;
      // Only the first row is read. An empty cursor makes the method return null.
      if(_cursor.moveToFirst()) {
        final long _tmpPrizeId;
        _tmpPrizeId = _cursor.getLong(_cursorIndexOfPrizeId);
        final String _tmpAccId;
        if (_cursor.isNull(_cursorIndexOfAccId)) {
          _tmpAccId = null;
        } else {
          _tmpAccId = _cursor.getString(_cursorIndexOfAccId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final String _tmpTempUserId;
        if (_cursor.isNull(_cursorIndexOfTempUserId)) {
          _tmpTempUserId = null;
        } else {
          _tmpTempUserId = _cursor.getString(_cursorIndexOfTempUserId);
        }
        final String _tmpPrizeName;
        if (_cursor.isNull(_cursorIndexOfPrizeName)) {
          _tmpPrizeName = null;
        } else {
          _tmpPrizeName = _cursor.getString(_cursorIndexOfPrizeName);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final boolean _tmpWin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWin);
        // Here win can be false, since this query does not filter on it.
        _tmpWin = _tmp != 0;
        final boolean _tmpFillIn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFillIn);
        _tmpFillIn = _tmp_1 != 0;
        _result = new PrizeInfo(_tmpPrizeId,_tmpAccId,_tmpRoomId,_tmpTempUserId,_tmpPrizeName,_tmpStartTime,_tmpWin,_tmpFillIn);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool only after the cursor is closed and the last row is
      // read.
      _statement.release();
    }
  }

  @Override
  public List<PrizeInfo> getPrizeInfoByUserId(final String tempUserId) {
    // Unlike getPrizeInfo, this matches the temp user only and ignores roomId.
    final String _sql = "SELECT * FROM PrizeInfo WHERE win=1 AND tempUserId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null tempUserId binds NULL, so no row matches and an empty list is returned.
    if (tempUserId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tempUserId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeId");
      final int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
      final int _cursorIndexOfRoomId = CursorUtil.getColumnIndexOrThrow(_cursor, "roomId");
      final int _cursorIndexOfTempUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "tempUserId");
      final int _cursorIndexOfPrizeName = CursorUtil.getColumnIndexOrThrow(_cursor, "prizeName");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfWin = CursorUtil.getColumnIndexOrThrow(_cursor, "win");
      final int _cursorIndexOfFillIn = CursorUtil.getColumnIndexOrThrow(_cursor, "fillIn");
      // The list is sized from the row count and stays empty, not null, when nothing matches.
      final List<PrizeInfo> _result = new ArrayList<PrizeInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrizeInfo _item;
        final long _tmpPrizeId;
        _tmpPrizeId = _cursor.getLong(_cursorIndexOfPrizeId);
        final String _tmpAccId;
        if (_cursor.isNull(_cursorIndexOfAccId)) {
          _tmpAccId = null;
        } else {
          _tmpAccId = _cursor.getString(_cursorIndexOfAccId);
        }
        final String _tmpRoomId;
        if (_cursor.isNull(_cursorIndexOfRoomId)) {
          _tmpRoomId = null;
        } else {
          _tmpRoomId = _cursor.getString(_cursorIndexOfRoomId);
        }
        final String _tmpTempUserId;
        if (_cursor.isNull(_cursorIndexOfTempUserId)) {
          _tmpTempUserId = null;
        } else {
          _tmpTempUserId = _cursor.getString(_cursorIndexOfTempUserId);
        }
        final String _tmpPrizeName;
        if (_cursor.isNull(_cursorIndexOfPrizeName)) {
          _tmpPrizeName = null;
        } else {
          _tmpPrizeName = _cursor.getString(_cursorIndexOfPrizeName);
        }
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        final boolean _tmpWin;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWin);
        // Always true here because of the win=1 filter.
        _tmpWin = _tmp != 0;
        final boolean _tmpFillIn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfFillIn);
        _tmpFillIn = _tmp_1 != 0;
        _item = new PrizeInfo(_tmpPrizeId,_tmpAccId,_tmpRoomId,_tmpTempUserId,_tmpPrizeName,_tmpStartTime,_tmpWin,_tmpFillIn);
        _result.add(_item);
      }
      // The rows come back in the order SQLite returned them, as the query sets no ORDER BY.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void savePrizeInfo(final PrizeInfo info) {
    __db.assertNotSuspendingTransaction();
    // The replace-insert is committed only when setTransactionSuccessful runs. If insert throws,
    // endTransaction rolls back, so any row OR REPLACE deleted stays in place.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrizeInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
