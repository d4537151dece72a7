/*
 * Saves prize name, phone and address records to the Prize_Address table and reads back the newest
 * one for a conference. saveAddress inserts one PrizeAddress through an insertion adapter built
 * once in the constructor, wrapped in its own transaction. Saves never overwrite older rows, so a
 * conference can hold several addresses. getAddressByConferenceId handles that by choosing the row
 * with the greatest create_time, or returning null when none exists.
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

import com.sellelor.interaction.db.entity.PrizeAddress;

import java.util.Collections;
import java.util.List;

public final class PrizeAddressDao_Impl implements PrizeAddressDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PrizeAddress> __insertionAdapterOfPrizeAddress;

  public PrizeAddressDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrizeAddress = new EntityInsertionAdapter<PrizeAddress>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL so SQLite picks the row id, and keeps any other
        // uid as given. OR ABORT makes a conflicting insert throw instead of replacing a row.
        return "INSERT OR ABORT INTO `Prize_Address` (`uid`,`prize_user_name`,`prize_phone`,`prize_address`,`create_time`,`conference_id`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final PrizeAddress value) {
        // Bind positions follow the column list above. Each nullable string goes through bindNull
        // when null, because bindString does not accept null.
        stmt.bindLong(1, value.getUid());
        if (value.getPrizeUserName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPrizeUserName());
        }
        if (value.getPrizePhone() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrizePhone());
        }
        if (value.getPrizeAddress() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPrizeAddress());
        }
        // create_time is stored as a plain long. It is the only value getAddressByConferenceId
        // uses to decide which saved row is newest.
        stmt.bindLong(5, value.getCreateTime());
        if (value.getConferenceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getConferenceId());
        }
      }
    };
  }

  /**
   * No type converters are needed, since every field maps directly to a long or String column.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public PrizeAddress getAddressByConferenceId(final String conferenceId) {
    // Descending create_time with limit 1 returns the latest save. For example, rows with
    // create_time 100 and 250 for the same conference give the 250 row. On equal times, which row
    // wins is left to SQLite.
    final String _sql = "SELECT * FROM Prize_Address WHERE conference_id=? ORDER BY create_time DESC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null conferenceId binds NULL, and conference_id=NULL never matches, so null always leads
    // to a null result.
    if (conferenceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conferenceId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before reading. A missing column throws here.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPrizeUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_user_name");
      final int _cursorIndexOfPrizePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_phone");
      final int _cursorIndexOfPrizeAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "prize_address");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfConferenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "conference_id");
      final PrizeAddress _result;
      // With no matching row, moveToFirst is false and the method returns null, so callers must
      // check for it.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpPrizeUserName;
        if (_cursor.isNull(_cursorIndexOfPrizeUserName)) {
          _tmpPrizeUserName = null;
        } else {
          _tmpPrizeUserName = _cursor.getString(_cursorIndexOfPrizeUserName);
        }
        final String _tmpPrizePhone;
        if (_cursor.isNull(_cursorIndexOfPrizePhone)) {
          _tmpPrizePhone = null;
        } else {
          _tmpPrizePhone = _cursor.getString(_cursorIndexOfPrizePhone);
        }
        final String _tmpPrizeAddress;
        if (_cursor.isNull(_cursorIndexOfPrizeAddress)) {
          _tmpPrizeAddress = null;
        } else {
          _tmpPrizeAddress = _cursor.getString(_cursorIndexOfPrizeAddress);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpConferenceId;
        if (_cursor.isNull(_cursorIndexOfConferenceId)) {
          _tmpConferenceId = null;
        } else {
          _tmpConferenceId = _cursor.getString(_cursorIndexOfConferenceId);
        }
        _result = new PrizeAddress(_tmpUid,_tmpPrizeUserName,_tmpPrizePhone,_tmpPrizeAddress,_tmpCreateTime,_tmpConferenceId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a throw while mapping, so the cursor is closed and the
      // pooled statement is released after its last use.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void saveAddress(final PrizeAddress address) {
    __db.assertNotSuspendingTransaction();
    // The insert is committed only if setTransactionSuccessful is reached. A throwing insert
    // leaves it unset, so endTransaction rolls back and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrizeAddress.insert(address);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
