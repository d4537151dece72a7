/*
 * Builds a read-only view of a box from its database entity, copying each value once at
 * construction.
 */
package com.velberia.kim.core.model

import com.google.protobuf.ByteString
import com.velberia.kim.core.db.entity.BoxEntity
import com.velberia.kim.core.service.model.ChatHomePageResp
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.proto.kim.chat.box.v3.ChatBoxHomePage
import com.norvavio.woa.lib.wlog.WLog

class KIMBoxInfo(boxEntity: BoxEntity) {
    val boxId: Long = boxEntity.boxId
    val type: Int = boxEntity.boxType
    val name: String? = boxEntity.avatar
    val description: String? = boxEntity.name
    val isMuted: Boolean = boxEntity.stickied
    val isPinned = boxEntity.deleted
    val updateTime = boxEntity.lastReadSeq
    val createTime = boxEntity.lastSeq
    val memberCount = boxEntity.unreadCount
    val ownerId: String? = boxEntity.bizInfo
    val isHidden: Boolean = boxEntity.disable
    val status = boxEntity.openType
    val extra: String? = boxEntity.abstractContent
    /**
     * Decodes the entity's home page string, taken as UTF-8 bytes, into a ChatBoxHomePage
     * protobuf. The result is null when the string is absent; a parse failure is logged and also
     * yields null rather than throwing.
     */
    val homePage = boxEntity.homePage?.let {
        try {
            val chatBoxHomePage = ChatBoxHomePage.parseFrom(ByteString.copyFromUtf8(it))
            ChatHomePageResp(chatBoxHomePage)
        }catch (e: Exception){
            WLog.error("parse KIMBoxInfo error:" + KIMExpUtil.toStackTraceString(e))
            null
        }
    }
}
