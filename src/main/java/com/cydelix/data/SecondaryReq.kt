/*
 * Request carrying the main and temporary conference ids plus one's own user id.
 */
package com.cydelix.data

data class SecondaryReq(
    //主会议号
    var conferenceId :String,
    var tempConferenceId:String,
    //自己的人员Id
    var userId:Long
)
