/*
 * Holds chat metadata as a Gson-mapped, serializable object that can be filled from either a
 * service info object or a database entity. Both constructors copy the values field by field. The
 * entity constructor replaces null strings and lists with empty values. The no-arg constructor
 * keeps the defaults, with type starting at 1.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.db.entity.ChatMetaEntity
import com.velberia.kim.core.service.model.ChatMetaInfo
import java.io.Serializable

open class KIMCoreChatMeta : Serializable {


    @SerializedName("chatId")
    @JvmField var chatId: String = ""
    @SerializedName("type")
    @JvmField var type: Int = 1
    @SerializedName("name")
    @JvmField var name: String = ""
    @SerializedName("targetBizUid")
    @JvmField var targetBizUid: String = ""
    @SerializedName("customData")
    var customData: String? = ""
        set(value) {
            field = value ?: ""
        }
    @SerializedName("admins")
    var admins: List<String> = arrayListOf()
    @SerializedName("owner")
    var owner: String = ""
    @SerializedName("ctime")
    @JvmField var ctime: Long = 0
    @SerializedName("memberCount")
    @JvmField var memberCount: Int = 0//群成员数量
    @SerializedName("isDisableAll")
    var isDisableAll: Boolean = false
    @SerializedName("joinApprove")
    var joinApprove: Boolean = false
    @SerializedName("adminAddOnly")
    var adminAddOnly: Boolean = false
    @SerializedName("changeChatInfo")
    var changeChatInfo: Boolean = false
    @SerializedName("forbidEndTime")
    var forbidEndTime = 0L  //禁言截至时间
    @SerializedName("isForbid")
    var isForbid: Boolean = false //是否被禁言

    constructor() {

    }

    /**
     * A missing id becomes "0" here, while the entity constructor uses an empty string in the same
     * case.
     */
    constructor(metaInfo: ChatMetaInfo) {
        chatId = metaInfo.id ?: "0"
        type = metaInfo.type
        name = metaInfo.name
        ctime = metaInfo.ctime
        targetBizUid = metaInfo.getTargetBizUid()
        memberCount = metaInfo.memberCount
        isForbid = metaInfo.isForbid
        isDisableAll = metaInfo.isDisableAll
        joinApprove = metaInfo.joinApprove
        adminAddOnly = metaInfo.adminAddOnly
        changeChatInfo = metaInfo.changeChatInfo
        forbidEndTime = metaInfo.forbidEndTime
        // This assignment passes through the customData setter, so a null value is stored as an
        // empty string.
        customData = metaInfo.customData
        admins = metaInfo.admins
        owner = metaInfo.getOwner()

    }

    /**
     * isForbid is not copied from the entity and stays false for objects built this way.
     */
    constructor(metaEntity: ChatMetaEntity) {
        chatId = metaEntity.chatId ?: ""
        type = metaEntity.chatType
        name = metaEntity.chatName ?: ""
        ctime = metaEntity.createTime
        targetBizUid = metaEntity.targetBizUid ?: ""
        memberCount = metaEntity.memberCount
        isDisableAll = metaEntity.disableAll
        joinApprove = metaEntity.joinApprove
        adminAddOnly = metaEntity.adminAddOnly
        changeChatInfo = metaEntity.changeChatInfo
        forbidEndTime = metaEntity.forbidEndTime
        customData = metaEntity.customData ?: ""
        admins = metaEntity.admins ?: emptyList()
        owner = metaEntity.owner ?: ""
    }
}
