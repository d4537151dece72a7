package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.velberia.kim.core.db.entity.MsgEntity;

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
}
