/*
 * Holds the user, meeting and trigger-location values that OnlineCsViewModel reads from the Intent
 * extra "param" to build the service page address.
 */
package com.sellelor.customer.bean

import java.io.Serializable

/**
 * 客服配置参数
 */
class CsParam : Serializable {


    // 用户id
    var uid: String? = ""
        get() = if ("0" == field) "" else field

    // 当前用户姓名
    var userName: String? = ""

    // 当前用户邮箱
    var email: String? = ""

    // 当前用户电话
    var phone: String? = ""

    // 用户所在企业的代码
    var customerCode: String? = ""

    // 当前用户所在的企业名称
    var company: String? = ""

    // 产品类型
    var pType: String? = "云会议"

    // 当前应用工作的环境
    var env: String? = ""

    // 触发客服界面的位置：会前，会中，未登录等
    var source: Int = CsSource.beforeMeeting.source

    // source对应名称
    var sourceName: String = CsSource.beforeMeeting.sourceName

    // 客服当前工作所在的会议ID
    var confId: String? = ""

    // 客服当前工作所在的子会议ID
    var subConfId: String? = ""


    /**
     * source is the numeric code and sourceName the label. CsManager compares against both, and 6
     * (unMute) goes to its in-memory meeting channel.
     */
    enum class CsSource(val source: Int, val sourceName: String) {
        unLogin(1, "未登录"),
        beforeMeeting(2, "会前"),
        inMeeting(3, "会中"),
        firstLogin(4, "首次登录"),
        afterMeeting(5, "会后调研"),
        unMute(6, "会中人数多没静音")
    }

    /**
     * normal (0) makes CsManager.updateMessage clear a message, and any other state stores one.
     */
    enum class Status(val state: Int) {
        normal(0), unRead(1), closed(2)
    }
}
