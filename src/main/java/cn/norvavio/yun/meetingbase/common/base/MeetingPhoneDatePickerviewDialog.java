/*
 * Shows a bottom-sheet dialog with three wheels for choosing a year, a month and a day of the
 * month. On confirm it reports that date to a MeetingPickerListener, together with the hour and
 * minute of a default time. The default comes from a millisecond argument, or from the current
 * time when the argument is absent or 0, and setDefaultData turns it into a starting index for
 * each wheel. ItemSelectedListener writes each wheel's selection into an index field, and the
 * getters read values from parallel lists at those indexes, returning 0 when an index is out of
 * range. Changing the year or month rebuilds the day list for the new month length, and every
 * change refreshes the title.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.BaseBottomDialog;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.listener.OnItemSelectedListener;
import cn.norvavio.yun.meetingbase.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MeetingPhoneDatePickerviewDialog extends BaseBottomDialog {
    public static final String TAG = "MeetingPhoneDatePickerviewDialog";
    /**
     * Argument key for the default date-time in epoch milliseconds; onCreate treats a missing key
     * or a value of 0 as the current time.
     */
    public static final String KEY_DEFAULT_DATA = "default_data";

    /**
     * 年Datalist
     */
    protected List<String> mDateShowDataList = new ArrayList<>();
    /**
     * 年Datalist
     */
    protected List<Long> mDateTimestampDataList = new ArrayList<>();
    /**
     * Month numbers 1 to 12 for the second wheel, despite the hour naming; the show list and the
     * value list are filled in step, so one index addresses both.
     */
    protected List<String> mHourShowDataList = new ArrayList<>();
    protected List<Integer> mHourDataList = new ArrayList<>();
    /**
     * Day-of-month numbers for the third wheel, despite the minute naming, rebuilt whenever the
     * selected year or month changes.
     */
    protected List<String> mMinuteShowDataList = new ArrayList<>();
    protected List<Integer> mMinuteDataList = new ArrayList<>();
    private View mRootView;
    private TextView mTvTitle;
    private WheelView mDateWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private MeetingPickerListener mListener;
    private Calendar mDefaultCalendar;
    /**
     * Hour and minute of the default calendar; no wheel changes them, and the confirm callback
     * copies them into the result unchanged.
     */
    private int defHour, defMinute;
    private int mDateSelectedIndex = 0;
    private int mHourSelectedIndex = 0;
    private int mMinuteSelectedIndex = 0;
    /**
     * Set on the first confirm tap so that further taps during the delay do not report twice;
     * createView clears it for each new view.
     */
    private boolean mConfirmed;

    public MeetingPhoneDatePickerviewDialog() {
    }

    /**
     * The listener may stay null, and the confirm callback checks for that before calling it.
     */
    public MeetingPhoneDatePickerviewDialog(MeetingPickerListener meetingPickerListener) {
        mListener = meetingPickerListener;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        mRootView = inflater.inflate(MeetingBaseResources.layout.meetingbase_time_picker, null);
        mConfirmed = false;
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onStart() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A stored value of 0 counts as absent, so the default falls back to the current time
            // in the null check below.
            final long defauleData = getArguments().getLong(KEY_DEFAULT_DATA, 0);
            if (defauleData != 0) {
                mDefaultCalendar = Calendar.getInstance();
                mDefaultCalendar.setTimeInMillis(defauleData);
            }
        }
        if (mDefaultCalendar == null) {
            mDefaultCalendar = Calendar.getInstance();
        }
    }

    public void initView(View rootView) {
        if (rootView == null) {
            return;
        }

        View iv_back = rootView.findViewById(MeetingBaseResources.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeetingPhoneDatePickerviewDialog.this.dismiss();
            }
        });

        View tv_confirm = rootView.findViewById(MeetingBaseResources.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps land here while the delayed runnable is still pending.
                if (mConfirmed) {
                    return;
                }
                mConfirmed = true;
                // The result is built after the 200 ms delay from the indexes current at that
                // moment, so a wheel that settles within the delay is still counted.
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MeetingPickerBean data = new MeetingPickerBean();
                        data.year = getSelectedYear();
                        data.month = getSelectedMonth();
                        data.day = getSelectedDay();
                        // Hour and minute are never picked in this dialog; they keep the default
                        // time's values.
                        data.hour = defHour;
                        data.minute = defMinute;
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, data.year);
                        // The stored month runs 1 to 12 while Calendar.MONTH is zero-based, so
                        // month 5 becomes 4 here.
                        calendar.set(Calendar.MONTH, data.month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, data.day);
                        calendar.set(Calendar.HOUR_OF_DAY, defHour);
                        calendar.set(Calendar.MINUTE, defMinute);
                        data.week = getSelectedWeek(calendar);
                        data.calendar = calendar;
                        if (mListener != null) {
                            mListener.success(data);
                        }
                        // Dismissal follows the listener call, so the listener runs while the
                        // dialog is still showing.
                        dismiss();
                    }
                }, 200);
            }
        });

        mTvTitle = (TextView) rootView.findViewById(MeetingBaseResources.id.tv_title);
        mDateWheelView = (WheelView) rootView.findViewById(MeetingBaseResources.id.wheelview1);
        // The wheel gets its type and listener before its adapter; the number passed also decides
        // which index field the listener updates.
        initWheelView(1, mDateWheelView);
        setDateDataList(mDateWheelView);

        mHourWheelView = (WheelView) rootView.findViewById(MeetingBaseResources.id.wheelview2);
        initWheelView(2, mHourWheelView);
        setHoursDataList(mHourWheelView);

        mMinuteWheelView = (WheelView) rootView.findViewById(MeetingBaseResources.id.wheelview3);
        initWheelView(3, mMinuteWheelView);
        setMinuteDataList(mMinuteWheelView);

        setCurTitle();
        // Must run after all three lists are filled, because it searches them for the default
        // values.
        setDefaultData();
    }

    /**
     * 计算指定日期的星期
     */
    public String getWeekOfCalendar(Calendar calendar) {
        // A null calendar gives an empty string instead of a weekday.
        if (calendar == null) {
            return "";
        }
        long timeMillis = calendar.getTimeInMillis();
        return TimeUtils.formatWeekdayAbbrev(timeMillis);
    }

    private void initWheelView(int pos, WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        // The same number goes to the selection listener below: 1 for year, 2 for month, anything
        // else for day.
        wheelView.setType(pos);
        wheelView.setTextSize(16);
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);
        ItemSelectedListener itemSelectedListener = new ItemSelectedListener(pos);
        wheelView.setOnItemSelectedListener(itemSelectedListener);
    }

    private void setDateDataList(final WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        // The list starts from the current time, not from the default calendar, so a default year
        // outside this range leaves the year index at 0.
        Calendar calendar = Calendar.getInstance();
        Calendar endCalendar = (Calendar) calendar.clone();
        endCalendar.add(Calendar.YEAR, 10);
        initDateDataList(calendar, endCalendar);
        // The adapter holds the same list object that the getters index into.
        ArrayWheelAdapter dataWheelAdapter = new ArrayWheelAdapter(mDateShowDataList);
        wheelView.setAdapter(dataWheelAdapter);
    }

    /**
     * 年份
     */
    public void initDateDataList(Calendar calendar, Calendar endCalendar) {
        if (calendar != null && endCalendar != null) {
            try {
                // The start year is added before the loop, so starting in year Y the list holds Y
                // through Y+10, eleven entries, because the loop stops once the stepped calendar
                // is no longer before the end.
                mDateShowDataList.add("" + calendar.get(Calendar.YEAR));
                // Timestamps are stored alongside the labels, and getSelectedYear derives the year
                // from them rather than from the text.
                mDateTimestampDataList.add(calendar.getTimeInMillis());
                while (calendar.before(endCalendar)) {
                    calendar.add(Calendar.YEAR, 1);
                    mDateShowDataList.add("" + calendar.get(Calendar.YEAR));
                    mDateTimestampDataList.add(calendar.getTimeInMillis());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void setHoursDataList(final WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        initHourDataList();

        ArrayWheelAdapter dataWheelAdapter = new ArrayWheelAdapter(mHourShowDataList);
        wheelView.setAdapter(dataWheelAdapter);
    }

    /**
     * 月份
     */
    public void initHourDataList() {
        // Both lists are cleared first, so calling this again does not duplicate entries.
        mHourDataList.clear();
        mHourShowDataList.clear();
        for (int i = 1; i <= 12; i++) {
            mHourDataList.add(i);
            mHourShowDataList.add("" + i);
        }
    }

    private void setMinuteDataList(final WheelView wheelView) {
        if (wheelView == null) {
            return;
        }

        initMinuteDataList();
        ArrayWheelAdapter dataWheelAdapter = new ArrayWheelAdapter(mMinuteShowDataList);
        wheelView.setAdapter(dataWheelAdapter);
    }

    /**
     * 天
     */
    public void initMinuteDataList() {
        mMinuteDataList.clear();
        mMinuteShowDataList.clear();

        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免当前日期大于目标月天数时月份溢出
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year and month come from the current selections, so their indexes must already be set;
        // February of a leap year yields 29 days.
        calendar.set(Calendar.YEAR, getSelectedYear());
        calendar.set(Calendar.MONTH, getSelectedMonth() - 1);
        // The day count is the real length of the chosen month, which limits the day wheel to
        // valid dates.
        int datOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 1; i <= datOfMonth; i++) {
            mMinuteDataList.add(i);
            mMinuteShowDataList.add("" + i);
        }
    }

    /**
     * Rebuilds the day wheel after a year or month change and keeps the old day index only if it
     * still fits.
     */
    private void setCurDay() {
        initMinuteDataList();
        if (mMinuteShowDataList != null && mMinuteShowDataList.size() > 0) {
            // Example: index 30 (day 31) is selected and the month changes to one with 30 days;
            // the size is 30, so the index falls back to 0, day 1.
            if (mMinuteSelectedIndex >= mMinuteShowDataList.size()) {
                mMinuteSelectedIndex = 0;
            }
            if (mMinuteWheelView != null) {
                // A new adapter is set because the day list may have changed length.
                mMinuteWheelView.setAdapter(
                        new ArrayWheelAdapter<String>(mMinuteShowDataList));
                // The index is applied in a posted runnable, so the wheel moves only after it has
                // handled the new adapter.
                mMinuteWheelView.post(new Runnable() {
                    @Override
                    public void run() {
                        mMinuteWheelView.setCurrentItem(mMinuteSelectedIndex);
                    }
                });
            }
        }
    }

    private void setCurTitle() {
        Locale myLocal = Locale.getDefault();
        // Arabic-language locales get a day/month/year title and all others year-month-day; day 7
        // of month 5 in year Y gives "7/5/Y" or "Y-5-7".
        boolean isArb = "ar".equals(myLocal.getLanguage());
        String title = "";
        if (isArb) {
            title = getSelectedDay() + "/" + getSelectedMonth() + "/" + getSelectedYear();
        } else {
            title = getSelectedYear() + "-" + getSelectedMonth() + "-" + getSelectedDay();
        }
        final String finalTitle = title;
        // The text is set through ThreadManager's UI runner, while the values are computed at call
        // time on the calling thread.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                mTvTitle.setText(finalTitle);
            }
        });
    }

    /**
     * A new year can change the length of February, so the day list is rebuilt as well.
     */
    public void setDateSelectedIndex(int index) {
        mDateSelectedIndex = index;
        setCurDay();
        setCurTitle();
    }

    /**
     * A new month changes the day count, so the day list is rebuilt before the title.
     */
    public void setHourSelectedIndex(int index) {
        mHourSelectedIndex = index;
        setCurDay();
        setCurTitle();
    }

    /**
     * A day change affects neither list, so only the title is refreshed.
     */
    public void setMinuteSelectedIndex(int index) {
        mMinuteSelectedIndex = index;
        setCurTitle();
    }

    private int getSelectedYear() {

        int selectedYear = 0;
        try {
            // The bounds check makes an empty list or a stale index return 0 instead of throwing.
            boolean correct = isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex);
            if (!correct) {
                return 0;
            }
            long timeStamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeStamp);
            selectedYear = calendar.get(Calendar.YEAR);
        } catch (Exception e) {

        }
        return selectedYear;
    }

    /**
     * Returns the raw stored timestamp for the selected year entry, or 0 when the index is out of
     * range.
     */
    private long getSelectedTimeStamp() {
        long timeStamp = 0L;
        try {
            boolean correct = isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex);
            if (!correct) {
                return 0L;
            }
            timeStamp = mDateTimestampDataList.get(mDateSelectedIndex);
        } catch (Exception e) {
        }
        return timeStamp;
    }

    /**
     * Any exception from formatting results in an empty weekday string.
     */
    private String getSelectedWeek(Calendar calendar) {
        try {
            return getWeekOfCalendar(calendar);
        } catch (Exception e) {

        }
        return "";
    }

    private int getSelectedMonth() {
        int month = 0;
        try {
            boolean correct = isSelectedCorrect(mHourDataList, mHourSelectedIndex);
            if (!correct) {
                return 0;
            }
            month = mHourDataList.get(mHourSelectedIndex);
        } catch (Exception e) {
        }
        return month;
    }

    private int getSelectedDay() {
        int day = 0;
        try {
            boolean correct = isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex);
            if (!correct) {
                return 0;
            }
            day = mMinuteDataList.get(mMinuteSelectedIndex);
        } catch (Exception e) {

        }
        return day;
    }

    /**
     * Reads the same list and index as getSelectedMonth, so it returns the selected month number.
     */
    private int getSelectedHours() {
        int hour = 0;
        try {
            boolean correct = isSelectedCorrect(mHourDataList, mHourSelectedIndex);
            if (!correct) {
                return 0;
            }
            hour = mHourDataList.get(mHourSelectedIndex);
        } catch (Exception e) {

        }
        return hour;
    }

    /**
     * Reads the same list and index as getSelectedDay, so it returns the selected day number.
     */
    private int getSelectedMinute() {
        int minute = 0;
        try {
            boolean correct = isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex);
            if (!correct) {
                return 0;
            }
            minute = mMinuteDataList.get(mMinuteSelectedIndex);
        } catch (Exception e) {

        }
        return minute;
    }

    /**
     * True only for a non-null list and an index between 0 and size minus 1.
     */
    private boolean isSelectedCorrect(List list, int selectedIndex) {
        if (selectedIndex < 0) {
            return false;
        }
        if (list == null) {
            return false;
        }
        if (selectedIndex >= list.size()) {
            return false;
        }
        return true;
    }

    /**
     * 设置默认时间
     */
    private void setDefaultData() {
        // Without a default calendar the indexes stay at 0 and the wheels keep their first items.
        if (mDefaultCalendar == null) {
            return;
        }
        int defaultYear = mDefaultCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-to-12 values in the month
        // list.
        int defaultMonth = mDefaultCalendar.get(Calendar.MONTH) + 1;
        int defaultDay = mDefaultCalendar.get(Calendar.DATE);
        defHour = mDefaultCalendar.get(Calendar.HOUR_OF_DAY);
        defMinute = mDefaultCalendar.get(Calendar.MINUTE);
        if (mDateTimestampDataList != null) {
            for (int i = 0; i < mDateTimestampDataList.size(); i++) {
                long timeStamp = mDateTimestampDataList.get(i);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(timeStamp);
                int calendarYear = calendar.get(Calendar.YEAR);
                // The first entry whose year matches wins; without a match the previous year index
                // is kept.
                if (defaultYear == calendarYear) {
                    mDateSelectedIndex = i;
                    break;
                }
            }
        }
        if (mHourDataList != null) {
            for (int i = 0; i < mHourDataList.size(); i++) {
                int hourDay = mHourDataList.get(i);
                if (hourDay == defaultMonth) {
                    mHourSelectedIndex = i;
                    break;
                }
            }
        }

        // The day list is rebuilt for the default year and month before the default day is
        // matched against it.
        initMinuteDataList();
        // The year and month indexes are already set at this point, so the rebuilt list has the
        // default month's length and the default day is always present.
        if (mMinuteDataList != null) {
            for (int i = 0; i < mMinuteDataList.size(); i++) {
                int minuteDay = mMinuteDataList.get(i);
                if (minuteDay == defaultDay) {
                    mMinuteSelectedIndex = i;
                    break;
                }
            }
        }

        // Each wheel is moved in a posted runnable so the call happens after the view is ready;
        // the index fields are already correct beforehand, so the getters and the title do not
        // wait for the wheels.
        mDateWheelView.post(new Runnable() {
            @Override
            public void run() {
                mDateWheelView.setCurrentItem(mDateSelectedIndex);
            }
        });
        mHourWheelView.post(new Runnable() {
            @Override
            public void run() {
                mHourWheelView.setCurrentItem(mHourSelectedIndex);
            }
        });
        mMinuteWheelView.post(new Runnable() {
            @Override
            public void run() {
                mMinuteWheelView.setCurrentItem(mMinuteSelectedIndex);
            }
        });
        setCurTitle();

    }

    /**
     * Callback that receives the picked date; only success is called in this dialog.
     */
    public interface MeetingPickerListener {
        void success(MeetingPickerBean meetingPickerBean);

        void cancel();
    }

    /**
     * Presents a list to a WheelView without copying it, so later changes to the same list show up
     * in the wheel.
     */
    public class ArrayWheelAdapter<T> implements WheelAdapter {

        private List<T> items;

        public ArrayWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int index) {
            if (items != null && index >= 0 && index < items.size()) {
                return items.get(index);
            }
            // An out-of-range index yields an empty string instead of throwing.
            return "";
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(Object o) {
            // A null list gives 0, while an item missing from a non-null list gives -1 from
            // List.indexOf.
            return items == null ? 0 : items.indexOf(o);
        }

    }

    /**
     * Routes a wheel's selection to the matching index setter according to the number given in
     * initWheelView.
     */
    public class ItemSelectedListener implements OnItemSelectedListener {
        private int tab;

        public ItemSelectedListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onItemSelected(int index) {
            if (this.tab == 1) {
                setDateSelectedIndex(index);
            } else if (this.tab == 2) {
                setHourSelectedIndex(index);
            } else {
                // Any number other than 1 or 2, including 3, is treated as the day wheel.
                setMinuteSelectedIndex(index);
            }
        }
    }
}
