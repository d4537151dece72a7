/*
 * Feedback request: phone and content are fixed, while log path and attachments are set
 * afterwards.
 */
package com.sellelor.log.feedback.bean

data class FeedbackReq(
    val phone: String,
    val content: String,
) {
    var logPath: String? = null
    var attaches: List<String>? = null
}
