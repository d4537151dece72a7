/*
 * Drives the pre-meeting waiting screen: it binds views under a root view, fills them from a
 * GetMeetingInfoResult, and reports button clicks to a WaitViewCallback. initViews must run first
 * so the view fields are set. setViewAndData then fills the theme, speaker, date, start time,
 * countdown text, duration and start button, and keeps the result so updateWaitStartTime can
 * refresh the countdown later. Every update checks isAdded, which needs a callback whose
 * pageAlive() is true, so all updates stop once destroy clears the callback. Durations are split
 * into maps keyed by TIMETYPE and rendered as sized spans.
 */
package cn.norvavio.yun.meetingsdk.ui.home.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.InputUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult
import cn.norvavio.yun.meetingsdk.ui.home.phone.iinterface.WaitViewCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ViewLifeCycle
import com.google.android.flexbox.FlexboxLayout

/**
 * mRootView may be null; then initViews binds nothing and context is null, so setViewAndData
 * returns before touching any view.
 */
class WaitViewDelegate(
    private val mRootView: View?,
    private var waitViewCallback: WaitViewCallback?
) : ViewLifeCycle, View.OnClickListener {
    private var tvWaitingTheme: TextView? = null
    private var tvWaitingSpeaker: TextView? = null

    //会议开始时间
    private var tvWaitingStartTime: TextView? = null

    //会议日期
    private var tvWaitingStartDay: TextView? = null

    private var tvWaitingTime: TextView? = null
    var tvUserCount: TextView? = null
    var btJoinMeeting: TextView? = null
    var ivClose: ImageView? = null

    /**
     * Hidden for whole-day bookings and shown otherwise.
     */
    private var tvLeftUnit: TextView? = null
    private var tvRightTitle: TextView? = null
    /**
     * Holds the duration text; it is hidden together with tvRightTitle when the booking has no
     * positive end time.
     */
    private var rightLayout: FlexboxLayout? = null
    /**
     * Kept from the last setViewAndData so updateWaitStartTime can recompute the countdown without
     * new data.
     */
    private var getMeetingInfoResult: GetMeetingInfoResult? = null
    /**
     * The one duration view currently inside rightLayout, kept so the next render can remove it
     * before adding its replacement.
     */
    private var timeNumView: TextView? = null


    override fun initViews() {
        // Without a root view no field is bound, and every later update finds null views.
        val rootView = mRootView ?: return
        tvWaitingTheme = rootView.findViewById(R.id.meetingsdk_tv_waiting_theme)
        tvWaitingSpeaker = rootView.findViewById(R.id.meetingsdk_tv_waiting_speaker)
        tvWaitingStartTime = rootView.findViewById(R.id.meetingsdk_tv_meeting_start_time)
        tvWaitingStartDay = rootView.findViewById(R.id.meetingsdk_tv_meeting_start_day)

        // The start button begins disabled. Only setViewAndData enables it, and only when there is
        // no pending apply and allow_start_meeting is true.
        btJoinMeeting = rootView.findViewById(R.id.meetingsdk_tv_start_meeting)
        btJoinMeeting?.setOnClickListener(this)
        //立即开始不允许使用
        btJoinMeeting?.isEnabled = false
        ivClose = rootView.findViewById(R.id.iv_close)
        ivClose?.setOnClickListener(this)
        tvWaitingTime = rootView.findViewById(R.id.meetingsdk_tv_waiting_time)
        tvUserCount = rootView.findViewById(R.id.tv_user_count)

        tvLeftUnit = rootView.findViewById(R.id.left_unit)
        tvRightTitle = rootView.findViewById(R.id.tv_meeting_duration_time_title)
        rightLayout = rootView.findViewById(R.id.right_layout)
    }

    override fun destroy() {
        // Clearing the callback makes isAdded false, so later update calls and not-yet-run tasks
        // that check it do nothing.
        waitViewCallback = null
        getMeetingInfoResult = null
    }

    private fun setMetingDurationTime(booking: GetMeetingInfoResult.Booking?) {
        if (!isAdded) {
            return
        }
        if (booking != null) {
            // A non-positive end means there is no known end, as with the booking setViewAndData
            // builds with end -1, so the duration area is hidden.
            if (booking.meeting_end_at <= 0) {
                rightLayout?.visibility = View.GONE
                tvRightTitle?.visibility = View.GONE
            } else {
                // Seconds are rounded up to whole minutes: a 3601 s meeting gives (3601+59)/60 =
                // 61 minutes, shown as 1 hour 1 minute.
                var durationTime = (booking.meeting_end_at - booking.meeting_start_at + 59) / 60
                //转化日、时、分
                val durationTimeMap = turnDayHourMinuteString(durationTime.toInt())
                // View changes are posted to rightLayout's queue. isAdded is checked before
                // posting, not inside the posted block.
                rightLayout?.post {
                    rightLayout?.visibility = View.VISIBLE
                    tvRightTitle?.visibility = View.VISIBLE
                    var hasDay = false;
                    val timeNumSpan = SpannableStringBuilder()

                    //天
                    if (durationTimeMap[TIMETYPE.DAY_TYPE] != null) {
                        hasDay = true;
                        appendStringSpan(
                            durationTimeMap[TIMETYPE.DAY_TYPE]!!, timeNumSpan, TIMETYPE.DAY_TYPE
                        )
                    }
                    //时
                    if (durationTimeMap[TIMETYPE.HOUR_TYPE] != null) {
                        appendStringSpan(
                            durationTimeMap[TIMETYPE.HOUR_TYPE]!!, timeNumSpan, TIMETYPE.HOUR_TYPE
                        )
                    }
                    //分
                    if (!hasDay && durationTimeMap[TIMETYPE.MUNIT_TYPE] != null) {
                        appendStringSpan(
                            durationTimeMap[TIMETYPE.MUNIT_TYPE]!!, timeNumSpan, TIMETYPE.MUNIT_TYPE
                        )
                    }
                    addTimeNumView(timeNumSpan)
                }
            }
        }
    }

    /**
     * Unit labels are read once, when the enum is first initialised, so they follow the app
     * language at that moment; the format argument passed is empty.
     */
    enum class TIMETYPE(val id: Int, val txt: String) {
        DAY_TYPE(1, AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_daily, "")),
        HOUR_TYPE(2, AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_hour, "")),
        MUNIT_TYPE(3, AppUtil.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_min, ""));
    }

    /**
     * Replaces rather than appends: the previous timeNumView is removed first, so repeated renders
     * leave a single duration view in rightLayout. Nothing happens if the root view has no
     * context.
     */
    private fun addTimeNumView(timeNumSpan: SpannableStringBuilder) {
        context?.let {
            timeNumView?.let { old -> rightLayout?.removeView(old) }
            val tempTextView = TextView(it).apply {
                setTextColor(Color.BLACK)
                includeFontPadding = false
                this.text = timeNumSpan
            }
            timeNumView = tempTextView
            rightLayout?.addView(
                tempTextView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

    }
    //MEMO:添加 分、时、天

    private fun appendStringSpan(
        time: Int, build: SpannableStringBuilder, type: TIMETYPE
    ) {
        //num
        val numStr = time.toString()
        // numEnd equals the length after appending, so build.length - numStr.length below is where
        // the number starts; for example, length 3 plus "12" gives a span from 3 to 5.
        val numEnd = build.length + numStr.length
        build.append(numStr)
        // Numbers are 30 dip and bold (24 on pad), and units are 13 dip and normal (11 on pad);
        // the true flag makes these sizes dip rather than pixels.
        build.setSpan(
            AbsoluteSizeSpan(
                if (MeetingSDKApp.getInstance().isPad) 24 else 30, true,
            ), build.length - numStr.length, numEnd, SPAN_INCLUSIVE_EXCLUSIVE
        )
        build.setSpan(
            StyleSpan(Typeface.BOLD), build.length - numStr.length, numEnd, SPAN_INCLUSIVE_EXCLUSIVE
        )
        //unit
        val unitStr = type.txt
        // The unit span starts at numEnd, directly after the number it labels.
        val unitEnd = numEnd + unitStr.length
        build.append(unitStr)
        build.setSpan(
            AbsoluteSizeSpan(if (MeetingSDKApp.getInstance().isPad) 11 else 13, true),
            numEnd,
            unitEnd,
            SPAN_INCLUSIVE_EXCLUSIVE
        )
        build.setSpan(
            StyleSpan(Typeface.NORMAL), numEnd, unitEnd, SPAN_INCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * A positive startTime shows the starting text at once; otherwise meetingStart, in epoch
     * seconds, is compared with the current time.
     */
    private fun setWaitStartTime(startTime: Long, meetingStart: Long) {
        if (!isAdded) {
            return
        }
        if (startTime > 0) {
            tvWaitingTime?.text =
                AppUtil.getString(R.string.meetingsdk_meeting_starting)
            return
        }
        // Seconds left until meetingStart. Zero or negative means the scheduled time has passed,
        // which is shown in the yellow color with the not-started text.
        val time: Long = meetingStart - System.currentTimeMillis() / 1000
        val colorId: Int
        if (time <= 0) {
            val green2 = getColor(R.color.meetingsdk_txt_yellow)
            if (green2 != null) {
                tvWaitingTime?.setTextColor(green2)
            }
            tvWaitingTime?.text = AppUtil.getString(R.string.meetingsdk_meeting_meeting_not_start)
            return
        } else {
            colorId = R.color.meetingbase_member_count_hint
        }
        val color: Int? = getColor(colorId)
        if (color != null) {
            tvWaitingTime?.setTextColor(color)
        }
        // For positive time, secondsToStringShort yields exactly one unit, so only one branch
        // below sets time1; for example, 1800 s gives 30 minutes, 7200 s an hour entry and 90000 s
        // a day entry.
        val time1Map = secondsToStringShort(time)
        var time1: String? = null
        if (time1Map[TIMETYPE.MUNIT_TYPE] != null) {
            time1 = AppUtil.getApp()?.getString(
                R.string.meetingsdk_waiting_distance_start_time,
                time1Map[TIMETYPE.MUNIT_TYPE].toString()
            )
            tvWaitingTime?.text = time1
            return
        } else {
            if (time1Map[TIMETYPE.HOUR_TYPE] != null) {
                // The hour and day cases show fixed phrases without the number.
                time1 = AppUtil.getString(R.string.meetingsdk_waiting_start_less_hour, "")
            }
            if (time1Map[TIMETYPE.DAY_TYPE] != null) {
                time1 = AppUtil.getString(R.string.meetingsdk_waiting_start_less_day, "")

            }
        }

        tvWaitingTime?.text = time1
    }


    /**
     * Input is whole minutes and, unlike secondsToStringShort, several units may be set: 90 gives
     * 1 hour 30 minutes, 120 gives 2 hours only, and 1500 gives 1 day 1 hour with no minute entry.
     * Zero or negative input gives 0 minutes.
     */
    private fun turnDayHourMinuteString(durationTime: Int): HashMap<TIMETYPE, Int> {
        val timeMap = HashMap<TIMETYPE, Int>()
        if (durationTime <= 0) {
            timeMap[TIMETYPE.MUNIT_TYPE] = 0;
        } else if (1 <= durationTime && durationTime < 60) {
            timeMap[TIMETYPE.MUNIT_TYPE] = durationTime;
        } else if (60 <= durationTime && durationTime < 1440) {
            if (durationTime % 60 == 0) {
                //只显示小时
                timeMap[TIMETYPE.HOUR_TYPE] = durationTime / 60;
            } else {
                timeMap[TIMETYPE.HOUR_TYPE] = durationTime / 60;
                timeMap[TIMETYPE.MUNIT_TYPE] = durationTime % 60;
            }
        } else if (durationTime >= 1440) {
            // hours here counts days: 1500/60/24 = 1, while hour is the remainder 25 % 24 = 1.
            val hours: Int = (durationTime / 60 / 24);
            val hour: Int = (durationTime / 60) % 24;
            val min: Int = durationTime % 60;
            if (hours > 0) {
                timeMap[TIMETYPE.DAY_TYPE] = hours;
            }
            if (hour >= 1) {
                timeMap[TIMETYPE.HOUR_TYPE] = hour;
            }
            if (min > 0) {
                timeMap[TIMETYPE.MUNIT_TYPE] = min
            }

        }
        return timeMap;
    }

    /**
     * The input is seconds. Only the largest unit is returned. Days and hours
     * are floored and minutes are rounded up. For example, 90061 s gives 1 day, 3599 s gives 60
     * minutes, 30 s gives 1 minute, and 0 gives an empty map.
     */
    fun secondsToStringShort(seconds: Long): HashMap<TIMETYPE, Int> {
        var second = seconds
        val timeMap: HashMap<TIMETYPE, Int> = HashMap<TIMETYPE, Int>()
        val day = second / (24 * 60 * 60)
        second = second % (24 * 60 * 60)
        val hour = second / (60 * 60)
        second = second % (60 * 60)
        if (day > 0) {
            timeMap[TIMETYPE.DAY_TYPE] = day.toInt()
            return timeMap
        } else if (hour > 0) {
            timeMap[TIMETYPE.HOUR_TYPE] = hour.toInt()
            return timeMap
        } else {
            var minute = second / 60
            second = second % 60
            //向上取整
            if (minute > 0 && second > 0) {
                minute += 1
            }
            if (minute > 0) {
                timeMap[TIMETYPE.MUNIT_TYPE] = minute.toInt()
                return timeMap
            }
        }
        // Reached only when no whole minute was counted; negative input also ends here and returns
        // an empty map.
        if (second > 0) {
            timeMap[TIMETYPE.MUNIT_TYPE] = 1
        }
        return timeMap
    }

    /**
     * Always returns false, since this delegate handles no back press itself.
     */
    override fun handleBack(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.meetingsdk_tv_start_meeting) {
            // The keyboard is hidden from the root view before the start callback runs.
            InputUtil.hideKeyboard(mRootView)
            waitViewCallback?.clickStartMeeting()
        } else if (id == R.id.iv_close) {
            // Close first reports clickClose, then asks the callback to close the page with the
            // "CLOSE_PAGE" tag and the true flag.
            waitViewCallback?.clickClose()
            waitViewCallback?.closePage("CLOSE_PAGE", true)
        }
    }

    /**
     * False once destroy has cleared the callback or when the callback reports its page is no
     * longer alive; every setter checks this first.
     */
    val isAdded: Boolean
        get() {
            return waitViewCallback != null && waitViewCallback!!.pageAlive()
        }

    val context: Context?
        get() = mRootView?.context

    /**
     * Returns an empty string, not null, when the page is gone or there is no root view.
     */
    fun getString(stringId: Int): String {
        if (!isAdded) {
            return ""
        }
        return mRootView?.resources?.getString(stringId) ?: ""
    }

    /**
     * Null means the page is gone or there is no root view; callers then skip setTextColor.
     */
    fun getColor(colorInt: Int): Int? {
        if (!isAdded) {
            return null
        }
        return mRootView?.resources?.getColor(colorInt)
    }

    /**
     * Before setViewAndData has stored data, both values default to 0, so the time left is
     * negative and the not-started text appears.
     */
    fun updateWaitStartTime() {
        setWaitStartTime(
            getMeetingInfoResult?.start_time ?: 0L,
            getMeetingInfoResult?.booking?.meeting_start_at ?: 0L
        )
    }

    /**
     * The count is appended after the resource text. The text is built now but applied later on
     * tvUserCount's queue.
     */
    fun updateUserCount(count: Int) {
        if (!isAdded) {
            return
        }
        val countTextId = R.string.meetingsdk_meeting_wait_member_num
        val text = tvUserCount?.resources?.getString(countTextId) + count
        tvUserCount?.post {
            tvUserCount?.text = text
        }
    }

    /**
     * All work runs inside a MeetingHandler task, so the isAdded and null checks apply when the
     * task runs, not when this method is called.
     */
    fun setViewAndData(meetingInfo: GetMeetingInfoResult?, isApply: Boolean) {
        MeetingHandler.postTask {
            if (!isAdded) {
                return@postTask
            }
            val context: Context? = context
            if (context == null || mRootView == null) {
                return@postTask
            }
            if (tvWaitingTheme == null) {
                return@postTask
            }
            if (meetingInfo == null) {
                return@postTask
            }
            // With no booking, one is built from the meeting itself and stored back on
            // meetingInfo, so later updateWaitStartTime calls see it too; its end of -1 hides the
            // duration area.
            var booking = meetingInfo.booking
            if (booking == null) {
                booking = GetMeetingInfoResult.Booking()
                meetingInfo.booking = booking
                booking.access_code = meetingInfo.access_code
                booking.meeting_theme =
                    (meetingInfo.creator?.name ?: "") + AppUtil.getString(
                        cn.norvavio.yun.meetingbase.R.string.meetingbase_and_meeting,
                        ""
                    )
                booking.meeting_start_at = meetingInfo.start_time
                booking.meeting_end_at = -1
                booking.isWholeDay = false
            }
            val themeStr = booking.meeting_theme


            tvWaitingTheme?.text = themeStr

            // The host is preferred over the speaker for both name and id; the ids are only
            // logged.
            val speakerName = meetingInfo.host?.name ?: meetingInfo.speaker?.name ?: ""
            val userId =
                meetingInfo.host?.wpsUserId ?: meetingInfo.speaker?.wpsUserId ?: ""
            val createrId = meetingInfo.creator?.wpsUserId ?: ""
            tvWaitingSpeaker?.text =
                context.getString(R.string.meetingsdk_share_speaker, speakerName)
            // meeting_start_at is in seconds and is multiplied by 1000 for the formatter, matching
            // the seconds used in the countdown.
            tvWaitingStartDay?.text =
                MeetingCldrDateTimeUtil.format(
                    booking.meeting_start_at * 1000,
                    MeetingDateSkeleton.SHORT_DATE
                )
            val isWholeDay = booking.isWholeDay
            tvLeftUnit?.visibility = if (isWholeDay) View.GONE else View.VISIBLE
            if (isWholeDay) {
                tvWaitingStartTime?.setText(R.string.meetingsdk_all_day)
            } else {
                val startTimeStr = MeetingCldrDateTimeUtil.format(
                    booking.meeting_start_at * 1000,
                    MeetingDateSkeleton.SHORT_TIME
                )
                tvWaitingStartTime?.text = startTimeStr
            }
            //先保存 后面倒计时定时刷新会使用
            getMeetingInfoResult = meetingInfo
            setWaitStartTime(meetingInfo.start_time, booking.meeting_start_at)
            booking?.let {
                setMetingDurationTime(it)
            }
            Log.i(
                TAG,
                "curUserId : ${MeetingSDKApp.getInstance().getWpsUserId()}  createrId:${createrId}  hostId: ${userId}"
            )
            // Button priority: a pending apply comes first, then a missing start permission; only
            // the third case enables the button.
            context.let {
                if (isApply) {//等待申请上麦状态
                    btJoinMeeting?.setBackground(
                        ContextCompat.getDrawable(
                            it, R.drawable.meetingsdk_common_button_unable_bg
                        )
                    )
                    val color = getColor(R.color.meetingbase_title_color)
                    if (color != null) {
                        btJoinMeeting?.setTextColor(color)
                    }
                    btJoinMeeting?.text = it.getString(R.string.meetingsdk_wait_host_invite_join)
                    btJoinMeeting?.isEnabled = false
                } else if (!meetingInfo.allow_start_meeting) {
                    btJoinMeeting?.setBackground(
                        ContextCompat.getDrawable(
                            it, R.drawable.meetingsdk_common_button_unable_bg
                        )
                    )
                    val color = getColor(R.color.meetingbase_title_color)
                    if (color != null) {
                        btJoinMeeting?.setTextColor(color)
                    }
                    btJoinMeeting?.setText(R.string.meetingsdk_wait_cretor)
                    btJoinMeeting?.isEnabled = false
                } else {
                    btJoinMeeting?.setBackground(
                        ContextCompat.getDrawable(
                            it, R.drawable.meetingsdk_shape_round_btn_blue
                        )
                    )
                    btJoinMeeting?.setTextColor(Color.WHITE)
                    btJoinMeeting?.setText(R.string.meetingsdk_meeting_start_right_now)
                    btJoinMeeting?.isEnabled = true
                }
            }
        }

    }

    companion object {
        private const val TAG = "WaitViewDelegate"

        //1分钟的时间间隔
        private const val ONE_MINUTE_DELAY: Long = 60 * 1000
    }
}
