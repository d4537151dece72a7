/*
 * Plain mutable holder for a message attachment that Gson fills from JSON; unset fields stay null,
 * zero or false.
 */
package com.sellelor.sdk.messenger.test

class Attach {
    var to: List<String>? = null
    var from: String? = null
    var type: String? = null
    var tempMuteDuration: Int = 0
    var tempMuted: Boolean = false
    var fromNick: String? = null
    var toNick: List<String>? = null
    var gaged: Boolean = false
}
