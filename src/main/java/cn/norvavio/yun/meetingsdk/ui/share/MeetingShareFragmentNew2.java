/*
 * Shows a meeting's share details in a bottom sheet and lets the user copy all of them, copy one
 * row, or dial a quick-call number. onCreate reads the arguments: access code, schedule flag, team
 * id and optional start/end seconds. initData asks for meeting info to refresh the times, then
 * always loads share data. That response fills the row list, the typed fields in data and the full
 * copy text, and setView binds them. onStart captures the sheet's BottomSheetBehavior, which the
 * list's scroll listener uses to switch dragging on and off, and every resume after the first
 * reloads everything.
 */
package cn.norvavio.yun.meetingsdk.ui.share;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareDataBean;
import cn.norvavio.yun.meetingsdk.bean.chat.GetMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.common.base.BasePadBottomSheetDialogFragment;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

/**
 * Handles clicks itself through onClick for the whole-text copy button, a cancel button and the
 * per-row copy icons, all behind a 300 ms debounce.
 */
public class MeetingShareFragmentNew2 extends BasePadBottomSheetDialogFragment implements View.OnClickListener {

    private static final String TAG = "MeetingShareFragmentNew2";

    private IWebMeetingCallback mCallback;

    private IFragmentCallback mFragmentCallback;

    /**
     * Kept from initView; onStart only captures the sheet behavior once this is non-null.
     */
    private View mRootView;

    private TextView tvTheme;
    private RecyclerView bodyRV;
    private MeetingShareAdapter adapter;

    /**
     * Quick-call row, visible only while the quickPhone item has non-empty content.
     */
    private LinearLayout callRL;

    /**
     * Whole-text copy button, shown only when isSchedule is true.
     */
    private LinearLayout tvShareCopy;

    /**
     * Sent with both requests, and when non-empty it takes precedence over the server's text for
     * the accessCode row and the copy text.
     */
    private String accessCode;

    /**
     * Bundle.getLong returns 0 when the key is missing, so 0 is sent in that case.
     */
    private long teamId = 0;

    /**
     * Null until onStart finds the design_bottom_sheet container; while null the scroll listener
     * leaves dragging unchanged.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    public static final String EXTRA_ACCESS_CODE = "extra_access_code";

    public static final String EXTRA_IS_SCHEDULE = "extra_is_schedule";
    public static final String EXTRA_TEAM_ID = "extra_team_id";

    public static final String EXTRA_IS_IN_MEETING = "extra_is_in_meeting";

    public static final String EXTRA_SHARE_URL = "extra_share_url";

    public static final String EXTRA_SHARE_URL_EXTERNAL = "extra_share_url_external";

    public static final String EXTRA_OPEN_CAMERA = "extra_open_camera";

    //日程信息
    public static final String EXTRA_SCHEDULE_CODE = "extra_schedule_code";

    public static final String EXTRA_MEETING_PWD = "extra_meeting_pwd";

    public static final String EXTRA_GROUP_ID = "extra_group_id";
    public static final String EXTRA_SHARE_MEETING_INFO = "extra_share_meeting_info";

    /**
     * initBundle reads these three keys by identical string literals, not through the constants,
     * so renaming a constant's value would not change what is read.
     */
    public static final String EXTRA_MEETING_START_AT_SEC = "extra_meeting_start_at_sec";
    public static final String EXTRA_MEETING_END_AT_SEC = "extra_meeting_end_at_sec";
    public static final String EXTRA_MEETING_WHOLE_DAY = "extra_meeting_whole_day";

    /**
     * Null until the first successful share-data response; getCopyContent and getQuickPhone return
     * an empty string while it is null.
     */
    private MeetingShareData data;

    /**
     * Time of the last accepted click in milliseconds; rejected clicks leave it unchanged.
     */
    private long lastClickTime = 0;

    /**
     * Lets onResume skip the reload on the first resume and reload on each later one.
     */
    private boolean isFirstResume = true;

    /**
     * Defaults to true, and stays true when the argument is absent.
     */
    private boolean isSchedule = true;
    /**
     * Epoch seconds; the time row is reformatted only when start and end are both above 0,
     * otherwise the server's text stays.
     */
    private long meetingStartAtSec = 0L;
    private long meetingEndAtSec = 0L;
    private boolean meetingWholeDay = false;

    /**
     * 日程返回的数据分享dto对象
     */
    private List<MeetingShareDataBean.ShareDataDTO> mDataList = new ArrayList<>();

    public MeetingShareFragmentNew2() {
        super(R.layout.meetingsdk_meeting_share_new_2);
    }

