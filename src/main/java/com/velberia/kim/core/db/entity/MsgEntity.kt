/*
 * Room entity for one chat message row in the messages table, with columns for its identity,
 * ordering, status and several string payloads. Unique indices stop a second copy of the same
 * server message, or of the same locally sent message, from being stored. The private localId and
 * meRead columns are read and written through explicit getter and setter pairs. setLocalId swaps
 * an empty value for a generated id. refMsg and isPending live only in memory.
 */
package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import com.velberia.kim.core.model.ws.SenderIdentityModel
import com.velberia.kim.core.utils.KIMMessageUtil
import com.norvavio.woa.lib.utils.JsonUtil

/**
 * Two indices are unique: a second row with the same chat_id and msg_id, or the same chat_id,
 * sender_id and local_id, breaks a constraint, and the DAO's conflict strategy decides what
 * happens. SQLite treats NULLs as distinct here, so rows with a null msg_id never collide on the
 * first index.
 */
@Entity(
    tableName = "messages",
    indices = [
        Index(value = arrayOf("chat_id", "msg_id"), unique = true, name = "m_chat_id_msg_id_idx"),
        Index(value = arrayOf("chat_id"), name = "m_chat_id_idx"),
        Index(value = arrayOf("msg_id"), name = "m_msg_id_idx"),
        Index(value = arrayOf("msg_type"), name = "m_msg_type_idx"),
        Index(value = arrayOf("is_need_unread_count"), name = "m_is_need_unread_count_idx"),
        Index(value = arrayOf("chat_id", "seq", "create_time"), name = "m_chat_id_seq_ctime"),
        Index(value = arrayOf("create_time"), name = "m_create_time_idx"),
        Index(value = arrayOf("local_id", "is_local_msg"), name = "local_id_is_local_msg_idx"),
        Index(value = arrayOf("chat_id", "create_time"), name = "chat_id_create_time_idx"),
        Index(value = arrayOf("is_local_msg"), name = "is_local_msg_idx"),
        Index(value = arrayOf("chat_id", "sender_id", "local_id"), unique = true, name = "chat_id_sender_id_local_id_idx"),
        Index(value = arrayOf("chat_id", "pos"), name = "m_chat_id_pos_idx"),
        Index(value = arrayOf("me_read"), name = "m_me_read_idx"),
    ]
)
class MsgEntity : KIMBaseEntity() {
    // SQLite assigns this when the row is inserted with 0. MsgModel attaches msg_status rows by
    // matching this value.
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * 消息 ID
     */
    @ColumnInfo(name = "msg_id")
    var msgId: String? = null

    /**
     * 会话 ID
     */
    @ColumnInfo(name = "chat_id")
    var chatId: String? = null

    /**
     * 消息游标
     */
    @ColumnInfo(name = "pos")
    var pos: Long = 0

    /**
     * 消息序列号
     */
    @ColumnInfo(name = "seq")
    var seq: Long = 0

    /**
     * 消息类型
     */
    @ColumnInfo(name = "msg_type")
    var msgType: Int = 0

    /**
     * 消息体内容
     */
    @ColumnInfo(name = "content")
    var content: String? = null

    /**
     * 消息发送时间
     */
    @ColumnInfo(name = "create_time")
    var createTime: Long = 0

    /**
     * 如果是撤回消息 是谁撤回的 Id
     */
    @ColumnInfo(name = "recaller_id")
    var recallerId: String? = null

    /**
     * 读取对应群成员的数量
     */
    @ColumnInfo(name = "read_count")
    var readCount: Int = 0

    /**
     * 是否是撤回消息
     */
    @ColumnInfo(name = "is_recall")
    var isRecall: Boolean = false

    /**
     * 扩展字段 1
     */
    @ColumnInfo(name = "ext1")
    var ext1: ByteArray? = null

    /**
     * 扩展字段 2
     */
    @ColumnInfo(name = "ext2")
    var ext2: String? = null

    /**
     * 扩展字段
     */
    @ColumnInfo(name = "exts")
    var exts: String? = null

