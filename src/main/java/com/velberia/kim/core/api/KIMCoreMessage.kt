/*
 * Holds one chat message as a model that both Gson and Java serialization can handle, built either
 * empty or from a KIMMessage. The KIMMessage constructor copies fields one by one and wraps nested
 * parts in the nested classes declared here. The chat assumer id is not a field of its own:
 * setChatAssumerId writes it into extAttrs under "receiverBizUid", chatAssumerId reads it back,
 * and isFromAssumerChat records whether it was non-empty. Messages are matched by isSameById
 * through localId or msgId, compared for value by equals and hashCode over a subset of fields, and
 * sorted by sendTime and then pos.
 */
package com.velberia.kim.core.api

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.velberia.kim.core.Constant
import com.velberia.kim.core.api.content.KIMCoreMessageContent
import com.velberia.kim.core.api.content.KIMCoreTextMessage
import com.velberia.kim.core.api.content.KIMCoreUnKnowMessage
import com.velberia.kim.core.model.KIMDeleteInfo
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.utils.KIMCollectionUtil
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMMsgTypeUtil
import java.io.Serializable
import java.util.Objects

/**
 * Sorting uses compareTo, which looks only at sendTime and pos, while equals compares many more
 * fields, so two messages can sort as equal without being equal.
 */
class KIMCoreMessage : Comparable<KIMCoreMessage>, Serializable {
    @SerializedName("msgId")
    var msgId: String = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("id")
    var id: Long = 0L

    @SerializedName("content")
    var content: KIMCoreMessageContent = KIMCoreUnKnowMessage()
        set(value) {
            field = value ?: KIMCoreUnKnowMessage()
        }

    @SerializedName("chatId")
    var chatId: String = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("sendTime")
    var sendTime: Long = 0L

    @SerializedName("senderUid")
    var senderUid: String = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("pos")
    var pos: Long = 0L

    @SerializedName("sendStatus")
    var sendStatus: KIMCoreMessageStatus? = null

    /**
     * Private so that callers read it through recallInfo() and isRecall() and replace it only
     * through setRecallInfo.
     */
    @SerializedName("recallInfo")
    private var recallInfo: KIMCoreRecallInfo? = null

    @SerializedName("refMsg")
    var refMsg: KIMCoreMessage? = null

    /**
     * Zero marks a local message for isLocal, and a non-zero seq on refMsg is what makes isReply
     * true.
     */
    @SerializedName("seq")
    private var seq = 0L

    /**
     * Besides free-form attributes, this map holds the "receiverBizUid" entry behind
     * chatAssumerId; setChatAssumerId creates the map if it is null.
     */
    @JvmField
    @SerializedName("ext_attrs")
    var extAttrs: HashMap<String, String>? = null

    @JvmField
    @SerializedName("senderAssumerId")
    var senderAssumerId: String = ""

    @JvmField
    @SerializedName("senderAssumerUserUid")
    var senderAssumerUserUid: String = ""

    @SerializedName("messageConfig")
    var messageConfig: KIMCoreMessageConfig? = null

    @SerializedName("pushConfig")
    var pushConfig: KIMCorePushConfig? = null

    @SerializedName("readStatus")
    var readStatus: KIMCoreMessageReadStatus? = null

    @SerializedName("msgNotices")
    var msgNotices: List<KIMCoreMsgNotice> = ArrayList()
        set(value) {
            field = value ?: ArrayList()
        }

    @SerializedName("ext")
    var ext: String = ""
        set(value) {
            field = value ?: ""
        }

    /**
     * Starts as "kim-text" for messages built with the empty constructor; the KIMMessage
     * constructor replaces it with the value of KIMMsgTypeUtil.turn.
     */
    @Constant.MSG_TYPE
    @SerializedName("msgType")
    var msgType: String = "kim-text"
        set(value) {
            field = value ?: ""
        }

    @SerializedName("localId")
    var localId: String = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("quickReply")
    var quickReply: KIMCoreMessageQuickReply  = KIMCoreMessageQuickReply(ArrayList())
        set(value) {
            field = value ?: KIMCoreMessageQuickReply(ArrayList())//可能为null
        }

    /**
     * Kept in step with the "receiverBizUid" entry by setChatAssumerId: true only when the id
     * written there was non-empty.
     */
    @JvmField
    @SerializedName("isFromAssumerChat")
    var isFromAssumerChat: Boolean = false