    /**
     * Returns the assembled share text, or an empty string when no data has arrived or the text is
     * empty.
     */
    private String getCopyContent(){
        if(data != null && !TextUtils.isEmpty(data.copyContent)){
            return data.copyContent;
        }
        return "";
    }

    public static MeetingShareFragmentNew2 getInstance(Bundle bundle) {
        MeetingShareFragmentNew2 fragment = new MeetingShareFragmentNew2();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads the quickPhone item at call time, so the call button always uses the latest response.
     */
    private String getQuickPhone(){
        if(data != null){
            if(data.quickPhone != null){
                return data.quickPhone.content;
            }
        }
        return "";
    }

    /**
     * Wires the topic label, the list with its adapter, the call row and the close icon, then sets
     * up the copy button.
     */
    private void initOutMeetingView(View view) {
        tvTheme = view.findViewById(R.id.tv_meeting_theme);
        bodyRV = view.findViewById(R.id.rv_body);
        bodyRV.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetingShareAdapter(this, getContext());
        bodyRV.setAdapter(adapter);

        bodyRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    BottomSheetBehavior<FrameLayout> behavior = MeetingShareFragmentNew2.this.behavior;
                    if (behavior != null) {
                        // canScrollVertically(-1) is false only when the list is at its top, so
                        // the sheet can be dragged down only then; scrolled down by any amount, a
                        // downward drag scrolls the list instead.
                        behavior.setDraggable(!recyclerView.canScrollVertically(-1));
                    }
                } catch (Exception e) {

                }
            }
        });

        callRL = view.findViewById(R.id.rl_call);
        // The lambda looks up the number when clicked rather than at setup, because data arrives
        // later.
        callRL.setOnClickListener(v -> callPhone(getQuickPhone()));
        view.findViewById(R.id.iv_close)
                .setOnClickListener(v -> dismiss());
        initShareBtView(view);
    }

    /**
     * The button is made visible first and then hidden again when isSchedule is false.
     */
    private void initShareBtView(View view) {
        tvShareCopy = view.findViewById(R.id.meeting_share_copy);
        tvShareCopy.setVisibility(View.VISIBLE);
        tvShareCopy.setOnClickListener(this);

        BooleanLogAppender.appendAndLog(new StringBuilder("initShareBtView | isSchedule = "), isSchedule, TAG);
        if (isSchedule){
            tvShareCopy.setVisibility(View.VISIBLE);
        }else {
            tvShareCopy.setVisibility(View.GONE);
        }
    }

    public void setFragmentCallback(IFragmentCallback fragmentCallback) {
        mFragmentCallback = fragmentCallback;
    }


    /**
     * Requests the share items and turns them into the displayed rows and the full copy text;
     * every step runs only when the response is non-null.
     */
    private void loadShareData() {
        //获取分享数据
        ApiServer.getInstance().getMeetingShareData(accessCode, -1L, null,teamId,
                new HttpCallback<MeetingShareDataBean>() {
            @Override
            public void onFailed(int requestCode, int errorCode, String errorMsg) {
                super.onFailed(requestCode, errorCode, errorMsg);
                LogUtil.e(TAG, "initData | onFailed | errorCode = " + errorCode + "  errorMsg = " + errorMsg);
            }

            @Override
            public void onSucceed(int requestCode, MeetingShareDataBean response) {
                super.onSucceed(requestCode, response);
                LogUtil.d(TAG, "initData | onSucceed | response = " + response);
                if (response != null) {
                    //清除以前的数据
                    mDataList.clear();
                    data = new MeetingShareData();

                    // Starts the copy text from full_share_info after EntryUrlBuilder processing;
                    // it is refined below by access-code normalisation and the time substitution.
                    data.copyContent =
                            EntryUrlBuilder.process(response.full_share_info);
                    // Normalises the access code inside the copy text only when both the
                    // fragment's access code and the text are non-empty.
                    if(!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(data.copyContent)){
                        data.copyContent =
                                MeetingBusinessUtil.normalizeAccessCodeInShareText(data.copyContent, accessCode);
                    }

                    List<MeetingShareDataBean.ShareDataDTO> dataList = response.share_data;
                    if (dataList != null && !dataList.isEmpty()) {
                        for (MeetingShareDataBean.ShareDataDTO item : dataList) {
                            if (item == null) {
                                continue;
                            }
                            item.content = EntryUrlBuilder.process(item.content);
                            // Keeps the server's time text so the same wording can be found and
                            // replaced in the copy text once it is reformatted.
                            String oldTimeText = "time".equals(item.type) ? item.content : null;
                            // Seconds are multiplied by 1000 for the formatter; for example, start
                            // 1700000000 becomes 1700000000000 ms. If the old text appears in
                            // copyContent, every occurrence is replaced with the new range text.
                            if ("time".equals(item.type) && meetingStartAtSec > 0 && meetingEndAtSec > 0) {
                                item.content = MeetingCldrDateTimeUtil.formatMeetingRange(
                                        meetingStartAtSec * 1000,
                                        meetingEndAtSec * 1000,
                                        meetingWholeDay,
                                        null
                                );
                                if (!TextUtils.isEmpty(oldTimeText) && !TextUtils.isEmpty(data.copyContent)) {
                                    data.copyContent = data.copyContent.replace(oldTimeText, item.content);
                                }
                            }
                            // Items with a null type are neither listed nor stored in a typed
                            // field.
                            if(item.type != null){
                                // quickPhone is kept out of the list because it appears as the
                                // call row instead.
                                if(!item.type.equals("quickPhone")){
                                    mDataList.add(item);
                                }

                                if (item.type.equals("topic")) {
                                    data.topic = item;
                                } else if (item.type.equals("time")) {
                                    data.time = item;
                                } else if (item.type.equals("accessCode")) {
                                    // Replaces the row's content with the copyable form of the
                                    // fragment's access code, or of the server content when the
                                    // fragment has none.
                                    item.content = MeetingBusinessUtil.getCopyableAccessCode(
                                            !TextUtils.isEmpty(accessCode) ? accessCode : item.content
                                    );
                                    data.accessCode = item;
                                } else if (item.type.equals("phone")) {
                                    data.phone = item;
                                } else if (item.type.equals("quickPhone")) {
                                    data.quickPhone = item;
                                } else if (item.type.equals("meetingLink")) {
                                    data.meetingLink = item;
                                } else if (item.type.equals("webLink")) {
                                    data.webLink = item;
                                } else if (item.type.equals("hardwareCode")) {
                                    data.hardwareCode = item;
                                } else if (item.type.equals("password")) {
                                    data.password = item;
                                } else if (item.type.equals("hostName")) {
                                    data.hostName = item;
                                }
                            }
                        }
                    }
                    // Appends an untyped max-member row when isMixThirdByDef(response.provider) is
                    // false; being untyped, onClick copies its content as is.
                    if(!CommonApp.INSTANCE.isMixThirdByDef(response.provider)){
                        MeetingShareDataBean.ShareDataDTO item =  new MeetingShareDataBean.ShareDataDTO();
                        item.content = getString(R.string.meetingsdk_max_member_num_title)+" "+
                                MeetingSDKApp.getInstance().getWpsPlusMeetingMaxMember();
                        mDataList.add(item);
                    }
                    if (!TextUtils.isEmpty(response.host_name)) {
                        MeetingShareDataBean.ShareDataDTO hostItem = new MeetingShareDataBean.ShareDataDTO();
                        hostItem.title = getString(R.string.meetingsdk_user_role_host);
                        hostItem.content = response.host_name;
                        // The host row is inserted at index 0, so it always comes first, ahead of
                        // any hostName item already in the list.
                        mDataList.add(0, hostItem);
                    }

                    //显示数据
                    setView();
                }
            }
        });
    }


    /**
     * Binds the topic label, the call row and the list from data; before any data arrives it does
     * nothing.
     */
    private void setView() {
        LogUtil.d(TAG,"setView | data = "+data);
        if (data == null) {
            return;
        }

        if (data.topic != null && !TextUtils.isEmpty(data.topic.content)) {//会议主题
            tvTheme.setVisibility(View.VISIBLE);
            tvTheme.setText(data.topic.content);
        } else {
            tvTheme.setVisibility(View.GONE);
        }

        if (data.quickPhone != null && !TextUtils.isEmpty(data.quickPhone.content)) {//拨打电话
            callRL.setVisibility(View.VISIBLE);
        } else {
            callRL.setVisibility(View.GONE);
        }

        if(adapter != null){
            adapter.setData(mDataList);
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    public void callPhone(String phoneNum) {
        LogUtil.d(TAG, "callPhone | phoneNum = " + phoneNum);
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:" + phoneNum));
        startActivity(dial);
    }

    /**
     * The end time and whole-day flag are read only when the start key is present; a missing end
     * key gives 0, which later stops the time row from being reformatted.
     */
    public void initBundle(Bundle arguments) {
        if (arguments != null) {
            accessCode = arguments.getString(EXTRA_ACCESS_CODE);
            isSchedule = arguments.getBoolean(EXTRA_IS_SCHEDULE,true);
            teamId = arguments.getLong(EXTRA_TEAM_ID);
            if (arguments.containsKey("extra_meeting_start_at_sec")) {
                meetingStartAtSec = arguments.getLong("extra_meeting_start_at_sec");
                meetingEndAtSec = arguments.getLong("extra_meeting_end_at_sec");
                meetingWholeDay = arguments.getBoolean("extra_meeting_whole_day", false);
            }
        }
        LogUtil.d(TAG, "initBundle | accessCode = " + accessCode+
                "    isSchedule = " + isSchedule + "   teamId = " + teamId +
                "   meetingStartAtSec = " + meetingStartAtSec +
                "   meetingEndAtSec = " + meetingEndAtSec);
    }

    @Override
    public void initData() {
        // Both callbacks end in loadShareData, so share data still loads when meeting info fails.
        // Booking times overwrite the argument values only when positive, but the whole-day flag
        // is always taken from the booking when one exists.
        ApiServer.getInstance().getMeetingInfo(accessCode, new HttpCallback<GetMeetingInfoResult>() {
            @Override
            public void onFailed(int requestCode, int errorCode, String errorMsg) {
                super.onFailed(requestCode, errorCode, errorMsg);
                loadShareData();
            }

            @Override
            public void onSucceed(int requestCode, GetMeetingInfoResult response) {
                super.onSucceed(requestCode, response);
                if (response != null && response.booking != null) {
                    GetMeetingInfoResult.Booking booking = response.booking;
                    if (booking.meeting_start_at > 0) {
                        meetingStartAtSec = booking.meeting_start_at;
                    }
                    if (booking.meeting_end_at > 0) {
                        meetingEndAtSec = booking.meeting_end_at;
                    }
                    meetingWholeDay = booking.isWholeDay;
                }
                loadShareData();
            }
        }, TAG);
    }

    @Override
    public void initView(@NonNull View view) {
        mRootView = view;
        LogUtil.d(TAG,"initView |  isBridge = "+
                CommonApp.INSTANCE.isBridge());
        initOutMeetingView(view);
    }

    /**
     * Example: an accepted click at 1000 ms and another at 1200 ms gives 200 < 300, so the second
     * is rejected and the stored time stays 1000; a third at 1350 gives 350 and is accepted.
     */
    public synchronized boolean isFastClick() {
        // 两次点击按钮之间的点击间隔不能少于300毫秒
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 300) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onClick(View view) {
        if (isFastClick()) {
            return;
        }
        if(view.getId() == R.id.meeting_share_copy){
            CopyLinkTextHelper.getInstance(getActivity()).CopyText(getCopyContent());
            ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            // Dismisses with state loss allowed, so the copy still closes the sheet when state was
            // already saved.
            dismissAllowingStateLoss();
        }else if(view.getId() == R.id.bt_cancel){
            dismissAllowingStateLoss();
        }else if(view.getId() == R.id.iv_copy){
            // The view's tag is used as the adapter position of the row whose icon was clicked.
            int tag = (int) view.getTag();
            MeetingShareDataBean.ShareDataDTO dataBean = adapter.getItem(tag);
            if (dataBean != null){
                String contentStr = dataBean.content;
                // Access-code rows copy the recomputed copyable form rather than the displayed
                // content.
                if ("accessCode".equals(dataBean.type)) {
                    contentStr = MeetingBusinessUtil.getCopyableAccessCode(
                            !TextUtils.isEmpty(accessCode) ? accessCode : dataBean.content
                    );
                }
                CopyLinkTextHelper.getInstance(getActivity()).CopyText(contentStr);
                ToastUtil.showCenterToast(R.string.meetingsdk_meeting_copy_success);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle(getArguments());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume; each later resume re-runs both requests, which rebuilds the
        // list and copy text.
        if (!isFirstResume) {
            initData();
        }
        isFirstResume = false;
    }

    /**
     * Each guard simply returns, leaving behavior as it was, and any exception is swallowed, so
     * the sheet still shows without drag control.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            FrameLayout bottomSheet = window.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet == null) {
                return;
            }
            View root = mRootView;
            if (root == null) {
                return;
            }

            // Stored so the list's scroll listener can switch dragging on and off.
            behavior = BottomSheetBehavior.from(bottomSheet);
        } catch (Exception e) {
        }

    }

    public void setCallback(IWebMeetingCallback callback) {
        mCallback = callback;
    }
}
