package cn.norvavio.yun.meeting.common

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.net.IMeetingSSLProxy

@Keep
object CommonApp {
    /*是否隐私化安装*/
    @get:JvmName("getPrivatizationFlag") var isPrivatization = false
    /*是否支持全时*/
    @get:JvmName("getCydeLixFlag") var isCydeLix = false
    /*是否支持云会议*/
    @get:JvmName("getXyFlag") var isXy = false
    /*是否支持融云会议*/
    @get:JvmName("getRMeetFlag") var isRMeet = false
    /*是否是海外*/
    @get:JvmName("getOverseasFlag") var isOverseas = false
    /*默认的渠道ID*/
    var defProvider = 0
    /*是否同时支持多渠道*/
    @get:JvmName("getMixFlag") var isMix = false
    /*服务器支持的渠道集合，如果仅支持全时、声网，则：01或10*/
    var supports: String = ""
    /*是否支持传统桥接*/
    @get:JvmName("getBridgeFlag") var isBridge = false
    /*是否支持Socket桥接*/
    @get:JvmName("getBridgeSocketFlag") var isBridgeSocket = false

    /*wpsSid*/
    var wpsSid: String = ""
    /*渠道*/
    var channel: String = ""
    /*ua*/
    var ua: String = ""
    /*SSL*/
    var sslProxy: IMeetingSSLProxy? = null

    // Callers in both languages write CommonApp.isX(); the property above serves CommonApp.isX.
    fun isPrivatization() = isPrivatization
    fun isCydeLix() = isCydeLix
    fun isXy() = isXy
    fun isRMeet() = isRMeet
    fun isOverseas() = isOverseas
    fun isMix() = isMix
    fun isBridge() = isBridge
    fun isBridgeSocket() = isBridgeSocket

    // A negative provider falls back to defProvider
    fun isMixAgoraByDef(provider: Int): Boolean {
        // Provider ids used across these checks are 0 Agora, 1 CydeLix, 2 Tencent and 3 Xy. Every
        // isMix…ByDef check is false outside mix mode.
        if (!isMix) return false
        return (if (provider < 0) defProvider else provider) == 0
    }

    fun isDefMixAgora() = isMixAgoraByDef(defProvider)

    /**
     * In mix mode, support is read from the supports digits; "01" means Agora and CydeLix are on.
     * Otherwise Agora counts as supported whenever no third-party flag is set.
     */
    fun isSupportAgora(): Boolean = if (isMix) supports.contains("0") else !isThird()

    fun isMixCydeLixByDef(provider: Int): Boolean {
        if (!isMix) return false
        return (if (provider < 0) defProvider else provider) == 1
    }

    fun isDefMixCydeLix() = isMixCydeLixByDef(defProvider)

    fun isSupportCydeLix(): Boolean = if (isMix) supports.contains("1") else isCydeLix

    fun isMixTencentByDef(provider: Int): Boolean {
        if (!isMix) return false
        return (if (provider < 0) defProvider else provider) == 2
    }

    fun isDefMixTencent() = isMixTencentByDef(defProvider)

    fun isMixXyByDef(provider: Int): Boolean {
        if (!isMix) return false
        return (if (provider < 0) defProvider else provider) == 3
    }

    fun isDefMixXy() = isMixXyByDef(defProvider)

    fun isSupportXy(): Boolean = if (isMix) supports.contains("3") else isXy

    fun isMixThirdByDef(provider: Int): Boolean {
        if (!isMix) return false
        // Any provider other than 0 counts as third-party here, including unknown ids such as 5.
        return !isMixAgoraByDef(provider)
    }

    fun isDefMixThird(): Boolean {
        if (!isMix) return false
        return !isDefMixAgora()
    }

    /**
     * Always false in mix mode, whatever supports holds.
     */
    fun isOnlyAgoraOrQS(): Boolean {
        if (isMix) return false
        return !isXy && !isRMeet
    }

    fun isThird(): Boolean {
        return isCydeLix || isRMeet || isXy
    }
}
