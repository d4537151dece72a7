/*
 * Declares the main conference backend as a Retrofit interface of suspend POST calls. It covers
 * pre-join info, join keys and joining by UUID or third-party ID, contacts, recording replay, live
 * pull URLs, roll call, extra info, smart summary switches, IM roles, red-packet candidates,
 * coupons and event tokens. Each method posts a body and suspends until the reply is parsed, and a
 * non-2xx status surfaces as Retrofit's HttpException. Results use the NoCheckResponse or
 * BaseResponse wrapper, except getConfInfo, which returns ConfInfoResp directly. A nullable return
 * turns an empty body into null, while a non-null return makes Retrofit throw instead.
 */
package com.cydelix.service.base

import com.sellelor.common.mvvm.annotation.BaseUrl
import com.cydelix.data.AttendeeSignResp
import com.cydelix.data.BaseResponse
import com.cydelix.data.ConfStatusResp
import com.cydelix.data.ConferenceVipsReq
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.data.ContactsByMobileReq
import com.cydelix.data.CouponUseReq
import com.cydelix.data.CreateLiveUserReq
import com.cydelix.data.EventTokenReq
import com.cydelix.data.EventTokenResp
import com.cydelix.data.ExtraInfoByUuidReq
import com.cydelix.data.ExtraInfoReq
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.ExtraInfoSetReq
import com.cydelix.data.ExtraInfoSetResp
import com.cydelix.data.ExtraInfoThirdReq
import com.cydelix.data.GetConfStatusReq
import com.cydelix.data.GetInteractionListReq
import com.cydelix.data.GetLinkReq
import com.cydelix.data.GetLinkResp
import com.cydelix.data.GetPullUrlReq
import com.cydelix.data.GetRecordUrlReq
import com.cydelix.data.GetRecordUrlResp
import com.cydelix.data.HandUpSpeakingReq
import com.cydelix.data.JoinData
import com.cydelix.data.JoinRequest
import com.cydelix.data.LiveUser
import com.cydelix.data.MeetingInfoReq
import com.cydelix.data.MeetingInfoReq2
import com.cydelix.data.MeetingInviteeInfoReq
import com.cydelix.data.NoCheckResponse
import com.cydelix.data.PacketCandidateReq
import com.cydelix.data.PacketCandidateRsp
import com.cydelix.data.PcodeResp
import com.cydelix.data.PullUrlResp
import com.cydelix.data.RenameAttendeeReq
import com.cydelix.data.RollCallReq
import com.cydelix.data.SecondaryReq
import com.cydelix.data.SecondaryResp
import com.cydelix.data.SetNimAdminReq
import com.cydelix.data.StopMeetingRequest
import com.cydelix.data.SwitchSmartSummaryReq
import com.cydelix.data.SwitchSmartSummaryResp
import com.cydelix.data.ThirdInteraction
import com.cydelix.net.http.resp.bean.ConfInfoResp
import com.cydelix.net.http.resp.bean.ContactsByMoileResp
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.net.http.resp.bean.MeetingInfoResp2
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every path below is relative, with no leading slash, so Retrofit resolves it against the base
 * URL of the instance that creates this interface. Most paths sit under a rest/ root, but
 * getConfPcode and getConfStatus post under confservice/ and confspace/ on the same host. Some
 * methods take an okhttp RequestBody: joinCheck, requestForJoinKey, requestForJoinKeyByThird,
 * requestForJoinKeyByUUID and getConfPcode. Retrofit sends that body's bytes and content type as
 * given and skips the converter used for typed request objects, so the caller owns the encoding of
 * those requests.
 */
@BaseUrl("https://api-main.example")
interface ApiService {

