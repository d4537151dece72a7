/*
 * Request data pairing a conference id and template ids with user details.
 */
package com.cydelix.document.data

data class DocumentAppendReq(
    val conferenceId: String,
    val templateIds: List<Long>,
    val userInfo: DocumentUserInfo
)
