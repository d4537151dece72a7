/*
 * Copies the four home page links, PC and mobile plus their short forms, from a ChatHomePageResp
 * when constructed, and compares instances by those four fields.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.service.model.ChatHomePageResp

class KIMCoreHomePage(chatHomePageResp: ChatHomePageResp) {
    @JvmField
    var pcPage: String? = null
    @JvmField
    var mobilePage: String? = null
    @JvmField
    var shortPcPage: String? = null
    @JvmField
    var shortMobilePage: String? = null

    init {
        pcPage = chatHomePageResp.pcPage
        mobilePage = chatHomePageResp.mobilePage
        shortPcPage = chatHomePageResp.shortPcPage
        shortMobilePage = chatHomePageResp.shortMobilePage
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a base instance.
        if (javaClass != other?.javaClass) return false
        other as KIMCoreHomePage
        if (pcPage != other.pcPage) return false
        if (mobilePage != other.mobilePage) return false
        if (shortPcPage != other.shortPcPage) return false
        if (shortMobilePage != other.shortMobilePage) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the four fields with multiplier 31, with null counting as 0, so pages that are
        // equal hash the same. For example, all null fields give 0.
        var result = pcPage?.hashCode() ?: 0
        result = 31 * result + (mobilePage?.hashCode() ?: 0)
        result = 31 * result + (shortPcPage?.hashCode() ?: 0)
        result = 31 * result + (shortMobilePage?.hashCode() ?: 0)
        return result
    }
}
