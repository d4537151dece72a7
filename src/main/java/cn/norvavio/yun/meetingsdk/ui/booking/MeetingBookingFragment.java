/*
 * Shows a booking form for a meeting's theme and its start and end times. The form is prefilled
 * from a MeetingDetailBean when its JSON is given, and otherwise uses default times. The times
 * live in two Calendar fields that the pickers change in place and showTimes renders. save
 * validates the form, turns a request bean into a map body, and sends a PUT for an existing
 * schedule or a POST for a new one. On success it posts RefreshScheduleList and closes the screen;
 * on failure it shows a toast and stays, and the saving flag blocks a second request while one is
 * in flight.
 */
package cn.norvavio.yun.meetingsdk.ui.booking;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.MeetingDetailBean;
import cn.norvavio.yun.meetingbase.event.EventBusHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.TimeUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.booking.MeetingBookingRequestBean;
import cn.norvavio.yun.meetingsdk.bean.eventbus.RefreshScheduleList;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;

/**
 * Booking screen (WebMeetingWrap page 15): books a meeting with a theme, a start and an end time,
 * or edits the meeting whose detail (MeetingDetailBean JSON, from the detail page) it is given.
 * Saving creates (rili/schedule/create) or updates (rili/schedule/{id}) the schedule, asks the
 * schedule lists to refresh and closes the screen.
 */
public class MeetingBookingFragment extends BaseFragment {
    private static final String TAG = "MeetingBookingFragment";
    private static final String ARG_BOOKING = "params_meeting_booking";
    private static final String ARG_PROVIDER = "params_meeting_booking_provider";
    /**
     * The parsed detail of the meeting being edited. Null means a new booking; it picks the title
     * text and whether save sends a PUT or a POST.
     */
    private MeetingDetailBean editData;
    /**
     * start and end hold the chosen times in the device's time zone; pickTime edits them in place
     * and showTimes displays them.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private EditText etTheme;
    private TextView tvStart;
    private TextView tvEnd;
    /**
     * Set just before a request is sent and cleared in either HTTP callback; while it is set, save
     * returns early.
     */
    private boolean saving;