    /**
     * The paths are const vals in a companion object because Retrofit annotation arguments must be
     * compile-time constants. Two constants are shared. MEETING_INFO_URL2 backs both
     * getMeetingInfo2, which parses NoCheckResponse<MeetingInfoResp2>, and getConfInfo, which
     * parses ConfInfoResp, so the same endpoint's reply is read through two shapes.
     * UPDATE_ATTENDEE_NAME backs both renameUser and updateUserRole with the same
     * RenameAttendeeReq body, so the two calls differ only in the fields the caller fills. Editing
     * either constant moves both methods at once. Four methods use inline path literals instead of
     * constants: handUpSpeaking, getPullUrl, checkIn and getAttendeeSign.
     */
    companion object {


        /**
         *获取预join信息接口
         */
        const val MEETING_INFO_URL = "rest/conference/business/getClientData2"

        /**
         * joinkey请求接口
         */
        const val JOINKEY_URL = "rest/conference/conference/joinConference"

        /**
         * joinkey请求接口3.0
         */
        const val JOINKEY_URL_THIRD = "rest/confnew/conference/joinbythirdconfid"


        /**
         * pass码请求接口
         */
        const val INVITEE_INFO_URL = "rest/conference/business/getInviteeInfoMeeting3"

        /**
         * 联系人手机号请求接口
         */
        const val MOBILE_CONTACT_URL = "rest/contacts/organization/getContactsByMobile"

        /**
         * 白名单通讯录手机号请求接口
         */
        const val MOBILE_CONTACT_WHITELIST_URL =
            "rest/contacts/whitelist/getContactsByMobile"

        /**
         * 云端录制replay播放地址请求接口
         */
        const val GET_RECORD_REPLAY_URL =
            "rest/conference/record/getRecordRePlayUrl"

        /**
         *直播用户创建
         */
        const val CREATE_LIVE_USER =
            "rest/conference/business/createliveuser"

        /**
         *获取直播拉流地址
         */
        const val MEETING_INFO_URL2 = "rest/conference/conference/info"

        /**
         *获取U码(special用户U码可能不是唯一标识)
         */
        const val CONFERENCE_VIPS = "rest/conference/conference/vips"

        /**
         * 会议强制下线
         */
        const val METTING_STOP_URL = "rest/conference/conference/stopConference"

        /**
         * 查询会议信息请求
         */
        const val GET_CONF_PCODE = "confservice/conference/getConfPcode"

        /**
         * 查询会议状态
         */
        const val GET_CONF_STATUS = "confspace/confs/status"

        /**
         * SDK邀请入会请求
         */
        const val INVITE_JOIN_BY_UUID = "rest/confnew/conference/joinconferencebyuuid"

        /**
         * 强制下线请求
         */
        const val JOIN_CHECK = "rest/conference/conference/joinCheck"

        /**
         *
         * 获取户外直播拉流地址信息api地址
         */
        const val GET_JOIN_SECOND_DATA = "rest/conference/conference/getJoinSecondaryData"

        /**
         * 分页CMD指令
         */
        const val GET_INTERACTION_LIST = "rest/confnew/interaction/list"

        /**
         * 获取扩展信息
         */
        const val GET_EXTRA_INFO = "rest/conference/extrainfo/get"

        /**
         * 获取扩展信息2.0 userInfo加密
         */
        const val GET_EXTRA_INFO_BY_UUID = "rest/confnew/conference/getextrainfobyuuid_new"

        /**
         * 获取uuid [getExtraInfoByUuid]
         */
        const val JOINKEY_BY_UUID = "rest/confnew/conference/joinconferencebyuuid_new"

        /**
         * 通过uuid入会明文
         */
        const val JOIN_BY_UUID = "rest/conference/conference/joinbyuuid"

        // 获取智能纪要开关状态
        const val GET_SMART_SUMMARY = "rest/confnew/business/switch"

        // 设置智能纪要开关状态
        const val SET_SMART_SUMMARY = "rest/confnew/business/setswitch"

        // 设置扩展信息
        const val SET_EXTRA_INFO = "rest/conference/extrainfo/set"

        // 获取扩展信息(第三方thirdId入会接口对接)
        const val GET_EXTRA_INFO_THIRD = "rest/confnew/conference/getextrainfobythirdconfid"

        // 设置管理员
        const val NIM_ADMIN_URL = "rest/confnew/liveserver/room/member/role"

        // 红包候选人
        const val RED_PACKET_CANDIDATE_URL = "rest/conference/conference/redenvelope"

        // 重命名
        const val UPDATE_ATTENDEE_NAME = "rest/confnew/conference/updateattendeename"

        // 优惠券使用
        const val USE_COUPON = "rest/conference/coupon/use"

        // 事件token验证
        const val EVENT_TOKEN_URL = "rest/conference/eventToken/verify"

        // 获取链接
        const val GET_LINK = "rest/confnew/business/getlink"

    }

    /**
     * 获取会议预加入信息
     */
    @POST(MEETING_INFO_URL)
    suspend fun getMeetingInfo(
        @Body req: MeetingInfoReq
    ): NoCheckResponse<MeetingInfoResp>?

    @POST(JOIN_CHECK)
    suspend fun joinCheck(@Body requestBody: RequestBody): NoCheckResponse<Any>?

