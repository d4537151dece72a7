/*
 * Room access to the chat_member table, where each row ties a user to a chat with a role, a state
 * and custom data. Member lists come back in role-descending order, then ctime and id ascending,
 * and the paged reads use the same order. Writes insert rows, update selected users, or delete
 * rows. updateRoleBatch is the one hand-written method: it splits a user list into chunks and
 * issues one role update per chunk.
 */
package com.velberia.kim.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.velberia.kim.core.db.DaoUtil
import com.velberia.kim.core.db.entity.ChatMemberEntity

@Dao
abstract class ChatMemberDao {

    /**
     * IGNORE leaves an existing conflicting row as it is, whereas the REPLACE in insertChatMembers
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertChatMember(entity: ChatMemberEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChatMembers(entities: List<ChatMemberEntity>)

    @Query("SELECT * FROM chat_member WHERE chat_id=:chatId AND user_id = :userId")
    abstract fun getChatMember(chatId: String, userId: String): ChatMemberEntity?

    @Query("SELECT * FROM chat_member WHERE chat_id =:chatId AND user_id =:userId")
    abstract fun findChatMember(chatId: String, userId: String): ChatMemberEntity?

    @Query("SELECT * FROM chat_member WHERE chat_id=:chatId ORDER BY role DESC, ctime ASC, id ASC")
    abstract fun listChatMembers(chatId: String): MutableList<ChatMemberEntity>

    /**
     * Returns the member rows of every chat the user belongs to.
     */
    @Query("SELECT * FROM chat_member WHERE user_id=:userId")
    abstract fun listMembersByUser(userId: String): MutableList<ChatMemberEntity>

    /**
     * The owner is the row with role 1; if several rows match, Room returns the first.
     */
    @Query("SELECT * FROM chat_member WHERE chat_id=:chatId AND role=1")
    abstract fun getOwnerMember(chatId: String): ChatMemberEntity?

    @Query("SELECT count(*) FROM chat_member WHERE chat_id =:chatId")
    abstract fun countChatMembers(chatId: String): Int

    @Query("UPDATE chat_member SET custom_data =:customData WHERE chat_id =:chatId AND user_id IN (:userIds)")
    abstract fun updateMemberCustomData(
        chatId: String,
        customData: String,
        userIds: List<String>
    )

    @Query("UPDATE chat_member SET role =:role WHERE user_id = :userId AND chat_id = :chatId")
    abstract fun updateMemberRole(userId: String, chatId: String, role: Int)

    @Query("UPDATE chat_member SET role =:role WHERE user_id in (:userIds) AND chat_id = :chatId")
    protected abstract fun updateRoleByUsers(chatId: String, userIds: List<String>, role: Int)

    /**
     * DaoUtil.forEachChunk receives the possibly null list and calls the block with each chunk,
     * and each chunk becomes its own UPDATE of the same chat and role.
     */
    open fun updateRoleBatch(chatId: String, list: List<String>?, role: Int) {
        DaoUtil.forEachChunk(list) { limitList ->
            updateRoleByUsers(chatId, limitList, role)
        }
    }

    @Query("UPDATE chat_member SET state =:state WHERE chat_id =:chatId AND user_id IN (:userIds)")
    abstract fun updateMemberState(chatId: String, state: Int, userIds: List<String>)

    @Query("DELETE FROM chat_member WHERE chat_id =:chatId AND user_id =:userId")
    abstract fun deleteMember(chatId: String, userId: String)

    @Query("DELETE FROM chat_member WHERE chat_id =:chatId")
    abstract fun deleteChatMembers(chatId: String)

    /**
     * SQLite reads LIMIT a, b as offset a and count b; for example, pageOffset 40 and pageSize 20
     * return the 41st to 60th members, with id breaking ties so that page boundaries are well
     * defined.
     */
    @Query("SELECT * FROM chat_member WHERE chat_id=:chatId ORDER BY role DESC, ctime ASC, id ASC LIMIT :pageOffset, :pageSize")
    abstract fun listMembersPage(
        chatId: String,
        pageOffset: Int,
        pageSize: Int
    ): MutableList<ChatMemberEntity>

    /**
     * The same paging as listMembersPage, limited to members in one state.
     */
    @Query("SELECT * FROM chat_member WHERE chat_id=:chatId AND state =:state ORDER BY role DESC, ctime ASC, id ASC LIMIT :pageOffset, :pageSize")
    abstract fun listMembersByState(chatId: String, state: Int, pageOffset: Int, pageSize: Int): MutableList<ChatMemberEntity>
}
