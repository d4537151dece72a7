/*
 * A bottom-sheet picker for a date and a time of day: one wheel for the date, one for the hour,
 * one for minutes in steps of five, and an AM/PM wheel when the device uses 12-hour time. initView
 * fills each wheel from parallel lists of display strings and raw values. It then moves the wheels
 * to a default moment that onCreate reads from the arguments. Wheel scrolls only record selected
 * indices through ItemSelectedListener. The confirm button turns those indices back into a year,
 * month, day, weekday, hour, minute and Calendar, passes them to the listener and closes the
 * dialog.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.BaseBottomDialog;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.listener.OnItemSelectedListener;
import cn.norvavio.yun.meetingbase.widget.wheelview.view.WheelView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MeetingPhoneTimePickerviewDialog extends BaseBottomDialog {

    /**
     * Argument key for the default moment in epoch milliseconds; onCreate treats a missing key or
     * a value of 0 as "use the current time".
     */
    public static final String KEY_DEFAULT_DATA = "default_data";
    public static final String TAG = "MeetingPhoneTimePickerviewDialog";
    /**
     * mDateShowDataList and mDateTimestampDataList are parallel: the label at index k and the
     * timestamp at index k describe the same day, so both must grow together.
     */
    protected List<String> mDateShowDataList = new ArrayList();
    protected List<Long> mDateTimestampDataList = new ArrayList();
    /**
     * Hour and minute lists are also label/value pairs kept at equal length; selected indices into
     * the wheels are used directly as indices into the value lists.
     */
    protected List<String> mHourShowDataList = new ArrayList();
    protected List<Integer> mHourDataList = new ArrayList();
    protected List<String> mMinuteShowDataList = new ArrayList();
    protected List<Integer> mMinuteDataList = new ArrayList();
    /**
     * Index 0 is the morning label and index 1 the afternoon label; getSelectedHours and
     * setDefaultData depend on that order.
     */
    protected List<String> mAmPmShowDataList = new ArrayList();

    /**
     * Wheel type ids, passed both to WheelView.setType and to ItemSelectedListener so a callback
     * knows which index to update.
     */
    private static final int TYPE_DATE = 1;
    private static final int TYPE_HOUR = 2;
    private static final int TYPE_MINUTE = 3;
    private static final int TYPE_AM_PM = 4;

    private WheelView mDateWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;
    private WheelView mAmPmWheelView;
    private TextView mTvTitle;
    private MeetingPickerListener mListener;

    /**
     * Current wheel positions, all starting at 0; the getSelected helpers range-check them before
     * use, so a stale index yields 0 or an empty string rather than an exception.
     */
    private int mDateSelectedIndex = 0;
    private int mHourSelectedIndex = 0;
    private int mMinuteSelectedIndex = 0;
    private int mAmPmSelectedIndex = 0;
    private Calendar mDefaultCalendar;
    private View mRootView;
    /**
     * Guards the confirm button against a second tap during the 200 ms delay; reset each time the
     * view is created.
     */
    private boolean mConfirmed;


    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup container) {
        mRootView = inflater.inflate(R.layout.meetingbase_time_picker, null);
        mConfirmed = false;
        initView(mRootView);
        return mRootView;
    }

    /**
     * Routes a wheel's selection callback to the index field for its type; only a date change goes
     * through a setter that refreshes the title.
     */
    public class ItemSelectedListener implements OnItemSelectedListener {
        private int tab;

        public ItemSelectedListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onItemSelected(final int index) {
            if (tab == TYPE_DATE) {
                setDateSelectedIndex(index);
            } else if (tab == TYPE_HOUR) {
                setHourSelectedIndex(index);
            } else if (tab == TYPE_MINUTE) {
                setMinuteSelectedIndex(index);
            } else if (tab == TYPE_AM_PM) {
                mAmPmSelectedIndex = index;
            }
        }
    }

    public MeetingPhoneTimePickerviewDialog() {
    }

    public MeetingPhoneTimePickerviewDialog(final MeetingPickerListener listener) {
        this.mListener = listener;
    }

    /**
     * Builds one entry per day from minDate onward, appending to whatever the lists already hold.
     * minDate itself is advanced in place a day at a time, so the caller's Calendar ends at or
     * past maxDate. Each label is the month and day plus the abbreviated weekday. Each timestamp
     * keeps minDate's time of day. Any formatting exception is printed, and the lists keep the
     * entries added before it.
     */
    public void initDateDataList(final Calendar minDate, final Calendar maxDate) {
        if (minDate == null || maxDate == null) {
            return;
        }
        try {
            String defaultDateStr = TimeUtils.formatWithSkeleton(minDate.getTimeInMillis(), "MMMd") + " " + getWeekOfCalendar(minDate);
            mDateShowDataList.add(defaultDateStr);
            mDateTimestampDataList.add(minDate.getTimeInMillis());
            // The first day is added before the loop; each pass steps one day and appends, so the
            // last entry is the first day that is not before maxDate.
            while (minDate.before(maxDate)) {
                minDate.add(Calendar.DAY_OF_MONTH, 1);
                String dateStr = TimeUtils.formatWithSkeleton(minDate.getTimeInMillis(), "MMMd") + " " + getWeekOfCalendar(minDate);
                mDateShowDataList.add(dateStr);
                mDateTimestampDataList.add(minDate.getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the hour lists: 1 to 12 for a 12-hour picker (12 entries) or 0 to 23 otherwise (24
     * entries), with labels zero-padded to two digits, e.g. 7 becomes "07".
     */
    public void initHourDataList() {
        mHourDataList.clear();
        mHourShowDataList.clear();
        if (use12HourPicker()) {
            for (int i = 1; i <= 12; i++) {
                mHourDataList.add(i);
                String s = i < 10 ? "0" + i : "" + i;
                mHourShowDataList.add(s);
            }
        } else {
            for (int i = 0; i < 24; i++) {
                mHourDataList.add(i);
                String s = i < 10 ? "0" + i : "" + i;
                mHourShowDataList.add(s);
            }
        }
    }

    /**
     * Keeps only multiples of five, giving 12 entries 0, 5, …, 55 with two-digit labels;
     * setDefaultData rounds the default minute up to match this grid.
     */
    public void initMinuteDataList() {
        mMinuteDataList.clear();
        mMinuteShowDataList.clear();
        for (int i = 0; i < 60; i++) {
            if (i % 5 != 0) {
                continue;
            }
            mMinuteDataList.add(i);
            String s = i < 10 ? "0" + i : "" + i;
            mMinuteShowDataList.add(s);
        }
    }

    /**
     * In an Arabic date-format locale, two fixed single-character labels are used. Otherwise the
     * "a" pattern is formatted at hour 0 and at hour 12 in that locale, so the labels follow the
     * locale's own AM/PM strings in morning-then-afternoon order.
     */
    private void initAmPmDataList() {
        mAmPmShowDataList.clear();
        if (isArabicLocale()) {
            final String am = "\u0635";
            mAmPmShowDataList.add(am);
            final String pm = "\u0645";
            mAmPmShowDataList.add(pm);
        } else {

            final Locale locale = TimeUtils.getDateFormatLocale();
            final DateFormat formatter = new SimpleDateFormat("a", locale);
            final Calendar calendar = Calendar.getInstance(locale);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            mAmPmShowDataList.add(formatter.format(calendar.getTime()));
            calendar.set(Calendar.HOUR_OF_DAY, 12);
            mAmPmShowDataList.add(formatter.format(calendar.getTime()));
        }
    }

    /**
     * Shared wheel setup: 16-point text, five visible rows, no wrap-around, and a selection
     * listener tagged with the wheel's type.
     */
    private void initWheelView(int type, WheelView view) {
        if (view == null) {
            return;
        }
        view.setType(type);
        view.setTextSize(16.0F);
        view.setItemsVisibleCount(5);
        view.setCyclic(false);
        view.setOnItemSelectedListener(new ItemSelectedListener(type));

    }

    /**
     * The title reflects only the selected date's timestamp, not the hour or minute; with no valid
     * date selection it becomes empty. The text is set through ThreadManager's UI-thread runner.
     */
    private void setCurTitle() {
        long timeStamp = getSelectedTimeStamp();
        final String title;
        title = timeStamp > 0 ? TimeUtils.formatPickerTitleDate(timeStamp) : "";
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                mTvTitle.setText(title);
            }
        });

    }

    public void initView(View rootView) {
        if (rootView == null) {
            return;
        }
        // Back closes the dialog without calling the listener.
        rootView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmed) {
                    return;
                }
                mConfirmed = true;
                // The result is built 200 ms after the tap, reading the indices at that moment
                // rather than at tap time.
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MeetingPickerBean pickerBean = new MeetingPickerBean();
                        pickerBean.year = getSelectedYear();
                        pickerBean.month = getSelectedMonth();
                        pickerBean.day = getSelectedDay();
                        pickerBean.week = getSelectedWeek();
                        pickerBean.hour = getSelectedHours();
                        pickerBean.minute = getSelectedMinute();

                        // Starts from the chosen day's timestamp and overwrites hour and minute;
                        // the second and millisecond fields stay as carried by that date entry.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(getSelectedTimeStamp());
                        calendar.set(Calendar.HOUR_OF_DAY, getSelectedHours());
                        calendar.set(Calendar.MINUTE, getSelectedMinute());
                        pickerBean.calendar = calendar;
                        if (mListener != null) {
                            mListener.success(pickerBean);
                        }
                        // Dismisses even when no listener was given, as with the no-argument
                        // constructor.
                        dismiss();
                    }
                }, 200);

            }
        });
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        // Wheels must be filled before setDefaultData runs, because it searches the value lists to
        // find the indices to select.
        mDateWheelView = (WheelView) rootView.findViewById(R.id.wheelview1);
        initWheelView(TYPE_DATE, mDateWheelView);
        setDateDataList(mDateWheelView);

        mHourWheelView = (WheelView) rootView.findViewById(R.id.wheelview2);
        initWheelView(TYPE_HOUR, mHourWheelView);
        setHoursDataList(mHourWheelView);
        mMinuteWheelView = (WheelView) rootView.findViewById(R.id.wheelview3);
        initWheelView(TYPE_MINUTE, mMinuteWheelView);
        setMinuteDataList(mMinuteWheelView);

        mAmPmWheelView = (WheelView) rootView.findViewById(R.id.wheelview4);
        // The AM/PM wheel is set up and shown only for a 12-hour picker; otherwise
        // mAmPmSelectedIndex stays unused by getSelectedHours.
        if (use12HourPicker()) {
            mAmPmWheelView.setVisibility(View.VISIBLE);
            initWheelView(TYPE_AM_PM, mAmPmWheelView);
            setAmPmDataList(mAmPmWheelView);
        }
        setCurTitle();
        setDefaultData();
    }

    private boolean use12HourPicker() {
        return TimeUtils.use12HourPicker(getContext());
    }

    /**
     * Checks only the language code of the date-format locale, so every Arabic regional variant
     * takes the fixed-label branch.
     */
    private boolean isArabicLocale() {
        return "ar".equals(TimeUtils.getDateFormatLocale().getLanguage());
    }

    //设置日期
    private void setDateDataList(final WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 1);
        initDateDataList(minCalendar, maxCalendar);
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mDateShowDataList));
    }

    /**
     * Returns an empty string for a null calendar instead of throwing.
     */
    public String getWeekOfCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return TimeUtils.formatWeekdayAbbrev(calendar.getTimeInMillis());
    }

    //设置小时数据源
    private void setHoursDataList(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        initHourDataList();
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mHourShowDataList));
    }

    //设置分钟数据源
    private void setMinuteDataList(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        initMinuteDataList();
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mMinuteShowDataList));

    }

    //设置上下午数据源
    private void setAmPmDataList(WheelView wheelView) {
        if (wheelView == null) {
            return;
        }
        initAmPmDataList();
        wheelView.setAdapter(new ArrayWheelAdapter<String>(mAmPmShowDataList));

    }

    /**
     * Maps mDefaultCalendar onto wheel indices and then moves the wheels. Each search stops at the
     * first match. If nothing matches, for example a default date outside the list, that index
     * keeps its previous value.
     */
    private void setDefaultData() {
        if (mDefaultCalendar == null) {
            return;
        }
        int defaultMinute = mDefaultCalendar.get(Calendar.MINUTE);
        // Rounds up to the next multiple of five using integer division: minute 7 gives 7/5 = 1,
        // so 5 + 1*5 = 10; minute 57 gives 5 + 11*5 = 60.
        if (defaultMinute % 5 != 0) {
            defaultMinute = 5 + (Math.round(mDefaultCalendar.get(Calendar.MINUTE) / 5)) * 5;
        }
        // A result of 60 advances the calendar to the next hour's minute 0. The date and hour are
        // read afterwards, so 23:58 selects 00 on the following day.
        if (defaultMinute == 60) {
            mDefaultCalendar.set(Calendar.MINUTE, 0);
            mDefaultCalendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        int year = mDefaultCalendar.get(Calendar.YEAR);
        int month = mDefaultCalendar.get(Calendar.MONTH) + 1;
        int day = mDefaultCalendar.get(Calendar.DAY_OF_MONTH);
        int hourOfDay = mDefaultCalendar.get(Calendar.HOUR_OF_DAY);
        // Dates are compared by year, month and day only, since list timestamps carry the time of
        // day they were created with.
        if (mDateTimestampDataList != null) {
            for (int k = 0; k < mDateTimestampDataList.size(); k++) {
                Calendar temp = Calendar.getInstance();
                temp.setTimeInMillis(mDateTimestampDataList.get(k));
                int y = temp.get(Calendar.YEAR);
                int m = temp.get(Calendar.MONTH) + 1;
                int d = temp.get(Calendar.DAY_OF_MONTH);
                if (year == y && month == m && day == d) {
                    mDateSelectedIndex = k;
                    break;
                }

            }
        }
        if (mHourDataList != null) {
            // Converts the 24-hour default into a 12-hour value plus AM/PM index: hour 0 becomes
            // 12 AM (index 0), and hour 15 becomes 3 with PM (index 1).
            if (use12HourPicker()) {
                mAmPmSelectedIndex = hourOfDay < 12 ? 0 : 1;
                int tempHour = hourOfDay % 12;
                if (tempHour == 0) {
                    tempHour = 12;
                }
                for (int k = 0; k < mHourDataList.size(); k++) {
                    Integer integer = mHourDataList.get(k);
                    // Compares an Integer with an int, so the Integer is unboxed and the numeric
                    // values are compared.
                    if (integer == tempHour) {
                        mHourSelectedIndex = k;
                        break;
                    }
                }
            } else {
                for (int k = 0; k < mHourDataList.size(); k++) {
                    Integer integer = mHourDataList.get(k);
                    if (integer == hourOfDay) {
                        mHourSelectedIndex = k;
                        break;
                    }
                }
            }


        }

        if (mMinuteDataList != null) {
            for (int k = 0; k < mMinuteDataList.size(); k++) {
                Integer integer = mMinuteDataList.get(k);
                if (integer == defaultMinute) {
                    mMinuteSelectedIndex = k;
                    break;
                }
            }
        }
        // Positioning is posted to each wheel's message queue, so it runs after the current UI
        // work instead of during view creation.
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

        if (use12HourPicker()) {
            if (mAmPmWheelView != null) {
                mAmPmWheelView.post(new Runnable() {
                    @Override
                    public void run() {
                        mAmPmWheelView.setCurrentItem(mAmPmSelectedIndex);
                    }
                });
            }
        }
        // Refreshes the title because the indices above were set directly, not through
        // setDateSelectedIndex.
        setCurTitle();

    }

    /**
     * Changing the date also recomputes the title; the hour and minute setters below only store
     * the index.
     */
    public void setDateSelectedIndex(int dateSelectedIndex) {
        this.mDateSelectedIndex = dateSelectedIndex;
        setCurTitle();
    }

    public void setHourSelectedIndex(int hourSelectedIndex) {
        this.mHourSelectedIndex = hourSelectedIndex;
    }

    public void setMinuteSelectedIndex(int minuteSelectedIndex) {
        this.mMinuteSelectedIndex = minuteSelectedIndex;
    }


    public interface MeetingPickerListener {
        void success(MeetingPickerBean pickerBean);

        void cancel();
    }

    /**
     * Wheel adapter over a live list reference, so later changes to the list are visible to the
     * wheel.
     */
    public class ArrayWheelAdapter<T> implements WheelAdapter {
        private List<T> items;

        public ArrayWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int index) {
            // Out-of-range or null-list requests yield an empty string rather than an exception.
            if (items != null && index >= 0 && index < items.size()) {
                return items.get(index);
            }
            return "";
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(Object o) {
            // With a null list this returns 0; otherwise it follows List.indexOf and returns -1
            // when the object is absent.
            return items == null ? 0 : items.indexOf(o);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A value of 0 counts as absent, so the epoch instant itself cannot be passed as a
            // default.
            long longExtra = arguments.getLong(KEY_DEFAULT_DATA, 0);
            if (longExtra != 0) {
                mDefaultCalendar = Calendar.getInstance();
                mDefaultCalendar.setTimeInMillis(longExtra);
            }
        }
        // Guarantees a non-null default, so setDefaultData always has a moment to position the
        // wheels.
        if (mDefaultCalendar == null) {
            mDefaultCalendar = Calendar.getInstance();
        }
    }

    @Override
    public void onStart() {
        if (getDialog() != null) {
            // Lets a tap outside the sheet close it, like the back button, without notifying the
            // listener.
            getDialog().setCanceledOnTouchOutside(true);
        }
        super.onStart();
    }

    /**
     * Day of month of the selected date entry, or 0 when the index is out of range or lookup
     * fails.
     */
    private int getSelectedDay() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long dateTimestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimestamp);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return day;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Returns a 24-hour value. In 12-hour mode, 12 AM gives 0, 12 PM gives 12, and 3 PM gives 3 +
     * 12 = 15. An invalid index gives 0.
     */
    private int getSelectedHours() {
        try {
            Log.d(TAG, "mHourSelectedIndex = " + mHourSelectedIndex);
            if (!isSelectedCorrect(mHourDataList, mHourSelectedIndex)) {
                return 0;
            }
            if (use12HourPicker()) {
                int selectValue = mHourDataList.get(mHourSelectedIndex);
                boolean isPm = (mAmPmSelectedIndex == 1);
                if (selectValue == 12) {
                    return isPm ? 12 : 0;
                }
                return isPm ? (selectValue + 12) : selectValue;
            } else {
                int selectValue = mHourDataList.get(mHourSelectedIndex);
                return selectValue;
            }

        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Minute value from the five-minute grid, or 0 for an invalid index.
     */
    private int getSelectedMinute() {
        try {
            if (!isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex)) {
                return 0;
            }
            int selectValue = mMinuteDataList.get(mMinuteSelectedIndex);
            return selectValue;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Calendar months are zero-based, so one is added to return 1 for January through 12 for
     * December.
     */
    private int getSelectedMonth() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long dateTimestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimestamp);
            int month = calendar.get(Calendar.MONTH) + 1;
            return month;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Raw timestamp of the selected date entry; 0 marks "no valid selection", which setCurTitle
     * uses to blank the title.
     */
    private long getSelectedTimeStamp() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long dateTimestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            return dateTimestamp;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Abbreviated weekday of the selected date, or an empty string when the index is invalid.
     */
    private String getSelectedWeek() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return "";
            }
            long dateTimestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimestamp);
            String week = getWeekOfCalendar(calendar);
            return week;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Year of the selected date entry, or 0 for an invalid index.
     */
    private int getSelectedYear() {
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long dateTimestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dateTimestamp);
            int year = calendar.get(Calendar.YEAR);
            return year;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * True only when the list exists and the index lies in 0 to size-1.
     */
    private boolean isSelectedCorrect(List dateList, int index) {
        return index >= 0 && dateList != null && index < dateList.size();
    }

}