    /*
    * true：表示对方不可见
    *
    * */
    @SerializedName("invisible")
    var isInvisible = false

    @SerializedName("msgVersion")
    var msgVersion: Long = 0L

    @SerializedName("isUserRetry")
    var isUserRetry: Boolean = false

    @JvmField
    @SerializedName("streaming")
    var streaming: KIMCoreMessageStreaming? = null

    @JvmField
    @SerializedName("deleteInfo")
    var deleteInfo: KIMCoreDeleteInfo? = null


    constructor()
    /**
     * Several targets take values from source fields with other names, for example senderUid from
     * extraInfo, ext from replyToKey and localId from uniqueKey, so read each assignment before
     * changing the mapping.
     */
    constructor(message: KIMMessage) {

        /*
        * 从KIMMessage转换过来的KIMCoreMessage
        * */

        id = message.localId
        msgId = message.clientMsgId ?: ""
        senderUid = message.extraInfo ?: ""
        senderAssumerUserUid = message.senderName ?: ""
        chatId = message.chatId ?: ""
        senderAssumerId = message.senderId
        setChatAssumerId(message.receiverBizUid)

        // A revoked source keeps its own sendTime; any other source takes its msgId as the send
        // time.
        sendTime = if(message.isRevoked) message.sendTime else message.msgId

        content = KIMCoreMessageContentFactory.create(message.content)

        pos = message.seqNum

        // Must stay after the assignments of id, chatId and sendTime, because the status copies
        // all three from this message; ctime therefore always equals sendTime here.
        sendStatus = KIMCoreMessageStatus().apply {
            messageStatus = message.sendStatus
            ctime = sendTime
            progress = message.progress
            id = this@KIMCoreMessage.id
            chatId = this@KIMCoreMessage.chatId
            assumeId = message.statusText ?: ""
        }

        // Recall info is created only for a pinned source, with isRecall true and the operator
        // taken from subject; otherwise recallInfo stays null and isRecall() returns false.
        if(message.isPinned) {
            recallInfo = KIMCoreRecallInfo().apply {
                isRecall = true
                recallOptUser = message.subject ?: ""
            }
        }

        // Converts the replied message through this same constructor, so a chain of replies
        // becomes a chain of nested KIMCoreMessage objects of the same depth.
        refMsg = message.replyMessage?.let {
            KIMCoreMessage(it)
        }

        ext = message.replyToKey ?: ""

        // seq takes the same value as the non-revoked sendTime, so any source with a non-zero
        // msgId counts as not local.
        seq = message.msgId

        extAttrs = KIMCollectionUtil.copyMap(message.extras)

        msgType = KIMMsgTypeUtil.turn(message.msgType)

        // A null msgConfig leaves messageConfig null; it does not fall back to a default config.
        message.msgConfig?.let {
            messageConfig = KIMCoreMessageConfig(it)
        }

        // sourceId is read as a JSON push config only when it is non-empty; otherwise pushConfig
        // stays null.
        if(!TextUtils.isEmpty(message.sourceId)) {
            pushConfig = KIMJsonUtil.fromJson(message.sourceId, KIMCorePushConfig::class.java)
        }

        message.readStatus?.let {
            readStatus = KIMCoreMessageReadStatus(it.total, it.unread, it.isRead).apply {
                mentionReadUsers = it.mentionReadUsers ?: ArrayList()
                readUsers = it.readUsers ?: ArrayList()
            }
        }


        // A null quickReply in the source still yields a wrapper around an empty list, so
        // quickReply is never left unset.
        quickReply = message.quickReply?.let {
            KIMCoreMessageQuickReply(it)
        } ?: KIMCoreMessageQuickReply(ArrayList())

        localId = message.uniqueKey ?: ""

        // extData holds a JSON array of notices; the TypeToken keeps the
        // ArrayList<KIMCoreMsgNotice> element type for Gson, and a null parse result falls back to
        // an empty list.
        val noticesJson = message.extData
        if(!TextUtils.isEmpty(noticesJson)) {
            val type = object : TypeToken<ArrayList<KIMCoreMsgNotice>>() {}.type
            msgNotices = KIMJsonUtil.fromJson(noticesJson, type) ?: ArrayList()
        }

        // isInvisible takes the result of canReply() on the source.
        isInvisible = message.canReply()

        msgVersion = message.readTime

        isUserRetry = message.isDeleted

        message.streaming?.let {
            streaming = KIMCoreMessageStreaming(it)
        }

        message.deleteInfo?.let {
            deleteInfo = KIMCoreDeleteInfo(it)
        }
    }


