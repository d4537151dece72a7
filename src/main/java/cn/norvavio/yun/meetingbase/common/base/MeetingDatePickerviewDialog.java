/*
 * A dialog fragment that lets the user pick a date on three wheels: years from the current year to
 * ten years ahead, months 1 to 12, and a day wheel whose length follows the chosen year and month.
 * The fields and helpers for the second and third wheels carry hour and minute names, but they
 * hold months and days. onCreate fixes a default moment from the arguments; onCreateView builds
 * the wheels and then scrolls them to that moment. Each wheel's listener stores its index,
 * rebuilds the days when the year or month changes, and refreshes the title. Confirming builds a
 * MeetingPickerBean from the three selections plus the default hour and minute, passes it to the
 * listener and dismisses.
 */
package cn.norvavio.yun.meetingbase.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.R_2;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.listener.OnItemSelectedListener;
import cn.norvavio.yun.meetingbase.widget.wheelview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 日期（年、月、日）选择弹窗。
 */
public class MeetingDatePickerviewDialog extends MeetingPadDialogFragment {
    public final static String TAG = "MeetingTimePickerviewDialog";
    /**
     * Argument key for the default moment, read with Bundle.getLong as epoch milliseconds; a
     * missing key or 0 means "now".
     */
    public final static String KEY_DEFAULT_DATA = "default_data";

    /**
     * The year labels and this timestamp list are parallel: index i in one matches index i in the
     * other, and the year wheel's index selects from both.
     */
    protected List<String> mDateShowDataList = new ArrayList<>();
    protected List<Long> mDateTimestampDataList = new ArrayList<>();
    /**
     * Month values 1 to 12 and their labels, shown on the second wheel.
     */
    protected List<String> mHourShowDataList = new ArrayList<>();
    protected List<Integer> mHourDataList = new ArrayList<>();
    /**
     * Day values 1 to the length of the selected month and their labels; both lists are cleared
     * and refilled in place whenever the year or month changes.
     */
    protected List<String> mMinuteShowDataList = new ArrayList<>();
    protected List<Integer> mMinuteDataList = new ArrayList<>();

    /**
     * Indices into the lists above, written by the wheel listeners and by setDefaultData; index 0
     * is the first entry until a selection or default moves it.
     */
    private int mDateSelectedIndex = 0;
    private int mHourSelectedIndex = 0;
    private int mMinuteSelectedIndex = 0;
    /**
     * Blocks a second confirm tap while the delayed result task is pending; reset each time the
     * view is created.
     */
    private boolean mConfirmed;

    private WheelView mDateWheelView;
    private WheelView mHourWheelView;
    private WheelView mMinuteWheelView;

    /**
     * Set in onCreate, which the fragment lifecycle runs before onCreateView, so setDefaultData
     * can rely on it.
     */
    private Calendar mDefaultCalendar;

    private TextView mTvTitle;
    private View mRootView;

    //默认的小时和分钟
    private int defHour, defMinute;

    /**
     * Receives the chosen date on confirm; cancel is declared here but is not called in this
     * class.
     */
    public interface MeetingPickerListener {
        void success(MeetingPickerBean pickerBean);
        void cancel();
    }

    private MeetingPickerListener mListener;

    /**
     * With this constructor no listener is set, so confirming only dismisses.
     */
    public MeetingDatePickerviewDialog() {
    }

    public MeetingDatePickerviewDialog(MeetingPickerListener listener) {
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The date wheel is filled before the month and day wheels because the day count is
        // derived from the selected year and month.
        mRootView = inflater.inflate(R_2.layout.meetingbase_time_picker, null);
        mConfirmed = false;
        initView(mRootView);
        return mRootView;
    }

