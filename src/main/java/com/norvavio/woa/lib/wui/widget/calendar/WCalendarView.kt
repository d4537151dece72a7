/*
 * Wraps a calendar library view with a year-month title and four buttons that move by year or by
 * month. Attributes are read before the layout is inflated, so the before-today intercept flag is
 * only stored at first and is handed to the calendar delegate when the click handlers are set up.
 * The widget registers itself for the selection, month and year callbacks and rewrites the title
 * on each change. The year buttons count years in their own field rather than reading the year on
 * screen.
 */
package com.norvavio.woa.lib.wui.widget.calendar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.databinding.WuiWidgetLayoutCalendarViewBinding
import com.norvavio.woa.lib.wui.widget.calendar.lib.Calendar
import com.norvavio.woa.lib.wui.widget.calendar.lib.CalendarView

/**
 * 日历组件
 */
class WCalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayoutCompat(context, attrs), CalendarView.OnCalendarSelectListener,
    CalendarView.OnMonthChangeListener, CalendarView.OnYearChangeListener {

    /** 界面组件 */
    private lateinit var mBinding: WuiWidgetLayoutCalendarViewBinding

    /** 在今天之前滑动是否拦截 */
    private var interceptGestureBeforeToday = false

    /** 当前显示的年份 */
    private var displayedYear: Int = 0

    init {
        // Must run before initView: mBinding is not set yet, so setInterceptGestureBeforeToday
        // only stores the flag, and setupClickListeners passes it on later.
        readAttributes(context, attrs)
        initView(context)
    }

    /**
     * 注册日历事件回调
     */
    private fun setupCalendarListeners() {
        mBinding.wuiLibCalendar.run {
            setOnCalendarSelectListener(this@WCalendarView)
            //设置月份改变监听器
            setOnMonthChangeListener(this@WCalendarView)
            //设置年份改变监听器
            setOnYearChangeListener(this@WCalendarView)
            refresh()
        }
    }

    private fun setupClickListeners() {
        mBinding.run {
            wuiLibCalendar.run {
                // 拦截今天之前的手势
                delegate.setInterceptGestureBeforeToday(interceptGestureBeforeToday)

                // The title and displayedYear both start from the calendar's curYear and curMonth
                // before any paging happens.
                updateTitle(curYear, curMonth)
                // Only the year buttons and this line change displayedYear; month paging and
                // onYearChange leave it as it is, so it can differ from the year on screen.
                displayedYear = curYear

                // 向前翻年
                lastYearButton.setOnClickListener {
                    val currentMonthView = wuiLibCalendar.monthViewPager.currentMonthView
                    // With the intercept on, going back is allowed only while the displayed
                    // year is later than today's.
                    if (!wuiLibCalendar.delegate.isInterceptGestureBeforeToday() ||
                        (wuiLibCalendar.curYear < displayedYear)
                    ) {
                        // The pre-decrement changes the year before scrolling, and the target
                        // keeps curMonth and curDay. For example, with the intercept on, today's
                        // year Y and displayedYear Y+1, one press lands on Y and the next press is
                        // refused.
                        wuiLibCalendar.scrollToCalendar(--displayedYear, curMonth, curDay)
                    }
                }

                // 向后翻年
                nextYearButton.setOnClickListener {
                    // No limit applies going forward; displayedYear grows by one on each press.
                    wuiLibCalendar.scrollToCalendar(++displayedYear, curMonth, curDay)
                }

                // 向前翻月
                lastMonthButton.setOnClickListener {
                    val currentMonthView = wuiLibCalendar.monthViewPager.currentMonthView
                    // With the intercept on, going back is allowed only if the shown month is
                    // later than curMonth or the shown year is later than curYear. For example,
                    // month 5 of curYear with curMonth 5 is refused, while month 1 of the next
                    // year passes on the year test.
                    if (!wuiLibCalendar.delegate.isInterceptGestureBeforeToday() ||
                        (wuiLibCalendar.curMonth < currentMonthView.month) ||
                        (wuiLibCalendar.curYear < currentMonthView.year)
                    ) {
                        wuiLibCalendar.scrollToPreviousMonth(true)
                    }
                }

                // 向后翻月
                nextMonthButton.setOnClickListener {
                    wuiLibCalendar.scrollToNextMonth(true)
                }
            }
        }
    }

    private fun updateTitle(year: Int, month: Int) {
        // The title resource is filled with the year and month as plain strings, so a month such
        // as 3 appears without zero padding.
        mBinding.dateText.text = resources.getString(
            R.string.im_chat_message_search_calendar_time_label,
            year.toString(),
            month.toString()
        )
    }

    interface EventListener {

    }

    /**
     * 返回当前选中的日期
     */
    fun getSelectedCalendar(): Calendar {
        return mBinding.wuiLibCalendar.clickedCalendar
    }

    fun setEventListener(eventListener: EventListener) {
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        // If the attribute is absent or attrs is null, the intercept flag falls back to false.
        val array = context.obtainStyledAttributes(attrs, R.styleable.WCalendarView)
        setInterceptGestureBeforeToday(
            array.getBoolean(R.styleable.WCalendarView_interceptGestureBeforeToday, false)
        )
        // The TypedArray is recycled as soon as its single value has been read.
        array.recycle()
    }

    /**
     * The layout is inflated into this view and bound; the calendar callbacks are attached before
     * the click handlers, which read curYear and the stored flag.
     */
    private fun initView(context: Context) {
        // inflate布局
        mBinding =
            WuiWidgetLayoutCalendarViewBinding.bind(
                inflate(context, R.layout.wui_widget_layout_calendar_view, this)
            )
        // 设置日历事件回调
        setupCalendarListeners()
        // 设置点击事件
        setupClickListeners()
    }


    override fun onCalendarOutOfRange(calendar: Calendar?) {
        // do nothing
    }

    /**
     * 日期选中事件回调
     *
     * @param calendar  日历对象
     * @param isClick   是否为点击所选
     */
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
    }

    /**
     * 月份切换
     *
     * @param year  哪一年
     * @param month 哪个月
     */
    override fun onMonthChange(year: Int, month: Int) {
        updateTitle(year, month)
    }

    override fun onYearChange(year: Int) {
        // A year change carries no month, so the calendar's curMonth fills the month part of the
        // title.
        updateTitle(year, mBinding.wuiLibCalendar.curMonth)
    }

    fun setInterceptGestureBeforeToday(value: Boolean) {
        interceptGestureBeforeToday = value
        // Calls made before inflation stop here; calls made after it update the delegate at once
        // and request a redraw.
        if (!this::mBinding.isInitialized) return
        mBinding.wuiLibCalendar.delegate.setInterceptGestureBeforeToday(value)
        postInvalidate()
    }
}
