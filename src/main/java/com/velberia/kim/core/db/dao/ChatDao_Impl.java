/*
 * Implements ChatDao over the chats, chat_meta, strong_hit, drafts and messages tables, running
 * raw SQL through DaoSql with positional bound values. Plain reads go through chats, which maps
 * rows with readChat. models wraps that read in a transaction and attaches to each chat its latest
 * message (through the msgDao and msgStatusDao of CoreDatabase), its strong hits and its drafts.
 * Counts come from intValue, either once or as LiveData through live, which reruns the query when
 * a listed table changes. Chat inserts share insertChat, which writes the id column only for a
 * nonzero row id.
 */
package com.velberia.kim.core.db.dao;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import com.velberia.kim.core.db.CoreDatabase;
import com.velberia.kim.core.db.converter.DataConverter;
import com.velberia.kim.core.db.entity.ChatEntity;
import com.velberia.kim.core.db.entity.ChatMetaEntity;
import com.velberia.kim.core.db.entity.ChatModel;
import com.velberia.kim.core.db.entity.DraftsEntity;
import com.velberia.kim.core.db.entity.MsgEntity;
import com.velberia.kim.core.db.entity.MsgModel;
import com.velberia.kim.core.db.entity.MsgStatusEntity;
import com.velberia.kim.core.db.entity.StrongHitEntity;
import com.velberia.kim.core.db.entity.StrongHitModel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ChatDao's queries as Room would generate them: the @Query SQL, values as bound parameters. */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDao_Impl extends ChatDao {
  // These are the 24 chats columns written by insertChat, in the order its values are bound. The
  // id column is left out and is appended there only for a nonzero row id.
  private static final String CHAT_COLUMNS = "`chat_id`,`chat_name`,`chat_type`,`unread_count`,`latest_read_seq`,`latest_seq`,`update_time`,`create_time`,`latest_msg_id`,`role`,`target_uid`,`is_dismissed`,`is_deleted`,`is_stickied`,`is_no_disturb`,`is_at_all_no_disturb`,`read_state`,`raw`,`ext1`,`ext2`,`box_type`,`chat_custom_data`,`chat_biz_data`,`assumer_id`";

  private final RoomDatabase __db;

  // Turns the admins list of a chat_meta row to and from its stored string form, in readMeta and
  // insertChatMeta.
  private final DataConverter __dataConverter = new DataConverter();

  public ChatDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
  }

  private Cursor query(String sql, Object... args) {
    return DaoSql.query(__db, sql, args);
  }

  private int update(String sql, Object... args) {
    return DaoSql.update(__db, sql, args);
  }

  // A NULL chat_id or assumer_id becomes an empty string, so these two fields are never null after
  // reading. The row id comes from the id column, which CHAT_COLUMNS leaves out.
  private static ChatEntity readChat(Cursor c) {
    ChatEntity e = new ChatEntity();
    String chatId = DaoSql.str(c, "chat_id");
    e.setChatId(chatId == null ? "" : chatId);
    e.setChatName(DaoSql.str(c, "chat_name"));
    e.setChatType((int) DaoSql.num(c, "chat_type"));
    e.setUnreadCount((int) DaoSql.num(c, "unread_count"));
    e.setLatestReadSeq(DaoSql.num(c, "latest_read_seq"));
    e.setLatestSeq(DaoSql.num(c, "latest_seq"));
    e.setUpdateTime(DaoSql.num(c, "update_time"));
    e.setCreateTime(DaoSql.num(c, "create_time"));
    e.setLatestMsgId(DaoSql.str(c, "latest_msg_id"));
    e.setRole((int) DaoSql.num(c, "role"));
    e.setTargetUid(DaoSql.str(c, "target_uid"));
    e.setDismissed(DaoSql.num(c, "is_dismissed") != 0);
    e.setDeleted(DaoSql.num(c, "is_deleted") != 0);
    e.setStickied(DaoSql.num(c, "is_stickied") != 0);
    e.setNoDisturb(DaoSql.num(c, "is_no_disturb") != 0);
    e.setAtAllNoDisturb(DaoSql.num(c, "is_at_all_no_disturb") != 0);
    e.setReadState(DaoSql.num(c, "read_state") != 0);
    e.setRaw(DaoSql.blob(c, "raw"));
    e.setExt1(DaoSql.blob(c, "ext1"));
    e.setExt2(DaoSql.str(c, "ext2"));
    e.setBoxType((int) DaoSql.num(c, "box_type"));
    e.setChatCustomData(DaoSql.str(c, "chat_custom_data"));
    e.setChatBizData(DaoSql.str(c, "chat_biz_data"));
    e.setRowId((int) DaoSql.num(c, "id"));
    String assumerId = DaoSql.str(c, "assumer_id");
    e.setAssumerId(assumerId == null ? "" : assumerId);
    return e;
  }

  // Unlike readChat, keeps NULL strings as null. admins is parsed from its stored string by the
  // converter.
  private ChatMetaEntity readMeta(Cursor c) {
    ChatMetaEntity e = new ChatMetaEntity();
    e.chatId = DaoSql.str(c, "chat_id");
    e.chatName = DaoSql.str(c, "chat_name");
    e.chatType = (int) DaoSql.num(c, "chat_type");
    e.memberCount = (int) DaoSql.num(c, "member_count");
    e.createTime = DaoSql.num(c, "ctime");
    e.setJoinApprove(DaoSql.num(c, "join_approve") != 0);
    e.setAdminAddOnly(DaoSql.num(c, "admin_add_only") != 0);
    e.setChangeChatInfo(DaoSql.num(c, "change_chat_info") != 0);
    e.targetBizUid = DaoSql.str(c, "targetBizUid");
    e.forbidden = DaoSql.num(c, "is_forbid") != 0;
    e.disableAll = DaoSql.num(c, "is_disable_all") != 0;
    e.forbidEndTime = DaoSql.num(c, "forbid_end_time");
    e.customData = DaoSql.str(c, "custom_data");
    e.setAdmins(__dataConverter.json2StringList(DaoSql.str(c, "admins")));
    e.owner = DaoSql.str(c, "owner");
    e.disableHistoryMsgs = DaoSql.num(c, "disable_history_msgs") != 0;
    return e;
  }

  private List<ChatEntity> chats(String sql, Object... args) {
    final Cursor c = query(sql, args);
    try {
      // Sized from the cursor's row count; an empty result gives an empty list, not null.
      final List<ChatEntity> result = new ArrayList<>(c.getCount());
      while (c.moveToNext()) result.add(readChat(c));
      return result;
    } finally {
      c.close();
    }
  }

  /** The @Relation fields of ChatModel: latest message (with its quoted message and statuses), strong hits and drafts. */
  private List<ChatModel> models(String sql, Object... args) {
    // One transaction spans the chat query and, for every chat, the queries for its latest
    // message, strong hits and drafts, so a chat and its related rows are read together. With n
    // chats that is at least 2n further queries.
    __db.beginTransaction();
    try {
      final List<ChatModel> result = new ArrayList<>();
      for (ChatEntity chat : chats(sql, args)) {
        ChatModel m = new ChatModel();
        m.chat = chat;
        m.latestMsg = latestMsg(chat);
        m.strongHits = strongHits(chat.getChatId());
        m.drafts = drafts(chat.getChatId());
        result.add(m);
      }
      __db.setTransactionSuccessful();
      return result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns null when the chat has no latest message id, or when no message with that id exists in
  // the chat. The quoted message is looked up only when refMsgId is set and may itself be null.
  // statuses holds the one status found by the message's row id, or is empty.
  private MsgModel latestMsg(ChatEntity chat) {
    String msgId = chat.getLatestMsgId();
    if (msgId == null) return null;
    // Needs the database to be a CoreDatabase; any other RoomDatabase makes this cast throw
    // ClassCastException.
    CoreDatabase db = (CoreDatabase) __db;
    MsgEntity msg = db.msgDao().queryByMsgId(chat.getChatId(), msgId);
    if (msg == null) return null;
    MsgModel m = new MsgModel();
    m.setMsg(msg);
    if (msg.getRefMsgId() != null) m.setRefMsg(db.msgDao().queryByMsgId(chat.getChatId(), msg.getRefMsgId()));
    MsgStatusEntity status = db.msgStatusDao().queryById(msg.getId());
    m.setStatuses(status == null ? new ArrayList<MsgStatusEntity>() : new ArrayList<>(Collections.singletonList(status)));
    return m;
  }

  // Returns every strong_hit row of the chat, across all assumer ids, each wrapped in its own
  // StrongHitModel.
  private List<StrongHitModel> strongHits(String chatId) {
    final Cursor c = query("SELECT * FROM strong_hit WHERE chat_id = ?", chatId);
    try {
      final List<StrongHitModel> result = new ArrayList<>();
      while (c.moveToNext()) {
        StrongHitEntity e = new StrongHitEntity();
        e.setId(DaoSql.num(c, "id"));
        e.setAssumerId(DaoSql.str(c, "assumer_id"));
        e.setChatId(DaoSql.str(c, "chat_id"));
        e.setMsgId(DaoSql.str(c, "msg_id"));
        e.setSeq(DaoSql.num(c, "seq"));
        e.setHitType(DaoSql.str(c, "hit_type"));
        e.setNoticeTarget((int) DaoSql.num(c, "notice_target"));
        e.setChatType(DaoSql.num(c, "chat_type"));
        StrongHitModel m = new StrongHitModel();
        m.setEntity(e);
        result.add(m);
      }
      return result;
    } finally {
      c.close();
    }
  }

  private List<DraftsEntity> drafts(String chatId) {
    final Cursor c = query("SELECT * FROM drafts WHERE chat_id = ?", chatId);
    try {
      final List<DraftsEntity> result = new ArrayList<>();
      while (c.moveToNext()) {
        // The constructor's empty content is replaced through setContent with the stored value.
        // Drafts of every assumer id for the chat are returned.
        DraftsEntity e = new DraftsEntity(DaoSql.str(c, "assumer_id"), DaoSql.str(c, "chat_id"), "");
        e.setRowId((int) DaoSql.num(c, "id"));
        e.setContent(DaoSql.str(c, "content"));
        e.setUpdateTime(DaoSql.num(c, "update_time"));
        result.add(e);
      }
      return result;
    } finally {
      c.close();
    }
  }

  // Reads column 0 of the first row. It gives null both when there is no row and when the value is
  // SQL NULL, as sum() is over no matching rows.
  private Integer intValue(String sql, Object... args) {
    final Cursor c = query(sql, args);
    try {
      return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : null;
    } finally {
      c.close();
    }
  }

  private LiveData<Integer> live(final String[] tables, final String sql, final Object... args) {
    // The Callable reruns intValue whenever any table in tables changes, and false means it runs
    // outside a transaction. Changes to tables not listed do not trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(tables, false, () -> intValue(sql, args));
  }

  // Returns null for an empty list, otherwise the first element; later elements are dropped.
  private static <T> T first(List<T> list) {
    return list.isEmpty() ? null : list.get(0);
  }

  @Override
  protected ChatModel queryChatModel(final String assumerId, final String chatId) {
    // Returns null when no chat matches; otherwise the chat comes with its related rows loaded as
    // in models.
    return first(models("SELECT * FROM chats WHERE chat_id=? AND assumer_id= ?", chatId, assumerId));
  }

  @Override
  protected List<ChatModel> listAllChatModels(final String assumerId) {
    // Stickied chats come first, then the most recently updated.
    return models("SELECT * FROM chats WHERE assumer_id =? ORDER BY is_stickied DESC, update_time DESC", assumerId);
  }

  @Override
  protected List<ChatModel> queryChatModelsByIds(final String assumerId, final List<String> chatIds) {
    return models("SELECT * FROM chats WHERE  chat_id IN (?) AND assumer_id =?", chatIds, assumerId);
  }

  @Override
  public List<ChatModel> listChatModelsByBox(final String assumerId, final List<Integer> boxTypes) {
    return models("SELECT * FROM chats WHERE assumer_id =? AND box_type IN (?)", assumerId, boxTypes);
  }

  @Override
  protected List<ChatModel> listChatsByStickied(final String assumerId, final boolean stickied) {
    return models("SELECT * FROM chats WHERE assumer_id =? AND is_stickied = ? ORDER BY is_stickied DESC, update_time DESC", assumerId, stickied);
  }

  @Override
  protected List<ChatModel> queryChatModelsLimit(final String assumerId, final int pageSize) {
    return models("SELECT * FROM chats WHERE assumer_id= ? ORDER BY is_stickied DESC, update_time DESC LIMIT ?", assumerId, pageSize);
  }

  @Override
  public List<ChatModel> listChatModelsByType(final String assumerId, final List<Integer> chatTypes) {
    // After the stickied flag, orders by latest_seq rather than update_time.
    return models("SELECT * FROM chats WHERE assumer_id= ? AND chat_type IN (?) ORDER BY is_stickied DESC, latest_seq DESC", assumerId, chatTypes);
  }

  @Override
  public ChatEntity getChatEntity(final String assumerId, final String chatId) {
    // Same lookup as queryChatModel, but returns the bare row without related data; null when
    // absent.
    return first(chats("SELECT * FROM chats WHERE chat_id=? AND assumer_id =?", chatId, assumerId));
  }

  @Override
  public List<ChatEntity> listChatEntitiesByIds(final String assumerId, final List<String> chatIds) {
    return chats("SELECT * FROM chats WHERE chat_id IN (?) AND assumer_id =?", chatIds, assumerId);
  }

  @Override
  protected List<ChatModel> queryChatsPaged(final String assumerId, final int offset, final int pageSize) {
    // Values are bound pageSize then offset to match LIMIT ? OFFSET ?. Offset 20 with pageSize 10
    // gives the 21st to 30th chats in that order.
    return models("SELECT * FROM chats WHERE assumer_id =? ORDER BY is_stickied DESC, update_time DESC LIMIT ? OFFSET ?", assumerId, pageSize, offset);
  }

  @Override
  protected List<ChatModel> queryChatsBeforeSeq(final String assumerId, final long seq, final int pageSize) {
    // Keeps only chats whose latest_seq is strictly below seq, yet orders them by stickied flag
    // and update_time, not by latest_seq.
    return models("SELECT * FROM chats WHERE latest_seq <? AND assumer_id = ? ORDER BY is_stickied DESC, update_time DESC LIMIT ?", seq, assumerId, pageSize);
  }

  @Override
  public LiveData<Integer> countStrongHits(final String assumerId, final List<String> noticeTypes, final List<Integer> noticeTargets, final List<Integer> chatTypes) {
    // Counts strong hits joined to their chat by chat_id and assumer_id. Only the given hit types,
    // notice targets and chat types count, and only chats that are not dismissed, not deleted and
    // in box_type 0. The LiveData updates on changes to either table.
    return live(new String[] {"strong_hit", "chats"}, "SELECT COUNT(*) FROM strong_hit AS a, chats AS b WHERE b.chat_id = a.chat_id AND a.assumer_id = b.assumer_id AND a.hit_type IN (?) AND a.notice_target IN (?) AND b.chat_type in (?) AND b.is_dismissed = 0 AND b.is_deleted = 0 AND box_type = 0 AND b.assumer_id = ?", noticeTypes, noticeTargets, chatTypes, assumerId);
  }

  @Override
  public ChatMetaEntity getChatMeta(final String chatId) {
    final Cursor c = query("SELECT * FROM chat_meta WHERE chat_id =?", chatId);
    try {
      // Returns null when chat_meta has no row for the id.
      return c.moveToFirst() ? readMeta(c) : null;
    } finally {
      c.close();
    }
  }

  @Override
  public List<ChatEntity> listChatEntities(final String assumerId, final int boxType) {
    // With no ORDER BY, chats come back in SQLite's row order.
    return chats("SELECT * FROM chats WHERE assumer_id =? AND box_type=?", assumerId, boxType);
  }

  @Override
  public int countUnreadByBox(final String assumerId, final int boxType) {
    Integer n = intValue("SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type =? AND assumer_id = ?", boxType, assumerId);
    // sum() over no matching chats is NULL, which becomes 0 here.
    return n == null ? 0 : n;
  }

  @Override
  public long getMaxLatestSeq(final String assumerId, final int boxType) {
    final Cursor c = query("SELECT max(latest_seq) FROM chats where assumer_id =? AND box_type =?", assumerId, boxType);
    try {
      // Returns 0 when the assumer has no chats in that box, since max() then yields NULL.
      return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0L;
    } finally {
      c.close();
    }
  }

  @Override
  protected void deleteChatMsgs(final String chatId) {
    // Removes the chat's messages for every assumer id, since only chat_id is matched.
    update("DELETE FROM messages WHERE chat_id = ?", chatId);
  }

  @Override
  protected void deleteChatById(final String assumerId, final String chatId) {
    update("DELETE FROM chats WHERE chat_id = ? AND assumer_id =?", chatId, assumerId);
  }

  @Override
  public LiveData<Integer> countUnreadByTypesExcludingBoxOne(final String assumerId, final List<Integer> chatTypes) {
    // Like countUnreadExcludingBoxOne, restricted to the given chat types; the value is null, not
    // 0, when no chat matches.
    return live(new String[] {"chats"}, "SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND chat_type in (?) AND box_type != 1  AND assumer_id = ?", chatTypes, assumerId);
  }

  @Override
  public LiveData<Integer> countUnreadExcludingBoxOne(final String assumerId) {
    // Sums the unread counts of chats outside box_type 1 that are not dismissed, not deleted and
    // not set to no-disturb. The value is null when nothing matches.
    return live(new String[] {"chats"}, "SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type != 1 AND assumer_id = ?", assumerId);
  }

  @Override
  public LiveData<Integer> countUnreadLive(final String assumerId, final int boxType) {
    return live(new String[] {"chats"}, "SELECT sum(unread_count) FROM chats WHERE is_dismissed == 0 AND is_deleted == 0 AND is_no_disturb == 0 AND box_type =? AND assumer_id = ?", boxType, assumerId);
  }

  // A row id of 0 leaves out the id column and the 25th value, so the row gets the id the table
  // assigns; any other row id is written into id. For example, row id 0 binds 24 values, while row
  // id 7 binds 25 with 7 last. INSERT OR REPLACE removes a conflicting row before inserting this
  // one.
  private void insertChat(ChatEntity e) {
    update("INSERT OR REPLACE INTO `chats` (" + CHAT_COLUMNS + (e.getRowId() == 0 ? "" : ",`id`") + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?" + (e.getRowId() == 0 ? ")" : ",?)"),
        new ArrayList<Object>(Arrays.asList(e.getChatId(), e.getChatName(), e.getChatType(), e.getUnreadCount(), e.getLatestReadSeq(), e.getLatestSeq(), e.getUpdateTime(), e.getCreateTime(), e.getLatestMsgId(), e.getRole(), e.getTargetUid(), e.getDismissed(), e.getDeleted(), e.getStickied(), e.getNoDisturb(), e.getAtAllNoDisturb(), e.getReadState(), e.getRaw(), e.getExt1(), e.getExt2(), e.getBoxType(), e.getChatCustomData(), e.getChatBizData(), e.getAssumerId(), e.getRowId())).subList(0, e.getRowId() == 0 ? 24 : 25).toArray());
  }

  @Override
  public void insertChatEntities(final List<ChatEntity> entities) {
    // All entities go in one transaction; a failure on any of them rolls back the whole list.
    __db.beginTransaction();
    try {
      for (ChatEntity e : entities) insertChat(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertChatEntities(final List<ChatEntity> entities) {
    // Runs the same INSERT OR REPLACE path as insertChatEntities.
    insertChatEntities(entities);
  }

  @Override
  public void insertChatMeta(final ChatMetaEntity e) {
    // Sixteen values are bound in column order, with admins converted to its stored string first.
    update("INSERT OR REPLACE INTO `chat_meta` (`chat_id`,`chat_name`,`chat_type`,`member_count`,`ctime`,`join_approve`,`admin_add_only`,`change_chat_info`,`targetBizUid`,`is_forbid`,`is_disable_all`,`forbid_end_time`,`custom_data`,`admins`,`owner`,`disable_history_msgs`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        e.chatId, e.chatName, e.chatType, e.memberCount, e.createTime, e.getJoinApprove(), e.getAdminAddOnly(), e.getChangeChatInfo(), e.targetBizUid, e.forbidden, e.disableAll, e.forbidEndTime, e.customData, __dataConverter.fromStringList(e.getAdmins()), e.owner, e.disableHistoryMsgs);
  }

  @Override
  public void updateChatName(final String assumerId, final String chatId, final String chatName) {
    // IS NOT also compares NULLs, so the write is skipped when the name is unchanged, while a
    // stored NULL is still replaced by a new name.
    update("UPDATE chats SET chat_name = ? WHERE chat_id = ? AND assumer_id =? AND chat_name IS NOT ?", chatName, chatId, assumerId, chatName);
  }

  @Override
  public void updateMetaName(final String chatId, final String name) {
    update("UPDATE chat_meta SET chat_name =? WHERE chat_id =?", name, chatId);
  }

  @Override
  public void moveChatsToBox(final String assumerId, final int chatType, final int fromBoxType, final int toBoxType) {
    // Moves only chats of one chat type; moveAllChatsToBox drops that filter.
    update("UPDATE chats SET box_type =? WHERE box_type =? AND assumer_id =? AND chat_type =?", toBoxType, fromBoxType, assumerId, chatType);
  }

  @Override
  public void moveAllChatsToBox(final String assumerId, final int fromBoxType, final int toBoxType) {
    update("UPDATE chats SET box_type =? WHERE box_type =? AND assumer_id =?", toBoxType, fromBoxType, assumerId);
  }

  @Override
  public void updateBoxType(final String assumerId, final String chatId, final int boxType) {
    // The box_type != guard skips rows already in the target box.
    update("UPDATE chats SET box_type =? WHERE chat_id =? AND assumer_id =? AND box_type !=?", boxType, chatId, assumerId, boxType);
  }

  @Override
  public void updateUnreadCount(final String assumerId, final String chatId, final int unreadCount) {
    // Overwrites the count, whereas incrementUnreadCount adds one.
    update("UPDATE chats SET unread_count =? WHERE chat_id=? AND assumer_id =?", unreadCount, chatId, assumerId);
  }

  @Override
  public void updateDeleted(final String assumerId, final String chatId, final boolean deleted) {
    // Changes only the flag, so the row keeps appearing in listAllChatModels, which does not
    // filter on is_deleted, while the unread sums skip it.
    update("UPDATE chats SET is_deleted =? WHERE chat_id=? AND assumer_id =?", deleted, chatId, assumerId);
  }

  @Override
  public void updateDismissed(final String assumerId, final String chatId, final boolean isDisband) {
    update("UPDATE chats SET is_dismissed =? WHERE chat_id =? AND assumer_id =?", isDisband, chatId, assumerId);
  }

  @Override
  public int updateLatestSeq(final String assumerId, final String chatId, final long time) {
    // The time argument is written to latest_seq only when it is higher. A stored 5 given 9
    // becomes 9 and returns 1; given 3, nothing changes and 0 is returned.
    return update("UPDATE chats SET latest_seq=? WHERE chat_id=? AND assumer_id =? AND latest_seq <?", time, chatId, assumerId, time);
  }

  @Override
  public int updateLatestMsg(final String assumerId, final String chatId, final String lastMsgId, final long time) {
    // Sets both columns unconditionally and returns the number of chat rows changed.
    return update("UPDATE chats SET latest_msg_id =?, update_time=? WHERE chat_id=? AND assumer_id =?", lastMsgId, time, chatId, assumerId);
  }

  @Override
  public void updateCustomData(final String assumerId, final String chatId, final String customData) {
    update("UPDATE chats SET chat_custom_data = ? WHERE chat_id = ? AND assumer_id =?", customData, chatId, assumerId);
  }

  @Override
  public void updateNoDisturb(final String assumerId, final String chatId, final boolean noDisturb) {
    update("UPDATE chats SET is_no_disturb =? WHERE chat_id=? AND assumer_id =?", noDisturb, chatId, assumerId);
  }

  @Override
  public void updateAtAllNoDisturb(final String assumerId, final String chatId, final boolean noDisturb) {
    update("UPDATE chats SET is_at_all_no_disturb =? WHERE chat_id=? AND assumer_id =?", noDisturb, chatId, assumerId);
  }

  @Override
  public void updateStickied(final String assumerId, final String chatId, final boolean stickied) {
    update("UPDATE chats SET is_stickied =? WHERE chat_id=? AND assumer_id =?", stickied, chatId, assumerId);
  }

  @Override
  public void updateLatestReadSeq(final String assumerId, final String chatId, final long lastReadMsgSeq) {
    // Written without the rising-only guard that updateLatestSeq has.
    update("UPDATE chats SET latest_read_seq =? WHERE chat_id=? AND assumer_id =?", lastReadMsgSeq, chatId, assumerId);
  }

  @Override
  public void incrementUnreadCount(final String assumerId, final String chatId) {
    // The increment is done in SQL, so the stored value is read and written in one statement.
    update("UPDATE chats SET unread_count = unread_count + 1 WHERE chat_id=? AND assumer_id =?", chatId, assumerId);
  }

  @Override
  public void updateReadState(final String assumerId, final String chatId, final boolean isRead) {
    update("UPDATE chats SET read_state =? WHERE chat_id =? AND assumer_id =?", isRead, chatId, assumerId);
  }

  @Override
  public void updateDisableAll(final String chatId, final boolean isDisableAll) {
    // chat_meta rows are keyed by chat_id alone, so this and the other chat_meta updates carry no
    // assumer filter.
    update("UPDATE chat_meta SET is_disable_all =? WHERE chat_id =?", isDisableAll, chatId);
  }

  @Override
  public void updateJoinApprove(final String chatId, final boolean isJoinApprove) {
    update("UPDATE chat_meta SET join_approve =? WHERE chat_id =?", isJoinApprove, chatId);
  }

  @Override
  public void updateAdminAddOnly(final String chatId, final boolean isAdminAddOnly) {
    update("UPDATE chat_meta SET admin_add_only =? WHERE chat_id =?", isAdminAddOnly, chatId);
  }

  @Override
  public void updateChangeInfo(final String chatId, final boolean changeInfo) {
    update("UPDATE chat_meta SET change_chat_info =? WHERE chat_id =?", changeInfo, chatId);
  }

  @Override
  public void updateDisableHistory(final String chatId, final boolean historyMsgs) {
    update("UPDATE chat_meta SET disable_history_msgs =? WHERE chat_id =?", historyMsgs, chatId);
  }

  @Override
  public void updateMetaCustomData(final String chatId, final String customData) {
    update("UPDATE chat_meta SET custom_data = ? WHERE chat_id = ?", customData, chatId);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are reported, even though DataConverter is used directly in this class.
    return Collections.emptyList();
  }
}
