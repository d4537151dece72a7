/*
 * Holds a user's profile as a mutable data class; every field has a default, so it can be built
 * with no arguments.
 */
package com.sellelor.sdk.messenger

/**
 * tags defaults to the text "[]", and only tempUserId and extraInfo can be null.
 */
data class UserInfo(var userId:String = "", var avatar:String="", var userName:String="", var company:String="",
                    var group:String="", var role:Int = 0, var roleId : Int = 0, var email: String = "",
                    var phone:String = "", var country:String = "", var tempUserId:String? = null,
                    var enterTime:Long=0, var tags:String = "[]", var countryCode:String="", var extraInfo:String? = null)
