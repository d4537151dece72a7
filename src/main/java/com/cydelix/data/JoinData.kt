/*
 * Mutable holder for a join link, conference name and two codes, each starting as an empty string.
 */
package com.cydelix.data

class JoinData {

    var joinurl:String? = ""

    var confName:String? = ""

    /**
     * 入会码
     */
    var pcode:String? = ""

    /**
     * 主持人码
     */
    var hostPcode:String? = ""
}
