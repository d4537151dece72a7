/*
 * Stores and reads strong_hit rows, each tying an assumer and chat to one message with its seq,
 * hit type, notice target and chat type, by sending fixed SQL with bound values through DaoSql. A
 * batch of inserts shares one transaction, and a read builds a StrongHitEntity from the first
 * matching row. The deletes narrow from a list of chats, to one chat, to one message.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.entity.StrongHitEntity;
import java.util.Collections;
import java.util.List;

/** StrongHitDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StrongHitDao_Impl extends StrongHitDao {
  private final RoomDatabase __db;

  public StrongHitDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  // runInTransaction commits the whole list or, if an insert throws, none of it. id is left out of
  // the column list, yet getStrongHit reads it back.
  @Override
  public void insertStrongHits(final List<StrongHitEntity> entities) {
    __db.runInTransaction(() -> {
      for (StrongHitEntity e : entities) {
        DaoSql.update(__db, "INSERT OR REPLACE INTO `strong_hit` (`assumer_id`,`chat_id`,`msg_id`,`seq`,`hit_type`,`notice_target`,`chat_type`) VALUES (?,?,?,?,?,?,?)",
            e.getAssumerId(), e.getChatId(), e.getMsgId(), e.getSeq(), e.getHitType(), e.getNoticeTarget(), e.getChatType());
      }
    });
  }

  // Returns only the first matching row, or null when the chat has none; notice_target is narrowed
  // to int while seq and chat_type stay long.
  @Override
  public StrongHitEntity getStrongHit(final String assumerId, final String chatId) {
    final Cursor c = DaoSql.query(__db, "SELECT * FROM strong_hit WHERE assumer_id =? AND chat_id = ?", assumerId, chatId);
    try {
      if (!c.moveToFirst()) return null;
      StrongHitEntity e = new StrongHitEntity();
      e.setId(DaoSql.num(c, "id"));
      e.setAssumerId(DaoSql.str(c, "assumer_id"));
      e.setChatId(DaoSql.str(c, "chat_id"));
      e.setMsgId(DaoSql.str(c, "msg_id"));
      e.setSeq(DaoSql.num(c, "seq"));
      e.setHitType(DaoSql.str(c, "hit_type"));
      e.setNoticeTarget((int) DaoSql.num(c, "notice_target"));
      e.setChatType(DaoSql.num(c, "chat_type"));
      return e;
    } finally {
      c.close();
    }
  }

  @Override
  public void deleteStrongHits(final String assumerId, final String chatId) {
    DaoSql.update(__db, "DELETE FROM strong_hit WHERE assumer_id =? AND chat_id = ?", assumerId, chatId);
  }

  // Calls deleteStrongHits once per chat id, so an empty list deletes nothing.
  @Override
  public void deleteStrongHitsByChats(final String assumerId, final List<String> chatIds) {
    for (String chatId : chatIds) {
      deleteStrongHits(assumerId, chatId);
    }
  }

  // Narrows the delete to one message and leaves the chat's other rows.
  @Override
  public void deleteChatStrongHitMsg(final String assumerId, final String chatId, final String msgId) {
    DaoSql.update(__db, "DELETE FROM strong_hit WHERE assumer_id =? AND chat_id = ? and msg_id = ?", assumerId, chatId, msgId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
