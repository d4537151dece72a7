/*
 * Gson model of one chat message sent for audit, with sender, recipients, conference, scene and
 * send time, and the body nested as a ChatMsgAuditContent.
 */
package com.cydelix.service.conf

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key equals its property name; tempConferenceId, customContent and msgType may be
 * omitted, with msgType defaulting to 0.
 */
data class ChatMsgAuditReq(
    @SerializedName("userId")
    val userId: Long,
    @SerializedName("conferenceId")
    val conferenceId: String,
    @SerializedName("tempConferenceId")
    val tempConferenceId: String? = null,
    @SerializedName("scene")
    val scene: String,
    @SerializedName("sendTime")
    val sendTime: Long,
    @SerializedName("from")
    val from: String,
    @SerializedName("to")
    val to: List<String>,
    @SerializedName("content")
    val content: ChatMsgAuditContent,
    @SerializedName("msgType")
    val msgType: Int? = 0,
    @SerializedName("senderName")
    val senderName: String,
    @SerializedName("msgId")
    val msgId: Long,
    @SerializedName("customContent")
    val customContent: String? = null,
    @SerializedName("senderId")
    val senderId: Int,
)