    public static MeetingBookingFragment newInstance(String bookingJson, int provider) {
        MeetingBookingFragment fragment = new MeetingBookingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING, bookingJson);
        args.putInt(ARG_PROVIDER, provider);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_fragment_meeting_booking, container, false);
        // Missing arguments or a missing key give an empty string, which means a new booking.
        String json = getArguments() != null ? getArguments().getString(ARG_BOOKING, "") : "";
        if (!TextUtils.isEmpty(json)) {
            try {
                editData = new Gson().fromJson(json, MeetingDetailBean.class);
            } catch (Exception e) {
                LogUtil.e(TAG, "parse booking data error: " + e.getMessage());
            }
        }
        etTheme = view.findViewById(MeetingSdkResources.id.theme);
        tvStart = view.findViewById(MeetingSdkResources.id.tv_start);
        tvEnd = view.findViewById(MeetingSdkResources.id.tv_end);
        ((TextView) view.findViewById(MeetingSdkResources.id.tv_title)).setText(editData != null
                ? MeetingSdkResources.string.meetingsdk_booking_title_edit : MeetingSdkResources.string.meetingsdk_booking_title_create);
        // The detail's times are in seconds, hence the factor of 1000. Prefilling happens only
        // when both times are positive and the end is after the start. Otherwise the defaults
        // below apply, but editData stays set, so save still updates that schedule.
        if (editData != null && editData.start_time > 0 && editData.end_time > editData.start_time) {
            etTheme.setText(editData.summary);
            start.setTimeInMillis(editData.start_time * 1000L);
            end.setTimeInMillis(editData.end_time * 1000L);
        } else {
            // A new meeting starts at the next half hour and lasts an hour.
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            // Seconds are zeroed first, then the time moves up to the next half hour: 10:07 adds
            // 23 minutes to reach 10:30. A time already on the half hour moves a full half hour
            // on, so 10:30 becomes 11:00.
            start.add(Calendar.MINUTE, 30 - start.get(Calendar.MINUTE) % 30);
            // With a start of 10:30, the end becomes 11:30.
            end.setTimeInMillis(start.getTimeInMillis() + 60 * 60 * 1000L);
        }
        showTimes();
        view.findViewById(MeetingSdkResources.id.iv_back).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_start).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.rl_end).setOnClickListener(this);
        view.findViewById(MeetingSdkResources.id.bt_save).setOnClickListener(this);
        return view;
    }

    private void showTimes() {
        tvStart.setText(TimeUtils.formatShortDateTime(start.getTimeInMillis()));
        tvEnd.setText(TimeUtils.formatShortDateTime(end.getTimeInMillis()));
    }

    /** Date, then time of day; the end keeps its distance when the start moves. */
    private void pickTime(final Calendar c, final boolean isStart) {
        // The dialogs need a context, so a fragment that is not attached does nothing.
        if (getContext() == null) return;
        new DatePickerDialog(getContext(), (dp, y, m, d) -> new TimePickerDialog(getContext(), (tp, h, min) -> {
            // The duration is taken before c changes, so moving the start shifts the end by the
            // same amount: a 10:00–11:00 slot moved to start at 14:00 ends at 15:00. Moving the
            // end changes only the end, which can put it at or before the start; save rejects that
            // case.
            long duration = end.getTimeInMillis() - start.getTimeInMillis();
            c.set(y, m, d, h, min, 0);
            if (isStart) end.setTimeInMillis(start.getTimeInMillis() + duration);
            showTimes();
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show(),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onClick(View view) {
        // Drops the click when isFastClick() returns true.
        if (isFastClick()) return;
        int id = view.getId();
        if (id == MeetingSdkResources.id.iv_back) {
            closeSelf(MeetingBookingFragment.class.getName());
        } else if (id == MeetingSdkResources.id.rl_start) {
            pickTime(start, true);
        } else if (id == MeetingSdkResources.id.rl_end) {
            pickTime(end, false);
        } else if (id == MeetingSdkResources.id.bt_save) {
            save();
        }
    }

    private void save() {
        // The theme is trimmed, so a theme made only of spaces counts as empty.
        String theme = etTheme.getText() == null ? "" : etTheme.getText().toString().trim();
        if (TextUtils.isEmpty(theme)) {
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_booking_theme_hint);
            return;
        }
        // An end equal to the start is rejected as well.
        if (end.getTimeInMillis() <= start.getTimeInMillis()) {
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_booking_time_invalid);
            return;
        }
        // This check comes after validation, so invalid input still shows its toast while a save
        // is pending.
        if (saving) return;
        MeetingBookingRequestBean bean = new MeetingBookingRequestBean();
        bean.summary = theme;
        // Times are sent in milliseconds.
        bean.startTime = start.getTimeInMillis();
        bean.endTime = end.getTimeInMillis();
        // Only an edited meeting that has a team sends a team id; new bookings leave it unset.
        if (editData != null && editData.team != null) bean.teamId = editData.team.team_id;
        // Round-trips the bean through JSON to get a map of its serialized fields. LONG_OR_DOUBLE
        // makes whole numbers come back as Long; with Gson's default policy, a millisecond time
        // such as 1700000000000 would come back as a Double.
        Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
        Map<String, Object> body = gson.fromJson(gson.toJson(bean), new TypeToken<HashMap<String, Object>>() {}.getType());
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSucceed(int what, Object response) {
                super.onSucceed(what, response);
                // saving is cleared on both outcomes, so a later tap can send again.
                saving = false;
                // Asks the schedule lists to reload before this screen closes.
                EventBusHelper.getDefault().post(new RefreshScheduleList());
                closeSelf(MeetingBookingFragment.class.getName());
            }

            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                super.onFailed(what, errorCode, errorMsg);
                // The screen stays open after a failure, so the user can retry with the same
                // values.
                saving = false;
                LogUtil.e(TAG, "save failed: " + errorCode + " " + errorMsg);
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_booking_failed_toast);
            }
        };
        // The flag is set only after every early return above, just before the request goes out.
        saving = true;
        if (editData != null) {
            // The schedule_id of the parsed detail forms the update path.
            MeetingCommonHttpManager.getInstance().put("/api/v3/rili/schedule/" + editData.schedule_id, body, callback, "updateMeetingInfo");
        } else {
            MeetingCommonHttpManager.getInstance().post("/api/v3/rili/schedule/create", body, callback, "bookMeeting");
        }
    }
}
