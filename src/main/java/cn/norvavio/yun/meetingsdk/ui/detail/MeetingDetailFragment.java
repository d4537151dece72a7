/*
 * Shows the details of one meeting, either a calendar booking or a free meeting, and lets the user
 * start it, join it, invite people to it, edit it, leave it or delete it. On each resume the
 * fragment picks its data source: a positive booking_id fetches the booking and then the live
 * meeting by access code, a meeting passed in the arguments is drawn directly, and otherwise the
 * live meeting is fetched. The network callbacks fill shared fields such as meetingUrl,
 * isInMeeting and isMeetingSponsor, and renderMeetingStatus and the click handler read them to
 * choose labels, visibility and actions. Joining builds a URL from meetingUrl plus the microphone,
 * camera and speaker switches read from the activity-scoped view model. Exits from the page all go
 * through popBackStack on the activity's fragment manager.
 */
package cn.norvavio.yun.meetingsdk.ui.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import c.a.a.a.d.DeleteBookingCallback;
import c.a.a.a.d.HttpClient;
import c.a.a.a.d.MeetingApi;
import c.a.a.a.d.MemberListCallback;
import c.a.a.a.d.QuitBookingCallback;

import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.bean.CommonResultV2;
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.net.ResultCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.BookingMeetingInfo;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.meeting.MeetingMembers;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingsdk.common.CertificationManager;
import cn.norvavio.yun.meetingsdk.ui.adapter.BookingMemberListAdapter;
import cn.norvavio.yun.meetingsdk.ui.dialog.DetailHandlePopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.EnsureDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.dialog.HomeMeetingInvalidDialogFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.popupwindow.MeetingCommonErrorFragment;
import cn.norvavio.yun.meetingsdk.ui.meeting.errorpage.popupwindow.MeetingExistErrorFragment;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingViewModel;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 会议详情实现
 */
public class MeetingDetailFragment extends BaseFragment implements IFragmentCallback, View.OnClickListener {
    private static final String TAG = MeetingDetailFragment.class.getSimpleName();

    /**
     * Argument key for the serializable free-meeting object; initBundle reads it back with the
     * same key.
     */
    public static final String EXTRA_MEETING_INFO = "extra_meeting_info";

    private String accessCode;
    /**
     * A value above zero selects the calendar-booking path in onResume; zero means a free meeting
     * identified only by accessCode.
     */
    private int booking_id;
    private int group_id;
    /**
     * Filled from the booking response and sent as schedule_id when quitting, so it stays 0 until
     * getBookingMeetingDetail succeeds.
     */
    private int schedule_id;
    /**
     * True once the meeting has started; it switches the join button style, hides invite and the
     * more button, and makes a click join directly instead of starting.
     */
    private boolean isInMeeting;
    /**
     * Decides whether a click on join may start the meeting and which menu mode the more popup
     * gets; free meetings always set it true in renderExistMeeting.
     */
    private boolean isMeetingSponsor;
    private LinearLayout llMeetingDetailRootView;
    private TextView tvMeetingStatus;
    private ImageView ivMeetingBtn;
    private TextView tvMeetingTitle;
    private TextView tvMeetingTime;
    private LinearLayout llMeetingDuration;
    private TextView tvMeetingDuration;
    private TextView tvMeetingHost;
    private RecyclerView rvMeetingList;
    private BookingMemberListAdapter adapter;
    private TextView tvMeetingNum;
    private Button btnInvite;
    /**
     * The activity's support fragment manager, captured in initView; popBackStack does nothing
     * while it is null.
     */
    private FragmentManager fragmentManager;

    private MeetingViewModel mMeetingViewModel;
    /**
     * Base address used by joinMeeting, taken from the booking's meeting_url or the free meeting's
     * link; joinMeeting does nothing while it is empty.
     */
    private String meetingUrl;
    private MeetingGetInfoResponse.Meeting meetingInfo;// 会议详情实体类【自由会议】
    private BookingMeetingInfo bookingMeetingInfo;// 会议详情实体类【日历会议】
    /**
     * Kept so the delete and result handlers can hide the menu after a request; a new instance
     * replaces it on each open.
     */
    private DetailHandlePopupWindow detailHandlePopupWindow;
    /**
     * The three switches default to off and are overwritten in onViewCreated from the view model's
     * pre-switch config, then sent as 1 or 0 in the join URL.
     */
    private boolean microphoneStatus = false;
    private boolean cameraStatus = false;
    private boolean speakerStatus = false;

