/*
 * Describes the JSON body of a conference info response for Gson to fill: the top level carries
 * status and request metadata, Result holds the conference itself, and its nested types hold site,
 * attendee and dial-in lists. Properties without @SerializedName take their JSON key from the
 * property name as written, so renaming one changes what Gson reads.
 */
package com.cydelix.net.http.resp.bean

import com.google.gson.annotations.SerializedName

/**
 * Almost every property is nullable because Gson leaves absent keys null and does not enforce
 * Kotlin's null checks.
 */
data class ConfInfoResp(
    val status: Int?,
    val result: Result?,
    val request_id: String?,
    val timestamp: Long?,
    @SerializedName("content_type")
    val contentType: String?,
    @SerializedName("product_type")
    val productType: String?,
    @SerializedName("device_type")
    val deviceType: String?,
    val iscycle: String?,
    val isgnet: String?,
    @SerializedName("mem_count")
    val memCount: String?,
    val verify: String?,
    @SerializedName("video_conference_mode")
    val videoConferenceMode: String?,
    @SerializedName("live_flag")
    val liveFlag: String?,
    val conferenceid: String?,
    val record: Int?,
    @SerializedName("share_media")
    val shareMedia: Int?,
    @SerializedName("hardware_video")
    val hardwareVideo: Int?,
    @SerializedName("accessNumber")
    val accessNumber: String?,
    @SerializedName("client_ip")
    val clientIp: String?,
    @SerializedName("request_duration")
    val requestDuration: String?
) {
    /**
     * eventId is the only non-null property; it compiles to a primitive long, so a missing key
     * leaves it at 0 rather than null.
     */
    data class Result(
        val eventId: Long, //会议id
        val title: String?,
        val summary: String?,
        val startTime: Long?,
        val endTime: Long?,
        val length: Int?,
        val restLength: Int?,
        val isGnet: Int?,
        val audioConferenceType: Int?,
        val conferenceId: String?, //会议码
        val billingCode: String?,
        val groupId: Int?,
        val modifyTime: Long?,
        val oldConfHostId: Int?,
        val confHostId: Int?,
        val capacity: Int?,
        val hostId: Int?,
        val hostName: String?,
        val siteId: Int?,
        val wholeType: Int?,
        val calType: String?,
        val eventSource: Int?,
        val extrasInfo: String?,
        val roomId: String?,
        val oriStart: Long?,
        val timezone: String?,
        val importance: Int?,
        val detailHouseList: List<DetailHouse>?,
        val accessNumbers: AccessNumbers?,
        val webRTCUrl: String?,
        val attendList: List<Attend>?
    ) {
        /**
         * The capitalized property names are kept because Gson matches them to JSON keys exactly
         * as written.
         */
        data class DetailHouse(
            val DeviceName: String?,
            val City: String?
        )

        data class Attend(
            val user: String?,
            val userType: Int?,
            val phoneName: String?,
            val phoneEmail: String?,
            val status: String?,
            val productStatus: Int?,
            val mobileNumber: String?, //电话号
            val roleId: Int?
        )

        data class AccessNumbers(
            @SerializedName("Zh-cn")
            val zhCn: List<AccessNumber>?,
            @SerializedName("En-us")
            val enUs: List<AccessNumber>?,
            @SerializedName("ChooseBySelf")
            val chooseBySelf: List<AccessNumber>?
        ) {
            /**
             * One shape serves the entries of all three lists in AccessNumbers.
             */
            data class AccessNumber(
                val area: String?,
                val number: String?,
                val chooseBySelf: Int?
            )
        }
    }
}
