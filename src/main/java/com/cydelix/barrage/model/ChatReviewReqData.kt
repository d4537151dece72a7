/*
 * Fields of one chat message to review; strings default empty, subType 1, msgType 0.
 */
package com.cydelix.barrage.model

class ChatReviewReqData {
    var fromAccid: String = "" //发送者id
    var msgId: String = ""
    var roomid: String = ""
    var subType: Int = 1
    var attach: String = ""
    var ext: String = ""
    var msgType: Int = 0
}
