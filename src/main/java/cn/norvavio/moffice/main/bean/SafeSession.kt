/*
 * Mutable serializable holder of twelve non-null strings and two Int expiry values.
 */
package cn.norvavio.moffice.main.bean

import java.io.Serializable

/**
 * Every property is a var, so equals and hashCode change whenever a field is reassigned.
 */
data class SafeSession(
    var challengeValue:String,
    var companyId:String,
    var expiresIn:Int,
    var nearExpiresIn:Int,
    var idToken:String,
    var ksoSid:String,
    var refreshToken:String,
    var userId:String,
    var wpssid:String,
    var ku:String,
    var rtkP:String,
    var rtkS:String,
    var rtkC:String,
    var coaId:String):Serializable
