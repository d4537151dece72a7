/*
 * Implements BoxDao over a RoomDatabase. Every read runs its SQL through DaoSql.query and maps
 * rows with read, and every write goes through DaoSql.update with its values bound as parameters.
 * Single-row lookups share box, which keeps only the first row, while listBoxes maps every row.
 * insertBoxes is the only method that opens its own transaction.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.entity.BoxEntity;
import java.util.Collections;
import java.util.List;

/** BoxDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BoxDao_Impl extends BoxDao {
  private final RoomDatabase __db;

  public BoxDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // Returns null when the query yields no row and ignores any rows after the first. The cursor is
  // closed in finally even when read throws.
  private BoxEntity box(String sql, Object arg) {
    final Cursor c = DaoSql.query(__db, sql, arg);
    try {
      if (!c.moveToFirst()) return null;
      return read(c);
    } finally {
      c.close();
    }
  }

  @Override
  public List<BoxEntity> listBoxes() {
    // Returns an empty list, not null, when box_info has no rows.
    final Cursor c = DaoSql.query(__db, "SELECT * FROM box_info");
    try {
      final List<BoxEntity> boxes = new java.util.ArrayList<>();
      while (c.moveToNext()) boxes.add(read(c));
      return boxes;
    } finally {
      c.close();
    }
  }

  // Reads columns by name, so their order in the table does not matter. Flag columns become true
  // for any nonzero value, and int fields are narrowed from num's result by a plain cast.
  private static BoxEntity read(Cursor c) {
      BoxEntity e = new BoxEntity();
      e.setBoxId(DaoSql.num(c, "box_id"));
      e.setBoxType((int) DaoSql.num(c, "box_type"));
      e.setAvatar(DaoSql.str(c, "avatar"));
      e.setName(DaoSql.str(c, "name"));
      e.setLastSeq(DaoSql.num(c, "last_seq"));
      e.setLastReadSeq(DaoSql.num(c, "last_read_seq"));
      e.setStickied(DaoSql.num(c, "stickied") != 0);
      e.setDeleted(DaoSql.num(c, "deleted") != 0);
      e.setUnreadCount((int) DaoSql.num(c, "unread_count"));
      e.setBizInfo(DaoSql.str(c, "biz_info"));
      e.setDisable(DaoSql.num(c, "disable") != 0);
      e.setOpenType((int) DaoSql.num(c, "open_type"));
      e.setAbstractContent(DaoSql.str(c, "abstract_content"));
      e.setHomePage(DaoSql.str(c, "home_page"));
      return e;
  }

  // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped and
  // endTransaction rolls back the whole list. An empty list commits nothing.
  @Override
  public void insertBoxes(final List<BoxEntity> entities) {
    __db.beginTransaction();
    try {
      for (BoxEntity e : entities) {
        // The fourteen values are bound in the order of the column list. A column added to one
        // list must be added at the same position in the other.
        DaoSql.update(__db, "INSERT OR REPLACE INTO `box_info` (`box_id`,`box_type`,`avatar`,`name`,`last_seq`,`last_read_seq`,`stickied`,`deleted`,`unread_count`,`biz_info`,`disable`,`open_type`,`abstract_content`,`home_page`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            e.getBoxId(), e.getBoxType(), e.getAvatar(), e.getName(), e.getLastSeq(), e.getLastReadSeq(), e.getStickied(), e.getDeleted(), e.getUnreadCount(), e.getBizInfo(), e.getDisable(), e.getOpenType(), e.getAbstractContent(), e.getHomePage());
      }
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BoxEntity getBox(final int boxId) {
    return box("SELECT * FROM box_info WHERE box_id = ?", boxId);
  }

  @Override
  public BoxEntity getBoxById(final long boxId) {
    return box("SELECT * FROM box_info WHERE box_id = ?", boxId);
  }

  @Override
  public BoxEntity getBoxByType(final int boxType) {
    // With no ORDER BY, when several boxes share a type the one returned is whichever row SQLite
    // yields first.
    return box("SELECT * FROM box_info WHERE box_type = ?", boxType);
  }

  @Override
  public void updateReadSeq(final int boxId, final long seq) {
    DaoSql.update(__db, "UPDATE box_info SET last_read_seq = ?, unread_count = 0 WHERE box_id = ?", seq, boxId);
  }

  @Override
  public void markReadSeq(final int boxId, final long seq) {
    // seq is bound twice, as the new value and in the guard, so the stored value only rises. A
    // stored 10 with seq 8 stays 10; with seq 12 it becomes 12.
    DaoSql.update(__db, "UPDATE box_info SET last_read_seq = ? WHERE box_id = ? AND last_read_seq < ?", seq, boxId, seq);
  }

  @Override
  public int markRead(final long boxId) {
    return DaoSql.update(__db, "UPDATE box_info SET last_read_seq = last_seq, unread_count = 0 WHERE box_id = ?", boxId);
  }

  @Override
  public void updateAbstractContentAndUnread(final long boxId, final long lastSeq, final String abstractContent, final int unreadCount) {
    DaoSql.update(__db, "UPDATE box_info SET last_seq = ?, abstract_content = ?, unread_count = ? WHERE box_id = ?", lastSeq, abstractContent, unreadCount, boxId);
  }

  @Override
  public void updateAbstractContent(final long boxId, final long lastSeq, final String abstractContent) {
    DaoSql.update(__db, "UPDATE box_info SET last_seq = ?, abstract_content = ? WHERE box_id = ?", lastSeq, abstractContent, boxId);
  }

  @Override
  public void updateDeleted(final long boxId, final boolean deleted) {
    DaoSql.update(__db, "UPDATE box_info SET deleted = ? WHERE box_id = ?", deleted, boxId);
  }

  @Override
  public void updateStickied(final long boxId, final boolean stickied) {
    DaoSql.update(__db, "UPDATE box_info SET stickied = ? WHERE box_id = ?", stickied, boxId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed by these queries.
    return Collections.emptyList();
  }
}
