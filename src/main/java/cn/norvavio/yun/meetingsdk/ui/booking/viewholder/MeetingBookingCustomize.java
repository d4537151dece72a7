/*
 * A dialog fragment in which the user builds a custom repeat rule for a meeting: a frequency
 * (DAILY, WEEKLY, MONTHLY or YEARLY), an interval from 1 to 100 and, for weekly or monthly rules,
 * a byDay string. Three wheels pick a fixed prefix, the interval row and the unit, where units
 * named in the forbid list passed to the constructor are left out. A nine-cell weekday grid serves
 * weekly rules, and a pair of radio rows picks the day of month or the weekday of month for
 * monthly rules. Every change stores the selection in fields, then refreshes the two month option
 * labels and the summary text, in that order. Confirm turns those fields into a
 * MeetingRecurrenceWarpBean for the listener set through setListener.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.common.base.MeetingPadDialogFragment;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.view.WheelView;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.agora.screenshare.gles.TextBuilderUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Most state lives in fields shared by the view listeners, the text builders and
 * createRecurrenceBean, so every builder reads whatever the last wheel, radio or grid event
 * stored.
 */
public class MeetingBookingCustomize extends MeetingPadDialogFragment {

    public static final String TAG = "MeetingBookingCustomize";

    /**
     * Row index of the first wheel, which only ever holds the single prefix row, so this stays 0.
     */
    private int mRepeatIndex1 = 0;
    // 循环周期数
    private int mRepeatIndex2 = 0;
    // 循环周期单位
    private int mRepeatIndex3 = 0;
    /**
     * The three wheels run left to right as prefix, interval and unit; setType tells them apart,
     * and the same text size and visible count give them the same look.
     */
    private WheelView mWheelView1;
    private WheelView mWheelView2;
    private WheelView mWheelView3;
    /**
     * Backing rows for the wheels. In mRepeatList2, row i holds the text of i + 1, so a row index
     * plus one is the interval.
     */
    private List<String> mRepeatList1 = new ArrayList<>();
    private List<String> mRepeatList2 = new ArrayList<>();
    private List<String> mRepeatList3 = new ArrayList<>();
    // The unit (0 day … 3 year) of each row of mRepeatList3.
    private final List<Integer> mUnitList3 = new ArrayList<>();
    private ImageView mIvBack;
    private TextView mTvConfirm;
    private TextView mTvSelect;
    private RecyclerView mRVBody;


    // 周一到周日的列表
    private List<GridBean> mWeekList = new ArrayList<>();
    /**
     * Draws the cells of mWeekList and is told to redraw after each grid click changes the
     * selection.
     */
    private GridAdapter mAdapter;
    private View mRootView;
    private IMeetingRecurrenceListener mListener;
    // 每月几号
    private int mMonthOfDay = 1;
    // 当前周几
    private int mWeek = 2;
    // 当前第几周
    private int mWeekCount = 1;

    // 每月循环时选择按天还是按星期  0-按天, 1-按星期
    private int mMonthSelectIndex = 0;

    /**
     * Views for the monthly choice between "by day of month" and "by weekday of month"; the layout
     * is visible only while the unit is 2.
     */
    private LinearLayout mMonthLL;
    private TextView mTvMonthDay;
    private TextView mTvMonthWeek;
    private RelativeLayout mRLMonthDay;
    private RelativeLayout mRLMonthWeek;
    private RadioButton mCbMonthDay;
    private RadioButton mCbMonthWeek;

    /**
     * Comma-separated list of unit tokens to hide, split as is without trimming, so a token only
     * matches when written exactly, such as "custom_week".
     */
    private String mForbidRRule;
    private List<String> mForbidRRuleList = new ArrayList<>();

    /**
     * True only when all four custom units are forbidden; the content area and the confirm button
     * are then hidden, leaving only the back button.
     */
    private boolean isFilterAll = false;