    /**
     * Returns "" both when extAttrs is null and when the key is absent, so callers cannot tell
     * those two cases apart.
     */
    fun chatAssumerId(): String {
        return extAttrs?.get("receiverBizUid") ?: ""
    }

    /**
     * Builds a partial deep copy: refMsg (recursively), streaming, deleteInfo and extAttrs get new
     * objects, while content, sendStatus, readStatus, recallInfo, messageConfig, pushConfig,
     * quickReply and msgNotices are shared, so mutating those on the copy also changes the
     * original.
     */
    fun copy(): KIMCoreMessage {
        val coreMessage = KIMCoreMessage()
        coreMessage.apply {
            this.msgId = this@KIMCoreMessage.msgId
            this.id = this@KIMCoreMessage.id
            this.chatId = this@KIMCoreMessage.chatId
            this.ext = this@KIMCoreMessage.ext
            this.localId = this@KIMCoreMessage.localId
            this.content = this@KIMCoreMessage.content
            this.isInvisible = this@KIMCoreMessage.isInvisible
            this.pos = this@KIMCoreMessage.pos
            this.sendTime = this@KIMCoreMessage.sendTime
            this.isUserRetry = this@KIMCoreMessage.isUserRetry
            this.messageConfig = this@KIMCoreMessage.messageConfig
            this.msgNotices = this@KIMCoreMessage.msgNotices
            this.msgVersion = this@KIMCoreMessage.msgVersion
            this.msgType = this@KIMCoreMessage.msgType
            this.pushConfig = this@KIMCoreMessage.pushConfig
            this.quickReply = this@KIMCoreMessage.quickReply
            this.readStatus = this@KIMCoreMessage.readStatus
            this.recallInfo = this@KIMCoreMessage.recallInfo
            this.refMsg = this@KIMCoreMessage.refMsg?.copy()
            this.sendStatus = this@KIMCoreMessage.sendStatus
            this.senderUid = this@KIMCoreMessage.senderUid
            this.seq = this@KIMCoreMessage.seq
            this.streaming = this@KIMCoreMessage.streaming?.copy()
            this.extAttrs = KIMCollectionUtil.copyMap(this@KIMCoreMessage.extAttrs)
            this.senderAssumerUserUid = this@KIMCoreMessage.senderAssumerUserUid
            this.senderAssumerId = this@KIMCoreMessage.senderAssumerId
            // Runs after extAttrs has been copied, so the key goes into the copy's own map, and it
            // also sets isFromAssumerChat for the copy.
            this.setChatAssumerId(this@KIMCoreMessage.chatAssumerId())
            this.deleteInfo = this@KIMCoreMessage.deleteInfo?.copy()
        }
        return coreMessage
    }

    /**
     * Uses HashMap keys to drop duplicates, so the list order is unspecified. The sender is always
     * included, even when empty. Example: sender "a" with content ids ["b","a"] gives the two ids
     * "a" and "b".
     */
    val userIds: List<String>
        get() {
            val ids = HashMap<String, String>()
            ids[senderUid] = ""

            val userIds = content.userIds()
            if(userIds?.isNotEmpty() == true) {
                userIds.forEach {
                    ids[it] = ""
                }
            }
            return ArrayList(ids.keys)
        }


    /**
     * Checks the referenced message's seq rather than refMsg alone, so a reply to a message with
     * seq 0 returns false.
     */
    fun isReply(): Boolean = (refMsg?.seq ?: 0L) != 0L

    fun isText(): Boolean = content is KIMCoreTextMessage

    fun isRecall(): Boolean {
        return recallInfo?.isRecall ?: false
    }

    fun recallInfo(): KIMCoreRecallInfo? = recallInfo

    fun setRecallInfo(recallInfo: KIMCoreRecallInfo?) {
        this.recallInfo = recallInfo
    }

    fun setSeq(seq: Long) {
        this.seq = seq
    }

