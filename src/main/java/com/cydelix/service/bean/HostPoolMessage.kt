/*
 * Holds a pane layout message and turns it into JSON with Gson. A HostPoolMessage carries a
 * mutable list of MediaViewParam panes plus background and screen settings, and toJson writes the
 * whole tree by reflection over backing fields. MediaViewParam.copy gives a pane with its own
 * UserInfo, so editing the copy's nested user info leaves the source pane untouched.
 */
package com.cydelix.service.bean

import com.google.gson.GsonBuilder

class HostPoolMessage {

    var panes: MutableList<MediaViewParam> = ArrayList()
    var backgroundImageUrl: String? = null
    var backgroundColor: Int = 0
    var timestamp: Long = 0
    var isVerticalScreen: Boolean = true
    /**
     * Alias of isVerticalScreen with no backing field, so Gson does not write it; the JvmName pair
     * keeps its accessors from clashing with the setVerticalScreen generated for isVerticalScreen.
     */
    var verticalScreen: Boolean
        @JvmName("verticalScreenValue") get() = isVerticalScreen
        @JvmName("verticalScreenAssign") set(value) { isVerticalScreen = value }
    var hasShareStream: Boolean = false
    var isShareStreamFullscreen: Boolean = false

    fun toJson(): String {
        val builder = GsonBuilder()
        // Lets NaN or infinite pane coordinates and sizes be written as JSON tokens rather than
        // making Gson throw.
        builder.serializeSpecialFloatingPointValues()
        val gson = builder.create()
        return gson.toJson(this)
    }

    class MediaViewParam {

        var paneID: Int = 0
        var groupID: Long = 0
        var groupType: Int = 0
        var userID: Long = 0
        var userName: String = ""
        var userInfo: UserInfo = UserInfo()
        var x: Float = 0f
        var y: Float = 0f
        var width: Float = 0f
        var height: Float = 0f
        var zorder: Int = 0
        var scaleMode: Int = 3
        var nameAlignment: Int = 0
        var resourceUrl: String = ""
        var marqueeDirection: String? = null
        var marqueeStep: Int? = null

        fun copy(): MediaViewParam {
            return MediaViewParam().apply {
                paneID = this@MediaViewParam.paneID
                groupID = this@MediaViewParam.groupID
                groupType = this@MediaViewParam.groupType
                userID = this@MediaViewParam.userID
                userName = this@MediaViewParam.userName
                // Copies the data class so the two panes do not share one UserInfo instance.
                userInfo = this@MediaViewParam.userInfo.copy()
                x = this@MediaViewParam.x
                y = this@MediaViewParam.y
                width = this@MediaViewParam.width
                height = this@MediaViewParam.height
                zorder = this@MediaViewParam.zorder
                scaleMode = this@MediaViewParam.scaleMode
                nameAlignment = this@MediaViewParam.nameAlignment
                resourceUrl = this@MediaViewParam.resourceUrl
                marqueeDirection = this@MediaViewParam.marqueeDirection
                marqueeStep = this@MediaViewParam.marqueeStep
            }
        }
    }

    data class UserInfo(
        var userNameExtend: String = ""
    )
}
