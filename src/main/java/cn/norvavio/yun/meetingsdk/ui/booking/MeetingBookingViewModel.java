/*
 * Holds the meeting booking form and sends it to the server as a create or save request. The
 * constructor seeds each picker list and default value, then asks the model for the booking
 * config, whose forbidden recurrence rule arrives later. Click and dialog handlers change the
 * LiveData. The host must call setFragmentManager and setActivity first, or the time, host and
 * member dialogs do nothing. onClickCreate and onClickSave both run buildRequest, which reads the
 * current LiveData into a MeetingBookingRequestBean, then withLocation, which may resolve a
 * location id before the model call; the outcome comes back through the status callback and
 * meetingLinkLiveData.
 */
package cn.norvavio.yun.meetingsdk.ui.booking;

import android.app.Application;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brimezo.KMixManager;
import brimezo.MixThirdViewModel;
import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meetingbase.bean.MeetingPickerBean;
import cn.norvavio.yun.meetingbase.bean.MeetingScheduleUpdateData;
import cn.norvavio.yun.meetingbase.common.base.MeetingDatePickerviewDialog;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingConfigBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingLocationBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingRequestBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingResponse;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingResultBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceBean;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingRecurrenceWarpBean;
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel;
import cn.norvavio.yun.meetingsdk.common.base.multiscreen.MultiScreenViewModel;
import cn.norvavio.yun.meetingsdk.featurevisible.FeatureVisibleManager;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingJoinRight;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.MeetingBookingSelectItemBean;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter.MeetingJoinerBean;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;

/**
 * State of the booking screen shared by its phone and pad holders: the form's values as LiveData,
 * the option lists of its pickers, and the create and save requests (through MeetingBookingModel).
 * A new booking starts at the next half hour, lasts an hour and has the signed-in user as its host.
 */
public class MeetingBookingViewModel extends MultiScreenViewModel<MeetingBookingModel> {
    private static final String TAG = "MeetingBookingViewModel";
    /**
     * Reminder offsets in minutes offered by the hint list. 0 is the "on time" entry, 15 starts
     * selected, and each selected id is sent as one reminder's minutes value.
     */
    private static final int[] HINT_MINUTES = {0, 5, 15, 30, 60};

    private final MutableLiveData<Integer> typeLiveData = new MutableLiveData<>(0);
    private final MutableLiveData<String> themeLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MeetingJoinerBean>> joinDataList = new MutableLiveData<>();
    private final MutableLiveData<MeetingPickerBean> startTimeLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingPickerBean> endTimeLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingPickerBean> repeatEndLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> allDayLiveData = new MutableLiveData<>(false);
    private final MutableLiveData<MeetingRecurrenceWarpBean> recurrenceLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MeetingBookingSelectItemBean>> hintDataLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MeetingBookingSelectItemBean>> rightLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> meetingApply = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> meetingAllowStart = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> meetingOpenCamera = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> isDisableMeetingPermission = new MutableLiveData<>(false);
    /**
     * Holds the description text; buildRequest takes the description from its mask argument
     * instead.
     */
    private final MutableLiveData<String> maskLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingLocationBean> locationLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<MeetingBookingFileBean>> attachLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * True while the start lies in the future. It starts true because the default start is always
     * ahead of now, and onClickCreate reads it to choose between entering the meeting and closing
     * the screen.
     */
    private final MutableLiveData<Boolean> isBookingMeeting = new MutableLiveData<>(true);
    private final MutableLiveData<MeetingBookingResultBean> meetingLinkLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> pwdLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> isSettingPwd = new MutableLiveData<>(false);
    /**
     * Initial value 15; nothing in this class changes it.
     */
    private final MutableLiveData<Integer> maxPushNumData = new MutableLiveData<>(15);
    private final MutableLiveData<MeetingBookingSelectItemBean> muteMicroEnterLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingSelectItemBean> recordPermissionLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingSelectItemBean> templateLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingSelectItemBean> isOpenSummaryLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingSelectItemBean> autoRecordLiveData = new MutableLiveData<>();
    private final MutableLiveData<MeetingBookingSelectItemBean> autoRecordAISummaryLiveData = new MutableLiveData<>();
    /**
     * Title of the chosen record/summary option, posted by onAutoRecordAndAISummaryChange for the
     * row's right-hand label.
     */
    private final MutableLiveData<String> recordAISummaryRightLiveData = new MutableLiveData<>();