    /**
     * Splits the forbid string once at construction, because onCreateView reads mForbidRRuleList
     * to decide which unit rows to build. A null or empty string leaves the list empty and every
     * unit allowed.
     */
    public MeetingBookingCustomize(String forbidRRule) {
        mForbidRRule = forbidRRule;
        if (!TextUtils.isEmpty(mForbidRRule)) {
            mForbidRRuleList = Arrays.asList(mForbidRRule.split(","));
        }
        // When every unit is forbidden, the unit wheel would have no rows, so the dialog falls
        // back to showing nothing selectable.
        if (mForbidRRuleList.contains("custom_day") && mForbidRRuleList.contains("custom_week") &&
                mForbidRRuleList.contains("custom_month") && mForbidRRuleList.contains("custom_year")) {
            isFilterAll = true;
        }

        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("mForbidRRule = ").append(mForbidRRule)
                        .append("    forbidRRuleList = ").append(mForbidRRuleList)
                        .append("   isFilterAll = "),
                isFilterAll, TAG);
    }

    /**
     * Same as passing a null forbid string, so all four units are offered.
     */
    public MeetingBookingCustomize() {
        this(null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // Builds every view and listener of the dialog and fills the wheel and grid data. The
        // method ends with one setMonthSelect and setSelectStr pass so the labels show the initial
        // state before any user event.
        mRootView = inflater.inflate(R_2.layout.meetingsdk_booking_repeat_customize, null, false);

        // 返回
        mIvBack = mRootView.findViewById(R_2.id.iv_back);
        // Back tells the listener through onSelectCustomize instead of onSelect, so no recurrence
        // bean is built on this path.
        mIvBack.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelectCustomize();
            }
            dismiss();
        });

        // 完成
        mTvConfirm = mRootView.findViewById(R_2.id.tv_confirm);
        // createRecurrenceBean can return null if building it throws, so the listener may receive
        // null here.
        mTvConfirm.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSelect(createRecurrenceBean());
            }
            dismiss();
        });

        View llContent = mRootView.findViewById(R_2.id.ll_content);
        if (isFilterAll) {
            llContent.setVisibility(View.GONE);
            mTvConfirm.setVisibility(View.GONE);
        }

        // 描述文案
        mTvSelect = mRootView.findViewById(R_2.id.tv_select);

        // The first wheel has a single prefix row, and its listener only records the index.
        mWheelView1 = mRootView.findViewById(R_2.id.wheelview_1);
        mWheelView1.setType(1);
        mWheelView1.setTextSize(16);
        mWheelView1.setCyclic(false);
        mWheelView1.setItemsVisibleCount(3);
        mWheelView1.setOnItemSelectedListener(index -> mRepeatIndex1 = index);

        mRepeatList1.add(AppUtil.getString(R_2.string.meetingsdk_rili_every, ""));
        mWheelView1.setAdapter(new ArrayWheelAdapter<>(mRepeatList1));

        // 循环数
        mWheelView2 = mRootView.findViewById(R_2.id.wheelview_2);
        mWheelView2.setType(2);
        mWheelView2.setTextSize(16);
        mWheelView2.setCyclic(false);
        mWheelView2.setItemsVisibleCount(3);
        // The interval shows up in the month labels, so those are rebuilt before the summary,
        // which copies one of them when the unit is monthly.
        mWheelView2.setOnItemSelectedListener(index -> {
            mRepeatIndex2 = index;

            setMonthSelect();
            setSelectStr();
        });

        // Rows "1" to "100", so row index 0 means an interval of 1 and row 99 an interval of 100.
        for (int i = 1; i <= 100; ++i) {
            mRepeatList2.add(i + "");
        }
        mWheelView2.setAdapter(new ArrayWheelAdapter<>(mRepeatList2));

        // 循环周期
        mWheelView3 = mRootView.findViewById(R_2.id.wheelview_3);
        mWheelView3.setType(3);
        mWheelView3.setTextSize(16);
        mWheelView3.setCyclic(false);
        mWheelView3.setItemsVisibleCount(3);

        // The wheel row is turned into a unit through mUnitList3 because forbidden units leave
        // gaps. With days forbidden, row 0 is week, which maps to unit 1. mMonthLL and mRVBody are
        // looked up later in this method, which is why they are checked for null here.
        mWheelView3.setOnItemSelectedListener(index -> {
            mRepeatIndex3 = getUnitByWheelIndex(index);
            if(mMonthLL != null) {
                mMonthLL.setVisibility(mRepeatIndex3 == 2 ? View.VISIBLE : View.GONE);
            }
            if(mRVBody != null) {
                mRVBody.setVisibility(mRepeatIndex3 == 1 ? View.VISIBLE : View.GONE);
            }

            setMonthSelect();
            setSelectStr();
        });

        // Each allowed unit adds its label to mRepeatList3 and its unit number to mUnitList3 at
        // the same position, so the two lists stay parallel.
        if(!mForbidRRuleList.contains("custom_day")){
            mRepeatList3.add(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_day, ""));
            mUnitList3.add(0);
        }

        if(!mForbidRRuleList.contains("custom_week")){
            mRepeatList3.add(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_weekly, ""));
            mUnitList3.add(1);
        }
        if(!mForbidRRuleList.contains("custom_month")){
            mRepeatList3.add(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_month, ""));
            mUnitList3.add(2);
        }
        if(!mForbidRRuleList.contains("custom_year")){
            mRepeatList3.add(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_year, ""));
            mUnitList3.add(3);
        }

        mWheelView3.setAdapter(new ArrayWheelAdapter<>(mRepeatList3));
        // The wheel starts on its first row, so the starting unit is whichever allowed unit came
        // first. If all four are forbidden the list is empty and the fallback in
        // getUnitByWheelIndex gives 0.
        mRepeatIndex3 = getUnitByWheelIndex(0);

        mMonthLL = mRootView.findViewById(R_2.id.ll_month);
        mTvMonthDay = mRootView.findViewById(R_2.id.tv_month_day);
        mTvMonthWeek = mRootView.findViewById(R_2.id.tv_month_week);
        mRLMonthDay = mRootView.findViewById(R_2.id.rl_month_day);
        // Tapping the whole row checks its radio button, and the radio's own listener then updates
        // mMonthSelectIndex and the summary.
        mRLMonthDay.setOnClickListener(v -> {
            if (mCbMonthDay != null && !mCbMonthDay.isChecked()) {
                mCbMonthDay.setChecked(true);
                if (mCbMonthWeek != null) {
                    mCbMonthWeek.setChecked(false);
                }
            }
        });

        mRLMonthWeek = mRootView.findViewById(R_2.id.rl_month_week);
        mRLMonthWeek.setOnClickListener(v -> {
            if (mCbMonthWeek != null && !mCbMonthWeek.isChecked()) {
                mCbMonthWeek.setChecked(true);
                if (mCbMonthDay != null) {
                    mCbMonthDay.setChecked(false);
                }
            }
        });

        // The day radio is checked before its listener is attached, so this first check does not
        // run the listener; the starting "by day" state comes from mMonthSelectIndex starting at
        // 0.
        mCbMonthDay = mRootView.findViewById(R_2.id.cb_month_day);
        mCbMonthDay.setChecked(true);
        // Only the check event acts. The uncheck that comes from clearing the other radio is
        // ignored, so each switch updates the index and the text once.
        mCbMonthDay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mMonthSelectIndex = 0;
                if (mCbMonthWeek != null) {
                    mCbMonthWeek.setChecked(false);
                }
                setSelectStr();
            }
        });

        mCbMonthWeek = mRootView.findViewById(R_2.id.cb_month_week);
        mCbMonthWeek.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mMonthSelectIndex = 1;
                if (mCbMonthDay != null) {
                    mCbMonthDay.setChecked(false);
                }
                setSelectStr();
            }
        });

        // 本月第几天
        mMonthOfDay = Calendar.getInstance().get(Calendar.DATE);
        // 今天周几
        mWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // 本月第几周
        mWeekCount = Calendar.getInstance().get(Calendar.WEEK_OF_MONTH);

        // week
        mRVBody = mRootView.findViewById(R_2.id.rv_week);
        // Three columns give a 3 by 3 grid for the nine cells, which is the layout the background
        // choice in onBindViewHolder is built around.
        GridLayoutManager lm = new GridLayoutManager(getContext(), 3);
        mRVBody.setLayoutManager(lm);

        // Fixed order that other code relies on by index: 0 to 6 are Monday to Sunday, 7 is the
        // working-days cell covering 0 to 4, and 8 is the weekend cell covering 5 and 6.
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_mo, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_tu, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_we, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_th, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_fr, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_sa, "")));
        mWeekList.add(new GridBean(AppUtil.getString(cn.norvavio.yun.meetingbase.R_2.string.meetingbase_day, "")));
        mWeekList.add(new GridBean(AppUtil.getString(R_2.string.meetingsdk_rili_working_day, "")));
        mWeekList.add(new GridBean(AppUtil.getString(R_2.string.meetingsdk_rili_weekend, "")));

        // Today's cell is marked current and selected. The click listener ignores current cells,
        // so today always stays in a weekly rule.
        mWeekList.get(getCurWeekPosition()).isCurrent = true;
        mWeekList.get(getCurWeekPosition()).isSelect = true;

        mAdapter = new GridAdapter();
        mRVBody.setAdapter(mAdapter);

        setMonthSelect();
        setSelectStr();

        return mRootView;
    }

    /**
     * Maps Calendar's DAY_OF_WEEK, where Sunday is 1 and Monday is 2, to the Monday-first grid
     * position. Wednesday (4) gives 2, and Sunday gives 6.
     */
    private int getCurWeekPosition() {
        int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == Calendar.SUNDAY) {
            return 6;
        }

        return dayOfWeek - 2;
    }

    /**
     * Falls back to the raw index when it is outside mUnitList3, which covers reading row 0 of an
     * empty list.
     */
    private int getUnitByWheelIndex(int index) {
        return index < mUnitList3.size() ? mUnitList3.get(index) : index;
    }

    /**
     * Inverse of getUnitByWheelIndex; returns -1 if the unit is not offered, and the list lookup
     * that uses it would then throw.
     */
    private int getWheelIndexByUnit(int unit) {
        return mUnitList3.indexOf(unit);
    }

    /**
     * Both month labels depend on the interval and on today's date, so both are rebuilt together
     * whenever either wheel changes.
     */
    private void setMonthSelect() {
        setTvMonthDay();
        setTvMonthWeek();
    }

    /**
     * English ordinal suffix for day-of-month and week-of-month numbers. 11 to 13 are handled
     * first because their last digits would otherwise give "11st", "12nd" and "13rd". For example
     * 21 gives "21st", 12 gives "12th", 22 gives "22nd" and 30 gives "30th". Zero or negative
     * numbers come back as the plain number.
     */
    private String getOrdinalNumber(int groupNum) {
        if (groupNum <= 0) {
            return String.valueOf(groupNum);
        }
        if (groupNum >= 11 && groupNum <= 13) {
            return StringConcatUtil.concat(groupNum, "th");
        }

        int lastGroupNum = groupNum % 10;
        switch (lastGroupNum) {
            case 1:
                return StringConcatUtil.concat(groupNum, "st");
            case 2:
                return StringConcatUtil.concat(groupNum, "nd");
            case 3:
                return StringConcatUtil.concat(groupNum, "rd");
            default:
                return StringConcatUtil.concat(groupNum, "th");
        }
    }

    /**
     * Builds the "by day of month" label from the interval row text and today's date. English adds
     * an ordinal such as "15th", and other languages format the day through a localized pattern.
     */
    private void setTvMonthDay() {
        String text = "";
        StringBuilderLogger.appendAndLog(new StringBuilder("setTvMonthDay() called  "), mRepeatList2.get(mRepeatIndex2), TAG);

        if (isEnglishLocale()) {
            String ordinal = getOrdinalNumber(mMonthOfDay);
            text = String.format(AppUtil.getString(R_2.string.meetingsdk_rili_every_a_few_month, ""), mRepeatList2.get(mRepeatIndex2)) + " " + ordinal;
        } else {
            text = String.format(AppUtil.getString(R_2.string.meetingsdk_rili_every_a_few_month, ""), mRepeatList2.get(mRepeatIndex2)) + " "
                    + String.format(AppUtil.getString(R_2.string.meetingsdk_rili_number_nd, "%s日"), mMonthOfDay + "");
        }
        if (mTvMonthDay != null) {
            mTvMonthDay.setText(text);
        }
    }

    /**
     * Builds the "by weekday of month" label from the interval, today's week of the month and
     * today's localized weekday name taken from the grid list.
     */
    private void setTvMonthWeek() {
        String text = String.format(AppUtil.getString(R_2.string.meetingsdk_rili_every_a_few_month, ""), mRepeatList2.get(mRepeatIndex2)) + " "
                + String.format(AppUtil.getString(R_2.string.meetingsdk_rili_number_rd, ""), mWeekCount + "") + " "
                + mWeekList.get(getCurWeekPosition()).name;

        if (mTvMonthWeek != null) {
            mTvMonthWeek.setText(text);
        }
    }

    /**
     * Any exception while building the text is swallowed, so the summary keeps its previous text.
     */
    private void setSelectStr() {
        try {
            String text = "";

            if (isEnglishLocale()) {
                text = generateEnglishRecurrenceText();
            } else {
                text = generateChineseRecurrenceText();
            }

            if (mTvSelect != null) {
                mTvSelect.setText(text);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only a language code of exactly "en" gets the English builders. Every other language, Arabic
     * included, goes through generateChineseRecurrenceText.
     */
    private boolean isEnglishLocale() {
        String language = Locale.getDefault().getLanguage();
        return "en".equals(language);
    }

    /**
     * Builds the summary from localized fragments as the base text, then the extra day list, then
     * the repeat suffix. For monthly rules it copies the checked month label, so setMonthSelect
     * must already have run. For weekly rules it lists the working-days and weekend labels when
     * those cells are selected, then single days not covered by a selected group, with the first
     * single day prefixed by the meetingsdk_of string.
     */
    private String generateChineseRecurrenceText() {
        String text = "";
        String ext = "";

        // The list separator is the ideographic comma, and an Arabic comma plus space under an
        // "ar" locale.
        String semicolon = "、";
        if ("ar".equals(Locale.getDefault().getLanguage())) {
            semicolon = "، ";
        }

        if (mRepeatIndex3 == 2) {
            text = mCbMonthDay.isChecked() ? mTvMonthDay.getText().toString() : mTvMonthWeek.getText().toString();
        } else if (mRepeatIndex3 == 1) {
            text = AppUtil.getString(R_2.string.meetingsdk_rili_every, "")
                    + mRepeatList2.get(mRepeatIndex2) + mRepeatList3.get(getWheelIndexByUnit(mRepeatIndex3));

            boolean isWorkingDay = mWeekList.get(7).isSelect;
            if (isWorkingDay) {
                if (TextUtils.isEmpty(ext)) {
                    ext = AppUtil.getString(R_2.string.meetingsdk_rili_working_day, "");
                } else {
                    ext += semicolon + AppUtil.getString(R_2.string.meetingsdk_rili_working_day, "");
                }
            }

            boolean isWeekend = mWeekList.get(8).isSelect;
            if (isWeekend) {
                if (TextUtils.isEmpty(ext)) {
                    ext = AppUtil.getString(R_2.string.meetingsdk_rili_weekend, "");
                } else {
                    ext = TextBuilderUtil.builderOf(ext, semicolon)
                            .append(AppUtil.getString(R_2.string.meetingsdk_rili_weekend, "")).toString();
                }
            }

            // Days 0 to 4 are only listed one by one when the working-days cell is off, so a full
            // week is never named twice.
            if (!isWorkingDay) {
                for (int i = 0; i <= 4; i++) {
                    if (mWeekList.get(i).isSelect) {
                        if (TextUtils.isEmpty(ext)) {
                            ext = AppUtil.getString(R_2.string.meetingsdk_of, "") + mWeekList.get(i).name;
                        } else {
                            ext = TextBuilderUtil.builderOf(ext, semicolon).append(mWeekList.get(i).name).toString();
                        }
                    }
                }
            }

            if (!isWeekend) {
                for (int i = 5; i <= 6; i++) {
                    if (mWeekList.get(i).isSelect) {
                        if (TextUtils.isEmpty(ext)) {
                            ext = AppUtil.getString(R_2.string.meetingsdk_of, "") + mWeekList.get(i).name;
                        } else {
                            ext = TextBuilderUtil.builderOf(ext, semicolon).append(mWeekList.get(i).name).toString();
                        }
                    }
                }
            }
        } else {
            text = AppUtil.getString(R_2.string.meetingsdk_rili_every, "")
                    + mRepeatList2.get(mRepeatIndex2) + mRepeatList3.get(getWheelIndexByUnit(mRepeatIndex3));
        }

        // ext is empty for every unit except weekly, so the other units get just the base text and
        // the suffix.
        text = TextBuilderUtil.builderOf(text, ext).append(AppUtil.getString(R_2.string.meetingsdk_repeat, "")).toString();

        return text;
    }

    /**
     * The wheel row is zero-based, so row 0 is an interval of 1, which picks the singular wording
     * in the builders below.
     */
    private String generateEnglishRecurrenceText() {
        int interval = mRepeatIndex2 + 1;
        String text = "";

        if (mRepeatIndex3 == 0) {
            text = generateEnglishDailyText(interval);
        } else if (mRepeatIndex3 == 1) {
            text = generateEnglishWeeklyText(interval);
        } else if (mRepeatIndex3 == 2) {
            text = generateEnglishMonthlyText(interval);
        } else if (mRepeatIndex3 == 3) {
            text = generateEnglishYearlyText(interval);
        }

        return text;
    }

    private String generateEnglishDailyText(int interval) {
        if (interval == 1) {
            return "Daily";
        }
        return "Every " + interval + " day(s)";
    }

    /**
     * Working days win over everything else and return at once, then weekend, then the single
     * selected days in Monday-first order. Mondays and Wednesdays at interval 2 give "Every 2
     * week(s) on Monday, Wednesday".
     */
    private String generateEnglishWeeklyText(int interval) {
        boolean isWorkingDay = mWeekList.get(7).isSelect;
        boolean isWeekend = mWeekList.get(8).isSelect;
        List<String> selectedDays = new ArrayList<>();

        if (isWorkingDay) {
            if (interval == 1) {
                return "Every weekday (Monday–Friday)";
            }
            return "Every " + interval + " week(s) on weekday (Monday–Friday)";
        }

        if (isWeekend) {
            if (interval == 1) {
                return "Weekly on Saturday, Sunday";
            }
            return "Every " + interval + " week(s) on Saturday, Sunday";
        }

        for (int i = 0; i <= 6; i++) {
            if (mWeekList.get(i).isSelect) {
                selectedDays.add(getEnglishWeekName(i));
            }
        }

        // The list can only be empty if no cell is selected, since today's cell is normally kept
        // selected.
        if (selectedDays.isEmpty()) {
            return interval == 1 ? "Weekly" : "Every " + interval + " week(s)";
        }

        String daysStr = joinStrings(selectedDays, ", ");
        if (interval == 1) {
            return "Weekly on " + daysStr;
        }
        return "Every " + interval + " week(s) on " + daysStr;
    }

    /**
     * Reads the radio button itself rather than mMonthSelectIndex; the radio listeners keep the
     * two in step. Week 2 on a Wednesday at interval 1 gives "Monthly on the 2nd Wednesday".
     */
    private String generateEnglishMonthlyText(int interval) {
        if (mCbMonthDay.isChecked()) {
            String dayOrdinal = getOrdinalNumber(mMonthOfDay);
            if (interval == 1) {
                return "Monthly on the " + dayOrdinal;
            }
            return "Every " + interval + " month(s) on day " + dayOrdinal;
        } else {
            String weekOrdinal = getOrdinalNumber(mWeekCount);
            String weekName = getEnglishWeekName(getCurWeekPosition());
            if (interval == 1) {
                return "Monthly on the " + weekOrdinal + " " + weekName;
            }
            return "Every " + interval + " month(s) on the " + weekOrdinal + " " + weekName;
        }
    }

    private String generateEnglishYearlyText(int interval) {
        if (interval == 1) {
            return "Annually";
        }
        return "Every " + interval + " year(s)";
    }

    /**
     * Positions outside 0 to 6, such as the two group cells, give an empty name.
     */
    private String getEnglishWeekName(int position) {
        String[] weekNames = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
        if (position >= 0 && position < 7) {
            return weekNames[position];
        }
        return "";
    }

    private String joinStrings(List<String> list, String delimiter) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }

    /**
     * Two-letter weekday codes used to build the byDay string for the rule, from grid position 0
     * to 6; any other position gives an empty string.
     */
    private String getWeekStrByPosition(int position) {
        switch (position) {
            case 0:
                return "MO";
            case 1:
                return "TU";
            case 2:
                return "WE";
            case 3:
                return "TH";
            case 4:
                return "FR";
            case 5:
                return "SA";
            case 6:
                return "SU";
            default:
                break;
        }

        return "";
    }

    /**
     * Turns the current field state into the bean passed to the listener. id is always -1, and
     * desc copies the summary text as shown. When the interval is 1 it is not set, so the bean
     * keeps its own default. Any exception gives null.
     */
    private MeetingRecurrenceWarpBean createRecurrenceBean() {
        try {
            MeetingRecurrenceWarpBean bean = new MeetingRecurrenceWarpBean();
            bean.id = -1;
            if (mTvSelect != null && mTvSelect.getText() != null) {
                bean.desc = mTvSelect.getText().toString();
            }
            MeetingRecurrenceBean meetingRecurrenceBean = new MeetingRecurrenceBean();
            if (mRepeatIndex2 != 0) {
                meetingRecurrenceBean.interval = mRepeatIndex2 + 1;
            }
            if (mRepeatIndex3 == 0) {
                meetingRecurrenceBean.freq = "DAILY";
            } else if (mRepeatIndex3 == 1) {
                meetingRecurrenceBean.freq = "WEEKLY";
                String bydayStr = "";

                // Weekly byDay is built in the same order as the summary text: group codes first,
                // then single days not covered by a selected group. Working days plus Thursday...
                // cannot happen, but Monday plus Saturday gives "MO,SA".
                if (mWeekList.get(7).isSelect) {
                    bydayStr = "MO,TU,WE,TH,FR";
                }

                if (mWeekList.get(8).isSelect) {
                    if (TextUtils.isEmpty(bydayStr)) {
                        bydayStr = "SA,SU";
                    } else {
                        bydayStr = bydayStr + "," + "SA,SU";
                    }
                }

                if (!mWeekList.get(7).isSelect) {
                    for (int i = 0; i <= 4; i++) {
                        if (mWeekList.get(i).isSelect) {
                            if (TextUtils.isEmpty(bydayStr)) {
                                bydayStr = getWeekStrByPosition(i);
                            } else {
                                bydayStr = bydayStr + "," + getWeekStrByPosition(i);
                            }
                        }
                    }
                }

                if (!mWeekList.get(8).isSelect) {
                    for (int i = 5; i <= 6; i++) {
                        if (mWeekList.get(i).isSelect) {
                            if (TextUtils.isEmpty(bydayStr)) {
                                bydayStr = getWeekStrByPosition(i);
                            } else {
                                bydayStr = bydayStr + "," + getWeekStrByPosition(i);
                            }
                        }
                    }
                }

                meetingRecurrenceBean.byDay = bydayStr;
            } else if (mRepeatIndex3 == 2) {
                meetingRecurrenceBean.freq = "MONTHLY";
                String byday = "";
                // Monthly byDay holds either the day number, such as "15", or the week count
                // followed by the weekday code. The 2nd Wednesday gives "2WE".
                if (mMonthSelectIndex == 0) {
                    // 按日
                    byday = mMonthOfDay + "";
                } else if (mMonthSelectIndex == 1) {
                    // 按星期
                    byday = mWeekCount + getWeekStrByPosition(getCurWeekPosition());
                }
                meetingRecurrenceBean.byDay = byday;
            } else if (mRepeatIndex3 == 3) {
                meetingRecurrenceBean.freq = "YEARLY";
            }

            bean.meetingRecurrenceBean = meetingRecurrenceBean;

            return bean;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Adapts a plain list to the wheel. Out-of-range indexes return an empty string instead of
     * throwing, and indexOf returns 0 for a null list but -1 for an item it does not hold.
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
            return "";
        }

        @Override
        public int getItemsCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public int indexOf(Object o) {
            return items == null ? 0 : items.indexOf(o);
        }
    }

    /**
     * Renders mWeekList into the 3-column grid; clicks go to the shared gridClickListener, which
     * reads the cell's position from the view tag.
     */
    public class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mWeekList == null ? 0 : mWeekList.size();
        }

        @NonNull
        @Override
        public MeetingBookingCustomize.GridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item's layout parameters are not read against
            // the RecyclerView.
            View itemView = LayoutInflater.from(getContext()).inflate(R_2.layout.meetingsdk_repate_customize_item, null);
            MeetingBookingCustomize.GridAdapter.ViewHolder vh = new MeetingBookingCustomize.GridAdapter.ViewHolder(itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull MeetingBookingCustomize.GridAdapter.ViewHolder holder, int position) {
            if (mWeekList == null || mWeekList.size() == 0 || position >= mWeekList.size()) {
                return;
            }

            // The background depends on where the cell sits in the 3 by 3 grid. The middle column
            // (positions 1, 4 and 7) gets its own drawable per row, and the outer columns get bg_1
            // in the first and last rows and bg_4 in the middle row. Pad and phone builds use
            // separate drawable sets.
            if (position < 3) {
                if (position == 1) {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_2 : R_2.drawable.meetingsdk_grid_bg_2_dark);
                } else {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_1 : R_2.drawable.meetingsdk_grid_bg_1_dark);
                }
            } else if (position < 6) {
                if (position == 4) {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_3 : R_2.drawable.meetingsdk_grid_bg_3_dark);
                } else {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_4 : R_2.drawable.meetingsdk_grid_bg_4_dark);
                }
            } else {
                if (position == 7) {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_2 : R_2.drawable.meetingsdk_grid_bg_2_dark);
                } else {
                    holder.containerRL.setBackgroundResource(AppUtil.getInstance().isPad() ? R_2.drawable.meetingsdk_grid_bg_1 : R_2.drawable.meetingsdk_grid_bg_1_dark);
                }
            }

            // The position is stored as the tag so one click listener can serve every cell; it is
            // reset on each bind because views are recycled.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(gridClickListener);
            holder.tv.setText(mWeekList.get(position).name);
            // Selected cells use the highlight color and others the muted one, with separate pad
            // and phone colors.
            holder.tv.setTextColor(mWeekList.get(position).isSelect ? getResources().getColor(AppUtil.getInstance().isPad() ? R_2.color.meetingbase_blue : R_2.color.kd_color_text_public) :
                    getResources().getColor(AppUtil.getInstance().isPad() ? R_2.color.meetingbase_feedback_40alpha_black : R_2.color.kd_color_text_tertiary));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout containerRL;
            public TextView tv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);

                containerRL = itemView.findViewById(R_2.id.rl_container);
                tv = itemView.findViewById(R_2.id.tv_week);
            }
        }
    }

    /**
     * One grid cell: its label, whether it is selected, and whether it stands for today, which
     * locks it against clicks.
     */
    public class GridBean {
        public GridBean(String name) {
            this.name = name;
        }

        public GridBean(String name, boolean isSelect) {
            this.name = name;
            this.isSelect = isSelect;
        }

        public String name;
        public boolean isSelect;  // 是否选择
        public boolean isCurrent;
    }

    /**
     * Toggles the clicked cell and keeps the two group cells consistent with the single days.
     * Selecting a group cell selects all its days, and clearing it clears those days except today.
     * Selecting a single day sets each group cell to whether its whole group is now selected, and
     * clearing one clears its group cell. Today's cell is ignored. The summary is rebuilt even
     * when the click changes nothing.
     */
    private View.OnClickListener gridClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            try {
                // A missing or non-integer tag throws here and is swallowed by the catch below.
                int position = (int) view.getTag();
                List<GridBean> gridList = mWeekList;
                if (gridList != null && position < gridList.size() && !mWeekList.get(position).isCurrent) {
                    boolean weekSelect = mWeekList.get(position).isSelect;
                    mWeekList.get(position).isSelect = !weekSelect;

                    // 点击是否为 周一到周五 or 周六周日
                    if (position == 7) {
                        // 工作日
                        if (!weekSelect) {
                            for (int i = 0; i <= 4; i++) {
                                mWeekList.get(i).isSelect = true;
                            }
                        } else {
                            for (int i = 0; i <= 4; i++) {
                                if (!mWeekList.get(i).isCurrent) {
                                    mWeekList.get(i).isSelect = false;
                                }
                            }
                        }
                    } else if (position == 8) {
                        // 休息日
                        if (!weekSelect) {
                            for (int i = 5; i <= 6; i++) {
                                mWeekList.get(i).isSelect = true;
                            }
                        } else {
                            for (int i = 5; i <= 6; i++) {
                                if (!mWeekList.get(i).isCurrent) {
                                    mWeekList.get(i).isSelect = false;
                                }
                            }
                        }
                    } else {
                        // After Monday to Thursday are already selected, picking Friday completes
                        // 0 to 4, so the working-days cell turns on too.
                        if (!weekSelect) {
                            boolean preSelect = true;
                            for (int i = 0; i <= 4; i++) {
                                if (mWeekList.get(i).isSelect) {
                                    continue;
                                }
                                preSelect = false;
                                break;
                            }
                            mWeekList.get(7).isSelect = preSelect;

                            preSelect = true;
                            for (int i = 5; i <= 6; i++) {
                                if (mWeekList.get(i).isSelect) {
                                    continue;
                                }
                                preSelect = false;
                                break;
                            }
                            mWeekList.get(8).isSelect = preSelect;
                        } else {
                            if (position == 5 || position == 6) {
                                mWeekList.get(8).isSelect = false;
                            } else {
                                mWeekList.get(7).isSelect = false;
                            }
                        }
                    }

                    GridAdapter adapter = mAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

                setSelectStr();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Confirm and back only report to the listener set here; with none set they just dismiss the
     * dialog.
     */
    public void setListener(IMeetingRecurrenceListener listener) {
        this.mListener = listener;
    }
}
