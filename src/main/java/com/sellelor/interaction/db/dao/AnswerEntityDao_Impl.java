/*
 * Stores survey answers in the Answer_Entity table and reads them back through the RoomDatabase
 * passed to the constructor. saveAnswer sends one AnswerEntity through an insertion adapter built
 * once in the constructor, inside a transaction of its own. getAnswer binds account, survey and
 * question keys into a pooled query and turns at most one matching row back into an AnswerEntity,
 * or returns null. Both methods first check that the calling thread is not inside a suspending
 * transaction.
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

import com.sellelor.interaction.db.entity.AnswerEntity;

import java.util.Collections;
import java.util.List;

public final class AnswerEntityDao_Impl implements AnswerEntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AnswerEntity> __insertionAdapterOfAnswerEntity;

  public AnswerEntityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAnswerEntity = new EntityInsertionAdapter<AnswerEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL in place of a uid of 0 and passes any other uid unchanged, so an
        // entity built with uid 0 lets SQLite choose the row id. OR ABORT makes a constraint
        // conflict throw rather than replace the existing row.
        return "INSERT OR ABORT INTO `Answer_Entity` (`uid`,`accId`,`surveyId`,`questionId`,`value`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final AnswerEntity value) {
        // The placeholders are filled in column order 1 to 5. A null string is bound with bindNull
        // because bindString does not accept null.
        stmt.bindLong(1, value.getUid());
        if (value.getAccId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccId());
        }
        if (value.getSurveyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSurveyId());
        }
        stmt.bindLong(4, value.getQuestionId());
        if (value.getValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getValue());
        }
      }
    };
  }

  /**
   * No type converters are needed, since every column maps straight to a long, int or String.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public AnswerEntity getAnswer(final String accId, final String surveyUid, final int questionId) {
    // LIMIT 1 keeps the cursor to one row. If several rows share the three keys, which one comes
    // back is up to SQLite.
    final String _sql = "SELECT * FROM Answer_Entity WHERE accId=? AND surveyId=? AND questionId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null key binds NULL, and accId=NULL is never true in SQL, so a null accId or surveyUid
    // always gives a null result rather than matching rows whose column is NULL.
    if (accId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accId);
    }
    _argIndex = 2;
    if (surveyUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, surveyUid);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a table missing one of these columns throws before any row
      // is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccId = CursorUtil.getColumnIndexOrThrow(_cursor, "accId");
      final int _cursorIndexOfSurveyId = CursorUtil.getColumnIndexOrThrow(_cursor, "surveyId");
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final AnswerEntity _result;
      // moveToFirst is false on an empty cursor, which gives the null result, so callers must
      // handle null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpAccId;
        if (_cursor.isNull(_cursorIndexOfAccId)) {
          _tmpAccId = null;
        } else {
          _tmpAccId = _cursor.getString(_cursorIndexOfAccId);
        }
        final String _tmpSurveyId;
        if (_cursor.isNull(_cursorIndexOfSurveyId)) {
          _tmpSurveyId = null;
        } else {
          _tmpSurveyId = _cursor.getString(_cursorIndexOfSurveyId);
        }
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        _result = new AnswerEntity(_tmpUid,_tmpAccId,_tmpSurveyId,_tmpQuestionId,_tmpValue);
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
  public void saveAnswer(final AnswerEntity entity) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after insert returns. If insert throws, endTransaction
    // rolls the write back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAnswerEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
