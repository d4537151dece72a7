/*
 * Reads and writes event_offset rows with hand-written SQL run through DaoSql. insertEventOffset
 * picks one of two INSERT OR REPLACE forms depending on whether the entity already has a row id.
 * Both lookups share offset(), which maps the first matching row onto a new EventOffsetEntity or
 * returns null.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.entity.EventOffsetEntity;
import java.util.Collections;
import java.util.List;

/** EventOffsetDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventOffsetDao_Impl extends EventOffsetDao {
  // Every DaoSql call in this class runs against this database, and no method here opens a
  // transaction of its own.
  private final RoomDatabase __db;

  public EventOffsetDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // args must follow the order of the ? placeholders in sql. Only the first row is read, and the
  // cursor is closed even when a column read throws.
  private EventOffsetEntity offset(String sql, Object... args) {
    final Cursor c = DaoSql.query(__db, sql, args);
    try {
      if (!c.moveToFirst()) return null;
      EventOffsetEntity e = new EventOffsetEntity();
      e.setRowId((int) DaoSql.num(c, "id"));
      e.assumerId = DaoSql.str(c, "assumer_id");
      e.setChatId(DaoSql.str(c, "chat_id"));
      e.setEventType((int) DaoSql.num(c, "event_type"));
      e.setLastOffset(DaoSql.num(c, "last_offset"));
      return e;
    } finally {
      c.close();
    }
  }

  @Override
  public void insertEventOffset(final EventOffsetEntity entity) {
    // A row id of 0 leaves id out of the column list, so the insert supplies no id at all. A row
    // id of 7 instead adds `id` as a fifth column, bound last to 7.
    DaoSql.update(__db, "INSERT OR REPLACE INTO `event_offset` (`chat_id`,`event_type`,`last_offset`,`assumer_id`" + (entity.getRowId() == 0 ? ") VALUES (?,?,?,?)" : ",`id`) VALUES (?,?,?,?,?)"),
        entity.getRowId() == 0
            ? new Object[] {entity.getChatId(), entity.getEventType(), entity.getLastOffset(), entity.assumerId}
            : new Object[] {entity.getChatId(), entity.getEventType(), entity.getLastOffset(), entity.assumerId, entity.getRowId()});
  }

  @Override
  public EventOffsetEntity getEventOffset(final String assumerId, final int eventType) {
    // chat_id is not filtered, so when several chats hold this event type and assumer id, which
    // row comes back first is up to SQLite.
    return offset("SELECT * FROM event_offset WHERE event_type =? AND assumer_id=?", eventType, assumerId);
  }

  @Override
  public EventOffsetEntity getChatEventOffset(final String assumerId, final int eventType, final String chatId) {
    // All three filters must match. The args go in placeholder order: eventType, then chatId, then
    // assumerId.
    return offset("SELECT * FROM event_offset WHERE event_type =? AND chat_id=? AND assumer_id=?", eventType, chatId, assumerId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
