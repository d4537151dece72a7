/*
 * Builds and runs SQL for the DAO implementations: expand rewrites list arguments into matching
 * placeholders, query returns an open Cursor, update runs a write inside a transaction, and str,
 * num and blob read one named column from the current row.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;

/** The statement and cursor steps shared by the hand-written DAO implementations (ChatDao_Impl, BoxDao_Impl, EventOffsetDao_Impl). */
final class DaoSql {
  private DaoSql() {
  }

  /** Expands each list argument into one "?" per element, as Room does for IN (:list). */
  static String expand(String sql, Object[] args, List<Object> out) {
    StringBuilder sb = new StringBuilder();
    int arg = 0;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (c != '?') { sb.append(c); continue; }
      Object a = args[arg++];
      if (a instanceof List) {
        List<?> list = (List<?>) a;
        for (int k = 0; k < list.size(); k++) sb.append(k == 0 ? "?" : ",?");
        out.addAll(list);
      } else {
        sb.append('?');
        out.add(a);
      }
    }
    return sb.toString();
  }

  /**
   * The caller owns the returned Cursor and must close it.
   */
  static Cursor query(RoomDatabase __db, String sql, Object... args) {
    List<Object> bound = new ArrayList<>();
    String q = expand(sql, args, bound);
    __db.assertNotSuspendingTransaction();
    return __db.query(new SimpleSQLiteQuery(q, bound.toArray()));
  }

  /**
   * Compiles and binds before opening the transaction and returns the affected row count; if
   * execution throws, endTransaction runs without setTransactionSuccessful, so the write rolls
   * back.
   */
  static int update(RoomDatabase __db, String sql, Object... args) {
    List<Object> bound = new ArrayList<>();
    String q = expand(sql, args, bound);
    __db.assertNotSuspendingTransaction();
    SupportSQLiteStatement st = __db.compileStatement(q);
    SimpleSQLiteQuery.bind(st, bound.toArray());
    __db.beginTransaction();
    try {
      int n = st.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return n;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A missing column or SQL NULL yields null here, 0 in num and null in blob.
   */
  static String str(Cursor c, String col) {
    int i = c.getColumnIndex(col);
    return i < 0 || c.isNull(i) ? null : c.getString(i);
  }

  static long num(Cursor c, String col) {
    int i = c.getColumnIndex(col);
    return i < 0 || c.isNull(i) ? 0 : c.getLong(i);
  }

  static byte[] blob(Cursor c, String col) {
    int i = c.getColumnIndex(col);
    return i < 0 || c.isNull(i) ? null : c.getBlob(i);
  }

}
