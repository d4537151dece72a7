/*
 * Meeting info request whose Boolean live-user option is stored as an integer.
 */
package com.cydelix.data

class MeetingInfoReq(var appId: Int, var conferenceId:String?, var tempConferenceId:String?,
                     var userId: Int, var tempUserId:String?, var name:String?,
                     var memberState: Int, var pcode:String?, var language:String?,
                     var version: Int, createLiveUser:Boolean = false){
    constructor(): this(6,null,null,0,null,"",0,null,null,0)
    var createliveUser: Int = 0
    init {
        // Stored as 1 or 0; the no-argument constructor leaves it at 0.
        createliveUser = if (createLiveUser) 1 else 0
    }
}