    //是否为本地Message 0 为本地
    fun isLocal() : Boolean = seq == 0L


    /**
     * An empty assumerId is still stored under the key, but it leaves isFromAssumerChat false; the
     * map is created with room for two entries when absent.
     */
    fun setChatAssumerId(assumerId: String) {
        var attrsMap = extAttrs
        if(attrsMap == null) {
            attrsMap = HashMap(2)
            extAttrs = attrsMap
        }
        attrsMap["receiverBizUid"] = assumerId
        isFromAssumerChat = if(assumerId.isNotEmpty()) true else false
    }


    /**
     * Matches only when both localIds are non-empty and equal and the chatId and senderUid also
     * agree; an equal localId in another chat or from another sender does not match.
     */
    private fun isSameCid(other: KIMCoreMessage?): Boolean {
        if (other == null) {
            return false
        }

        return !(TextUtils.isEmpty(localId)
                || TextUtils.isEmpty(other.localId)
                || localId != other.localId
                || chatId != other.chatId
                || senderUid != other.senderUid)
    }

    /**
     * localId matching is tried first, then msgId. An empty msgId matches nothing in the second
     * check.
     */
    fun isSameById(other: KIMCoreMessage?): Boolean {
        if (other == null) return false
        // Example: two messages with empty localIds fail here, but they still match below if both
        // carry msgId "m1".
        if (isSameCid(other))
            return true
        return (!TextUtils.isEmpty(msgId) && TextUtils.equals(msgId, other.msgId))
    }

    /**
     * Example: sendTime 100 with pos 3 against sendTime 100 with pos 5 returns a negative value.
     * Different send times return 1 or -1 by comparison rather than by subtraction, so large Long
     * values cannot overflow.
     */
    override fun compareTo(other: KIMCoreMessage): Int {
        return if (sendTime == other.sendTime) {
            pos.compareTo(other.pos)
        } else {
            if (sendTime > other.sendTime) {
                1
            } else {
                -1
            }
        }
    }

    /**
     * Only an exact KIMCoreMessage class matches. ext, localId, msgType, extAttrs, refMsg,
     * configs, quickReply, streaming and deleteInfo do not take part, so messages that differ only
     * in those fields are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other == null || KIMCoreMessage::class.java != other.javaClass) false else (senderAssumerId == (other as KIMCoreMessage).senderAssumerId &&
                senderAssumerUserUid == other.senderAssumerUserUid &&
                id == other.id &&
                sendTime == other.sendTime &&
                pos == other.pos &&
                msgId == other.msgId &&
                content == other.content &&
                chatId == other.chatId &&
                senderUid == other.senderUid &&
                sendStatus == other.sendStatus &&
                recallInfo == other.recallInfo &&
                readStatus == other.readStatus &&
                msgNotices == other.msgNotices &&
                seq == other.seq)
    }

    /**
     * Hashes the same fourteen fields that equals compares, which keeps equal messages in the same
     * hash bucket.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            msgId,
            content,
            chatId,
            sendTime,
            senderUid,
            pos,
            sendStatus,
            recallInfo,
            msgNotices,
            seq,
            readStatus,
            senderAssumerId,
            senderAssumerUserUid
        )
    }


    /**
     * Groups the push config, message config and notices as one parameter; messageConfig starts
     * with both flags true, and pushConfig starts as null.
     */
    class KIMCoreConfigParam : Serializable {
        var pushConfig: KIMCorePushConfig? = null
        var messageConfig: KIMCoreMessageConfig = KIMCoreMessageConfig()
        var msgNotice: List<KIMCoreMsgNotice> = ArrayList()
    }

    class KIMCoreMessageConfig : Serializable {
        @JvmField
        @SerializedName("markUnread")
        var markUnread: Boolean = true

        @JvmField
        @SerializedName("markRecentChat")
        var markRecentChat: Boolean = true

        constructor(markUnread: Boolean, markRecentChat: Boolean) {
            this.markUnread = markUnread
            this.markRecentChat = markRecentChat
        }

        constructor()

        /**
         * Maps forwardable to markUnread and copyable to markRecentChat; a null config, or a null
         * value in it, leaves the flag true.
         */
        constructor(config: KIMMessage.KIMMsgConfig?) {
            markUnread = config?.forwardable ?: true
            markRecentChat = config?.copyable ?: true
        }
    }

