/*
 * Holds account and contract configuration as nullable fields, mostly integer flags and codes
 * whose meanings are noted inline. The nested classes model per-language IP lists, meeting
 * connector data and contract extension flags. Gson's @SerializedName maps the hyphenated "En-us"
 * and "Zh-cn" JSON keys onto Kotlin property names. The only logic is choosing the first hardware
 * video IP, with an empty-string fallback.
 */
package com.sellelor.account.api.response.config

import com.sellelor.account.api.response.market.MarketingInfoAndType
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable except remindType and contractStatus, which default to 0, so callers
 * must handle null for any other value they read.
 */
data class External(
    //业务模式,默认商业版：0表示商业版，1表示教育版v2
    var business_model: Int?,
    var apple_buy: Int?,//苹果内购,1是0否
    var hardware_video_ip_list: List<String>?,
    var public_hardware_video_ip_list: List<String>?,
    var ayakaHardwareVideoIpList: Ayaka?,
    var meetingExtra: MeetingExtra?,
    var is_vip: Int?, //是否vip，0代表不是vip，1代表基础版vip，2代表会议市场vip，3代表价值版本，4、直播市场vip
    var is_fee: Int?,//是否收费，0代表不评费，1代表评费
    var marketing_type: Int?,//营销类型，0代表不书名，1代表1(基础版本)引导开通会议 2(基础版本)引导开通直播 3(基础版本会议)引导升级价值版 4(基础版本直播)引导升级价值版 5(基础版本)弹窗引导下有管理员后切换身份 6(基础版本)弹窗引导其他管理员后切换身份 7(会议版本)引导升级价值版  8(直播版本)引导升级价值版
    var marketing_info: MarketingInfoAndType.MarketingInfo?,//营销信息，如实收费金额、享受优惠金额和是否使用（无折扣、立减、满减等）
    var contract_id: Int?,//合同ID
    var conf_scale_pc: Int?,//会议规模支持的最大值
    var conf_scale_pstn: Int?,//会议规模PSTN支持的最大值
    //如果不存在就是为4(试用)信息则使用
    var account_status: Int?,//主合同状态信息：2-生效，3-已停用，4-试用，5-已到期

    var status: Int?,
    //如果不存在就是为4(试用)信息则使用
    var accountType: Int?,//1、免费  0、商业版  其他：未知

    var accountType2: Int?,//商业版时，返回2：融合版；返回1：独有增值版； 其他：未知
    var accountCustomerType: Int?,//0-普通用户、 1-试用企业账号 、2-商业版企业账号、 3-公私转无损企业账号、4-公私转有损企业账号  -1:拜访用户
    var apprival: Int?,//  是否需要客户经理审批. 0:不需要；  1:需要
    var apprivalCustomerCode: String?,//客户经理code

    var apprivalCustomerName: String?,//客户经理名字
    var customerIntegration: Int?,//是否客户集成平台接入. 0:不接入；  1:已接入；2：接入中
    var validationStatus: Int?,     //硬件adk 准入标志 0 待准入 1已准入 2未准入
    var customerIntegrationSystem: String?,//  客户集成平台

    var hardware_video_prefix: String?,//ayaka地址
    var enable_meeting_mcu: Int?,//1则为这种情况下账号关联合同不进行duum，可以开通多方会议
    var box: Boolean?,
    var buyMonths: Int?,
    var buyParties: Long?,

    var effectiveBeginTime: Long?,
    var effectiveEndTime: Long?,
    var remindType: Int = 0,//会议规模超限提醒类型，0-不弹窗  1-弹窗提示，4(基础版本)弹窗引导 超过11方会议，是否开通直播
    var expiryDate: Long?,//合同到期日期，时间戳
    var contractStatus: Int = 0,
    var extend: Extend?,
    var expired_days: Int? //过期多少天
) {
    fun getHardwareVideoIp(): String {
        val ip = if (hardware_video_ip_list.isNullOrEmpty()) {
            ""
        } else {
            // The list is a var property, so Kotlin cannot smart-cast it after the check, hence
            // the !!. The branch is reached only when isNullOrEmpty is false, so the list has at
            // least one element and first() does not throw.
            hardware_video_ip_list!!.first()
        }
        return ip
    }

    // Holds the IP lists for each language; either list may be null.
    data class Ayaka(
        @SerializedName("En-us")
        val En_Us: List<IpInfo>?,
        @SerializedName("Zh-cn")
        val Zh_Cn: List<IpInfo>?
    ) {
        /**
         * Each entry pairs an address with its display name.
         */
        data class IpInfo(
            val ip: String?,
            val name: String?
        )
    }

    data class MeetingExtra(
        val ayakaConnectorIpList: AyakaConnectorIpList?,//优化网络
        val publicConnector: List<String>?
    )

    // This has the same shape as Ayaka but is a separate type. Its IpInfo is distinct from
    // Ayaka.IpInfo, so lists of one cannot be assigned to the other.
    data class AyakaConnectorIpList(
        @SerializedName("En-us")
        val En_Us: List<IpInfo>?,
        @SerializedName("Zh-cn")
        val Zh_Cn: List<IpInfo>?
    ) {
        data class IpInfo(
            val ip: String?,
            val name: String?
        )
    }

    // Extend is a plain class, not a data class, so it has no generated equals, copy or toString.
    // Every field defaults to 0 except isTry, which has no default and must be passed on
    // construction.
    class Extend(
        var mainProductId: Int = 0, //分辨是会议版本还是直播版本
        var contractFeeType: Int = 0,//附加合同的计费方式，0账号维度，1企业维度
        var roomsType: Int = 0, //满&超 1标识拒绝 2标识警告
        var showBoxTools: Int = 0,
        var isBaseVip: Int = 0,
        var showBuyConferenceVip: Int = 0,//会议vip已购买 1 ，没有购买0 ，企业已开通过 3
        var conferenceVip: Int = 0, //会议版本 ：是否会议vip,0代表不是vip，1,代表是vip
        var conferenceVipEffectiveBeginTime: Long = 0L,
        var conferenceVipEffectiveEndTime: Long = 0L,
        var conferenceVipVipType: Int = 0,//0-vip过期；1-vip试用；2-vip生效；3-vip过期
        var isTemplateConferenceType: Int = 0,//会议规模变化提示,0不弹窗，1弹窗
        var liveVip: Int = 0, //直播版本 ：是否直播vip,0代表不是vip，1,代表是vip
        var liveVipEffectiveBeginTime: Long = 0L,
        var liveVipEffectiveEndTime: Long = 0L,
        var liveVipVipType: Int = 0,//0-过期；1-试用；2-生效；3-过期

        var isTry: Int?,//3在试用

        var trainingVip: Int = 0,//培训vip
        var trainingVipEffectiveBeginTime: Long = 0L,
        var trainingVipEffectiveEndTime: Long = 0L,
        var trainingVipVipType: Int = 0//0-过期；1-试用；2-生效；3-过期
    )
}