    /**
     * Set only by updateTitleWarnTime, true when the remaining free duration is at or below the
     * alarm threshold.
     */
    private boolean isTimeAlarm = false;// 所有者时长是否不足

    /**
     * Title shown in the header, kept in a field because free meetings fall back to a name built
     * from the creator.
     */
    private String meetingTheme;//会议主题

    private AppCompatButton btnJoin;

    /**
     * Held so a second invalid-meeting dialog first dismisses the one already showing.
     */
    private HomeMeetingInvalidDialogFragment homeMeetingInvalidDialogFragment;

    /**
     * Packs the arguments that initBundle later reads back; "access_code", "booking_id",
     * "group_id" and EXTRA_MEETING_INFO must keep matching those keys.
     */
    public static MeetingDetailFragment newInstance(String url,
                                                    String accessCode,
                                                    int booking_id,
                                                    int group_id,
                                                    MeetingGetInfoResponse.Meeting meetingDetail) {
        MeetingDetailFragment fragment = new MeetingDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("access_code", accessCode);
        args.putInt("booking_id", booking_id);
        args.putInt("group_id", group_id);
        args.putSerializable(EXTRA_MEETING_INFO, meetingDetail);
        fragment.setArguments(args);
        return fragment;
    }

    private String buildParams() {
        // Turns each switch into 1 or 0, so microphone and speaker on with camera off give
        // "microphone=1&camera=0&speaker=1".
        String params = "microphone" + "=" + (microphoneStatus ? "1" : "0") + "&"
                + "camera" + "=" + (cameraStatus ? "1" : "0") + "&"
                + "speaker" + "=" + (speakerStatus ? "1" : "0");
        return params;
    }

