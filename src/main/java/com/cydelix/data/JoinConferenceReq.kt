/*
 * Models the fields of a request to join a conference as a mutable data class, where most strings
 * default to null and most integer flags default to fixed values. arCommentOpen is evaluated once
 * per construction from Modules.assistEnable(), giving 1 when that returns true and 0 otherwise.
 * extParma is marked with Gson's Expose set to skip both directions, so a Gson instance that
 * honours Expose leaves it out of the JSON in either direction.
 */
package com.cydelix.data

import com.google.gson.annotations.Expose
import com.cydelix.modules.Modules

/**
 * 入会请求相关数据模型类
 */
data class JoinConferenceReq(
    var userId: String? = null,
    var name: String? = null,
    var nickName: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var pcode: String? = null,
    var iconUrl: String? = null,
    var conferenceId: String? = null,
    var from: String? = null,
    var ucDomain: String? = null,
    var appId: Int = 6,
    var clientType: Int = 6,
    var reqFrom: String? = null,
    var tempUserId: String? = null,
    var countryCode: String? = null,
    var loginStatus: Int = 0,
    var clientOsFrom: String = "android",
    var clientCurrentVersion: String = "",
    var joinConfType: Int = 0,
    var joinType2: Int = 0,
    var deviceInfo: String? = null,
    var upignore: Int = 0,
    var os_type: String? = null,
    var os_version: String? = null,
    @Expose(deserialize = false, serialize = false)
    var extParma: HashMap<String, String>? = null,
    var ccvf: String = "3.3",
    var isQsp: Int = 1,
    var language: String? = null,
    var sv: Int = 2,
    var holdback: Int = 1,
    var customstr: String? = null,
    var tsRouteType: Int = 0,
    var jointid: String? = null,
    var useWaitingRoom: Int = 0,
    var waitingRoomWhoStay: Int = 0,
    var extType: Int ?= null,
    var extName: String ?= null,
    var supportPubRoom: Int = 0,    // 是否支持公共房间
    var arCommentOpen: Int = if (Modules.assistEnable()) 1 else 0,
    var projection: Int = 0,
    var support3d: Int = 0,
    var eventId: Int = 0,
    var supportEncryptionType: Int = 1, // 是否支持数据加密
    var ignoreJoinCheck: Int = 0,
    var integ: Int = 0,
    var uuid: String? = null,
    var hostUserId: String? = null,
    var config: ConferenceConfig? = null,
    var attendeeUserId: String? = null,
    var thirdPartyId: String? = null,
    var role: Int = 0
) {
    // 参数不参与判断，调用即把 integ 置为 1
    fun setIsFromKS(fromKS: Boolean) {
        // integ starts at 0 from the constructor, so after this call it stays 1 until the property
        // is assigned directly.
        integ = 1
    }
}