    class KIMCorePushConfig : Serializable {
        @JvmField
        @SerializedName("pushTitle")
        var pushTitle: String = ""

        @JvmField
        @SerializedName("pushContent")
        var pushContent: String = ""

        @JvmField
        @SerializedName("userPushType")
        var userPushType: Int = 0

        @JvmField
        @SerializedName("userPushLevel")
        var userPushLevel: Int = 0

        @JvmField
        @SerializedName("userList")
        var userList: List<String>? = ArrayList()

        @SerializedName("toAllUsers")
        var toAllUsers: Boolean = false

        @JvmField
        @SerializedName("settingCfgKey")
        var settingCfgKey: String = ""

        @JvmOverloads
        constructor(
            pushTitle: String,
            pushContent: String,
            userPushType: Int,
            userPushLevel: Int,
            userList: List<String>?,
            toAllUsers: Boolean,
            settingCfgKey: String? = ""
        ) {
            this.pushTitle = pushTitle
            this.pushContent = pushContent
            this.userPushType = userPushType
            this.userPushLevel = userPushLevel
            this.userList = userList ?: ArrayList()
            this.toAllUsers = toAllUsers
            this.settingCfgKey = settingCfgKey ?: ""
        }

        /**
         * Sets only title and content, replacing null with ""; push type and level stay 0,
         * userList stays empty and toAllUsers stays false.
         */
        constructor(pushTitle: String?, pushContent: String?) {
            this.pushTitle = pushTitle ?: ""
            this.pushContent = pushContent ?: ""
        }
    }

    class KIMCoreDeleteInfo: Serializable {
        @JvmField
        @SerializedName("deleted")
        var deleted: Boolean = false

        @JvmField
        @SerializedName("time")
        var time: Long = 0L

        /**
         * Requires the exact class and equal deleted and time; hashCode below combines the same
         * two fields with the factor 31.
         */
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(KIMCoreDeleteInfo::class.java != other?.javaClass) return false
            other as KIMCoreDeleteInfo

            if(deleted != other.deleted) return false
            if(time != other.time) return false
            return true
        }

        override fun hashCode(): Int {
            var result = deleted.hashCode()
            result = 31 * result + time.hashCode()
            return result
        }

        /**
         * Both fields are primitives, so this copy shares no state with the original.
         */
        fun copy(): KIMCoreDeleteInfo = KIMCoreDeleteInfo().apply {
            this.time = this@KIMCoreDeleteInfo.time
            this.deleted = this@KIMCoreDeleteInfo.deleted
        }

