/*
 * Serializable set of user and meeting fields passed to openCSUI, with enums that list source
 * codes and message statuses.
 */
package com.cydelix.modules.customerservice

import java.io.Serializable

class UrlParam : Serializable {
    enum class CsSource(val source: Int, val sourceName: String){
        unLogin(1, "未登录"),
        beforeMeeting(2, "会前"),
        inMeeting(3, "会中"),
        firstLogin(4, "首次登录"),
        afterMeeting(5, "会后调研"),
        unMute(6, "会中人数多没静音")
    }

    enum class Status(val state:Int){
        normal(0),
        unRead(1),
        closed(2)
    }

    var uid: String? = ""
        get() {
            // A stored uid of "0" reads back as an empty string, while any other value, including
            // null, is returned unchanged.
            return if ("0" == field) {
                ""
            } else field
        }

    set

    var userName: String? = ""

    set

    var email: String? = ""

    set

    var phone: String? = ""

    set

    var customerCode: String? = ""

    set

    var company: String? = ""

    set

    var pType: String? = "云会议"

    set

    var env: String? = ""

    set

    /**
     * The defaults 2 and 会前 match CsSource.beforeMeeting, so set source and sourceName together to
     * keep them consistent.
     */
    var source: Int = 2

    set

    var sourceName: String = "会前"


    set


    var confId: String? = ""
    set

    var subConfId: String? = ""
    set
}
