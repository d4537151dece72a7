package com.velberia.kim.core.db.dao;

import androidx.room.Dao;
import androidx.room.Query;

/** The recent-chat view of the chats table: a sent message becomes its chat's latest. */
@Dao
public abstract class RecentChatDao {

    @Query("UPDATE chats SET latest_msg_id = :lastMsgId, update_time = :time WHERE assumer_id = :assumerId AND chat_id = :chatId")
    public abstract int updateLastMsg(String assumerId, String chatId, String lastMsgId, long time);
}
