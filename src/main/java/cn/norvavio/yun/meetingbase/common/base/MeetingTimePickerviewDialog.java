/*
 * Shows a dialog fragment with wheel pickers for a date, an hour, a five-minute step and, in
 * 12-hour mode, an AM/PM marker, and passes the chosen moment to a MeetingPickerListener. onCreate
 * fixes the starting moment from the arguments or the current time. onCreateView inflates the
 * layout, initView fills each wheel from parallel display and value lists, and setDefaultData then
 * moves the wheels to that moment. Scrolling a wheel only updates a selected-index field through
 * ItemSelectedListener. When confirm is tapped, the getSelected methods read values back through
 * those indices, so each index must stay within its list.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.listener.OnItemSelectedListener;
import cn.norvavio.yun.meetingbase.widget.wheelview.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeetingTimePickerviewDialog extends MeetingPadDialogFragment {
    public static final String TAG = "MeetingTimePickerviewDialog";
    /**
     * Argument key for the starting moment in epoch milliseconds. A missing key or a value of 0
     * makes the picker start at the current time.
     */
    public static final String KEY_DEFAULT_DATA = "default_data";

    /**
     * Receives the result on confirm. Only the one-argument constructor sets it, so with the
     * no-argument form confirm dismisses without notifying anyone.
     */
    private MeetingPickerListener mListener;
    private View mRootView;
    /**
     * The moment the wheels start on. onCreate always leaves it non-null, and setDefaultData moves
     * it forward when rounding the minutes carries into the next hour.
     */
    private Calendar mDefaultCalendar;
    private TextView mTvTitle;
    private WheelView mDateWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private WheelView mAmPmWheelView;

    /**
     * The display lists and value lists are parallel: the same index in a show list and in its
     * data list refers to the same entry, and a wheel's position is used directly as that index.
     */
    protected List<String> mDateShowDataList = new ArrayList<>();
    /**
     * Epoch milliseconds for each date row. Each carries the time of day at which the list was
     * built, not midnight.
     */
    protected List<Long> mDateTimestampDataList = new ArrayList<>();
    protected List<String> mHourShowDataList = new ArrayList<>();
    protected List<Integer> mHourDataList = new ArrayList<>();
    protected List<String> mMinuteShowDataList = new ArrayList<>();
    protected List<Integer> mMinuteDataList = new ArrayList<>();
    /**
     * Index 0 holds the AM text and index 1 the PM text; getSelectedHours and setDefaultData rely
     * on that order.
     */
    protected List<String> mAmPmShowDataList = new ArrayList<>();

    private int mDateSelectedIndex = 0;
    private int mHourSelectedIndex = 0;
    private int mMinuteSelectedIndex = 0;
    private int mAmPmSelectedIndex = 0;
    /**
     * Set by the first confirm tap and cleared only in initView, so further taps during the delay
     * before dismiss do not send a second result.
     */
    private boolean mConfirmPending = false;

    public MeetingTimePickerviewDialog() {
    }

    public MeetingTimePickerviewDialog(MeetingPickerListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored value of 0 is treated the same as having no arguments, so the epoch itself
        // cannot be chosen as a start moment.
        Bundle bundle = getArguments();
        if (bundle != null) {
            long defaultDate = bundle.getLong(KEY_DEFAULT_DATA, 0L);
            if (defaultDate != 0L) {
                mDefaultCalendar = Calendar.getInstance();
                mDefaultCalendar.setTimeInMillis(defaultDate);
            }
        }
        if (mDefaultCalendar == null) {
            mDefaultCalendar = Calendar.getInstance();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(MeetingBaseResources.layout.meetingbase_time_picker, null);
        initView(mRootView);
        return mRootView;
    }

    public void initView(View mRootView) {
        if (mRootView == null) {
            return;
        }
        // Reset here because the view can be rebuilt for the same fragment instance, and a flag
        // left true would make every later confirm tap return early.
        mConfirmPending = false;

        mRootView.findViewById(MeetingBaseResources.id.iv_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeetingTimePickerviewDialog.this.dismiss();
                    }
                });
        mRootView.findViewById(MeetingBaseResources.id.tv_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mConfirmPending) {
                            return;
                        }
                        mConfirmPending = true;
                        // The result is built 200 ms later on the UI thread. It reads the
                        // selection indices when the delay runs, not at tap time, so any selection
                        // reported in between is included.
                        ThreadManager.getInstance()
                                .runOnUiDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MeetingPickerBean bean = new MeetingPickerBean();
                                        bean.year = getSelectedYear();
                                        bean.month = getSelectedMonth();
                                        bean.day = getSelectedDay();
                                        bean.week = getSelectedWeek();
                                        bean.hour = getSelectedHours();
                                        bean.minute = getSelectedMinute();

                                        // Starts from the selected date row's timestamp and
                                        // overwrites only hour and minute, so seconds and
                                        // milliseconds stay as they were in that row. Example: row
                                        // for the 5th, hour wheel at 03, PM, minute 30 gives the
                                        // 5th at 15:30.
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(getSelectedTimeStamp());
                                        calendar.set(Calendar.HOUR_OF_DAY, getSelectedHours());
                                        calendar.set(Calendar.MINUTE, getSelectedMinute());

                                        bean.calendar = calendar;

                                        if (mListener != null) {
                                            mListener.success(bean);
                                        }
                                        MeetingTimePickerviewDialog.this.dismiss();
                                    }
                                }, 200L);
                    }
                });

        mTvTitle = (TextView) mRootView.findViewById(MeetingBaseResources.id.tv_title);
        mDateWheelView = (WheelView) mRootView.findViewById(MeetingBaseResources.id.wheelview1);
        // Type numbers 1 to 4 must match the tab values in ItemSelectedListener, which routes each
        // wheel's scroll events to the matching index field.
        initWheelView(1, mDateWheelView);
        setDateDataList(mDateWheelView);

        mHourWheelView = (WheelView) mRootView.findViewById(MeetingBaseResources.id.wheelview2);
        initWheelView(2, mHourWheelView);
        setHoursDataList(mHourWheelView);

        mMinuteWheelView = (WheelView) mRootView.findViewById(MeetingBaseResources.id.wheelview3);
        initWheelView(3, mMinuteWheelView);
        setMinuteDataList(mMinuteWheelView);

        mAmPmWheelView = (WheelView) mRootView.findViewById(MeetingBaseResources.id.wheelview4);
        // The AM/PM wheel is only filled and given a listener in 12-hour mode. Otherwise it keeps
        // the layout's visibility, and getSelectedHours ignores mAmPmSelectedIndex.
        if (use12HourPicker()) {
            mAmPmWheelView.setVisibility(View.VISIBLE);

            initWheelView(4, mAmPmWheelView);
            setAmPmDataList(mAmPmWheelView);
        }

        // This first title uses index 0, which is today's row; setDefaultData sets the title again
        // after moving the indices.
        setCurTitle();
        setDefaultData();
    }

    private void initWheelView(final int type, WheelView wheelView) {
        if (wheelView == null) {
            return;
        }

        // Gives every wheel the same look (16f text, five visible rows, no wrap-around) and
        // attaches a listener keyed by its type.
        wheelView.setType(type);
        wheelView.setTextSize(16f);
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);
        wheelView.setOnItemSelectedListener(new ItemSelectedListener(type));
    }

    private void setDateDataList(WheelView dateView) {
        if (dateView == null) {
            return;
        }
        // The range runs from now to the same moment one year later, and both ends carry the
        // current time of day, so the first row is today.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.YEAR, 1);
        initDateDataList(startDate, endDate);
        dateView.setAdapter(new ArrayWheelAdapter<String>(mDateShowDataList));
    }

    /**
     * Appends a row for from, then one row per day until from is no longer before to, so the last
     * row falls on or after to. Example: from Jan 1 10:00 to Jan 3 10:00 gives Jan 1, 2 and 3.
     * from is advanced in place, and nothing is cleared first.
     */
    public void initDateDataList(Calendar from, Calendar to) {
        if (from == null || to == null) {
            return;
        }

        try {
            mDateShowDataList.add(getDateItemString(from.getTimeInMillis()) + " " + getWeekOfCalendar(from));
            mDateTimestampDataList.add(from.getTimeInMillis());

            while (from.before(to)) {
                from.add(Calendar.DAY_OF_MONTH, 1);
                mDateShowDataList.add(getDateItemString(from.getTimeInMillis()) + " " + getWeekOfCalendar(from));
                mDateTimestampDataList.add(from.getTimeInMillis());
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the language of TimeUtils' date-format locale, not the device default.
     */
    private boolean isArabicLocale() {
        Locale langLocale =  TimeUtils.getDateFormatLocale();
        return "ar".equals(langLocale.getLanguage());
    }

    private void setAmPmDataList(WheelView hourView) {
        if (hourView == null) {
            return;
        }

        initAmPmDataList();

        hourView.setAdapter(new ArrayWheelAdapter<String>(mAmPmShowDataList));
    }

    private void initAmPmDataList() {
        mAmPmShowDataList.clear();

        // Arabic gets two fixed strings in place of SimpleDateFormat output. Other languages
        // format hour 0 and hour 12 of today with pattern "a", which yields that locale's AM and
        // PM texts in that order.
        if (isArabicLocale()) {
            mAmPmShowDataList.add("ص");
            mAmPmShowDataList.add("م");
        } else {
            Locale langLocale =  TimeUtils.getDateFormatLocale();
            DateFormat format = new SimpleDateFormat("a", langLocale);
            Calendar calendar = Calendar.getInstance(langLocale);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            Date amDate = calendar.getTime();

            mAmPmShowDataList.add(format.format(amDate));

            calendar.set(Calendar.HOUR_OF_DAY, 12);
            Date pmDate = calendar.getTime();
            mAmPmShowDataList.add(format.format(pmDate));
        }
    }

    private void setHoursDataList(WheelView hourView) {
        if (hourView == null) {
            return;
        }

        initHourDataList();

        hourView.setAdapter(new ArrayWheelAdapter<String>(mHourShowDataList));
    }

    private void setMinuteDataList(WheelView minuteWheelView) {
        if (minuteWheelView == null) {
            return;
        }

        initMinuteDataList();

        minuteWheelView.setAdapter(new ArrayWheelAdapter<String>(mMinuteShowDataList));
    }

    /**
     * Abbreviated month and day, with the layout chosen by TimeUtils from the skeleton.
     */
    private String getDateItemString(long time) {
        return TimeUtils.formatWithSkeleton(time, "MMMd");
    }

    public String getWeekOfCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return TimeUtils.formatWeekdayAbbrev(calendar.getTimeInMillis());
    }

    /**
     * 12-hour mode lists the values 1 to 12 (shown as 01 to 12); 24-hour mode lists 0 to 23. Both
     * lists are cleared first, so they match the current mode.
     */
    public void initHourDataList() {
        mHourDataList.clear();
        mHourShowDataList.clear();

        if (use12HourPicker()) {
            for (int i = 1; i <= 12; i++) {
                mHourDataList.add(i);
                String hour = i < 10 ? "0" + i : "" + i;
                mHourShowDataList.add(hour);
            }
        } else {
            for (int i = 0; i < 24; i++) {
                mHourDataList.add(i);
                String hour = i < 10 ? "0" + i : "" + i;
                mHourShowDataList.add(hour);
            }
        }
    }

    /**
     * Twelve entries, 0 to 55 in steps of 5, shown with two digits. setDefaultData rounds the
     * start minute so it lands on one of them. Unlike the hour list, these lists are not cleared
     * first.
     */
    public void initMinuteDataList() {
        for (int i = 0; i < 60; i += 5) {
            mMinuteDataList.add(i);
            String minute = i < 10 ? "0" + i : "" + i;
            mMinuteShowDataList.add(minute);
        }
    }

    private void setDefaultData() {
        if (mDefaultCalendar == null) {
            return;
        }

        int minute = mDefaultCalendar.get(Calendar.MINUTE);

        // Round up to the next multiple of 5
        if (minute % 5 != 0) {
            int num = mDefaultCalendar.get(Calendar.MINUTE) / 5;
            minute = num * 5 + 5;
        }

        // Example: 10:07 rounds to 10, and 10:15 stays 15. At 23:58 the rounded value is 60, so
        // the calendar moves to 00:00 of the next day and the date and hour lookups below use the
        // carried values.
        if(minute == 60) {
            mDefaultCalendar.set(Calendar.MINUTE, 0);
            mDefaultCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }

        // These fields are read after the carry, so a move past midnight or past a month's end is
        // reflected.
        int year = mDefaultCalendar.get(Calendar.YEAR);
        int month = mDefaultCalendar.get(Calendar.MONTH) + 1;
        int day = mDefaultCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mDefaultCalendar.get(Calendar.HOUR_OF_DAY);

        if (mDateTimestampDataList != null) {
            // Compares calendar fields rather than timestamps because each row keeps the time of
            // day it was built with. If no row matches, the previous index (0 at first) is kept.
            for (int i = 0; i < mDateTimestampDataList.size(); i ++) {
                long dateTime = mDateTimestampDataList.get(i);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(dateTime);
                int yearTemp = cal.get(Calendar.YEAR);
                int monthTemp = cal.get(Calendar.MONTH) + 1;
                int dayTemp = cal.get(Calendar.DAY_OF_MONTH);

                if (year == yearTemp && month == monthTemp && day == dayTemp) {
                    mDateSelectedIndex = i;
                    break;
                }
            }
        }

        if (mHourDataList != null) {
            if (use12HourPicker()) {
                // Example: hour 0 gives AM and value 12 at position 11, and hour 13 gives PM and
                // value 1 at position 0.
                mAmPmSelectedIndex = hour < 12 ? 0 : 1;

                int index = hour % 12;
                if (index == 0) {
                    index = 12;
                }

                for (int i = 0; i < mHourDataList.size(); i++) {
                    int hourTemp = mHourDataList.get(i);
                    if (hourTemp == index) {
                        mHourSelectedIndex = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < mHourDataList.size(); i++) {
                    int hourTemp = mHourDataList.get(i);
                    if (hourTemp == hour) {
                        mHourSelectedIndex = i;
                        break;
                    }
                }
            }
        }

        if (mMinuteDataList != null) {
            for (int i = 0; i < mMinuteDataList.size(); i++) {
                int minutTemp = mMinuteDataList.get(i);
                if (minutTemp == minute) {
                    mMinuteSelectedIndex = i;
                    break;
                }
            }
        }

        // The positions are applied through post so they run after the wheels have their adapters
        // and layout. The index fields are already set, so the getters return the start values
        // even before these run.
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

        if (use12HourPicker() && mAmPmWheelView != null) {
            mAmPmWheelView.post(new Runnable() {
                @Override
                public void run() {
                    mAmPmWheelView.setCurrentItem(mAmPmSelectedIndex);
                }
            });
        }

        setCurTitle();
    }

    private boolean use12HourPicker() {
        // Evaluated on each call. initView, setDefaultData and getSelectedHours each ask again
        // instead of sharing a cached value.
        return TimeUtils.use12HourPicker(getContext());
    }

    /**
     * The title reflects only the selected date row and becomes empty when no valid row is
     * selected. The text is set through ThreadManager.runOnUi.
     */
    private void setCurTitle() {
        String title = "";

        long timeStamp = getSelectedTimeStamp();
        if (timeStamp > 0) {
            title = TimeUtils.formatPickerTitleDate(timeStamp);
        }

        final String titleTemp = title;
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                mTvTitle.setText(titleTemp);
            }
        });
    }

    /**
     * True only for a non-null list and an index from 0 to size minus 1. The getters use it to
     * return 0 or an empty string instead of throwing.
     */
    private boolean isSelectedCorrect(List dataList, int index) {
        if (index < 0 || dataList == null || index >= dataList.size()) {
            return false;
        }
        return true;
    }

    /**
     * Returns 0 when no valid date row is selected, which setCurTitle treats as having no title.
     */
    private long getSelectedTimeStamp() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }

            long time = mDateTimestampDataList.get(mDateSelectedIndex);
            return time;
        } catch (Exception e){}
        return 0;
    }

    private int getSelectedHours() {
        try {
            if (!isSelectedCorrect(mHourDataList, mHourSelectedIndex)) {
                return 0;
            }

            // Converts the 12-hour wheel to the range 0 to 23 using the AM/PM index: 12 AM gives
            // 0, 12 PM gives 12, and 3 PM gives 15.
            if (use12HourPicker()) {
                int amPmSelectedIndex = mAmPmSelectedIndex;
                int hour = mHourDataList.get(mHourSelectedIndex);

                boolean isPm = amPmSelectedIndex == 1;

                //例如中午12点
                if (hour == 12) {
                    return isPm ? 12 : 0;
                }
                return isPm ? hour + 12 : hour;
            } else {
                return mHourDataList.get(mHourSelectedIndex);
            }
        } catch (Exception e) { }

        return 0;
    }

    private int getSelectedMinute() {
        try {
            if (!isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex)) {
                return 0;
            }
            return mMinuteDataList.get(mMinuteSelectedIndex);
        } catch (Exception e) { }

        return 0;
    }

    /**
     * Day, month and year are each recomputed from the same row timestamp in the default time
     * zone; the month is 1-based.
     */
    private int getSelectedDay() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long time = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return day;
        } catch (Exception e){}
        return 0;
    }

    private int getSelectedMonth() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }

            long time = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int month = calendar.get(Calendar.MONTH) + 1;
            return month;
        } catch (Exception e){}
        return 0;
    }

    private int getSelectedYear() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }

            long time = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            return year;
        } catch (Exception e){}
        return 0;
    }

    private String getSelectedWeek() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return "";
            }

            long time = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return getWeekOfCalendar(calendar);
        } catch (Exception e){}
        return "";
    }

    /**
     * Writes each wheel's new position into the index field for its tab. Only a date change
     * refreshes the title, because the title shows only the date.
     */
    public class ItemSelectedListener implements OnItemSelectedListener {
        private int tab;

        public ItemSelectedListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onItemSelected(int index) {
            if (tab == 1) {
                setDateSelectedIndex(index);
            } else if (tab == 2) {
                setHourSelectedIndex(index);
            } else if (tab == 3) {
                setMinuteSelectedIndex(index);
            } else if (tab == 4) {
                // The AM/PM index has no setter and is stored directly.
                mAmPmSelectedIndex = index;
            }
        }
    }

    /**
     * The simple Array wheel adapter
     * @param <T> the element type
     */
    public class ArrayWheelAdapter<T> implements WheelAdapter {

        /**
         * Holds the caller's list itself, so later changes to that list show up in the wheel.
         */
        private List<T> items;

        public ArrayWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int index) {
            // Out-of-range positions are shown as an empty string instead of throwing.
            if (items == null || index < 0 || index >= items.size()) {
                return "";
            }
            return items.get(index);
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(Object o) {
            // Returns -1 when o is absent, as List.indexOf does, but 0 when there is no list.
            return items == null ? 0 : items.indexOf(o);
        }
    }

    public void setDateSelectedIndex(int dateSelectedIndex) {
        mDateSelectedIndex = dateSelectedIndex;
        setCurTitle();
    }

    public void setHourSelectedIndex(int hourSelectedIndex) {
        mHourSelectedIndex = hourSelectedIndex;
    }

    public void setMinuteSelectedIndex(int minuteSelectedIndex) {
        mMinuteSelectedIndex = minuteSelectedIndex;
    }

    /**
     * success receives the bean built on confirm; its calendar field holds the full chosen moment,
     * while its other fields split out the parts.
     */
    public interface MeetingPickerListener {
        void success(MeetingPickerBean bean);
        void cancel();
    }
}