    public void initView(View view) {
        if (view == null) {
            return;
        }

        view.findViewById(R_2.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Confirm reads the selections 200 ms after the tap, so the bean reflects the index fields
        // at that moment, not at tap time.
        view.findViewById(R_2.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfirmed) {
                    return;
                }
                mConfirmed = true;
                ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MeetingPickerBean pickerBean = new MeetingPickerBean();

                        // A field is 0 when its index is out of range, as the getters return 0
                        // rather than failing.
                        pickerBean.year = getSelectedYear();
                        pickerBean.month = getSelectedMonth();
                        pickerBean.day = getSelectedDay();

                        // The picker has no time wheels; the hour and minute are passed through
                        // unchanged from the default moment.
                        pickerBean.hour = defHour;
                        pickerBean.minute = defMinute;

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, pickerBean.year);
                        // Calendar.MONTH is zero-based, so a picked month of 3 is stored as 2
                        // (March).
                        calendar.set(Calendar.MONTH, pickerBean.month -1);
                        calendar.set(Calendar.DAY_OF_MONTH, pickerBean.day);
                        calendar.set(Calendar.HOUR_OF_DAY, defHour);
                        calendar.set(Calendar.MINUTE, defMinute);
                        // The weekday is computed from the full calendar just assembled; a failure
                        // yields an empty string instead of aborting the confirm.
                        pickerBean.week = getSelectedWeek(calendar);
                        pickerBean.calendar = calendar;

                        if (mListener != null) {
                            mListener.success(pickerBean);
                        }
                        dismiss();
                    }
                }, 200);
            }
        });
        mTvTitle = view.findViewById(R_2.id.tv_title);

        mDateWheelView = view.findViewById(R_2.id.wheelview1);
        initWheelView(1, mDateWheelView);
        setDateDataList(mDateWheelView);

        mHourWheelView = view.findViewById(R_2.id.wheelview2);
        initWheelView(2, mHourWheelView);
        setHoursDataList(mHourWheelView);

        mMinuteWheelView = view.findViewById(R_2.id.wheelview3);
        initWheelView(3, mMinuteWheelView);
        setMinuteDataList(mMinuteWheelView);

        // The first title uses index 0 on every wheel; setDefaultData replaces it once the default
        // moment is applied.
        setCurTitle();
        setDefaultData();
    }

    /**
     * Wraps getWeekOfCalendar and turns any exception into an empty string.
     */
    private String getSelectedWeek(Calendar calendar) {
        String time = "";
        try {
            time = getWeekOfCalendar(calendar);
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Only the YEAR field of the stored timestamp is read, because each entry keeps today's month,
     * day and time.
     */
    private int getSelectedYear() {
        int year = 0;
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0;
            }
            long timestamp = mDateTimestampDataList.get(mDateSelectedIndex);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestamp);
            year = cal.get(Calendar.YEAR);
        } catch (Exception e) {
        }
        return year;
    }

    /**
     * The month comes from the second wheel's lists, which hold 1 to 12.
     */
    private int getSelectedMonth() {
        int value = 0;
        try {
            if (!isSelectedCorrect(mHourDataList, mHourSelectedIndex)) {
                return 0;
            }
            value = mHourDataList.get(mHourSelectedIndex);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * The day comes from the third wheel's lists, which hold 1 to the month's length.
     */
    private int getSelectedDay() {
        int value = 0;
        try {
            if (!isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex)) {
                return 0;
            }
            value = mMinuteDataList.get(mMinuteSelectedIndex);
        } catch (Exception e) {
        }
        return value;
    }

    private int getSelectedHours() {
        int value = 0;
        try {
            if (!isSelectedCorrect(mHourDataList, mHourSelectedIndex)) {
                return 0;
            }
            value = mHourDataList.get(mHourSelectedIndex);
        } catch (Exception e) {
        }
        return value;
    }

    private int getSelectedMinute() {
        int value = 0;
        try {
            if (!isSelectedCorrect(mMinuteDataList, mMinuteSelectedIndex)) {
                return 0;
            }
            value = mMinuteDataList.get(mMinuteSelectedIndex);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * True only for a non-null list and 0 <= index < size; for example, index 12 on the 12-entry
     * month list is rejected.
     */
    private boolean isSelectedCorrect(List list, int index) {
        if (index >= 0 && list != null && index < list.size()) {
            return true;
        }
        return false;
    }

    private long getSelectedTimeStamp() {
        long timeStamp = 0L;
        try {
            if (!isSelectedCorrect(mDateTimestampDataList, mDateSelectedIndex)) {
                return 0L;
            }
            timeStamp = mDateTimestampDataList.get(mDateSelectedIndex);
        } catch (Exception e) {
        }
        return timeStamp;
    }

    /**
     * 初始化WheelView
     *
     * @param type
     * @param wheelView
     */
    private void initWheelView(int type, WheelView wheelView) {
        // type is also the tab given to the listener: 1 year, 2 month, 3 day.
        if (wheelView == null) {
            return;
        }

        wheelView.setType(type);
        wheelView.setTextSize(16);

        // Five rows show at a time, and the list stops at both ends instead of wrapping.
        wheelView.setItemsVisibleCount(5);
        wheelView.setCyclic(false);

        ItemSelectedListener listener = new ItemSelectedListener(type);
        wheelView.setOnItemSelectedListener(listener);
    }

    /**
     * 设置年份列表数据
     *
     * @param dateWheelView
     */
    private void setDateDataList(WheelView dateWheelView) {
        // Years are counted from the current clock, so a default moment outside current year to
        // current year + 10 finds no match in setDefaultData.
        if (dateWheelView == null) {
            return;
        }
        // End is a clone, so adding years to it leaves the start untouched for initDateDataList.
        Calendar mStartCalendar = Calendar.getInstance();
        Calendar mEndCalendar = (Calendar) mStartCalendar.clone();
        mEndCalendar.add(Calendar.YEAR, 10);
        initDateDataList(mStartCalendar, mEndCalendar);

        ArrayWheelAdapter adapter = new ArrayWheelAdapter(mDateShowDataList);
        dateWheelView.setAdapter(adapter);
    }

    /**
     * 设置月份列表数据
     *
     * @param hoursWheelView
     */
    private void setHoursDataList(WheelView hoursWheelView) {
        if (hoursWheelView == null) {
            return;
        }

        // Appends to the month lists without clearing them, relying on this running once per built
        // view.
        initHourDataList();
        ArrayWheelAdapter hoursWheelViewAdapter = new ArrayWheelAdapter(mHourShowDataList);
        hoursWheelView.setAdapter(hoursWheelViewAdapter);
    }

    /**
     * 设置天数列表数据
     *
     * @param minuteWheelView
     */
    private void setMinuteDataList(WheelView minuteWheelView) {
        if (minuteWheelView == null) {
            return;
        }

        // This first fill uses index 0 on the year and month wheels (current year, month 1);
        // setDefaultData refills it for the default month.
        initMinuteDataList();
        ArrayWheelAdapter minuteWheelViewAdapter = new ArrayWheelAdapter(mMinuteShowDataList);
        minuteWheelView.setAdapter(minuteWheelViewAdapter);
    }

    /**
     * 刷新天数列表并恢复选中项
     */
    private void setCurDay() {
        // A month change can shorten the list; an index past the new end falls back to 0. Example:
        // day 31 is index 30 in month 1; on switching to month 4 (30 days), 30 >= 30, so day 1 is
        // selected.
        initMinuteDataList();
        if (mMinuteShowDataList != null && mMinuteShowDataList.size() > 0) {
            if (mMinuteSelectedIndex >= mMinuteShowDataList.size()) {
                mMinuteSelectedIndex = 0;
            }
            if (mMinuteWheelView != null) {
                // The adapter is rebuilt so the wheel picks up the new item count.
                ArrayWheelAdapter minuteWheelViewAdapter = new ArrayWheelAdapter(mMinuteShowDataList);
                mMinuteWheelView.setAdapter(minuteWheelViewAdapter);
                // Posted so the scroll runs after the wheel has taken the new adapter.
                mMinuteWheelView.post(new Runnable() {
                    @Override
                    public void run() {
                        mMinuteWheelView.setCurrentItem(mMinuteSelectedIndex);
                    }
                });
            }
        }
    }

    /**
     * 设置标题
     */
    private void setCurTitle() {
        String title = "";
        // Arabic locales get day/month/year, all others year-month-day, e.g. 3/5/Y versus Y-5-3
        // for day 3 of month 5 of year Y.
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            title = getSelectedDay() + "/" + getSelectedMonth() + "/" + getSelectedYear();
        } else {
            title = getSelectedYear() + "-"  + getSelectedMonth() + "-" + getSelectedDay();
        }
        final String fTitle = title;
        // Posted to the UI thread because mTvTitle is a view; mTvTitle must already be found,
        // which initView does before its first call.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                mTvTitle.setText(fTitle);
            }
        });
    }


    /**
     * 按开始结束日期生成年份数据
     *
     * @param mStartCalendar
     * @param mEndCalendar
     */
    public void initDateDataList(Calendar mStartCalendar, Calendar mEndCalendar) {
        if (mStartCalendar == null || mEndCalendar == null) {
            return;
        }

        try {
            // The start year is added before the loop, which only adds the years after it.
            mDateShowDataList.add(mStartCalendar.get(Calendar.YEAR) + "");
            mDateTimestampDataList.add(mStartCalendar.getTimeInMillis());

            // End is a copy of start moved ten years ahead, so the list runs from the current year
            // to ten years ahead, 11 entries.
            // Each timestamp keeps today's month, day and time, and only its YEAR field is read.
            while (mStartCalendar.before(mEndCalendar)) {
                mStartCalendar.add(Calendar.YEAR, 1);
                mDateShowDataList.add(mStartCalendar.get(Calendar.YEAR) + "");
                mDateTimestampDataList.add(mStartCalendar.getTimeInMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成月份数据（1-12）
     *
     */
    public void initHourDataList() {
        // The month wheel lists 1 to 12 in order, so a month's index is its value minus 1.
        int start = 1, end = 12;
        int currentIndex = start;
        while (currentIndex <= end) {
            int hour = currentIndex;
            mHourDataList.add(hour);
            String hourStr = "" + hour;
            mHourShowDataList.add(hourStr);
            currentIndex = currentIndex + 1;
        }
    }

    /**
     * 按选中的年月生成天数数据
     *
     */
    public void initMinuteDataList() {
        // Cleared first, as this runs on every year or month change and the lists are shared with
        // the day wheel's adapter.
        mMinuteDataList.clear();
        mMinuteShowDataList.clear();

        // Only the day count of this calendar is used; the current time of day it carries does not
        // matter.
        Calendar mStartCalendar = Calendar.getInstance();
        // 先置为1号，避免当天日期超出所选月份天数时滚到下个月
        mStartCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mStartCalendar.set(Calendar.YEAR, getSelectedYear());
        mStartCalendar.set(Calendar.MONTH, getSelectedMonth() - 1);
        // getActualMaximum accounts for leap years: month 2 yields 29 entries in a leap year and
        // 28 otherwise.
        int end = mStartCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int currentIndex = 1;
        while (currentIndex <= end) {
            int minute = currentIndex;
            mMinuteDataList.add(minute);
            String minuteStr = "" + minute;
            mMinuteShowDataList.add(minuteStr);
            currentIndex = currentIndex + 1;
        }
    }

    /**
     * A null calendar yields an empty string; otherwise its instant goes to TimeUtils for the
     * weekday text.
     */
    public String getWeekOfCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        return TimeUtils.formatWeekdayAbbrev(calendar.getTimeInMillis());
    }

    /**
     * Holds the list reference it is given, so later clear-and-refill of that list shows through
     * the same adapter.
     */
    public class ArrayWheelAdapter<T> implements WheelAdapter {

        private List<T> items;

        public ArrayWheelAdapter(List<T> items) {
            this.items = items;
        }

        @Override
        public Object getItem(int index) {
            // An out-of-range index gives an empty string rather than an exception.
            return items != null && index >= 0 && index < items.size() ? items.get(index) : "";
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(Object o) {
            // Returns -1 when the item is absent, as List.indexOf does, but 0 when there is no
            // list.
            return items == null ? 0 : items.indexOf(o);
        }
    }

    public class ItemSelectedListener implements OnItemSelectedListener {

        private int tab;

        public ItemSelectedListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onItemSelected(int index) {
            // tab 1 and 2 rebuild the days; any other value, including 3, is treated as the day
            // wheel.
            if (tab == 1) {
                setDateSelectedIndex(index);
            } else if (tab == 2) {
                setHourSelectedIndex(index);
            } else {
                setMinuteSelectedIndex(index);
            }
        }
    }

    /**
     * A year change can alter month 2's length, so the day list is rebuilt before the title.
     */
    public void setDateSelectedIndex(int index) {
        this.mDateSelectedIndex = index;
        setCurDay();
        setCurTitle();
    }

    public void setHourSelectedIndex(int index) {
        this.mHourSelectedIndex = index;
        setCurDay();
        setCurTitle();
    }

    /**
     * Changing the day does not change other lists, so only the title is refreshed.
     */
    public void setMinuteSelectedIndex(int index) {
        this.mMinuteSelectedIndex = index;
        setCurTitle();
    }

    /**
     * Resolves the default moment before the view is built; if there are no arguments, or the
     * stored value is 0, the current time is used.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            long defaultData = bundle.getLong(KEY_DEFAULT_DATA, 0);
            if (defaultData != 0) {
                mDefaultCalendar = Calendar.getInstance();
                mDefaultCalendar.setTimeInMillis(defaultData);
            }
        }
        if (mDefaultCalendar == null) {
            mDefaultCalendar = Calendar.getInstance();
        }
    }

    /**
     * Each wheel's index is set before the next is searched, because initMinuteDataList below
     * needs the default year and month already chosen.
     */
    private void setDefaultData() {
        if (mDefaultCalendar == null) {
            return;
        }

        int year = mDefaultCalendar.get(Calendar.YEAR);
        int month = mDefaultCalendar.get(Calendar.MONTH) + 1;
        // Calendar.DATE is the same field as DAY_OF_MONTH.
        int day = mDefaultCalendar.get(Calendar.DATE);

        defHour = mDefaultCalendar.get(Calendar.HOUR_OF_DAY);
        defMinute = mDefaultCalendar.get(Calendar.MINUTE);

        if (mDateTimestampDataList != null) {
            for (int i = 0; i < mDateTimestampDataList.size(); i++) {
                long timestamp = mDateTimestampDataList.get(i);
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(timestamp);
                // Years are matched on the YEAR field alone; if none matches, the year index keeps
                // its prior value.
                if (year == cal.get(Calendar.YEAR)) {
                    mDateSelectedIndex = i;
                    break;
                }
            }
        }
        if (mHourDataList != null) {
            for (int i = 0; i < mHourDataList.size(); i++) {
                // The Integer from the list is unboxed for this comparison with the int month.
                if (mHourDataList.get(i) == month) {
                    mHourSelectedIndex = i;
                    break;
                }
            }
        }
        // Rebuilds the days for the default year and month, so a default on day 29 of month 2 in a
        // leap year is found.
        initMinuteDataList();
        if (mMinuteDataList != null) {
            for (int i = 0; i < mMinuteDataList.size(); i++) {
                if (mMinuteDataList.get(i) == day) {
                    mMinuteSelectedIndex = i;
                    break;
                }
            }
        }
        // Scrolls are posted so they run after the wheels have their adapters; these calls require
        // initView to have found all three wheels.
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
        // Refreshes the title with the default selection, replacing the index-0 title shown
        // earlier.
        setCurTitle();
    }
}
