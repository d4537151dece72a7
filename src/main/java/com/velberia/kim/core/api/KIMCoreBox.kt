/*
 * Builds box records from KIMBoxInfo models. The secondary constructor copies each source field
 * into the field it is assigned to, and the companion maps a whole list one entry at a time,
 * keeping its order.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMBoxInfo
import java.io.Serializable

/**
 * The no-argument constructor leaves the string fields empty, the numbers zero, the flags false
 * and the home page null.
 */
open class KIMCoreBox() : Serializable {
    var avatar: String? = ""
    var boxId: Long = 0
    var name: String? = ""
    var bizData: String? = ""
    var abstractContent: String? =  ""
    var boxType: Int = 0
    var isStickied: Boolean = false
    var isDeleted: Boolean = false
    var lastTime: Long = 0
    var lastReadTime: Long = 0
    var unReadCount: Int = 0
    var isDisable = false
    var openType: Int = 0
    var homePage: KIMCoreHomePage? = null

    constructor(boxInfo: KIMBoxInfo): this() {
        boxId = boxInfo.boxId
        boxType = boxInfo.type
        avatar = boxInfo.name
        name = boxInfo.description
        isStickied = boxInfo.isMuted
        isDeleted = boxInfo.isPinned
        lastTime = boxInfo.createTime
        lastReadTime = boxInfo.updateTime
        unReadCount = boxInfo.memberCount
        bizData = boxInfo.ownerId
        isDisable = boxInfo.isHidden
        openType = boxInfo.status
        abstractContent = boxInfo.extra
        // The home page is wrapped only when the source has one; otherwise it stays null.
        homePage = boxInfo.homePage?.let { KIMCoreHomePage(it) }
    }

    companion object {
        @JvmStatic
        fun create(boxInfos: List<KIMBoxInfo>?): List<KIMCoreBox> {
            val boxList = ArrayList<KIMCoreBox>()
            if (boxInfos.isNullOrEmpty()) {
                return boxList
            }
            for (boxInfo in boxInfos) {
                boxList.add(KIMCoreBox(boxInfo))
            }
            return boxList
        }
    }
}
