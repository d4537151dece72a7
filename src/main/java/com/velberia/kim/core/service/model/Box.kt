package com.velberia.kim.core.service.model

import com.velberia.kim.proto.kim.chat.box.v3.BoxSetting
import com.velberia.kim.proto.kim.chat.box.v3.ListBoxesV3Response
import java.io.Serializable

/** Chat boxes as the box list endpoint returns them, in the form the repository turns into box rows. */
class Box : Serializable {

    class Setting(setting: BoxSetting) : Serializable {
        val bizInfo: String = setting.bizInfo
        val deleted: Boolean = setting.deleted
        val openType: Int = setting.openType
        val disable: Boolean = setting.disable
    }

    class BoxInfo(box: com.velberia.kim.proto.kim.chat.box.v3.BoxInfo) : Serializable {
        val boxId: Long = box.boxId
        val avatar: String = box.avatar
        val name: String = box.name
        val boxType: Int = box.boxType
        val setting: Setting? = if (box.hasSetting()) Setting(box.setting) else null
        val lastReadSeq: Long = box.lastReadSeq
        val lastSeq: Long = box.lastSeq
        val unreadCount: Int = box.unreadCount
        val abstractContent: String = box.abstractContent
        val homePage: String = box.homePage
        val stickied: Boolean = box.stickied
    }

    /** One page: its boxes, the seq the next page starts at and whether there is one. */
    class Boxes(rsp: ListBoxesV3Response) : Serializable {
        val boxInfos: List<BoxInfo> = rsp.boxesList.map { BoxInfo(it) }
        val nextSeq: Long = rsp.nextSeq
        val hasMore: Boolean = rsp.hasMore
    }
}
