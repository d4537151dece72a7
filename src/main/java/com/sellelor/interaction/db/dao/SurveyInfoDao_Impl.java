/*
 * Stores and looks up SurveyInfo records, each holding only a numeric surveyId, in a Room
 * database. insert writes through an adapter built once in the constructor and runs inside a
 * transaction. getSurveyInfo reads back at most one row by id.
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

import com.sellelor.interaction.db.entity.SurveyInfo;

import java.util.Collections;
import java.util.List;

public final class SurveyInfoDao_Impl implements SurveyInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SurveyInfo> __insertionAdapterOfSurveyInfo;

  public SurveyInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSurveyInfo = new EntityInsertionAdapter<SurveyInfo>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that inserting a surveyId that conflicts with an existing row on a
        // unique constraint replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `SurveyInfo` (`surveyId`) VALUES (?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final SurveyInfo value) {
        stmt.bindLong(1, value.getSurveyId());
      }
    };
  }

  @Override
  public void insert(final SurveyInfo info) {
    __db.assertNotSuspendingTransaction();
    // If the insert throws, the transaction ends without being marked successful and the write is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSurveyInfo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SurveyInfo getSurveyInfo(final long surveyId) {
    final String _sql = "SELECT * FROM SurveyInfo WHERE surveyId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A long id is never null, so exactly one integer argument is always bound.
    _statement.bindLong(_argIndex, surveyId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyId");
      final SurveyInfo _result;
      // If no row matches, the method returns null, so callers can treat a null result as "not yet
      // stored".
      if (_cursor.moveToFirst()) {
        final long _tmpSurveyId;
        _tmpSurveyId = _cursor.getLong(_cursorIndexOfSurveyId);
        _result = new SurveyInfo(_tmpSurveyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because the single integer column needs no type converters.
    return Collections.emptyList();
  }
}
