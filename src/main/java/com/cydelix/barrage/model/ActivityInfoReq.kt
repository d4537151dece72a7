/*
 * Request holding one ukey string, which stays empty until assigned.
 */
package com.cydelix.barrage.model

class ActivityInfoReq {
    var ukey: String = ""
}