    /**
     * Sends the delete request for the current booking with access_code and group_id in a JSON
     * body; the result reaches handleCommonResult on the UI thread.
     */
    public void deleteBookingMeeting() {
        MeetingApi meetingApi = MeetingApi.getInstance();
        ResultCallback<CommonResult> callback = new ResultCallback<CommonResult>() {
            @Override
            public void onError(Call call, Exception e) {
                // A cancelled call ends here silently, with no log and no change to the menu.
                if (call.isCanceled()) {
                    return;
                }
                android.util.Log.e(TAG, String.valueOf(e.getMessage()));
                // Network callbacks may arrive off the main thread, so hiding the popup is posted
                // to the UI thread.
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (detailHandlePopupWindow != null) {
                            detailHandlePopupWindow.hide();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(Call call, final CommonResult response) {
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // A null body shows the generic failure message instead of reaching
                        // handleCommonResult.
                        if (response == null) {
                            showToast(getStringByRsId(R.string.B));
                            return;
                        }
                        handleCommonResult(response);
                    }
                });
            }
        };
        String url = "https://api.conference.example/api/v1/booking/" + booking_id;
        try {
            JSONObject body = new JSONObject();
            body.put("access_code", accessCode);
            body.put("group_id", group_id);
            HttpClient.getInstance().sendJson(url, body, new DeleteBookingCallback(meetingApi, callback), this);
        } catch (JSONException e) {
            // 参数构造失败时不发请求
        }
    }

    /**
     * Loads the calendar booking, fills the header and member list, then chains the time-balance
     * check and the live-meeting lookup that corrects isInMeeting.
     */
    private void getBookingMeetingDetail() {
        MeetingApi.getInstance().getBookingMeetingInfo(booking_id, accessCode, group_id,
                new ResultCallback<BookingMeetingInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showCenterToast(e.getMessage());
                    }

                    @Override
                    @SuppressLint("DefaultLocale")
                    public void onSuccess(Call call, BookingMeetingInfo dataBean) {
                        // Stored before the null check, so a null reply also clears the booking
                        // kept from an earlier load.
                        bookingMeetingInfo = dataBean;
                        if (dataBean == null) {
                            return;
                        }
                        meetingTheme = dataBean.getMeeting_theme();
                        int meetingDuration = dataBean.getDuration();
                        int startTime = dataBean.getMeeting_start_at();
                        meetingUrl = dataBean.getMeeting_url();
                        schedule_id = dataBean.getSchedule_id();

                        List<BookingMeetingInfo.MembersBean> memberList = getSetMemberList(dataBean.getMembers());
                        // 会议主持人
                        String hostName = "";
                        // The first member flagged as host after de-duplication gives the host
                        // name; with no host the label is set to empty.
                        if (CommonUtil.isListValid(memberList)) {
                            for (BookingMeetingInfo.MembersBean member : memberList) {
                                if (member.isIs_host()) {
                                    hostName = member.getNickname();
                                    break;
                                }
                            }
                        }

                        String wpsUserId = MeetingSDKApp.getInstance().getWpsUserId();
                        // Without a signed-in user id the sponsor flag keeps its previous value;
                        // otherwise it is true only when the id equals the booking's sponsor_id as
                        // text.
                        if (!TextUtils.isEmpty(wpsUserId)) {
                            isMeetingSponsor = wpsUserId.equals(String.valueOf(dataBean.getSponsor_id()));
                        }

                        tvMeetingTitle.setText(meetingTheme);
                        tvMeetingHost.setText(hostName);
                        // Start time arrives in seconds; multiplying by 1000L keeps the product in
                        // long, because a value like 1,700,000,000 times 1000 would overflow int.
                        tvMeetingTime.setText(TimeUtils.getMeetingStartTimeFormat(startTime * 1000L));
                        tvMeetingDuration.setText(TimeUtils.getMeetingDurationFormat(meetingDuration));
                        // Reset to false until getExistMeetingDetail learns from the live meeting
                        // whether it has started.
                        isInMeeting = false;

                        // A sponsor of a meeting that has not started sees the start label;
                        // everyone else sees the join label.
                        btnJoin.setText(getStringByRsId(isMeetingSponsor && !isInMeeting ? R.string.M : R.string.L));
                        // The formatted count uses the de-duplicated list size, or 0 when the list
                        // is null.
                        tvMeetingNum.setText(getStringByRsId(isInMeeting ? R.string.N : R.string.O, memberList != null ? memberList.size() : 0));
                        adapter.setDataList(memberList);
                        renderMeetingStatus();
                        checkMeetingTimeRemaining();
                        getExistMeetingDetail();
                    }
                }, this);
    }

    /**
     * Removes duplicate members by wps_user_id and returns them sorted ascending by that id; null,
     * empty and single-element lists come back unchanged.
     */
    public List<BookingMeetingInfo.MembersBean> getSetMemberList(List<BookingMeetingInfo.MembersBean> memberList) {
        if (!CommonUtil.isListValid(memberList) || memberList.size() == 1) {
            return memberList;
        }
        // 通过TreeSet去重复
        TreeSet<BookingMeetingInfo.MembersBean> treeSet =
                new TreeSet<>(new Comparator<BookingMeetingInfo.MembersBean>() {
                    @Override
                    public int compare(BookingMeetingInfo.MembersBean member1,
                                       BookingMeetingInfo.MembersBean member2) {
                        // For equal ids the comparator copies the host flag between the two
                        // entries, so whichever entry the set keeps ends up flagged as host if
                        // either duplicate was host.
                        if (member1.getWps_user_id() == member2.getWps_user_id()) {
                            if (member1.isIs_host()) {
                                member2.setIs_host(true);
                            } else {
                                member1.setIs_host(member2.isIs_host());
                            }
                        } else {
                            return Long.compare(member1.getWps_user_id(), member2.getWps_user_id());
                        }
                        return 0;
                    }
                });
        // Example: ids 5 (host), 3 and 5 become a list of 3 then 5, with 5 marked host.
        treeSet.addAll(memberList);
        return new ArrayList<>(treeSet);
    }

    /**
     * Shared result handler for delete and quit: code 0 shows success, hides the menu and leaves
     * the page, 600 shows its own message, and any other code the generic failure; a null response
     * is ignored.
     */
    public void handleCommonResult(CommonResult response) {
        if (response != null) {
            switch (response.code) {
                case 0:
                    showToast(getStringByRsId(R.string.w1));
                    if (detailHandlePopupWindow != null) {
                        detailHandlePopupWindow.hide();
                    }
                    popBackStack();
                    break;
                case 600:
                    showToast(getStringByRsId(R.string.z));
                    break;
                default:
                    showToast(getStringByRsId(R.string.v1));
            }
        }
    }

    /**
     * Handles the start-meeting reply: 0 leaves the page and joins, 100 and 103 open error pages
     * whose confirm also leaves, and other codes or a null response show a retry toast.
     */
    public void handleStartBookMeetingResult(CommonResultV2 response) {
        if (response != null) {
            switch (response.error_code) {
                case 0:
                    // The page is popped before joinMeeting opens the meeting, which returns the
                    // stack to the starting fragment first.
                    popBackStack();
                    joinMeeting();
                    break;
                case 100:
                    // 会议不存在
                    ToastUtil.showCenterToast("会议不存在");
                    MeetingCommonErrorFragment meetingCommonErrorFragment = new MeetingCommonErrorFragment(meetingUrl, response.error_code);
                    meetingCommonErrorFragment.setSubmitNotification(new NotifyCallback<Boolean>() {
                        @Override
                        public void success(Boolean result) {
                            popBackStack();
                        }

                        @Override
                        public void failed(String msg) {
                        }
                    });
                    meetingCommonErrorFragment.show(getActivity());
                    break;
                case 103:
                    // When data is not a GetMeetingInfoResult this case shows nothing and just
                    // breaks.
                    if (response.data instanceof GetMeetingInfoResult) {
                        // 所有者有已被占用的会议
                        GetMeetingInfoResult getMeetingInfoResult = (GetMeetingInfoResult) response.data;
                        // These locals shadow the fields; both stay empty when creator is null,
                        // otherwise the name prefers the booking theme and falls back to the
                        // creator's name plus "的会议".
                        String creatorName = "";
                        String accessCode = "";
                        if (getMeetingInfoResult.creator != null) {
                            creatorName = getMeetingInfoResult.booking != null && !TextUtils.isEmpty(getMeetingInfoResult.booking.meeting_theme) ? getMeetingInfoResult.booking.meeting_theme : getMeetingInfoResult.creator.getName() + "的会议";
                            accessCode = getMeetingInfoResult.access_code;
                        }
                        MeetingExistErrorFragment meetingExistErrorFragment = new MeetingExistErrorFragment(meetingUrl, accessCode, creatorName);
                        meetingExistErrorFragment.setSubmitNotification(new NotifyCallback<Boolean>() {
                            @Override
                            public void success(Boolean result) {
                                popBackStack();
                            }

                            @Override
                            public void failed(String msg) {

                            }
                        });
                        meetingExistErrorFragment.show(getActivity());
                        break;
                    }
                    break;
                default:
                    ToastUtil.showCenterToast("会议开始失败,请稍后再试");
                    break;
            }
        } else {
            ToastUtil.showCenterToast("会议开始失败,请稍后再试");
        }
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);
        if (bundle != null) {
            accessCode = getArguments().getString("access_code");
            booking_id = getArguments().getInt("booking_id");
            group_id = getArguments().getInt("group_id");
            meetingInfo = (MeetingGetInfoResponse.Meeting) getArguments().getSerializable(EXTRA_MEETING_INFO);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.w0;
    }

    @Override
    public String initTitle() {
        return getStringByRsId(R.string.P);
    }

    @Override
    public int getContainerId() {
        return R.layout.w0;
    }

    @Override
    public void initView(View view) {
        // Binds the views and wires the more, join and invite buttons to onClick; the adapter must
        // exist before any callback calls setDataList.
        llMeetingDetailRootView = view.findViewById(R.id.d5);
        tvMeetingStatus = view.findViewById(R.id.u0);
        ivMeetingBtn = view.findViewById(R.id.t0);
        tvMeetingTitle = view.findViewById(R.id.f0);
        tvMeetingTime = view.findViewById(R.id.e0);
        llMeetingDuration = view.findViewById(R.id.C4);
        tvMeetingDuration = view.findViewById(R.id.c0);
        tvMeetingHost = view.findViewById(R.id.d0);
        rvMeetingList = view.findViewById(R.id.m0);
        adapter = new BookingMemberListAdapter(getActivity());
        rvMeetingList.setAdapter(adapter);
        tvMeetingNum = view.findViewById(R.id.l0);
        btnInvite = view.findViewById(R.id.g0);
        btnJoin = view.findViewById(R.id.h0);
        ivMeetingBtn.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        btnInvite.setOnClickListener(this);
        // Captures the activity's manager so popBackStack pops the activity-level stack, not this
        // fragment's child stack.
        fragmentManager = getActivity().getSupportFragmentManager();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMeetingViewModel != null && mMeetingViewModel.getNotifyRefreshData() != null) {
            mMeetingViewModel.getNotifyRefreshData().m(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (booking_id > 0) {// 日历预约会议
            getBookingMeetingDetail();
        } else{
            if (meetingInfo != null) {
                renderExistMeeting();
            } else {// 其他地方进入会议详情，需要重新调用接口获取信息
                getExistMeetingDetail();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after being hidden gets no onResume, so the same refresh is run
        // here.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to the activity, so the switch config here is the one shared
        // with other screens.
        mMeetingViewModel = new ViewModelProvider(getActivity()).a(MeetingViewModel.class);
        if (mMeetingViewModel != null && mMeetingViewModel.getPreSwitchConfig() != null) {
            HashMap<String, Integer> getConfigData = (HashMap<String, Integer>) mMeetingViewModel.getPreSwitchConfig().f();
            if (getConfigData != null && getConfigData.size() > 0) {
                Set<String> preSwitchConfigKeySet = getConfigData.keySet();//遍历 map，获取所有的key
                for (String item : preSwitchConfigKeySet) {
                    if (item == null) {
                        continue;
                    }
                    if ("microphone".equals(item)) {
                        // A stored value of 1 turns a switch on; any other value turns it off, and
                        // keys other than the three known ones are ignored.
                        microphoneStatus = getConfigData.get(item) == 1;
                    } else if ("camera".equals(item)) {
                        cameraStatus = getConfigData.get(item) == 1;
                    } else if ("speaker".equals(item)) {
                        speakerStatus = getConfigData.get(item) == 1;
                    }
                }
            } else {
                LogUtil.d(TAG, "Get config data is null");
            }
        } else {
            LogUtil.d(TAG, "Get config data is null");
        }
        LogUtil.d(TAG, "Get config data is microphoneStatus = " + microphoneStatus + "     cameraStatus = " + cameraStatus + "    speakerStatus =  " + speakerStatus);
    }


    /**
     * Looks up the live meeting by access code; a null reply opens the invalid-meeting dialog, a
     * booking refreshes its in-meeting state, and otherwise the free meeting is drawn.
     */
    private void getExistMeetingDetail() {
        MeetingApi.getInstance().getMeetingInfo(accessCode, new ResultCallback<MeetingGetInfoResponse.Meeting>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "--------getMeetingInfoDetail error:" + e.getMessage());
            }

            @Override
            public void onSuccess(Call call, MeetingGetInfoResponse.Meeting responseBody) {
                meetingInfo = responseBody;
                if (meetingInfo == null) {
                    showHomeMeetingInvalidDialog();
                    return;
                }
                if (bookingMeetingInfo != null) {
                    // For bookings any recorded start time counts as started, without the
                    // comparison to the current time that renderExistMeeting uses.
                    isInMeeting = meetingInfo.startTime > 0;
                    btnJoin.setText(getStringByRsId(isMeetingSponsor && !isInMeeting ? R.string.M : R.string.L));
                    List<BookingMeetingInfo.MembersBean> memberList = getSetMemberList(bookingMeetingInfo.getMembers());
                    tvMeetingNum.setText(getStringByRsId(isInMeeting ? R.string.N : R.string.O, memberList != null ? memberList.size() : 0));
                    adapter.setDataList(memberList);
                    renderMeetingStatus();
                } else {
                    renderExistMeeting();
                }
            }
        }, this);
    }

    /**
     * Confirming the dialog pops this page, so an invalid meeting always leads back out.
     */
    private void showHomeMeetingInvalidDialog() {
        if( homeMeetingInvalidDialogFragment != null) {
            homeMeetingInvalidDialogFragment.dismiss();
        }
        homeMeetingInvalidDialogFragment = new HomeMeetingInvalidDialogFragment();
        homeMeetingInvalidDialogFragment.setCallback(new HomeMeetingInvalidDialogFragment.Callback() {
            @Override
            public void onConfirm() {
                popBackStack();
            }
        });
        homeMeetingInvalidDialogFragment.show(getActivity().getSupportFragmentManager(), "HomeMeetingInvalidDialogFragment");
    }

    /**
     * 按已有会议信息渲染页面
     */
    private void renderExistMeeting() {
        if (meetingInfo == null) {
            return;
        }
        long timeWithSec = TimeUtils.getNowMills();
        // Started means a start time is set and already in the past; times are in seconds and
        // compared in milliseconds.
        isInMeeting = meetingInfo.startTime > 0 && meetingInfo.startTime * 1000L < timeWithSec;

        btnJoin.setText(getStringByRsId(R.string.L));
        if (meetingInfo.creator != null) {
            if (!TextUtils.isEmpty(meetingInfo.meetingTheme)) {
                tvMeetingTitle.setText(meetingInfo.meetingTheme);
                meetingTheme = meetingInfo.meetingTheme;
            } else {
                meetingTheme = String.format("%s的会议", meetingInfo.creator.getName());
            }
            tvMeetingTitle.setText(meetingTheme);
            tvMeetingHost.setText(meetingInfo.creator.getName());
        }

        tvMeetingTime.setText(TimeUtils.getMeetingStartTimeFormat(meetingInfo.startTime * 1000L));
        if (meetingInfo.link != null) {
            meetingUrl = meetingInfo.link.linkURL;
        }
        // The count starts at 0 and is replaced by getMeetingUserList when the host's user id is
        // known.
        tvMeetingNum.setText(getStringByRsId(isInMeeting ? R.string.N : R.string.O, 0));

        // Free meetings have no fixed duration, so that row is hidden.
        llMeetingDuration.setVisibility(View.GONE);

        isMeetingSponsor = true;
        renderMeetingStatus();

        if (meetingInfo.host != null) {
            getMeetingUserList(meetingInfo.host.userId);
        }
    }

    /**
     * Applies isInMeeting to the page: while the meeting runs, invite and the more button are
     * hidden and the join button takes its in-meeting style and status text.
     */
    private void renderMeetingStatus() {
        btnInvite.setVisibility(isInMeeting ? View.GONE : View.VISIBLE);
        if (isInMeeting) {
            btnJoin.setBackgroundResource(R.drawable.p2);
            btnJoin.setTextColor(getResources().getColor(R.color.c));
        } else {
            btnJoin.setBackgroundResource(R.drawable.o2);
            btnJoin.setTextColor(getResources().getColor(R.color.s));
        }
        ivMeetingBtn.setVisibility(isInMeeting ? View.GONE : View.VISIBLE);
        tvMeetingStatus.setText(getStringByRsId(isInMeeting ? R.string.T0 : R.string.V0));
    }

    /**
     * Fetches the current participants for the host's user id and replaces the count, host name
     * and list; an empty id sends no request.
     */
    private void getMeetingUserList(String hostUserId) {
        if (TextUtils.isEmpty(hostUserId)) return;
        MeetingApi meetingApi = MeetingApi.getInstance();
        ResultCallback<MeetingMembers> callback = new ResultCallback<MeetingMembers>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showCenterToast(e.getMessage());
            }

            @Override
            public void onSuccess(Call call, MeetingMembers responseBody) {
                if (responseBody != null) {
                    List<BookingMeetingInfo.MembersBean> memberList = getSetMemberList(responseBody.convertMembers());
                    // This path always uses the in-meeting count label, whatever isInMeeting
                    // holds.
                    tvMeetingNum.setText(getStringByRsId(R.string.N, memberList != null ? memberList.size() : 0));
                    for (BookingMeetingInfo.MembersBean member : memberList) {
                        if (member.isIs_host()) {
                            tvMeetingHost.setText(member.getNickname());
                            break;
                        }
                    }
                    adapter.setDataList(memberList);
                }
            }
        };
        // The query carries the access code and host user id as given, without URL encoding.
        String url = "https://api.conference.example/office-service/rest/cloudmessage/getusers?access_code=" + accessCode
                + "&user_id=" + hostUserId;
        HttpClient.getInstance().get(url, null, null, new MemberListCallback(meetingApi, callback), this);
    }

    @Override
    public void onClick(View view) {
        // Quick repeated taps are dropped so a double tap cannot start or join twice.
        if (isFastClick()) return;
        int id = view.getId();
        if (id == R.id.t0) {
            showMorePopupWindow();
        } else if (id == R.id.g0) {
            // Invite works only for calendar bookings: without bookingMeetingInfo or a fragment
            // callback the tap does nothing.
            if(mFragmentCallback != null){
                if(bookingMeetingInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("extra_access_code", accessCode);
                    bundle.putInt("extra_book_id", booking_id);
                    bundle.putInt("extra_group_id", group_id);
                    bundle.putSerializable("extra_meeting_book_info", bookingMeetingInfo);
                    // Type 11 is handed to the host callback with the booking's access code, ids
                    // and info.
                    mFragmentCallback.showFragment(11, "", bundle);
                }
            }
        } else if (id == R.id.h0) {
            if (mFragmentCallback != null) {
                // Before the meeting has started only the sponsor may start it; others get a
                // waiting-for-host toast.
                if (!isInMeeting) {
                    if (!isMeetingSponsor) {
                        ToastUtil.showCenterToast("等待主持人进入会议");
                        return;
                    }
                    handleStartMeeting();// 日历会议，主持人且不在会议中，点击进入会议，弹出开始会议提示框
                } else {
                    popBackStack();//此处关闭先回到起始fragment
                    joinMeeting();// 会议中点击进入会议
                }
            }
        }
    }

    /**
     * Passes true along with the activity to the certification check; a false result stops
     * handleStartMeeting before the dialog.
     */
    private boolean checkCertification() {
        return CertificationManager.getInstance().check(getActivity(), true);
    }

    /**
     * Order is certification, then the confirm dialog, then the start request, then
     * handleStartBookMeetingResult.
     */
    private void handleStartMeeting() {
        if (!checkCertification()) return;
        starMeetingSureDialog();
    }

    /**
     * Opens the meeting as fragment type 1 on the host callback, appending the current switches to
     * meetingUrl.
     */
    private void joinMeeting() {
        LogUtil.d(TAG, "joinMeeting() called | meetingUrl is " + meetingUrl);
        if (TextUtils.isEmpty(meetingUrl)) return;
        String params = buildParams();
        String url;
        // If the meeting URL already has a query string, the switches are appended with "&",
        // otherwise with "?". For example "…/m/1?x=2" becomes
        // "…/m/1?x=2&microphone=1&camera=0&speaker=1".
        if (meetingUrl.contains("?")) {
            url = meetingUrl + "&" + params;
        } else {
            url = meetingUrl + "?" + params;
        }
        // Any exception from the host callback is only printed, so a failed open leaves the user
        // where they are.
        try {
            if (mFragmentCallback != null) {
                Log.i(TAG, "joinMeeting() called | url" + url);
                mFragmentCallback.showFragment(1, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMorePopupWindow() {
        // A fresh popup is built on every tap and replaces the field that the delete handlers
        // hide.
        detailHandlePopupWindow = new DetailHandlePopupWindow(getActivity());
        detailHandlePopupWindow.setCallback(new DetailHandlePopupWindow.Callback() {
            @Override
            public void onMeetingEdit() {
                // 跳转到编辑页面
                showWebFragment(String.format(Locale.CHINA,
                        "https://www.conference.example/meeting/view/homepage/schedule?id=%s&booking_id=%d&group_id=%d",
                        accessCode, booking_id, group_id),
                        true, false, getStringByRsId(R.string.d0));
                detailHandlePopupWindow.hide();
            }

            @Override
            public void onMeetingExit() {
                // 退出会议
                quitBookingMeeting();
            }

            @Override
            public void onMeetingRemove() {
                // 删除会议
                deleteBookingMeeting();
            }
        });
        // Sponsors get the "booking_meeting" menu mode and others "common_meeting".
        detailHandlePopupWindow.show(getRootView(), isMeetingSponsor ? "booking_meeting" : "common_meeting");
    }

    /**
     * Leaves the booking by posting schedule_id and group_id, widened to long, to the booking's
     * quit address; replies go through handleCommonResult on the UI thread.
     */
    public void quitBookingMeeting() {
        MeetingApi meetingApi = MeetingApi.getInstance();
        long groupId = group_id;
        long scheduleId = schedule_id;
        ResultCallback<CommonResult> callback = new ResultCallback<CommonResult>() {
            @Override
            public void onError(Call call, Exception e) {
                // Errors are only logged here, unlike delete, which also hides the menu.
                android.util.Log.e(TAG, e.getMessage());
            }

            @Override
            public void onSuccess(Call call, final CommonResult response) {
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            showToast(getStringByRsId(R.string.B));
                            return;
                        }
                        handleCommonResult(response);
                    }
                });
            }
        };
        String url = "https://api.conference.example/api/v1/booking/" + booking_id + "/quit";
        try {
            JSONObject body = new JSONObject();
            body.put("schedule_id", scheduleId);
            body.put("group_id", groupId);
            HttpClient.getInstance().sendJson(url, body, new QuitBookingCallback(meetingApi, callback), this);
        } catch (JSONException e) {
            // 参数构造失败时不发请求
        }
    }

    /**
     * Asks for confirmation before starting; only the confirm button sends the request, cancel
     * does nothing.
     */
    private void starMeetingSureDialog() {
        EnsureDialogFragment ensureDialogFragment = new EnsureDialogFragment.Builder().
                setContent(R.string.Z).
                setConfirm(R.string.Q1).
                setCallback(new EnsureDialogFragment.Callback() {
                    @Override
                    public void onConfirmClick() {
                        requestStartMeeting();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                }).
                build();
        ensureDialogFragment.show(getActivity().getSupportFragmentManager(), "EnsureDialogFragment");
    }

    /**
     * Any network error becomes the start-failed toast; replies, including null, go to
     * handleStartBookMeetingResult.
     */
    private void requestStartMeeting() {
        MeetingApi.getInstance().startMeeting(accessCode, new ResultCallback<CommonResultV2>() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showCenterToast("会议开始失败,请稍后再试");
            }

            @Override
            public void onSuccess(Call call, CommonResultV2 response) {
                handleStartBookMeetingResult(response);
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showCenterToast(message);
    }

    /**
     * These IFragmentCallback methods forward to the host's mFragmentCallback and do nothing when
     * it is absent.
     */
    @Override
    public void showFragment(int showFragmentType, String url) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(showFragmentType, url);
        }
    }

    @Override
    public void showWebFragment(String url) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url);
        }
    }

    @Override
    public void showWebFragment(String url, boolean needToolbar, String screenOrientation) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, needToolbar, screenOrientation);
        }
    }

    @Override
    public void showWebFragment(String url, boolean needToolbar, boolean needRefresh, String screenOrientation) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, needToolbar, needRefresh, screenOrientation);
        }
    }

    @Override
    public void showWebFragment(String url, boolean needToolbar, boolean needRefresh, String screenOrientation, String showNaviBar) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showWebFragment(url, needToolbar, needRefresh, screenOrientation, showNaviBar);
        }
    }

    @Override
    public void showWebFragment(String url, boolean needToolbar, boolean needRefresh, String screenOrientation, String showNaviBar, HashMap<String, Object> languageMap) {

    }

    @Override
    public void showFragment(int showFragmentType, String url, Bundle params) {
        if (mFragmentCallback != null) {
            mFragmentCallback.showFragment(showFragmentType, url, params);
        }
    }

    /**
     * Pops the activity-level back stack through the manager captured in initView.
     */
    @Override
    public void popBackStack() {
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.a1();
    }

    @Override
    public Fragment getTopFragment() {
        return null;
    }

    /**
     * 时长不足时，更新受限提示
     */
    public void updateTitleWarnTime(TimeBillBatchData timeBillBatchData) {
        if (timeBillBatchData == null || timeBillBatchData.getData() == null || timeBillBatchData.getData().getDuration_balance() == null) {
            return;
        }
        int durationLeft = timeBillBatchData.getData().getDuration_balance().getDuration_free();
        // A negative balance is clamped to 0 so the warning never shows negative minutes.
        if (durationLeft < 0) {
            durationLeft = 0;
        }
        if (durationLeft <= timeBillBatchData.getData().getThresholds().getDuration_alarm()) {
            isTimeAlarm = true;
        } else {
            // Above the threshold the flag is cleared and no hint is shown.
            isTimeAlarm = false;
            return;
        }
        // The balance is divided by 60 with integer division, so 1500 gives 25 minutes and 119
        // gives 1.
        String warningMsg = "你的会议时长剩余" + durationLeft / 60 + "分钟,请合理安排会议时间";
        // The hint is posted to the UI thread because this can be called from a network callback.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                updateMeetingWarningHint(warningMsg);
            }
        });
    }

    /**
     * 检查时间剩余
     */
    private void checkMeetingTimeRemaining() {
        // Called after a booking loads; the reply is used only when the current user is the
        // sponsor.
        MeetingApi.getInstance().postTimeBillBatch(new ResultCallback<TimeBillBatchData>() {
            @Override
            public void onError(Call call, Exception e) {
                LogUtil.e(TAG, "--------httpPostTimeBillBatch error:" + e.getMessage());
            }

            @Override
            public void onSuccess(Call call, TimeBillBatchData responseBody) {
                if (responseBody != null && responseBody.getData() != null && isMeetingSponsor) {
                    updateTitleWarnTime(responseBody);
                }
            }
        }, this);
    }



}
