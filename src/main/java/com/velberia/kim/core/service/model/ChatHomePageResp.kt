/*
 * Copies the four home page URLs (pc, mobile and their short forms) from a protobuf
 * ChatBoxHomePage into a Gson- and Java-serializable object.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.chat.box.v3.ChatBoxHomePage
import java.io.Serializable

class ChatHomePageResp(boxHomePage: ChatBoxHomePage) : Serializable {
    @SerializedName("pc_home_page")
    var pcPage: String? = boxHomePage.pcHomePage

    @SerializedName("mobile_home_page")
    var mobilePage: String? = boxHomePage.mobileHomePage

    /**
     * JvmField exposes the short page URLs as plain public Java fields without getters or setters,
     * unlike pcPage and mobilePage.
     */
    @JvmField
    @SerializedName("short_mobile_home_page")
    var shortMobilePage: String? = boxHomePage.shortMobileHomePage

    @JvmField
    @SerializedName("short_pc_home_page")
    var shortPcPage: String? = boxHomePage.shortPcHomePage
}
