/*
 * Holds one signed-in user's session state. userId, userName and siteId are fixed at construction,
 * while sessionId and every other property can be changed afterwards. The other properties cover
 * server addresses, contacts, telephony numbers and permission flags. Defaults are read when the
 * object is created: the device's unique id, and TangSdkApp's uniform, meeting and short-link
 * URLs. Later changes to those TangSdkApp values do not update an existing LoginInfo. toString
 * renders the properties for logging.
 */
package com.sellelor.onemeeting.ext

import com.blankj.utilcode.util.DeviceUtils
import com.cydelix.TangSdkApp

/**
 *  登录信息
 */
class LoginInfo(
    val userId: String,
    val userName: String,
    val siteId: String,
    var sessionId: String,
) {
    /** 是否在线环境 **/
    var isOnlineEnvir = true

    /** 当前手机标识  **/
    var terminalId: String = DeviceUtils.getUniqueDeviceId()

    /** 当前账号类型 **/
    var isFreeCount = true

    /** 账号服务器 **/
    var accountserver: String? = null

    /** 用户数据归档服务器 **/
    var collectionserver: String? = null

    /** 配置的设置服务器 **/
    var settingsServer: String? = null

    /** 会议室购买地址 **/
    var roomBuyUrl: String? = null

    /** 账号统一服务器 **/
    var pc3uniformServer =  TangSdkApp.uniformHostUrl

    /**
     * This starts with the same uniformHostUrl value as pc3uniformServer, but each property is
     * reassigned on its own afterwards.
     */
    var uniformServer = TangSdkApp.uniformHostUrl

    /** 会议服务器 **/
    var meetingServer = TangSdkApp.meetServiceUrl

    /** 短链服务 **/
    var urlServer = TangSdkApp.urlServerUrl

    /** EAMS配置的服务器地址 **/
    var eamsService: String? = null

    /** UMS认证 **/
    var umsAuthServer: String? = null

    /** UMS 参数 **/
    var umsToken: String? = null

    /** 部署状态 **/
    var deployment: Int? = null

    /** 是否云会医 **/
    var cloudSharingHealthcare = 0

    /** 私有通讯录 **/
    var pContacts: String? = null

    /** 私有通讯录 **/
    var pContactsAU: String? = null

    /** 私有通讯录 **/
    var pContactsAUF: String? = null

    /** 是否启用了企业通讯录 **/
    var enableEnterpriseContacts = false

    /** 通讯录类型 **/
    var contactsType = mutableListOf(0, 1, 2, 3)

    /**
     * Unlike the nullable server fields, appId is non-null and starts with a fixed literal until
     * assigned.
     */
    var appId: String = "YOUR_APP_ID"

    /**
     * The telephony and phone-platform fields are non-null and start empty, so an unset value is
     * the empty string rather than null.
     */
    var customerCode = "" // 客户内码
    var pbxDirectNumber = "" // 电信号码
    var pbxLongNumber = "" // 长号
    var pbxShortNumber = "" // 短号
    var phoneServerUrl = "" // 会控平台地址
    /**
     * PSTN calling is allowed by default and must be switched off explicitly.
     */
    var canCallPSTN = true

    /**
     * A new session assumes the user hosts the meeting until this is set to false.
     */
    var isMeetingHost = true // 是否是会议主持人

    var remindType = 0

    /**
     * Local recording starts permitted by default.
     */
    var rec_permission = true // 本地录制权限标志

    /**
     * The output lists every property except eamsService, including the sessionId and umsToken
     * values. Nullable fields print as "null", and string fields are quoted.
     */
    override fun toString(): String {
        return "LoginInfo(" +
                "userId='$userId', " +
                "userName='$userName', " +
                "siteId='$siteId', " +
                "sessionId='$sessionId', " +
                "isOnlineEnvir=$isOnlineEnvir, " +
                "terminalId='$terminalId', " +
                "isFreeCount=$isFreeCount, " +
                "accountserver=$accountserver, " +
                "collectionserver=$collectionserver, " +
                "settingsServer=$settingsServer, " +
                "roomBuyUrl=$roomBuyUrl, " +
                "pc3uniformServer='$pc3uniformServer', " +
                "uniformServer='$uniformServer', " +
                "meetingServer='$meetingServer', " +
                "urlServer='$urlServer', " +
                "umsAuthServer=$umsAuthServer, " +
                "umsToken=$umsToken, " +
                "deployment=$deployment, " +
                "cloudSharingHealthcare=$cloudSharingHealthcare, " +
                "pContacts=$pContacts, " +
                "pContactsAU=$pContactsAU, " +
                "pContactsAUF=$pContactsAUF, " +
                "enableEnterpriseContacts=$enableEnterpriseContacts, " +
                "contactsType=$contactsType, " +
                "appId='$appId', " +
                "customerCode='$customerCode', " +
                "pbxDirectNumber='$pbxDirectNumber', " +
                "pbxLongNumber='$pbxLongNumber', " +
                "pbxShortNumber='$pbxShortNumber', " +
                "phoneServerUrl='$phoneServerUrl', " +
                "canCallPSTN=$canCallPSTN, " +
                "isMeetingHost=$isMeetingHost, " +
                "remindType=$remindType, " +
                "rec_permission=$rec_permission" +
                ")"
    }
}