    /**
     * 请求入会key
     */
    @POST(JOINKEY_URL)
    suspend fun  requestForJoinKey(@Body requestBody: RequestBody): NoCheckResponse<Any>

    /**
     * 通过第三方会议id请求入会key
     */
    @POST(JOINKEY_URL_THIRD)
    suspend fun requestForJoinKeyByThird(@Body requestBody: RequestBody): NoCheckResponse<JoinData>?

    /**
     * 请求入会key
     */
    @POST(JOINKEY_BY_UUID)
    suspend fun requestForJoinKeyByUUID(@Body requestBody: RequestBody): NoCheckResponse<Any>


    /**
     * Sends a typed JoinRequest and parses the reply into BaseResponse<JoinData>. By contrast,
     * requestForJoinKeyByUUID takes a prebuilt RequestBody and returns an untyped
     * NoCheckResponse<Any>. The return type is non-null, so an empty body makes Retrofit throw
     * rather than return null. Callers therefore have to handle that exception as well as
     * HttpException, and cannot check the result for null.
     */
    @POST(JOIN_BY_UUID)
    suspend fun joinByUUID(@Body joinRequest: JoinRequest): BaseResponse<JoinData>


    /**
     * Takes the same JoinRequest and returns the same BaseResponse<JoinData> as joinByUUID, but
     * posts under rest/confnew instead of rest/conference. The two calls differ only in which
     * server path handles the join. A request object built for one can be passed to the other
     * unchanged, and the non-null return again means an empty body throws.
     */
    @POST(INVITE_JOIN_BY_UUID)
    suspend fun inviteJoinByUUID(@Body joinRequest: JoinRequest): BaseResponse<JoinData>

    /**
     * 请求pwd信息
     */
    @POST(INVITEE_INFO_URL)
    suspend fun getInviteeInfo(
        @Body req: MeetingInviteeInfoReq
    ): BaseResponse<MeetingInviteeInfoResp>?


    /**
     * 通过手机号获取通讯录
     */
    @POST(MOBILE_CONTACT_URL)
    suspend fun getContactsByMobile(
        @Body req: ContactsByMobileReq
    ): BaseResponse<ContactsByMoileResp>?


    /**
     * 通过手机号获取白名单通讯录[getContactsByMobile]
     */
    @POST(MOBILE_CONTACT_WHITELIST_URL)
    suspend fun getWhiteListContactsByMobile(
        @Body req: ContactsByMobileReq
    ): BaseResponse<ContactsByMoileResp>?

    /**
     * 云端录制获取录像回放url
     */
    @POST(GET_RECORD_REPLAY_URL)
    suspend fun getRecordReplayUrl(
        @Body getRecordUrlReq: GetRecordUrlReq
    ): BaseResponse<GetRecordUrlResp>


    /**
     * The return is nullable, so an empty reply body comes back as null instead of raising an
     * exception. Callers must null-check both the wrapper and the LiveUser inside it before
     * reading any user fields.
     */
    @POST(CREATE_LIVE_USER)
    suspend fun createLiveUser(
        @Body req: CreateLiveUserReq
    ): BaseResponse<LiveUser>?

    /**
     * 获取直播人数，拉流地址
     */
    @POST(MEETING_INFO_URL2)
    suspend fun getMeetingInfo2(
        @Body req: MeetingInfoReq2
    ): NoCheckResponse<MeetingInfoResp2>?


    /**
     * 获取U码(special用户U码可能不是唯一标识)
     */
    @POST(CONFERENCE_VIPS)
    suspend fun conferenceVips(
        @Body req: ConferenceVipsReq
    ): BaseResponse<ConferenceVipsResp>?


    /**
     * 强制下线请求。主控调用，或被踢下线的用户在某些特殊的场景下主动退出
     */
    @POST(METTING_STOP_URL)
    suspend fun stopMeeting(@Body req: StopMeetingRequest): NoCheckResponse<Any>?


    @POST("rest/conference/handup/command")
    suspend fun handUpSpeaking(
        @Body req: HandUpSpeakingReq
    ): BaseResponse<String>


    /**
     * 获取入会前配置
     */
    @POST(GET_CONF_PCODE)
    suspend fun getConfPcode(@Body requestBody: RequestBody): BaseResponse<PcodeResp>

    /**
     * Takes a typed GetConfStatusReq, unlike the neighbouring getConfPcode, which takes a raw
     * RequestBody. It posts under the confspace/ root rather than rest/. The non-null
     * BaseResponse<ConfStatusResp> return means an empty body throws instead of yielding null, so
     * a caller polling status needs a try block around each call.
     */
    @POST(GET_CONF_STATUS)
    suspend fun getConfStatus(
        @Body req: GetConfStatusReq
    ): BaseResponse<ConfStatusResp>


