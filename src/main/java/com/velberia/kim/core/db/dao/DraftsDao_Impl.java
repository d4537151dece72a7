/*
 * Implements DraftsDao on top of DaoSql: each method passes its SQL and values to DaoSql.update or
 * DaoSql.query, and getDraft maps the first matching row back into a DraftsEntity.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.entity.DraftsEntity;
import java.util.Collections;
import java.util.List;

/** DraftsDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DraftsDao_Impl extends DraftsDao {
  private final RoomDatabase __db;

  public DraftsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public void insertDraft(final DraftsEntity draft) {
    // A rowId of 0 leaves `id` out of the column list and binds four values; any other rowId is
    // bound as a fifth value, so OR REPLACE overwrites a row that conflicts with it.
    DaoSql.update(__db, "INSERT OR REPLACE INTO `drafts` (`chat_id`,`content`,`update_time`,`assumer_id`" + (draft.getRowId() == 0 ? ") VALUES (?,?,?,?)" : ",`id`) VALUES (?,?,?,?,?)"),
        draft.getRowId() == 0
            ? new Object[] {draft.getChatId(), draft.getContent(), draft.getUpdateTime(), draft.getAssumerId()}
            : new Object[] {draft.getChatId(), draft.getContent(), draft.getUpdateTime(), draft.getAssumerId(), draft.getRowId()});
  }

  @Override
  public void deleteDraft(final String chatId, final String assumerId) {
    DaoSql.update(__db, "DELETE FROM drafts WHERE chat_id = ? AND assumer_id =?", chatId, assumerId);
  }

  @Override
  public DraftsEntity getDraft(final String chatId, final String assumerId) {
    final Cursor c = DaoSql.query(__db, "select * FROM drafts WHERE chat_id = ? AND assumer_id =?", chatId, assumerId);
    try {
      // No match returns null, and any rows after the first are ignored.
      if (!c.moveToFirst()) return null;
      DraftsEntity e = new DraftsEntity(DaoSql.str(c, "assumer_id"), DaoSql.str(c, "chat_id"), DaoSql.str(c, "content"));
      // id is read as a long and narrowed to int; absent or NULL columns fall back to 0 or null
      // through DaoSql.
      e.setRowId((int) DaoSql.num(c, "id"));
      e.setUpdateTime(DaoSql.num(c, "update_time"));
      return e;
    } finally {
      c.close();
    }
  }

  // Returns an empty list because this DAO declares no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
