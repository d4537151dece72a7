package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.velberia.kim.core.db.entity.MsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages. A message is found by its row id, by its local id (the id the sender made, which the
 * send and upload jobs carry) or by chat id and server message id.
 */
@Dao
public abstract class MsgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(MsgEntity entity);

    @Update
    public abstract void update(MsgEntity entity);

    @Update
    public abstract void updateMsg(MsgEntity entity);

    @Query("SELECT * FROM messages WHERE id = :id")
    public abstract MsgEntity getMsgById(long id);

    @Query("SELECT * FROM messages WHERE local_id = :localId")
    public abstract MsgEntity queryByLocalId(String localId);

    @Query("SELECT * FROM messages WHERE local_id = :localId")
    public abstract MsgEntity getByMsgId(String localId);

    @Query("SELECT * FROM messages WHERE local_id = :localId")
    public abstract MsgEntity findByMsgId(String localId);

    @Query("SELECT * FROM messages WHERE local_id = :localId")
    public abstract MsgEntity getById(String localId);

    @Query("SELECT * FROM messages WHERE chat_id = :chatId AND msg_id = :msgId")
    public abstract MsgEntity queryByMsgId(String chatId, String msgId);

    @Query("SELECT * FROM messages WHERE chat_id = :chatId AND msg_id = :msgId")
    public abstract MsgEntity getMsgByMsgId(String chatId, String msgId);

    @Query("SELECT * FROM messages WHERE chat_id = :chatId AND msg_id = :msgId")
    public abstract MsgEntity findMsg(String chatId, String msgId);

    /** Stores a message's quick-reply JSON (null clears it); a message not stored here is left alone. */
    public void updateQuickReply(String chatId, String msgId, String quickReply) {
        MsgEntity entity = getMsgByMsgId(chatId, msgId);
        if (entity != null) {
            entity.setQuickReply(quickReply);
            update(entity);
        }
    }

    /** Row ids of a chat's messages older than seq (the newest when seq is 0), newest first. */
    @Query("SELECT id FROM messages WHERE chat_id = :chatId AND (:seq = 0 OR seq < :seq) ORDER BY seq DESC LIMIT :limit")
    public abstract List<Long> listIdsBefore(String chatId, long seq, int limit);

    /** Row ids of a chat's messages created from begin to end (no end when end is 0 or less), oldest first. */
    @Query("SELECT id FROM messages WHERE chat_id = :chatId AND create_time >= :begin AND (:end <= 0 OR create_time <= :end) ORDER BY seq ASC")
    public abstract List<Long> listIdsBetween(String chatId, long begin, long end);

    @Query("DELETE FROM messages WHERE id = :id")
    public abstract int deleteById(long id);

    /** The messages of the given row ids, in that order. */
    public List<MsgEntity> getMsgsByIds(List<Long> ids) {
        List<MsgEntity> list = new ArrayList<>(ids.size());
        for (Long id : ids) {
            MsgEntity entity = getMsgById(id);
            if (entity != null) {
                list.add(entity);
            }
        }
        return list;
    }
}
