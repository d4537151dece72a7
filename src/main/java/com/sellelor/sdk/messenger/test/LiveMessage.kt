/*
 * Mutable model for one entry of the JSON array the test client parses with Gson; fields missing
 * from the JSON keep their defaults.
 */
package com.sellelor.sdk.messenger.test

class LiveMessage {
    var from: String? = null
    var type: String? = null
    /**
     * Stays null when the message has no attach object.
     */
    var attach: Attach? = null
    var time: Long = 0
    var fromClientType: String? = null
    var expire: Long = 0
    var flow: String? = null
    var text: String? = null
    var status: String? = null
    var chatroomId: String? = null
    var idClient: String? = null
    var resend: Boolean = false
    var fromCustom: String? = null
    var notifyTargetTags: String? = null
}
