/*
 * Envelope for one ChatReviewReqData payload, null until assigned.
 */
package com.cydelix.barrage.model

class ChatReviewReq {
    var data: ChatReviewReqData? = null
}
