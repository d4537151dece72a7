package com.sellelor.live.bean

/** What a live room's chat is entered with: the chat account and the viewer's details. */
data class MessengerInitParam(
    val appKey: String,
    val token: String,
    val accId: String,
    val roomId: Long,
    val tempConfId: String,
    val selfName: String,
    val role: Int,
    val email: String = "",
    val phone: String = "",
    val company: String = "",
    val country: String = "",
    val avatar: String = "",
    val tempUserId: String? = null,
    val viewerId: String = "",
)
