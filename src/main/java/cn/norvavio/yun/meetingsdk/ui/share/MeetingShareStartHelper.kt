/*
 * Opens the meeting share page for a home-list item by fetching the meeting detail and converting
 * it into a Bundle. start picks the fetch: a positive taskId goes through startBySchedule,
 * anything else through startByAccessCode. Both success callbacks map the response the same way,
 * choosing links through getRLShareLink when the share-link function is available. They then pass
 * everything to realStart, which builds the Bundle and a GetMeetingInfoResult and calls
 * showFragment. Failed requests and null responses are only logged, so no page opens in those
 * cases.
 */
package cn.norvavio.yun.meetingsdk.ui.share

import android.os.Bundle
import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingExtend
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.net.ApiServer
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean
import cn.norvavio.yun.meetingsdk.util.MeetingUtil
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback

import com.google.gson.Gson

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

object MeetingShareStartHelper {
    const val TAG = "MeetingShareStartHelper"

    /**
     * 生成分享链接，必要时替换url占位
     */
    private fun getRLShareLink(
        scheduleShareUrl: String?,
        meetingUrl: String?,
        isWithOut: Boolean
    ): String {
        LogUtil.d("DetailViewModel", "getRLShareLink | scheduleShareUrl=$scheduleShareUrl meetingUrl=$meetingUrl isWithOut=$isWithOut")
        // The order of checks matters. isWithOut returns the raw meetingUrl, or "" when it is
        // null, without looking at scheduleShareUrl. Otherwise a non-empty scheduleShareUrl wins
        // with its placeholders replaced, and only after that is an office link built from
        // meetingUrl's link id. Example: isWithOut false, scheduleShareUrl null and meetingUrl set
        // gives getShareUrlWithOffice(getUrlLinkId(meetingUrl)); both null gives "".
        return when {
            isWithOut -> meetingUrl ?: ""

            !scheduleShareUrl.isNullOrEmpty() -> {
                EntryUrlBuilder.replacePlaceholder(scheduleShareUrl)
            }

            !meetingUrl.isNullOrEmpty() -> {
                MeetingUtil.getShareUrlWithOffice(CommonUtil.getUrlLinkId(meetingUrl))
            }

            else -> ""
        }.also { result ->
            LogUtil.d("DetailViewModel", "getRLShareLink | result=$result")
        }
    }

    /**
     * 拼bundle并启动分享页面
     */
    private fun realStart(
        fragmentCallback: IFragmentCallback?,
        accessCode: String?,
        scheduleId: Long,
        isOpenCamera: Boolean,
        teamId: Long,
        whichDayTime: Long,
        shareUrl: String?,
        shareExternalUrl: String?,
        hostName: String?,
        createName: String?,
        ownerName: String?,
        subject: String?,
        meetingStartTime: Long,
        meetingEndTime: Long,
        allDay: Int,
        location: String?,
        telephones: List<MeetingDetailBean.Telephones>?
    ) {
        // The access code and schedule id go into the bundle as extras and also into the
        // GetMeetingInfoResult built below.
        val bundle = Bundle()
        bundle.putString("extra_access_code", accessCode)
        bundle.putLong("extra_schedule_code", scheduleId)
        bundle.putBoolean("extra_open_camera", isOpenCamera)
        bundle.putLong("extra_group_id", teamId)
        bundle.putSerializable("extra_share_url", shareUrl)
        bundle.putSerializable("extra_share_url_external", shareExternalUrl)

        // Rebuilds a meeting-info object from flat fields. Host, creator and booking objects are
        // always created, even when their names are null or empty.
        val meetingInfo = GetMeetingInfoResult()
        meetingInfo.access_code = accessCode
        meetingInfo.whichDayTime = whichDayTime

        val host = GetMeetingInfoResult.User()
        host.name = hostName
        meetingInfo.host = host

        val creator = GetMeetingInfoResult.User()
        creator.name = createName
        meetingInfo.creator = creator

        val booking = GetMeetingInfoResult.Booking()
        meetingInfo.booking = booking
        booking.schedule_id = scheduleId
        booking.origin_calendar_wps_user_name = ownerName
        booking.meeting_theme = subject
        booking.meeting_start_at = meetingStartTime
        booking.meeting_end_at = meetingEndTime
        // Integer division of the span by 60: start 1000 and end 4600 give 60, a span of 90
        // truncates to 1, and an end before the start gives a negative value.
        booking.duration = ((meetingEndTime - meetingStartTime) / 60).toInt()
        // Only an allDay value of exactly 2 marks the booking as whole-day; 0, 1 and any other
        // value do not.
        booking.isWholeDay = allDay == 2
        booking.address = location
        meetingInfo.telephones = telephones

        bundle.putSerializable("extra_share_meeting_info", meetingInfo)

        // When fragmentCallback is null, the bundle is built but nothing is shown.
        fragmentCallback?.showFragment(29, "", bundle)
    }

