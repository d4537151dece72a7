package com.sellelor.document.data

/** The signed-in user and the servers the cloud documents use. */
data class DocConfig(
    val userId: Long,
    val cloudSharingHealthcare: Int,
    val urlServer: String,
    val meetingServer: String,
    val uniformServer: String,
    val deployment: Int
)