        constructor()
        constructor(other: KIMDeleteInfo) {
            deleted = other.deleted
            time = other.time
        }
    }

    class KIMCoreMessageStatus : Serializable {
        @JvmField
        @SerializedName("ctime")
        var ctime: Long = 0

        @JvmField
        @SerializedName("id")
        var id: Long = 0

        @JvmField
        @SerializedName("messageStatus")
        @Constant.SendStatus
        var messageStatus: Int = 0

        @JvmField
        @SerializedName("progress")
        var progress: Int = 0

        @JvmField
        @SerializedName("chatId")
        var chatId: String = ""

        @JvmField
        @SerializedName("assumeId")
        var assumeId: String = ""



        /**
         * Compares all six fields, and hashCode below folds the same six with the factor 31, so
         * the two stay consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (KIMCoreMessageStatus::class.java != other?.javaClass) return false

            other as KIMCoreMessageStatus

            if (id != other.id) return false
            if (messageStatus != other.messageStatus) return false
            if (progress != other.progress) return false
            if (chatId != other.chatId) return false
            if (assumeId != other.assumeId) return false
            if (ctime != other.ctime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + messageStatus
            result = 31 * result + progress
            result = 31 * result + chatId.hashCode()
            result = 31 * result + assumeId.hashCode()
            result = 31 * result + ctime.hashCode()
            return result
        }

        /**
         * The three status checks each compare messageStatus with one fixed code, so at most one
         * of them is true, and all three are false for any other code.
         */
        fun isSending(): Boolean {
            return messageStatus == 1
        }

        fun isFailed(): Boolean {
            return messageStatus == 2
        }

        fun isCanceled(): Boolean {
            return messageStatus == 5
        }
    }

    class KIMCoreRecallInfo : Serializable {

        //是否被撤回
        @SerializedName("isRecall")
        var isRecall: Boolean = false

        // 撤回操作人
        @SerializedName("recallOptUser")
        var recallOptUser: String = ""
            set(value) {
                field = value ?: ""
            }


        /**
         * Equality needs the exact class and equal isRecall and recallOptUser; hashCode hashes the
         * same pair.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return if (other == null || KIMCoreRecallInfo::class.java != other.javaClass) false else (isRecall == (other as KIMCoreRecallInfo).isRecall &&
                    recallOptUser == other.recallOptUser
                    )
        }

        override fun hashCode(): Int {
            return Objects.hash(isRecall, recallOptUser)
        }
    }


    /**
     * equals and hashCode cover total, unread, isRead and both user lists but not bizUids, so
     * statuses that differ only in bizUids are equal.
     */
    class KIMCoreMessageReadStatus : Serializable {
        //当前消息已读用户
        @JvmField
        @SerializedName("read_users")
        var readUsers: List<String> = ArrayList()

        //@我的消息已读用户
        @JvmField
        @SerializedName("mention_read_users")
        var mentionReadUsers: List<String> = ArrayList()

        //当前消息总数
        @JvmField
        @SerializedName("total")
        var total: Int = 0

        //当前消息未读数
        @JvmField
        @SerializedName("unread")
        var unread: Int = 0


        @JvmField
        @SerializedName("is_read")
        var isRead: Boolean = false

        //bizid组
        @JvmField
        @SerializedName("biz_uids")
        var bizUids: List<String> = ArrayList()



        constructor(total: Int, unread: Int, isRead: Boolean) {
            this.total = total
            this.unread = unread
            this.isRead = isRead
        }

        /**
         * Delegates the counts and flag to the three-argument constructor, then replaces a null
         * bizUids with an empty list.
         */
        constructor(total: Int, unread: Int, isRead: Boolean, bizUids: List<String>?) : this(total, unread, isRead) {
            this.bizUids = bizUids ?: ArrayList()
        }

        /**
         * Every list taken from the source falls back to an empty list when null, so no list field
         * is ever left null.
         */
        constructor(status: KIMMsgReadStatus) {
            this.isRead = status.isRead
            this.unread = status.unread
            this.total = status.total
            this.bizUids = status.bizUids ?: ArrayList()
            this.mentionReadUsers = status.mentionReadUsers ?: ArrayList()
            this.readUsers = status.readUsers ?: ArrayList()
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return if (other == null || KIMCoreMessageReadStatus::class.java != other.javaClass) false else (
                    total == (other as KIMCoreMessageReadStatus).total &&
                    unread == other.unread &&
                    isRead == other.isRead &&
                    mentionReadUsers == other.mentionReadUsers &&
                    readUsers == other.readUsers)
        }

        override fun hashCode(): Int {
            return Objects.hash(total, unread, isRead, mentionReadUsers, readUsers)
        }
    }

    /**
     * Carries a forward request from chatId to one or more target chats. The single-id constructor
     * wraps each id in a one-element read-only list; the list constructor copies both lists into
     * new ArrayLists, so later changes to the caller's lists do not reach this object.
     */
    class KIMCoreForwardParam : Serializable {
        var assumerId: String = ""
        var chatId: String
        var toChatIds: List<String>//目标会话
        var msgIds: List<String>

        constructor(assumerId: String, chatId: String, msgId: String, toChatId: String) {
            this.assumerId = assumerId
            this.chatId = chatId
            toChatIds = listOf(toChatId)
            msgIds = listOf(msgId)
        }

        constructor(assumerId: String, chatId: String, msgIds: List<String>,
                    toChatIds: List<String>) {
            this.assumerId = assumerId
            this.chatId = chatId
            this.toChatIds = ArrayList(toChatIds)
            this.msgIds = ArrayList(msgIds)
        }


    }

    /**
     * Every field starts as null and has no constructor checks, so a caller must set whichever
     * fields its request needs.
     */
    class KIMCoreMergeForwardParam : Serializable {
        var msgId: List<String>? = null
        var toChatId: String? = null
        var config: KIMCoreConfigParam? = null
    }


}