    /**
     * 按会议码拉取会议详情后启动分享页
     */
    private fun startByAccessCode(fragmentCallback: IFragmentCallback?, accessCode: String?) {
        // Without a callback or an access code, no request is sent at all.
        if (fragmentCallback == null || TextUtils.isEmpty(accessCode)) {
            return
        }
        ApiServer.getInstance().getMeetingDetailData(accessCode, object : HttpCallback<MeetingDetailBean>() {
            override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                super.onFailed(what, errorCode, errorMsg)
                LogUtil.d(TAG, "startByAccessCode | onFailed errorCode=$errorCode errorMsg=$errorMsg")
            }

            override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                super.onSucceed(what, response)
                response?.let {
                    // A null or malformed meeting_extend makes Gson return null or throw. Either
                    // way the catch yields false, so isOpenCamera becomes false.
                    val needOpenVideo = try {
                        val extend = Gson().fromJson(it.meeting_extend, MeetingExtend::class.java)
                        extend.needOpenVideo
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    // When this function is off, shareUrl is meeting_url with placeholders
                    // replaced and the external link is empty. When it is on, both links come from
                    // getRLShareLink.
                    val shareLinkAvailable = FunctionConfigManager.instance.isFuncAvailable(36)
                    // The access-code path has no schedule context, so scheduleId, teamId and
                    // whichDayTime are passed as 0. hostName is always empty, and action_type is
                    // passed as allDay.
                    realStart(
                        fragmentCallback,
                        it.access_code,
                        0L,
                        needOpenVideo,
                        0L,
                        0L,
                        if (shareLinkAvailable) {
                            MeetingShareStartHelper.getRLShareLink(
                                it.share_info?.share_url,
                                it.schedule_meeting_info?.meeting_url,
                                false
                            )
                        } else {
                            EntryUrlBuilder.replacePlaceholder(it.schedule_meeting_info?.meeting_url)
                        }, // shareUrl
                        if (shareLinkAvailable) {
                            // With isWithOut true, the result is meeting_url unchanged, or "" when
                            // it is null.
                            MeetingShareStartHelper.getRLShareLink(
                                it.share_info?.share_url,
                                it.schedule_meeting_info?.meeting_url,
                                true
                            )
                        } else {
                            ""
                        }, // shareExternalUrl
                        "",
                        it.creator?.nickname,
                        it.schedule_meeting_info?.origin_calendar_wps_user_name,
                        it.summary,
                        it.start_time,
                        it.end_time,
                        it.action_type,
                        it.event_location?.address,
                        it.schedule_meeting_info?.telephones
                    )
                } ?: run {
                    // A success with no body ends here with only a log line.
                    LogUtil.d(TAG, "startByAccessCode | result is null")
                }
            }
        })
    }

    /**
     * 按日程拉取会议详情后启动分享页
     */
    private fun startBySchedule(
        fragmentCallback: IFragmentCallback?,
        scheduleId: Long,
        teamId: Long,
        whichDayTime: Long
    ) {
        LogUtil.d(TAG, "startBySchedule | scheduleId=$scheduleId teamId=$teamId whichDayTime=$whichDayTime")
        // The request is sent even when fragmentCallback is null; realStart then only skips
        // showFragment.
        ApiServer.getInstance().getMeetingDetailData(
            scheduleId,
            teamId,
            whichDayTime,
            object : HttpCallback<MeetingDetailBean>() {

                override fun onFailed(what: Int, errorCode: Int, errorMsg: String?) {
                    super.onFailed(what, errorCode, errorMsg)
                    LogUtil.d(TAG, "startBySchedule | onFailed errorCode=$errorCode errorMsg=$errorMsg")
                }

                override fun onSucceed(what: Int, response: MeetingDetailBean?) {
                    super.onSucceed(what, response)
                    response?.let {
                        // Same extend parsing as the access-code path: any exception, including a
                        // null extend, leaves isOpenCamera false.
                        val needOpenVideo = try {
                            val extend = Gson().fromJson(it.meeting_extend, MeetingExtend::class.java)
                            extend.needOpenVideo
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        val shareLinkAvailable = FunctionConfigManager.instance.isFuncAvailable(36)
                        // Here the caller's scheduleId, teamId and whichDayTime are forwarded
                        // instead of 0, so the booking carries the real schedule id.
                        realStart(
                            fragmentCallback,
                            it.access_code,
                            scheduleId,
                            needOpenVideo,
                            teamId,
                            whichDayTime,
                            if (shareLinkAvailable) {
                                MeetingShareStartHelper.getRLShareLink(
                                    it.share_info?.share_url,
                                    it.schedule_meeting_info?.meeting_url,
                                    false
                                )
                            } else {
                                EntryUrlBuilder.replacePlaceholder(it.schedule_meeting_info?.meeting_url)
                            }, // shareUrl
                            if (shareLinkAvailable) {
                                MeetingShareStartHelper.getRLShareLink(
                                    it.share_info?.share_url,
                                    it.schedule_meeting_info?.meeting_url,
                                    true
                                )
                            } else {
                                ""
                            }, // shareExternalUrl
                            "",
                            it.creator?.nickname,
                            it.schedule_meeting_info?.origin_calendar_wps_user_name,
                            it.summary,
                            it.start_time,
                            it.end_time,
                            it.action_type,
                            it.event_location?.address,
                            it.schedule_meeting_info?.telephones
                        )
                    } ?: run {
                        LogUtil.d(TAG, "startBySchedule | result is null")
                    }
                }
            }
        )
    }

    /**
     * 启动会议分享页
     * 有日程id时按日程拉取，否则按会议码拉取。
     * @param fragmentCallback
     * @param data 一览页item
     */
    fun start(
        fragmentCallback: IFragmentCallback?,
        data: HomePageListBean?
    ) {
        // A null item opens nothing.
        if(data == null) return

        // A taskId of 0 or below takes the access-code path. For the schedule lookup, toDayTime is
        // passed as whichDayTime.
        if(data.taskId > 0) {
            startBySchedule(
                fragmentCallback,
                data.taskId,
                data.teamId,
                data.toDayTime
            )
        } else {
            startByAccessCode(
                fragmentCallback,
                data.access_code
            )
        }
    }
}