    private final List<MeetingBookingSelectItemBean> templateDataList = new ArrayList<>();
    private final List<MeetingBookingSelectItemBean> recordPermissionDataList = new ArrayList<>();
    private final List<MeetingBookingSelectItemBean> muteMicroEnterDataList = new ArrayList<>();
    private final List<MeetingBookingSelectItemBean> autoRecordAISummaryList = new ArrayList<>();
    /**
     * Repeat options rebuilt by updateRecurrentData: the presets with ids 0 to 3, followed by the
     * custom entry with id -1.
     */
    private final ArrayList<MeetingBookingSelectItemBean> recurrenceListData = new ArrayList<>();

    /** The password as typed; sent only while the password switch is on. */
    public String pwd = "";
    /** Set while a template picked in its dialog is on its way to templateLiveData. */
    public boolean hasTemplateSelecting;

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private MeetingViewModel meetingViewModel;
    /**
     * Last theme typed; buildRequest falls back to it when its caller passes an empty theme.
     */
    private String theme = "";
    /**
     * Set only by onTempleChange and sent as template_id when not empty.
     */
    private String templateId;
    /**
     * Filled in asynchronously from the booking config response. It stays null until that call
     * succeeds, and also when the config has no recurrence part.
     */
    private String forbidRRule;
    /**
     * The schedule that onClickSave updates; teamId is copied into the save request.
     */
    private long scheduleId;
    private long teamId;