    /**
     * 引用消息 ID
     */
    @ColumnInfo(name = "ref_msg_id")
    var refMsgId: String? = null

    // Room reaches this private column through getLocalId and setLocalId. A row loaded with a null
    // or empty local_id therefore gets a newly generated id in memory, and a write stores ""
    // rather than null.
    @ColumnInfo(name = "local_id")
    private var localId: String? = null

    /**
     * 是否需要未读数
     */
    @ColumnInfo(name = "is_need_unread_count")
    var isNeedUnreadCount: Boolean = false

    /**
     * 是否需要形成最近会话
     */
    @ColumnInfo(name = "is_need_recent_chat")
    var isNeedRecentChat: Boolean = false

    @ColumnInfo(name = "push_cnf")
    var pushCnf: String? = null

    /**
     * 是否已读
     */
    @ColumnInfo(name = "me_read")
    private var meRead: Boolean = false

    // Room maps the private me_read column through this setter and getMeRead.
    fun setMeRead(meRead: Boolean) {
        this.meRead = meRead
    }

    fun getMeRead(): Boolean {
        return meRead
    }

    /**
     * 阅读状态
     */
    @ColumnInfo(name = "read_status")
    var readStatus: String? = null

    @ColumnInfo(name = "notice")
    var notice: String? = null

    // Not stored. MsgModel provides the referenced message by matching ref_msg_id to msg_id.
    @Ignore
    var refMsg: MsgEntity? = null

    // Not stored, so every loaded row starts with false.
    @Ignore
    var isPending: Boolean = false

    /**
     * 消息发送者 ID
     */
    @ColumnInfo(name = "sender_id")
    var senderId: String? = null

    /**
     * 是否是本地临时消息
     */
    @ColumnInfo(name = "is_local_msg")
    var isLocalMsg: Boolean = false

    /**
     * 流式消息体内容
     */
    @ColumnInfo(name = "streaming")
    var streaming: String? = null

    /**
     * 消息版本号
     */
    @ColumnInfo(name = "msg_version")
    var msgVersion: Long = 0

    @ColumnInfo(name = "quick_reply")
    var quickReply: String? = null

    @ColumnInfo(name = "pre_pos")
    var prePos: Long = 0

    /**
     * 消息状态 Json
     */
    @ColumnInfo(name = "process_status")
    var processStatus: String? = null

    /**
     * 消息实体是否可见
     */
    @ColumnInfo(name = "is_visible")
    var isVisible: Boolean = false

    @ColumnInfo(name = "is_from_chat_last_msg")
    var isFromChatLastMsg: Boolean = false

    /**
     * 发送者身份信息 Json
     */
    @ColumnInfo(name = "sender_identity")
    var senderIdentity: String? = null

    /**
     * 删除信息 Json
     */
    @ColumnInfo(name = "delete_info")
    var deleteInfo: String? = null

    /**
     * 数据库更新时间，秒数
     */
    @ColumnInfo(name = "update_time")
    var updateTime: Long = System.currentTimeMillis() / 1000

    /**
     * 身份类型为 5 时返回 bizUid，否则返回空串
     */
    fun getSenderIdentityName():String {

        // The JSON is parsed again on every call. If fromJson returns null, the type is not 5, or
        // bizUid is null, the result is "". Example: a model with type 5 and bizUid "u1" gives
        // "u1"; type 3 gives "".
        return JsonUtil.fromJson(senderIdentity, SenderIdentityModel::class.java)?.let { model ->
            if (model.type == 5) model.bizUid else null
        }?:""
    }

    fun getLocalId(): String {
        return localId ?: ""
    }

    // setLocalId(null) and setLocalId("") store a new id from KIMMessageUtil.generateMessageId,
    // while setLocalId("abc") stores "abc".
    fun setLocalId(tempLocalId: String?) {
        this.localId = if (tempLocalId.isNullOrEmpty()) KIMMessageUtil.generateMessageId() else tempLocalId
    }

}