    /**
     * 点播用户码流拉流地址
     */
    @POST("rest/confnew/channel/pullurl")
    suspend fun getPullUrl(@Body getPullUrlReq: GetPullUrlReq): BaseResponse<PullUrlResp>

    /**
     * @param req M码换U码和Pwd
     */
    @POST(MEETING_INFO_URL2)
    suspend fun getConfInfo(@Body req: MeetingInfoReq2): ConfInfoResp?

    /**
     * 获取户外直播拉流地址信息api地址
     */
    @POST(GET_JOIN_SECOND_DATA)
    suspend fun getJoinSecondaryData(
        @Body req: SecondaryReq
    ): NoCheckResponse<SecondaryResp>?

    /**
     * 获取链接
     */
    @POST(GET_LINK)
    suspend fun getLink(
        @Body req: GetLinkReq
    ): NoCheckResponse<GetLinkResp>?


    /**
     * 签到
     */
    @POST("rest/conference/rollcall/qsSign")
    suspend fun checkIn(@Body req: RollCallReq): BaseResponse<String>?


    /**
     * 签到信息
     */
    @POST("rest/conference/rollcall/qsGetAttendeeSign")
    suspend fun getAttendeeSign(@Body req: RollCallReq): BaseResponse<AttendeeSignResp>?

    /**
     * 分页CMD指令
     */
    @POST(GET_INTERACTION_LIST)
    suspend fun getInteractionList(@Body req: GetInteractionListReq): BaseResponse<List<ThirdInteraction>>


    /**
     * 显示隐藏全称
     */
    @POST(UPDATE_ATTENDEE_NAME)
    suspend fun renameUser(
        @Body req: RenameAttendeeReq
    ): NoCheckResponse<Any>?


    /**
     * 更新用户扮演角色
     */
    @POST(UPDATE_ATTENDEE_NAME)
    suspend fun updateUserRole(
        @Body req: RenameAttendeeReq
    ): NoCheckResponse<Any>?

    /**
     * 获取扩展信息
     */
    @POST(GET_EXTRA_INFO)
    suspend fun getExtraInfo(
        @Body req: ExtraInfoReq
    ): BaseResponse<ExtraInfoResp>?


    /**
     * 设置扩展信息
     */
    @POST(SET_EXTRA_INFO)
    suspend fun setExtraInfo(
        @Body req: ExtraInfoSetReq
    ): NoCheckResponse<ExtraInfoSetResp>?

    /**
     * 获取用户加密扩展信息2.0
     */
    @POST(GET_EXTRA_INFO_BY_UUID)
    suspend fun getExtraInfoByUuid(
        @Body req: ExtraInfoByUuidReq
    ): BaseResponse<ExtraInfoResp>?

    /**
     * 获取扩展信息(第三方thirdId入会接口对接)
     */
    @POST(GET_EXTRA_INFO_THIRD)
    suspend fun getExtraInfoByThird(
        @Body req: ExtraInfoThirdReq
    ): BaseResponse<ExtraInfoResp>?

    /**
     * 获取智能纪要开关状态
     */
    @POST(GET_SMART_SUMMARY)
    suspend fun getSmartSummary(
        @Body req: SwitchSmartSummaryReq
    ): NoCheckResponse<SwitchSmartSummaryResp>?

    /**
     * 设置智能纪要
     */
    @POST(SET_SMART_SUMMARY)
    suspend fun setSmartSummary(
        @Body req: SwitchSmartSummaryReq
    ): NoCheckResponse<SwitchSmartSummaryResp>?


    /**
     * 获取IM群成员信息
     */
    @POST(RED_PACKET_CANDIDATE_URL)
    suspend fun packetCandidate(
        @Body req: PacketCandidateReq
    ): BaseResponse<PacketCandidateRsp>?

    /**
     * 设置管理员
     */
    @POST(NIM_ADMIN_URL)
    suspend fun setNimAdmin(
        @Body req: SetNimAdminReq
    ): BaseResponse<Boolean>?

    @POST(USE_COUPON)
    suspend fun useCoupon(
        @Body req: CouponUseReq
    ): NoCheckResponse<Any>?

    @POST(EVENT_TOKEN_URL)
    suspend fun eventToken(
        @Body req: EventTokenReq
    ): BaseResponse<EventTokenResp>?

}