    public MeetingBookingViewModel(@NonNull Application application) {
        super(application);
        Calendar start = Calendar.getInstance();
        // Seconds and milliseconds are cleared first, so the rounded start falls exactly on a
        // minute.
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        // Rounds up to the next half hour. At 10:17, 17 % 30 = 17, so 13 minutes are added for
        // 10:30. At exactly 10:30 the remainder is 0 and 30 are added, giving 11:00, so the start
        // is always after now.
        start.add(Calendar.MINUTE, 30 - start.get(Calendar.MINUTE) % 30);
        // Cloned so the start and the end hold separate Calendar objects. The end is one hour
        // later, for example 10:30 to 11:30.
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        MeetingSDKApp app = MeetingSDKApp.getInstance();
        List<MeetingJoinerBean> joiners = new ArrayList<>();
        // The signed-in user is the only joiner at first, with type 0 and marked as host, so
        // onClickJoinUserListDelete never removes them.
        joiners.add(new MeetingJoinerBean(app.getWpsUserId(), app.getUserAvatar(), app.getUserName(), 0, false, true, -1));
        joinDataList.setValue(joiners);
        startTimeLiveData.setValue(picker(start, false));
        endTimeLiveData.setValue(picker(end, false));
        List<MeetingBookingSelectItemBean> hints = new ArrayList<>();
        // Every entry except 0 uses the "before" string formatted with its minutes, and only 15
        // starts selected.
        for (int m : HINT_MINUTES) {
            hints.add(new MeetingBookingSelectItemBean(m, m == 0 ? str(R.string.meetingsdk_booking_hint_on_time)
                    : str(R.string.meetingsdk_booking_hint_before, m), m == 15));
        }
        hintDataLiveData.setValue(hints);
        List<MeetingBookingSelectItemBean> rights = new ArrayList<>();
        // Id 0 starts selected. buildRequest sends the selected entry's id as join_right.
        rights.add(new MeetingBookingSelectItemBean(0, str(R.string.meetingsdk_booking_right_all), true));
        rights.add(new MeetingBookingSelectItemBean(1, str(R.string.meetingsdk_booking_right_company), false));
        rightLiveData.setValue(rights);
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(0, str(R.string.meetingsdk_booking_mute_off), true));
        muteMicroEnterDataList.add(new MeetingBookingSelectItemBean(1, str(R.string.meetingsdk_booking_mute_on), false));
        // Id 0 starts selected, and buildRequest sends mute_on_enter as true only for id 1.
        muteMicroEnterLiveData.setValue(muteMicroEnterDataList.get(0));
        // The default template has an empty id, so choosing it sends no template_id.
        templateDataList.add(new MeetingBookingSelectItemBean("", str(R.string.meetingsdk_booking_template_default), true));
        templateLiveData.setValue(templateDataList.get(0));
        // Record view ranges carry a string id that buildRequest sends as view_permission_range.
        // The two arrays are paired by index, and "owner" at index 0 starts selected.
        String[] ranges = {"owner", "schedule", "schedule_and_meeting", "meeting", "company"};
        int[] rangeTitles = {R.string.meetingsdk_record_permission_initiate, R.string.meetingsdk_record_permission_schedule,
                R.string.meetingsdk_record_permission_schedule_meeting, R.string.meetingsdk_record_permission_meeting,
                R.string.meetingsdk_record_permission_company};
        for (int i = 0; i < ranges.length; i++) {
            recordPermissionDataList.add(new MeetingBookingSelectItemBean(ranges[i], str(rangeTitles[i]), i == 0));
        }
        recordPermissionLiveData.setValue(recordPermissionDataList.get(0));
        initAutoRecordAISummaryList();
        // Placeholder with id -1 for neither recording nor summary; buildRequest sends this id as
        // record_summary.
        autoRecordAISummaryLiveData.setValue(new MeetingBookingSelectItemBean(-1, "", false));
        // Builds the repeat list for the default start. With no value in recurrenceLiveData yet,
        // the "none" option is chosen and posted.
        updateRecurrentData(start);
        // The config request runs in the background; until it answers, getForbidRRule returns
        // null.
        model.requestConfig(new HttpCallback<MeetingBookingConfigBean>() {
            @Override
            public void onSucceed(int what, MeetingBookingConfigBean response) {
                if (response != null && response.recurrenceConfig != null) {
                    forbidRRule = response.recurrenceConfig.forbidRRule;
                }
            }
        });
    }

    @Override
    public void initModel() {
        model = new MeetingBookingModel(this);
    }

    private String str(int res, Object... args) {
        return AppUtil.getString(res, args);
    }

    /**
     * Splits a Calendar into the picker fields. Month is shifted by one because Calendar.MONTH
     * counts from 0. The bean keeps the same Calendar object, not a copy.
     */
    private static MeetingPickerBean picker(Calendar c, boolean allDay) {
        MeetingPickerBean bean = new MeetingPickerBean();
        bean.calendar = c;
        bean.year = c.get(Calendar.YEAR);
        bean.month = c.get(Calendar.MONTH) + 1;
        bean.day = c.get(Calendar.DAY_OF_MONTH);
        bean.hour = c.get(Calendar.HOUR_OF_DAY);
        bean.minute = c.get(Calendar.MINUTE);
        bean.isAllDay = allDay;
        return bean;
    }

    /** Options 0 (record and summary) and 1 (summary only) are listed only while AI minutes are visible. */
    private void initAutoRecordAISummaryList() {
        autoRecordAISummaryList.clear();
        // Visibility is read once, when the list is built. Option 2 (record only) is always added,
        // and it comes last.
        boolean ai = FeatureVisibleManager.getInstance().isFeatureVisible("ai_minutes_visible");
        if (ai) {
            autoRecordAISummaryList.add(new MeetingBookingSelectItemBean(0, str(R.string.meetingsdk_auto_record_and_summary_title), false));
            autoRecordAISummaryList.add(new MeetingBookingSelectItemBean(1, str(R.string.meetingsdk_auto_summary_title), false));
        }
        autoRecordAISummaryList.add(new MeetingBookingSelectItemBean(2, str(R.string.meetingsdk_auto_record_title), false));
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setMeetingViewModel(MeetingViewModel meetingViewModel) {
        this.meetingViewModel = meetingViewModel;
    }

    public MutableLiveData<Integer> getTypeLiveData() { return typeLiveData; }
    public MutableLiveData<String> getThemeLiveData() { return themeLiveData; }
    public MutableLiveData<List<MeetingJoinerBean>> getJoinDataList() { return joinDataList; }
    public MutableLiveData<MeetingPickerBean> getStartTimeLiveData() { return startTimeLiveData; }
    public MutableLiveData<MeetingPickerBean> getEndTimeLiveData() { return endTimeLiveData; }
    public MutableLiveData<MeetingPickerBean> getRepeatEndLiveData() { return repeatEndLiveData; }
    public MutableLiveData<Boolean> getAllDayLiveData() { return allDayLiveData; }
    public MutableLiveData<MeetingRecurrenceWarpBean> getRecurrenceLiveData() { return recurrenceLiveData; }
    public MutableLiveData<List<MeetingBookingSelectItemBean>> getHintDataLiveData() { return hintDataLiveData; }
    public MutableLiveData<List<MeetingBookingSelectItemBean>> getRightLiveData() { return rightLiveData; }
    public MutableLiveData<Boolean> getMeetingApply() { return meetingApply; }
    public MutableLiveData<Boolean> getMeetingAllowStart() { return meetingAllowStart; }
    public MutableLiveData<Boolean> getMeetingOpenCamera() { return meetingOpenCamera; }
    public MutableLiveData<Boolean> getIsDisableMeetingPermission() { return isDisableMeetingPermission; }
    public MutableLiveData<String> getMaskLiveData() { return maskLiveData; }
    public MutableLiveData<MeetingBookingLocationBean> getLocationLiveData() { return locationLiveData; }
    public MutableLiveData<List<MeetingBookingFileBean>> getAttachLiveData() { return attachLiveData; }
    public MutableLiveData<Boolean> getIsBookingMeeting() { return isBookingMeeting; }
    public MutableLiveData<MeetingBookingResultBean> getMeetingLinkLiveData() { return meetingLinkLiveData; }
    public MutableLiveData<String> getPwdLiveData() { return pwdLiveData; }
    public MutableLiveData<Boolean> getIsSettingPwd() { return isSettingPwd; }
    public MutableLiveData<Integer> getMaxPushNumData() { return maxPushNumData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getMuteMicroEnterLiveData() { return muteMicroEnterLiveData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getRecordPermissionLiveData() { return recordPermissionLiveData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getTemplateLiveData() { return templateLiveData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getIsOpenSummaryLiveData() { return isOpenSummaryLiveData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getAutoRecordLiveData() { return autoRecordLiveData; }
    public MutableLiveData<MeetingBookingSelectItemBean> getAutoRecordAISummaryLiveData() { return autoRecordAISummaryLiveData; }
    public MutableLiveData<String> getRecordAISummaryRightLiveData() { return recordAISummaryRightLiveData; }
    public List<MeetingBookingSelectItemBean> getTemplateDataList() { return templateDataList; }
    public List<MeetingBookingSelectItemBean> getRecordPermissionDataList() { return recordPermissionDataList; }
    public List<MeetingBookingSelectItemBean> getMuteMicroEnterDataList() { return muteMicroEnterDataList; }
    public List<MeetingBookingSelectItemBean> getAutoRecordAISummaryList() { return autoRecordAISummaryList; }
    public ArrayList<MeetingBookingSelectItemBean> getRecurrenceListData() { return recurrenceListData; }
    public String getForbidRRule() { return forbidRRule; }

    /** The invite entry in front of the joiners (adapter type 1). */
    public MeetingJoinerBean createFirstJoinerBean() {
        return new MeetingJoinerBean("", "", str(R.string.meetingsdk_booking_invite), 1, false, false, -1);
    }

    /** The "all members" entry after a cut joiner list (adapter type 2). */
    public MeetingJoinerBean createLastJoinerBean() {
        return new MeetingJoinerBean("", "", "", 2, false, false, -1);
    }

    /** Typing only records the theme: posting it back would echo into the text field. */
    public void handlerThemeChange(String theme) {
        this.theme = theme == null ? "" : theme;
    }

    public void onClickStartTime() {
        pickTime(true);
    }

    public void onClickEndTime() {
        pickTime(false);
    }

    /** A new start keeps the meeting's length; an end at or before the start is refused. */
    private void pickTime(boolean isStart) {
        // Without a fragment manager no dialog can be shown, so the click is ignored.
        if (fragmentManager == null) return;
        new MeetingDatePickerviewDialog(new MeetingDatePickerviewDialog.MeetingPickerListener() {
            @Override
            public void success(MeetingPickerBean bean) {
                if (bean == null || bean.calendar == null) return;
                // The current all-day flag is carried into the new picker beans.
                boolean allDay = Boolean.TRUE.equals(allDayLiveData.getValue());
                Calendar start = startTimeLiveData.getValue().calendar;
                Calendar end = endTimeLiveData.getValue().calendar;
                if (isStart) {
                    // Keeps the length. With 10:30 to 11:30 and a new start of 14:00, the duration
                    // is one hour and the end moves to 15:00.
                    long duration = end.getTimeInMillis() - start.getTimeInMillis();
                    Calendar newEnd = (Calendar) bean.calendar.clone();
                    newEnd.setTimeInMillis(bean.calendar.getTimeInMillis() + duration);
                    // postValue delivers later on the main thread, so reading startTimeLiveData
                    // right after this still returns the old start.
                    startTimeLiveData.postValue(picker(bean.calendar, allDay));
                    endTimeLiveData.postValue(picker(newEnd, allDay));
                    // A start that is now or in the past marks the meeting as immediate rather
                    // than booked for later.
                    isBookingMeeting.postValue(bean.calendar.getTimeInMillis() > System.currentTimeMillis());
                } else if (bean.calendar.getTimeInMillis() <= start.getTimeInMillis()) {
                    ToastUtil.showCenterToast(R.string.meetingsdk_booking_time_invalid);
                } else {
                    endTimeLiveData.postValue(picker(bean.calendar, allDay));
                }
            }

            @Override
            public void cancel() {
            }
        }).show(fragmentManager, "MeetingTimePickerviewDialog");
    }

    public void onCheckBoxAllDayChange(boolean isAllDay) {
        allDayLiveData.postValue(isAllDay);
        // Re-wraps the same Calendars with the new flag; the times themselves don't change.
        startTimeLiveData.postValue(picker(startTimeLiveData.getValue().calendar, isAllDay));
        endTimeLiveData.postValue(picker(endTimeLiveData.getValue().calendar, isAllDay));
    }

    /**
     * Rebuilds the repeat options for a start date: none, daily, weekly on its weekday, monthly on
     * its day, and the custom entry (id -1, as MeetingBookingCustomize makes). A chosen preset keeps its id, with the new date; a custom rule stays.
     */
    public void updateRecurrentData(Calendar calendar) {
        if (calendar == null) return;
        // Indexed by DAY_OF_WEEK - 1 because Calendar numbers Sunday as 1. A Wednesday (4) gives
        // "WE".
        String[] days = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
        MeetingRecurrenceWarpBean current = recurrenceLiveData.getValue();
        // Keeping the id lets a rebuild after a date change keep the user's choice: weekly stays
        // weekly, but on the new weekday.
        int selected = current == null ? 0 : current.id;
        recurrenceListData.clear();
        for (int id = 0; id <= 3; id++) {
            MeetingRecurrenceWarpBean w = new MeetingRecurrenceWarpBean();
            w.id = id;
            // Id 0 gets no MeetingRecurrenceBean, which is how buildRequest knows to send no
            // recurrence.
            if (id == 0) {
                w.desc = str(R.string.meetingsdk_booking_repeat_none);
            } else {
                MeetingRecurrenceBean r = new MeetingRecurrenceBean();
                if (id == 1) {
                    r.freq = "DAILY";
                    w.desc = str(R.string.meetingsdk_booking_repeat_daily);
                } else if (id == 2) {
                    r.freq = "WEEKLY";
                    r.byDay = days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                    w.desc = str(R.string.meetingsdk_booking_repeat_weekly, r.byDay);
                } else {
                    r.freq = "MONTHLY";
                    // A start on the 15th gives byMonthDay "15".
                    r.byMonthDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                    w.desc = str(R.string.meetingsdk_booking_repeat_monthly, r.byMonthDay);
                }
                w.meetingRecurrenceBean = r;
            }
            recurrenceListData.add(new MeetingBookingSelectItemBean(id, w.desc, id == selected, 0, w));
            // Only the matching preset is reposted. With a custom rule (id -1) no preset matches,
            // so the custom value already in recurrenceLiveData stays.
            if (id == selected) recurrenceLiveData.postValue(w);
        }
        recurrenceListData.add(new MeetingBookingSelectItemBean(-1, str(R.string.meetingsdk_booking_repeat_custom), selected == -1));
    }

    public void onRecurrenceSelect(MeetingRecurrenceWarpBean bean) {
        if (bean == null) return;
        for (MeetingBookingSelectItemBean item : recurrenceListData) {
            // Leaves only the entry with the bean's id selected; a custom bean (id -1) selects the
            // custom row.
            item.isSelect = item.id == bean.id;
        }
        recurrenceLiveData.postValue(bean);
    }

    public void onRecurreceClear() {
        // Entry 0 is the "none" option, whose wrapper has no rule, so no recurrence is sent; the
        // repeat end is cleared with it.
        onRecurrenceSelect(recurrenceListData.get(0).meetingRecurrenceWarpBean);
        repeatEndLiveData.postValue(null);
    }

    public void onSelectRepeatEnd(MeetingPickerBean bean) {
        repeatEndLiveData.postValue(bean);
    }

    public void onClearRecurreceEndTime() {
        repeatEndLiveData.postValue(null);
    }

    public void onClickHint(List<MeetingBookingSelectItemBean> list) {
        // A null list is ignored and the old selection kept.
        if (list != null) hintDataLiveData.postValue(list);
    }

    public void onHintClear() {
        List<MeetingBookingSelectItemBean> list = hintDataLiveData.getValue();
        if (list == null) return;
        // Clears the selection in place on the same item objects and reposts the same list, so no
        // reminders are sent afterwards.
        for (MeetingBookingSelectItemBean bean : list) bean.isSelect = false;
        hintDataLiveData.postValue(list);
    }

    /** No file picker is in this app; an attachment can only be taken off the list. */
    public void onClickAttachAdd() {
        LogUtil.d(TAG, "onClickAttachAdd | no file picker");
    }

    public void onClickAttachDelete(int position) {
        List<MeetingBookingFileBean> list = attachLiveData.getValue();
        if (list == null || position < 0 || position >= list.size()) return;
        // Removed from a copy so observers get a new list instance.
        List<MeetingBookingFileBean> copy = new ArrayList<>(list);
        copy.remove(position);
        attachLiveData.postValue(copy);
    }

    /** Lists the joiners; the one picked becomes the host. */
    public void onClickChangeHost() {
        List<MeetingJoinerBean> joiners = joinDataList.getValue();
        // Without an activity there is no fragment manager for the dialog, and an empty joiner
        // list has no one to pick.
        if (activity == null || joiners == null || joiners.isEmpty()) return;
        List<MeetingBookingSelectItemBean> items = new ArrayList<>();
        // Each item's id is its joiner's index, which the callback uses to map the picks back.
        for (int i = 0; i < joiners.size(); i++) {
            items.add(new MeetingBookingSelectItemBean(i, joiners.get(i).name, joiners.get(i).isHost));
        }
        new MeetingBookingJoinRight(items, list -> {
            // Writes isHost on the same joiner objects and reposts the same list. buildRequest
            // later takes the last joiner with isHost as the host.
            for (MeetingBookingSelectItemBean item : list) joiners.get(item.id).isHost = item.isSelect;
            joinDataList.postValue(joiners);
        }, str(R.string.meetingsdk_host_change_title)).show(activity.getSupportFragmentManager(), TAG);
    }

    /** The "all members" entry lists every joiner; the invite entry needs a contact picker, which this app has not. */
    public void onClickJoinUserListHead(MeetingJoinerBean bean) {
        List<MeetingJoinerBean> joiners = joinDataList.getValue();
        // Only type 2, the all-members entry, opens a list; every other entry returns here.
        if (bean == null || bean.type != 2 || activity == null || joiners == null) return;
        List<MeetingBookingSelectItemBean> items = new ArrayList<>();
        for (MeetingJoinerBean j : joiners) items.add(new MeetingBookingSelectItemBean(j.name, false));
        // The list is only shown; picks made in it change nothing.
        new MeetingBookingJoinRight(items, list -> { }, str(R.string.meetingsdk_booking_invite))
                .show(activity.getSupportFragmentManager(), TAG);
    }

    public void onClickJoinUserListDelete(MeetingJoinerBean bean) {
        List<MeetingJoinerBean> joiners = joinDataList.getValue();
        // The host can't be removed. Others are taken out of a copy by List.remove, which matches
        // by equals.
        if (bean == null || joiners == null || bean.isHost) return;
        List<MeetingJoinerBean> copy = new ArrayList<>(joiners);
        copy.remove(bean);
        joinDataList.postValue(copy);
    }

    /** Opens the third-party system's own settings (third mode or the mixed one). */
    public void onClickThirdSetting() {
        MeetingSDKApp app = MeetingSDKApp.getInstance();
        // Third mode is checked first. In mixed mode nothing opens while KMixManager has no view
        // model.
        if (CommonApp.INSTANCE.isThird()) {
            BrimeZoViewModel.Companion.getInstance().openSetting(app.getThirdUserId(), app.getThirdAuthKey(),
                    ok -> LogUtil.d(TAG, "open third setting result = " + ok));
        } else if (CommonApp.INSTANCE.isMix()) {
            MixThirdViewModel mix = KMixManager.viewModel;
            if (mix != null) {
                mix.openSetting(activity, app.getThirdUserId(), app.getThirdAuthKey(),
                        ok -> LogUtil.d(TAG, "open third setting result = " + ok), CommonApp.INSTANCE.getDefProvider());
            }
        }
    }

    public void canShowAISummary(ValueCallback<Boolean> callback) {
        // The callback gets the local visibility flag on success and on failure alike, so a failed
        // pull falls back to what was already known.
        FeatureVisibleManager.getInstance().pullFeatureVisibleConfig(new FeatureVisibleManager.PullCallback() {
            @Override
            public void onSuccess() {
                callback.onReceiveValue(FeatureVisibleManager.getInstance().isFeatureVisible("ai_minutes_visible"));
            }

            @Override
            public void onFail() {
                callback.onReceiveValue(FeatureVisibleManager.getInstance().isFeatureVisible("ai_minutes_visible"));
            }
        }, false);
    }

    /** Selects option id of the record/summary list (-1: neither) and posts it with its title. */
    public void updateAutoRecordAndAISummarySelect(int id) {
        // If id matches no entry, for example 0 or 1 while AI minutes are hidden, every entry ends
        // unselected and the -1 placeholder is posted.
        MeetingBookingSelectItemBean chosen = new MeetingBookingSelectItemBean(-1, "", false);
        for (MeetingBookingSelectItemBean bean : autoRecordAISummaryList) {
            bean.isSelect = bean.id == id;
            if (bean.isSelect) chosen = bean;
        }
        autoRecordAISummaryLiveData.postValue(chosen);
    }

    public void onAutoRecordAndAISummaryChange(MeetingBookingSelectItemBean bean) {
        // Only the title is posted; the selection itself is made by
        // updateAutoRecordAndAISummarySelect.
        recordAISummaryRightLiveData.postValue(bean.title);
    }

    public void onAutoRecordChange(MeetingBookingSelectItemBean bean) {
        LogUtil.d(TAG, "onAutoRecordChange | " + bean.id);
    }

    public void onSummaryChange(MeetingBookingSelectItemBean bean) {
        LogUtil.d(TAG, "onSummaryChange | " + bean.id);
    }

    public void onTempleChange(String ids) {
        // The string is stored as it comes and sent as template_id by buildRequest when not empty.
        templateId = ids;
    }

    public void onClickCreate(String theme, String location, String mask, ValueCallback<Constant.ProcessStatus> status, Fragment fragment) {
        // buildRequest returns null after showing a toast. No request goes out then, and status
        // never gets STARTED.
        MeetingBookingRequestBean bean = buildRequest(theme, mask, status);
        if (bean == null) return;
        // The booking call waits until withLocation has done any location lookup.
        withLocation(location, bean, () -> model.bookMeeting(bean, new HttpCallback<MeetingBookingResponse>() {
            @Override
            public void onSucceed(int what, MeetingBookingResponse response) {
                status.onReceiveValue(Constant.ProcessStatus.SUCCEED);
                MeetingBookingResponse.MeetingDataBean data = response.getMeetingData();
                // The meeting is immediate when its start is not in the future. Given meeting
                // data, the result then asks the screen to enter the meeting; otherwise it closes.
                boolean now = !Boolean.TRUE.equals(isBookingMeeting.getValue());
                MeetingBookingResultBean result = new MeetingBookingResultBean(now && data != null
                        ? MeetingBookingResultBean.ResultType.ENTER_MEETING : MeetingBookingResultBean.ResultType.CLOSE);
                if (data != null) {
                    // Link and access code come only from the meeting data; without it they stay
                    // unset.
                    result.meetingUrl = data.getLink();
                    result.accessCode = data.getCodeX();
                }
                // The camera choice travels with the result so the screen that enters the meeting
                // can apply it.
                result.mustOpenCamera = Boolean.TRUE.equals(meetingOpenCamera.getValue());
                meetingLinkLiveData.postValue(result);
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                // Every failure reports FAILED and shows the same toast; the error code and
                // message are not used.
                status.onReceiveValue(Constant.ProcessStatus.FAILED);
                ToastUtil.showCenterToast(R.string.meetingsdk_booking_failed_toast);
            }
        }));
    }

    public void onClickSave(String theme, String location, String mask, ValueCallback<Constant.ProcessStatus> status, Fragment fragment) {
        MeetingBookingRequestBean bean = buildRequest(theme, mask, status);
        if (bean == null) return;
        // Only a save sends teamId. The schedule is addressed by scheduleId.
        bean.teamId = teamId;
        withLocation(location, bean, () -> model.updateMeetingInfo(scheduleId, bean, new HttpCallback<MeetingScheduleUpdateData>() {
            @Override
            public void onSucceed(int what, MeetingScheduleUpdateData response) {
                status.onReceiveValue(Constant.ProcessStatus.SUCCEED);
                // A successful save only closes the screen; no link or access code is passed on.
                meetingLinkLiveData.postValue(new MeetingBookingResultBean(MeetingBookingResultBean.ResultType.CLOSE));
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                status.onReceiveValue(Constant.ProcessStatus.FAILED);
                ToastUtil.showCenterToast(R.string.meetingsdk_booking_failed_toast);
            }
        }));
    }

    /** A named place is created first (its id goes in the request); an empty one is left out. */
    private void withLocation(String location, MeetingBookingRequestBean bean, Runnable send) {
        // TextUtils.isEmpty treats null and "" alike, so neither makes a location request.
        if (TextUtils.isEmpty(location)) {
            send.run();
            return;
        }
        // Turns the typed place into an id. send runs either way, so a failed lookup still sends
        // the request, just without locationId.
        model.getLocationId(location, new HttpCallback<MeetingBookingLocationBean>() {
            @Override
            public void onSucceed(int what, MeetingBookingLocationBean response) {
                bean.locationId = response.locationId;
                send.run();
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                send.run();
            }
        });
    }

    /** The form as a request; null (with a toast) when the theme is empty or the end is not after the start. */
    private MeetingBookingRequestBean buildRequest(String theme, String mask, ValueCallback<Constant.ProcessStatus> status) {
        // An empty argument falls back to the last theme recorded by handlerThemeChange.
        if (TextUtils.isEmpty(theme)) theme = this.theme;
        if (TextUtils.isEmpty(theme)) {
            ToastUtil.showCenterToast(R.string.meetingsdk_booking_theme_hint);
            return null;
        }
        MeetingBookingRequestBean bean = new MeetingBookingRequestBean();
        bean.summary = theme;
        bean.description = mask;
        bean.startTime = startTimeLiveData.getValue().calendar.getTimeInMillis();
        bean.endTime = endTimeLiveData.getValue().calendar.getTimeInMillis();
        // Checked again even though pickTime refuses such ends, because the request is built from
        // whatever the LiveData hold.
        if (bean.endTime <= bean.startTime) {
            ToastUtil.showCenterToast(R.string.meetingsdk_booking_time_invalid);
            return null;
        }
        // STARTED is reported only after both checks pass, so a refused form leaves the status
        // callback untouched.
        status.onReceiveValue(Constant.ProcessStatus.STARTED);
        List<MeetingJoinerBean> joiners = joinDataList.getValue();
        List<MeetingBookingRequestBean.Participant> participants = new ArrayList<>();
        for (MeetingJoinerBean j : joiners) {
            try {
                // Long.parseLong throws for an id that is not a number, including "", so such
                // joiners are logged and left out. A host among them doesn't set hostWpsUserId
                // either.
                participants.add(new MeetingBookingRequestBean.Participant(Long.parseLong(j.id), j.joinerType, j.companyId));
                // Each joiner marked as host overwrites hostWpsUserId, so the last one wins.
                if (j.isHost) bean.hostWpsUserId = Long.parseLong(j.id);
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, "joiner without a user id: " + j.name);
            }
        }
        bean.participants = participants.toArray(new MeetingBookingRequestBean.Participant[0]);
        List<Map<String, Integer>> overrides = new ArrayList<>();
        // Each selected hint becomes one override {"minutes": id}. The default selection gives
        // [{"minutes": 15}], and no selection gives an empty list.
        for (MeetingBookingSelectItemBean h : hintDataLiveData.getValue()) {
            if (!h.isSelect) continue;
            Map<String, Integer> o = new HashMap<>();
            o.put("minutes", h.id);
            overrides.add(o);
        }
        bean.reminders = new MeetingBookingRequestBean.Reminders();
        bean.reminders.overrides = overrides;
        MeetingRecurrenceWarpBean repeat = recurrenceLiveData.getValue();
        if (repeat != null && repeat.meetingRecurrenceBean != null) {
            // The option's own rule object is sent, so untilDate is written onto it and stays
            // there for later requests.
            bean.recurrence = repeat.meetingRecurrenceBean;
            MeetingPickerBean until = repeatEndLiveData.getValue();
            // untilDate is null when no repeat end is picked.
            bean.recurrence.untilDate = until == null || until.calendar == null ? null : until.calendar.getTimeInMillis();
        }
        bean.attachments = attachLiveData.getValue();
        // The switches and options travel as one JSON string in meetingExtend.
        try {
            JSONObject ext = new JSONObject();
            MeetingBookingSelectItemBean right = null;
            // The last selected join right is sent; with none selected it falls back to 0.
            for (MeetingBookingSelectItemBean r : rightLiveData.getValue()) if (r.isSelect) right = r;
            ext.put("join_right", right == null ? 0 : right.id);
            ext.put("need_apply", Boolean.TRUE.equals(meetingApply.getValue()));
            ext.put("allow_start_before_host", Boolean.TRUE.equals(meetingAllowStart.getValue()));
            ext.put("open_camera", Boolean.TRUE.equals(meetingOpenCamera.getValue()));
            ext.put("mute_on_enter", muteMicroEnterLiveData.getValue() != null && muteMicroEnterLiveData.getValue().id == 1);
            // Ids 0 to 2 pick an option, and -1 means neither recording nor summary.
            ext.put("record_summary", autoRecordAISummaryLiveData.getValue() == null ? -1 : autoRecordAISummaryLiveData.getValue().id);
            ext.put("view_permission_range", recordPermissionLiveData.getValue() == null ? "" : recordPermissionLiveData.getValue().ids);
            if (!TextUtils.isEmpty(templateId)) ext.put("template_id", templateId);
            // The password goes out only while its switch is on and the text isn't empty; with the
            // switch off, the typed text is kept but not sent.
            if (Boolean.TRUE.equals(isSettingPwd.getValue()) && !TextUtils.isEmpty(pwd)) ext.put("password", pwd);
            bean.meetingExtend = ext.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "meetingExtend: " + e.getMessage());
        }
        return bean;
    }
}
