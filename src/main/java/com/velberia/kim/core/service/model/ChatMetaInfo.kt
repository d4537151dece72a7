/*
 * Builds a Serializable, Gson-annotated view of a protobuf ChatInfo. Basic fields are copied
 * directly, then the packed info bytes are parsed by chat type, as P2PChatInfo for type 1 or
 * GroupChatInfo for type 2. Chat status and settings are copied only when the message has them.
 * After that, the group or single-chat sub-message on ChatInfo fills any owner, member count,
 * admins or target uid the parsed bytes left unset. Getters report an empty owner or target uid as
 * "0" and a null admin list as an empty list.
 */
package com.velberia.kim.core.service.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.utils.KIMCollectionUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.proto.kim.chat.v3.ChatInfo
import com.velberia.kim.proto.kim.chat.v3.GroupChatInfo
import com.velberia.kim.proto.kim.chat.v3.P2PChatInfo
import com.norvavio.woa.lib.wlog.WLog
import java.io.Serializable

/**
 * @description IM 会话元数据
 */
class ChatMetaInfo(chatInfo: ChatInfo) : Serializable {
    // 会话 ID
    @SerializedName("id")
    var id: String? = "0"
    // 会话名称（有可能为空，客户端处理）
    @SerializedName("name")
    var name: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field
    // 业务方自定义数据
    @SerializedName("customData")
    var customData: String = ""
        get() = if (TextUtils.isEmpty(field)) "" else field

    @SerializedName("targetBizUid")
    private var targetBizUidValue: String = ""
    /**
     * An empty value, for example when no P2P info was parsed, is reported as "0" rather than an
     * empty string.
     */
    fun getTargetBizUid() = if (targetBizUidValue.isEmpty()) "0" else targetBizUidValue

    @SerializedName("owner")
    private var ownerValue: String = ""
    fun getOwner() = if (ownerValue.isEmpty()) "0" else ownerValue

    /**
     * Kept nullable so that a null set during deserialization is absorbed by the admins getter
     * below.
     */
    @SerializedName("admins")
    private var adminsField: List<String>? = emptyList()

    val admins: List<String>
        get() = adminsField ?: emptyList()

    // 会话类型 1 单聊 2 群聊
    @SerializedName("type")
    var type = 0
    // 会话创建时间
    @SerializedName("ctime")
    var ctime: Long = 0
    // 会话是否被禁言
    @SerializedName("isForbid")
    var isForbid = false

    @SerializedName("isDisableAll")
    var isDisableAll //是否全员禁言
            = false
    // 会话禁言结束时间
    @SerializedName("forbid_end_time")
    var forbidEndTime: Long = 0
    // 群聊是否需要审批
    @SerializedName("joinApprove")
    var joinApprove = false
    // 邀请进群权限 true 仅管理员可邀请进群
    @SerializedName("adminAddOnly")
    var adminAddOnly = false
    // 管理员是否可以编辑群聊信息, 默认 false
    @SerializedName("changeChatInfo")
    var changeChatInfo = false
    // 是否禁止拉取历史消息 true 仅入群后的消息可见 默认 false
    @SerializedName("disableHistoryMsgs")
    var disableHistoryMsgs = false
    // 成员人数
    @SerializedName("memberCount")
    var memberCount = 0

    init {
        chatInfo.apply {
            // The protobuf id is turned into its string form.
            this@ChatMetaInfo.id = this.id.toString()
            this@ChatMetaInfo.type = this.type
            this@ChatMetaInfo.name = this.name
            // Scales ctime by 1,000,000; e.g. a ctime of 2 is stored as 2000000.
            this@ChatMetaInfo.ctime = this.ctime * 1000000
            // The value bytes are handed to initInfo, which chooses its parser by type, so type
            // must already be assigned above.
            val info = this.info.value.toByteArray()
            initInfo(info)
            // Without a chat status the forbid fields keep their false and 0 defaults.
            if (this.hasChatStatus()) {
                val chatStatus = this.chatStatus
                isForbid = chatStatus.forbid
                isDisableAll = chatStatus.disableAllSendMsg
                forbidEndTime = chatStatus.forbidEndTime
            }
            this@ChatMetaInfo.customData = this.customData
            // Without settings the four permission flags keep their false defaults.
            if (hasSettings()) {
                joinApprove = this.settings.joinApprove
                adminAddOnly = this.settings.adminAddOnly
                changeChatInfo = this.settings.changeInfoConstraint
                disableHistoryMsgs = this.settings.disableHistoryMsgs
            }
            // 群聊
            if (this@ChatMetaInfo.type == 2) {
                // Each fallback applies only when initInfo left the value at 0 or empty.
                if (memberCount == 0) {
                    memberCount = groupChatInfo?.memberCount ?: 0
                }
                // toLongOrNull() == 0L also treats an owner such as "0" as unset, while a
                // non-numeric owner is kept.
                if (ownerValue.isEmpty() || ownerValue.toLongOrNull() == 0L) {
                    ownerValue = groupChatInfo?.owner ?: ""
                }
                // Goes through the admins getter, so a null list also counts as empty.
                if (admins.isEmpty()) {
                    adminsField = KIMCollectionUtil.copyList(groupChatInfo?.adminsList)
                }
            // 单聊
            } else if (this@ChatMetaInfo.type == 1) {
                // Only filled from p2PChatInfo when the bytes gave no target uid.
                if (targetBizUidValue.isEmpty()) {
                    targetBizUidValue = p2PChatInfo?.targetBizUid ?: ""
                }
            }
        }
    }

    /**
     * Parses the bytes according to the current type; empty bytes or any other type leave the
     * fields untouched. A parse failure is logged with its stack trace and swallowed, leaving
     * defaults that the fallbacks in init can then fill.
     */
    private fun initInfo(info: ByteArray) {
        if (info.isEmpty()) {
            return
        }
        if (type == 1) {
            try {
                val p2PChatInfo = P2PChatInfo.parseFrom(info)
                p2PChatInfo?.apply {
                    targetBizUidValue = this.targetBizUid
                }
            } catch (e: Exception) {
                WLog.i("ChatMetaInfo", "CHAT_TYPE_COMMON iniInfo：" + e.message + KIMExpUtil.toStackTraceString(e))
            }
        }
        if (type == 2) {
            try {
                // The local info shadows the parameter; a successful parse overwrites member
                // count, owner and a copy of the admin list.
                val info = GroupChatInfo.parseFrom(info)
                info?.apply {
                    this@ChatMetaInfo.memberCount = this.memberCount
                    ownerValue = this.owner
                    adminsField = KIMCollectionUtil.copyList(this.adminsList)
                }
            } catch (e: Exception) {
                WLog.i("ChatMetaInfo", "CHAT_TYPE_GROUP iniInfo：" + e.message + KIMExpUtil.toStackTraceString(e))
            }
        }
    }
}
