/*
 * Shows a meeting's linked devices as an expandable list. From it the user picks which device
 * carries audio and which carries video, sets each device's layout mode, or removes a device from
 * the meeting. getInstance hands over a static engine and URL before the fragment is created, and
 * onCreate reads the URL once to choose normal or leave mode. After the views are built, each
 * device-list update flows through transDataList, then handleDataUpdate (to keep expand states),
 * then refreshView. Row controls call back into this fragment, which changes owner flags in the
 * adapter's list and sends a new audio or camera holder to the engine only when its user id
 * differs from curAudioUserId or curVideoUserId.
 */
package cn.norvavio.yun.meetingsdk.multidevice.ui;

import app.meeting.StringConcat;

import app.meeting.entry.LogHelper2;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.common.base.animBase.BaseAnimFragment;
import cn.norvavio.yun.meetingsdk.common.widget.TvViewModeSelectView;
import cn.norvavio.yun.meetingsdk.data.ProtectedUnPeekLiveData;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiDeviceListBean;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel;
import cn.norvavio.yun.meetingsdk.multidevice.view.MultiDeviceManagerListAdapter;
import cn.norvavio.yun.meetingsdk.ui.dialog.HostChangePanelPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingCommonDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The adapter and the views are given this fragment as click, switch and mode listener, so every
 * row control reports back to onClick, onCheckedChanged or onSelected here;
 * setOnClickListener(this) compiles only because the base class makes this a View.OnClickListener.
 */
public class MultiDeviceListFragment extends BaseAnimFragment implements CompoundButton.OnCheckedChangeListener, TvViewModeSelectView.ModeSelectListener {

    private static final String TAG = "MultiDeviceListFragment";

    /**
     * TYPE_NORMAL manages audio and video ownership and can show the scan entry; TYPE_LEAVE hides
     * the local device from the list and shows the leave button instead.
     */
    public static final int TYPE_NORMAL  = 0;
    public static final int TYPE_LEAVE   = 1;

    /**
     * When getInstance receives exactly this string as its URL, the next onCreate switches the
     * fragment into TYPE_LEAVE.
     */
    public static final String FLAG_LEAVE = "leave_meeting";

    /**
     * Fixed in onCreate, before onCreateView runs, so initViews, initData, transDataList and
     * refreshTitleTv all see the final value.
     */
    private int mType = TYPE_NORMAL;

    private ConstraintLayout clContainer;
    private RecyclerView rvDevices;
    private TextView tvTitle;
    private ImageView ivScanTv;
    private TextView tvWarnTips;
    private Button btComLeave;


    private MultiDeviceManagerListAdapter multiDeviceListAdapter;
    /**
     * Static, so the values from getInstance are shared by every instance of this class;
     * onDestroyView sets mEngine back to null.
     */
    private static IMeetingEngine mEngine;
    private static String mUrl;

    /**
     * User id of the device last known to hold audio, or "" for none; transDataList sets it from
     * the engine's view model and updateAudioDataIfNeed sets it after a local switch.
     */
    private volatile String curAudioUserId;
    private volatile String curVideoUserId;

    private HostChangePanelPopupWindow mHostChangePanelPopupWindow;

    /**
     * Stores the engine and URL in static fields instead of fragment arguments, so it has to be
     * called just before this fragment's onCreate, which consumes mUrl.
     */
    public static MultiDeviceListFragment getInstance(IMeetingEngine engine, String url) {
        MultiDeviceListFragment fragment = new MultiDeviceListFragment();
        mEngine = engine;
        mUrl = url;
        return fragment;
    }

    @Override
    public void begin2Show() {
        // The direction is set before the base class starts the show so it applies to this
        // appearance.
        setAnimaDirection(0);
        super.begin2Show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isEmpty check covers a null URL; any value other than FLAG_LEAVE keeps TYPE_NORMAL.
        if (!TextUtils.isEmpty(mUrl) && mUrl.equals(FLAG_LEAVE)) {
            mType = TYPE_LEAVE;
        }
        // Clearing the URL means a later onCreate that did not go through getInstance starts in
        // TYPE_NORMAL.
        mUrl = "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews finds rvDevices and clContainer, initData attaches the
        // adapter to rvDevices, and initGestureView hands clContainer to the base class.
        View view  = null;
        if(inflater != null){
            view = inflater.inflate(R.layout.meetingsdk_fragment_multidevice, null);
        }
        if(view != null){
            initViews(view);
            initData();
            initGestureView();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an engine or view model no observers are registered and the list stays empty.
        if (null == mEngine || mEngine.getMeetingVM() == null) {
            return;
        }
        MeetingDataViewModel viewModel = mEngine.getMeetingVM();
        // The observer is tied to the view lifecycle. Each emission is converted, merged with the
        // adapter's current list so expand states survive, and handed to refreshView.
        DataEngine.INSTANCE.getDataHelper().observerMultiDeviceList(
                getViewLifecycleOwner(),
                meetingUserBeans -> {
                    if(rvDevices == null){
                        return;
                    }
                    // refreshView posts again, so the adapter receives the data one message-loop
                    // pass after this runnable.
                    rvDevices.post(() -> {
                        if (multiDeviceListAdapter == null) {
                            return;
                        }
                        Log.d(TAG, "observerMultiDeviceList()");
                        List<MultiDeviceListBean> multiDeviceListBeanList = transDataList(meetingUserBeans, true);
                        refreshView(handleDataUpdate(multiDeviceListAdapter.getDataList(), multiDeviceListBeanList));
                    });

                });
        // Unlike observer updates, this first fill skips handleDataUpdate, so only the first
        // sorted item starts expanded.
        if (rvDevices != null) {
            rvDevices.post(new Runnable() {
                @Override
                public void run() {
                    //手动刷新一次
                    refreshView(transDataList(viewModel.getMultiDeviceList(), true));

                }
            });

        }
        // In leave mode the warning comes from checkAudioVideoWithLeave through refreshView
        // instead of from the RTC status.
        if(mType == TYPE_NORMAL){
            ProtectedUnPeekLiveData<Integer> rtcDeviceUserStatusLiveData = viewModel.getDataRepository().rtcDeviceUserStatus;
            Observer<Integer> observer = new Observer<Integer>() {
                @Override
                public void onChanged(Integer rtcDeviceUserStatus) {
                    if(rtcDeviceUserStatus == null){
                        LogUtil.d(TAG,"RtcDeviceUserStatus refresh is null");
                        return;
                    }
                    LogUtil.d(TAG,"RtcDeviceUserStatus refresh is" + rtcDeviceUserStatus);
                    setRTCDeviceStatusTips(getTipsMsg(rtcDeviceUserStatus));
                }
            };
            rtcDeviceUserStatusLiveData.observeWithKey(System.identityHashCode(observer), getViewLifecycleOwner(), observer);
            // Applies the current status at once, so a tip shows before the live data next
            // changes.
            setRTCDeviceStatusTips(getTipsMsg(viewModel.getRtcDeviceUserStatus()));
        }
    }

    @SuppressLint("StringFormatMatches")
    private String getTipsMsg(int rtcDeviceUserStatus) {
        String tipsMsg = "";
        switch (rtcDeviceUserStatus) {
            case 7:
                //无设备
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,
                        getStringByRsId(R.string.meetingsdk_audio));
                break;
            case 8:
                //无设备
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,
                        getStringByRsId(R.string.meetingsdk_video));
                break;

            case 9:
                //无设备
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,
                        getStringByRsId(R.string.meetingsdk_media));
                break;
            case 1:
                //speeker offline
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_offline_tip,
                        getStringByRsId(R.string.meetingsdk_audio));
                break;

            case 2:
                //camera offline
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_offline_tip,
                        getStringByRsId(R.string.meetingsdk_video));
                break;

            case 3:
                //all offline
                tipsMsg = getStringByRsId(R.string.meetingsdk_multi_device_offline_tip,
                        getStringByRsId(R.string.meetingsdk_media));
                break;
        }
        return tipsMsg;
    }


    /**
     * Keeps the user's expand choices across refreshes. A null list or a change in size returns
     * newData untouched, with only its first item expanded. Otherwise, items are matched through
     * indexOf, so matching follows the bean's equals. Expand flags are copied onto the matching
     * new items, which also take the old list's order. Example: old [A expanded, B], new [B2, A2]
     * equal to B and A, gives [A2 expanded, B2].
     */
    private List<MultiDeviceListBean> handleDataUpdate(List<MultiDeviceListBean> oldData, List<MultiDeviceListBean> newData){
        if(oldData == null || newData == null){
            return newData;
        }

        if(oldData.size() != newData.size()){
            return newData;
        }

        ArrayList<MultiDeviceListBean> beanArrayList = new ArrayList<>();
        for (MultiDeviceListBean oldDatum : oldData) {
            int index = -1;
            // Writes the old expand flag into the new bean itself, so newData's elements are
            // changed as well as the returned list.
            int temp = newData.indexOf(oldDatum);
            if(temp != -1){
                index = temp;
            }

            if(index != -1){
                 newData.get(index).setExpand(oldDatum.isExpand());
                 beanArrayList.add(newData.get(index));
            }
        }

        // Every old item found a match, so the previous order is kept even if transDataList sorted
        // the items differently.
        if(beanArrayList.size() == newData.size()){
            return beanArrayList;
        }

        // Unmatched new items go at the end. The first one is expanded only when nothing matched.
        // Example: old [A, B], new [C, D] gives [C expanded, D collapsed].
        for (MultiDeviceListBean newDatum : newData) {
            if(beanArrayList.indexOf(newDatum) == -1){
                if(beanArrayList.size() == 0){
                    newDatum.setExpand(true);
                }else{
                    newDatum.setExpand(false);
                }
                beanArrayList.add(newDatum);
            }
        }

        return beanArrayList;
    }


    /**
     * Does nothing until both the RecyclerView and the adapter exist. The update is posted, so
     * list, title and leave state change together on the main thread.
     */
    private void refreshView(List<MultiDeviceListBean> multiDeviceListBeanList) {
        if (rvDevices == null || multiDeviceListAdapter == null) {
            return;
        }
        rvDevices.post(() -> {
            multiDeviceListAdapter.setDataList(multiDeviceListBeanList);
            multiDeviceListAdapter.notifyDataSetChanged();
            refreshTitleTv();
            if (mType != TYPE_NORMAL) {
                refreshWarnTipsAndBtWithLeavel();
            }

        });
    }


    /**
     * In leave mode one tip drives both the button dimming and the warning text, so they always
     * agree.
     */
    private void refreshWarnTipsAndBtWithLeavel() {
        String tip = checkAudioVideoWithLeave();
        refreshLeavelBt(tip);
        setRTCDeviceStatusTips(tip);
    }

    /**
     * Dimming is only visual: the button stays clickable, and its click branch runs the same check
     * again.
     */
    private void refreshLeavelBt(String tips){
        if(btComLeave == null){
            return;
        }
        if(TextUtils.isEmpty(tips)){
            btComLeave.setAlpha(1);
        }else{
            btComLeave.setAlpha(0.3f);
        }
    }

    /**
     * Scans the adapter's list for any audio or video holder. It names the missing media, or the
     * combined media string if both are missing, and hides the warning when both are held.
     */
    private void refreshWarnTipsWithNormal() {
        if(multiDeviceListAdapter == null)
            return;
        List<MultiDeviceListBean> dataList = multiDeviceListAdapter.getDataList();
        boolean hasAudioOwner = false;
        boolean hasVideoOwner = false;
        if(dataList != null && dataList.size() > 0){
            for (MultiDeviceListBean multiDeviceListBean : dataList){
                if(multiDeviceListBean.isAudioOwner()){
                    hasAudioOwner = true;
                }
                if(multiDeviceListBean.isVideoOwner()){
                    hasVideoOwner = true;
                }
            }

        }
        String msg;
        if(!hasAudioOwner && !hasVideoOwner){
            msg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,getStringByRsId(R.string.meetingsdk_media));
        }else if(!hasAudioOwner){
            msg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,getStringByRsId(R.string.meetingsdk_audio));
        }else if(!hasVideoOwner){
            msg = getStringByRsId(R.string.meetingsdk_multi_device_no_device_tip,getStringByRsId(R.string.meetingsdk_video));
        }else{
            msg = "";
        }
        setRTCDeviceStatusTips(msg);

    }

    /**
     * A null adapter returns "", which callers treat as allowed to leave. Otherwise the adapter's
     * audio and video beans decide which hand-over message, if any, is returned.
     */
    private String checkAudioVideoWithLeave() {
        String tip = "";
        if (null == multiDeviceListAdapter) {
            return tip;
        }
        boolean hasAudioOwner = false;
        boolean hasVideoOwner = false;
        MultiDeviceListBean audioBean = multiDeviceListAdapter.getAudioBean();
        if(audioBean != null){
            hasAudioOwner = true;
        }
        MultiDeviceListBean videoBean = multiDeviceListAdapter.getVideoBean();
        if(videoBean != null){
            hasVideoOwner = true;
        }

        if (!hasAudioOwner && !hasVideoOwner) {
            tip = getString(R.string.meetingsdk_hand_over_audio_video_before_leaving);
        } else if (!hasAudioOwner) {
            tip = getString(R.string.meetingsdk_handover_audio_before_leaving);
        } else if (!hasVideoOwner) {
            tip = getString(R.string.meetingsdk_handover_video_before_leaving);
        }
        return tip;
    }

    /**
     * Example: in leave mode with two other devices listed, the adapter has 2 items and the title
     * shows 3, counting the local device that transDataList left out.
     */
    private void refreshTitleTv() {
        if (tvTitle != null && multiDeviceListAdapter != null) {
            int count = multiDeviceListAdapter.getItemCount();
            //离会设备管理，需要添加离会的设备（自己）
            if(mType == TYPE_LEAVE){
                count++;
            }
            tvTitle.setText(getString(R.string.meetingsdk_multi_device_manager) + "（" + count + "）");
        }
    }

    /**
     * Relies on mType already being set by onCreate. On tablets the container height is capped
     * here and again in onConfigurationChanged.
     */
    public void initViews(View view) {
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        });
        clContainer = view.findViewById(R.id.cl_container);
        if(MeetingSDKApp.getInstance().isPad()){
            setMaxHeight(clContainer);
        }
        tvTitle = view.findViewById(R.id.tv_title);
        rvDevices = view.findViewById(R.id.rv_link_device);
        tvWarnTips = view.findViewById(R.id.tv_warn_tip);
        ivScanTv = view.findViewById(R.id.iv_tv_scan);
        //目前仅显示音视频时显示扫一扫
        if(mType == TYPE_NORMAL &&
                FunctionConfigManager.getInstance().isFuncAvailable(25)){
            ivScanTv.setVisibility(View.VISIBLE);
            ivScanTv.setOnClickListener(this);
        }else{
            ivScanTv.setVisibility(View.GONE);
        }

        btComLeave = view.findViewById(R.id.bt_leave);
        // Only leave mode shows this button; its click goes to onClick's bt_leave branch.
        if(mType == TYPE_NORMAL){
            btComLeave.setVisibility(View.GONE);
        }else{
            btComLeave.setVisibility(View.VISIBLE);
            btComLeave.setOnClickListener(this);
        }
    }

    /**
     * Without a context the adapter is never created, and every later refresh or click returns
     * early on the null adapter. The adapter receives mType, so it can render rows for the current
     * mode.
     */
    public void initData() {
        if (getContext() == null) {
            return;
        }
        multiDeviceListAdapter = new MultiDeviceManagerListAdapter(mType, getContext());
        multiDeviceListAdapter.setClickListener(this);
        multiDeviceListAdapter.setSwitchChangeListener(this);
        multiDeviceListAdapter.setTvViewModeSelectListener(this);
        if (rvDevices != null) {
            rvDevices.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDevices.setAdapter(multiDeviceListAdapter);
        }
    }


    public void initGestureView() {
        // The same container is both the animated panel and the gesture root.
        setAnimPanel(clContainer);
        setRootView(clContainer);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEngine = null;
    }

    /**
     * Redraws the rows without changing data. It is used after a dialog is cancelled, so a switch
     * snaps back to its bean's cleared owner flag.
     */
    private void refreshListView() {
        if (rvDevices == null) {
            return;
        }
        rvDevices.post(new Runnable() {
            @Override
            public void run() {
                if (multiDeviceListAdapter == null) {
                    return;
                }
                multiDeviceListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Dispatches by view id; row views carry their adapter position as an Integer tag. Any
     * exception, such as a non-Integer tag, ends the click quietly.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        try {
            if (v.getId() == R.id.rl_head) {
                int position = (int) v.getTag();
                if (rvDevices != null) {
                    rvDevices.post(() -> {
                        if (multiDeviceListAdapter == null) {
                            return;
                        }
                        MultiDeviceListBean listBean = multiDeviceListAdapter.getItem(position);
                        if (listBean != null) {

                            final boolean isExpand = listBean.isExpand();
                            LogUtil.d(TAG, "onClick Head | position = " + position + "    isExpand = " + !isExpand);

                            // Tapping a collapsed header works as an accordion: that row expands
                            // and every other row collapses. Tapping an expanded header collapses
                            // only that row. Example: three rows, tap collapsed row 2, and only
                            // row 2 is expanded.
                            if(!isExpand){
                                List<MultiDeviceListBean> dataList = multiDeviceListAdapter.getDataList();
                                if(dataList != null && dataList.size() > 0){
                                    for (int i=0;i<dataList.size();i++){
                                        if(i == position){
                                            dataList.get(i).setExpand(true);
                                        }else{
                                            dataList.get(i).setExpand(false);
                                        }
                                    }
                                }
                            }else{
                                listBean.setExpand(!isExpand);
                            }


                            multiDeviceListAdapter.notifyDataSetChanged();

                        } else {
                            LogUtil.d(TAG, "onClick Head | position = " + position + "  bean is null");
                        }
                    });
                }

            } else if (v.getId() == R.id.rl_leave) {
                //离开设备
                if (multiDeviceListAdapter == null) {
                    return;
                }
                int position = (int) v.getTag();
                MultiDeviceListBean bean = multiDeviceListAdapter.getItem(position);
                if (bean == null) {
                    return;
                }
                String tip = "";
                // A device that still holds audio or video cannot be removed. The toast asks the
                // user to hand over the media first, naming both if it holds both.
                if (bean.isAudioOwner() && bean.isVideoOwner()) {
                    tip = getStringByRsId(R.string.meetingsdk_please_switch_media);
                } else if (bean.isAudioOwner()) {
                    tip = getStringByRsId(R.string.meetingsdk_please_switch_mic);
                } else if (bean.isVideoOwner()) {
                    tip = getStringByRsId(R.string.meetingsdk_please_switch_camera);
                }
                if (TextUtils.isEmpty(tip)) {
                    MeetingCommonDialog.Builder builder = new MeetingCommonDialog.Builder();
                    builder.setTitle(getStringByRsId(R.string.meetingsdk_leave_meeting))
                            .setMsg(getString(R.string.meetingsdk_leave_meeting_comfirm,bean.getDeviceName()))
                            .setNegative(getStringByRsId(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_cancel))
                            .setPositive(getStringByRsId(cn.norvavio.yun.meetingbase.R.string.meetingbase_public_ok))
                            .setMeetingCommonDialogListener(new MeetingCommonDialog.MeetingCommonDialogListener() {
                                @Override
                                public void onClickNegative() {
                                    // Both dialog buttons close this panel; only the positive one
                                    // goes on to leave.
                                    MultiDeviceListFragment.this.dismiss();
                                }

                                @Override
                                public void onClickPositive() {
                                    MultiDeviceListFragment.this.dismiss();
                                    // A bean that reports isOwner leaves the whole meeting through
                                    // handlerLeaveMeeting. Any other device gets a leave
                                    // notification sent for its user id.
                                    if(bean.isOwner()){
                                        handlerLeaveMeeting();
                                    }else{
                                        MultiLinkDeviceEvent.Companion.sendNotificationLeaveMeeting(bean.getUserId());
                                    }

                                }
                            });
                    builder.build().show(getFragmentManager(), "MeetingCommonDialog");
                } else {
                    ToastUtil.showCenterToast(tip);
                }
            }else if(v.getId() == R.id.iv_tv_scan){
                 // Scanning is delegated to the engine, so nothing happens once mEngine has been
                 // cleared.
                 if(mEngine != null){
                     mEngine.onClickScanTv();
                 }
            }else if(v.getId() == R.id.rl_audio){
                 // The row click only logs; actual audio and video changes arrive through
                 // onCheckedChanged.
                 LogUtil.d(TAG,"audio switch click");
            }else if(v.getId() == R.id.rl_video){
                LogUtil.d(TAG,"video switch click");
            }else if(v.getId() == R.id.bt_leave){
                LogUtil.d(TAG,"click leave");
                // Leaving goes ahead only when checkAudioVideoWithLeave finds both media handed
                // over; otherwise the reason appears in the warning text.
                String tip = checkAudioVideoWithLeave();
                if(TextUtils.isEmpty(tip)){
                    handlerLeaveMeeting();
                }else{
                    setRTCDeviceStatusTips(tip);
                }
            }
        } catch (Exception e) {
        }
    }

    private MultiDeviceListBean findBeanByPosition(int position) {
        if (multiDeviceListAdapter == null) {
            return null;
        }
        return multiDeviceListAdapter.getItem(position);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Calls onResume when the fragment becomes visible again. onResume here only calls the
        // base class, so no list refresh happens.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Converts meeting users into list beans and records the current audio and video holders. Both
     * ids are reset first, so after an early return for a null engine or an empty list they are
     * "". Ownership comes from comparing each user id with the view model's audio and camera
     * users.
     */
    private List<MultiDeviceListBean> transDataList(List<MeetingUserBean> meetingUserBeans, boolean sortByHasOwner) {

        curAudioUserId = "";
        curVideoUserId = "";

        ArrayList<MultiDeviceListBean> tempList = new ArrayList<>();
        if (mEngine == null) {
            return tempList;
        }
        if (meetingUserBeans == null || meetingUserBeans.size() == 0) {
            return tempList;
        }
        for (MeetingUserBean meetingUserBean : meetingUserBeans) {
            //离开设备不显示自己
            if(mType == TYPE_LEAVE){
                if(TextUtils.equals(meetingUserBean.getUserId(), MeetingSDKApp.getInstance().getLocalUserId())){
                    continue;

                }
            }
            // A mic, speaker or camera counts as usable when its state is neither 3 nor 4.
            boolean isMicAble = meetingUserBean.getMicState() != 3
                    && meetingUserBean.getMicState() != 4;

            boolean isSpeakAble = meetingUserBean.getSpeakerState() != 3
                    && meetingUserBean.getSpeakerState() != 4;
            // Audio needs both parts. Example: mic state 1 and speaker state 4 give isMicAble
            // true, isSpeakAble false and isAudioAble false.
            boolean isAudioAble = isMicAble && isSpeakAble;

            boolean isCameraAble = meetingUserBean.getCameraState() != 3
                    && meetingUserBean.getCameraState() != 4;


            boolean isAudioOwner = mEngine.getMeetingVM().getAudioUser() != null
                    && TextUtils.equals(mEngine.getMeetingVM().getAudioUser().getUserId(),
                    meetingUserBean.getUserId());


            boolean isVideoOwner = mEngine.getMeetingVM().getCameraUser() != null
                    && TextUtils.equals(mEngine.getMeetingVM().getCameraUser().getUserId(),
                    meetingUserBean.getUserId());

            MultiDeviceListBean multiDeviceListBean = new MultiDeviceListBean(
                    meetingUserBean.getUserId(),
                    meetingUserBean.getDeviceId(),
                    false,
                    MultiLinkDeviceModel.getDeviceType(meetingUserBean.getDeviceType()),
                    meetingUserBean.getDeviceName(),
                    TextUtils.equals(meetingUserBean.getUserId(), MeetingSDKApp.getInstance().getLocalUserId()),
                    isAudioAble,
                    isAudioOwner,
                    isCameraAble,
                    isVideoOwner,
                    meetingUserBean.getLayoutMode(),
                    isMicAble,
                    isSpeakAble
            );

            // If several beans match the holder, the last one written wins.
            if (multiDeviceListBean.isAudioOwner()) {
                curAudioUserId = multiDeviceListBean.getUserId();
            }
            if (multiDeviceListBean.isVideoOwner()) {
                curVideoUserId = multiDeviceListBean.getUserId();
            }

            tempList.add(multiDeviceListBean);
        }
        if (sortByHasOwner) {
            // Sorts the current audio holder first, then the video holder, then by device rank
            // from transTypeToCollection, highest first. Null elements compare equal. Two devices
            // of equal rank compare equal.
            Collections.sort(tempList, (o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                if (o1.isAudioOwner() && !o2.isAudioOwner()) {
                    return -1;
                }
                if (!o1.isAudioOwner() && o2.isAudioOwner()) {
                    return 1;
                }

                if (o1.isVideoOwner() && !o2.isVideoOwner()) {
                    return -1;
                }
                if (!o1.isVideoOwner() && o2.isVideoOwner()) {
                    return 1;
                }

                // The arguments are swapped to get descending rank. Example: device type 4 (rank
                // 3) against type 1 (rank 1) gives compare(1, 3) = -1, so type 4 comes first; an
                // unlisted type ranks -1 and goes last. Collections.sort is stable, so equal ranks
                // keep their input order.
                return Integer.compare(transTypeToCollection(o2.getDeviceType()),
                        transTypeToCollection(o1.getDeviceType()));
            });

        }
        LogUtil.d(TAG, "transDataList | curAudioUserId = " + curAudioUserId + "    curVideoUserId = " + curVideoUserId);

        // Only the first item after sorting starts expanded. handleDataUpdate may replace this
        // when an earlier list exists.
        if(tempList.size() > 0){
            tempList.get(0).setExpand(true);
        }

        return tempList;
    }

    /**
     * Turns a device type into a sort rank: 4 gives 3, 2 gives 2, 1 gives 1, 3 gives 0, and
     * anything else gives -1.
     */
    private int transTypeToCollection(int deviceType) {
        switch (deviceType) {
            case 4:
                return 3;
            case 2:
                return 2;
            case 1:
                return 1;
            case 3:
                return 0;
        }
        return -1;
    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a press counts. Changes made from code, when the button is not pressed, are
        // ignored, so redrawing rows does not start a switch. The tag holds the row position.
        if (compoundButton == null || !compoundButton.isPressed()) {
            LogUtil.d(TAG, "onCheckedChanged | cur is click passive");
            return;
        }
        try {
            if (compoundButton.getId() == R.id.switch_audio) {
                switchAudio((int) compoundButton.getTag(), isChecked);
            } else if (compoundButton.getId() == R.id.switch_video) {
                switchVideo((int) compoundButton.getTag(), isChecked);
            }
        } catch (Exception e) {
            LogUtil.d(TAG, "onCheckedChanged | e = " + e);
        }
    }

    /**
     * Turning on a usable device posts openAudioSwitch, which makes it the only audio owner in the
     * list; the engine is then told if the holder changed. An unusable device first gets a confirm
     * dialog. Turning off clears the flag, so with no holder left the engine receives "".
     */
    private void switchAudio(int position, boolean isChecked) {
        LogUtil.d(TAG, "switchAudio() called with: position = [" + position + "], isOpen = [" + isChecked + "]");
        MultiDeviceListBean bean = findBeanByPosition(position);

        if (bean == null || multiDeviceListAdapter == null) {
            return;
        }
        if (isChecked) {
            if (bean.isAudioAble()) {
                if(rvDevices == null){
                    return;
                }
                rvDevices.post(new Runnable() {
                    @Override
                    public void run() {
                        if (multiDeviceListAdapter == null) {
                            return;
                        }
                        openAudioSwitch(bean);
                        multiDeviceListAdapter.notifyDataSetChanged();
                        updateAudioDataIfNeed();
                    }
                });
            } else {
                MeetingCommonDialog.Builder builder = new MeetingCommonDialog.Builder();
                builder.setTitle(getString(R.string.meetingsdk_select_rtc_title));
                String msg = "";
                // The message names what is missing: both audio parts, only the mic, or only the
                // speaker.
                if (!bean.isMicAble() && !bean.isSpeakAble()) {
                    msg = AppUtil.getString(R.string.meetingsdk_no_audio_device_continue);
                } else if (!bean.isMicAble()) {
                    msg = AppUtil.getString(R.string.meetingsdk_no_mic_continue);
                } else if (!bean.isSpeakAble()) {
                    msg = AppUtil.getString(R.string.meetingsdk_no_speaker_continue);
                }
                builder.setMsg(msg);
                builder.setPositive(AppUtil.getString(R.string.meetingsdk_continue_use));
                builder.setNegative(AppUtil.getString(R.string.meetingsdk_cancel_action));
                builder.setMeetingCommonDialogListener(new MeetingCommonDialog.MeetingCommonDialogListener() {
                    @Override
                    public void onClickNegative() {
                        // Cancel clears the flag and redraws, so the switch the user turned on
                        // goes back off.
                        bean.setAudioOwner(false);
                        refreshListView();
                    }

                    @Override
                    public void onClickPositive() {
                        if(rvDevices == null){
                            return;
                        }
                        rvDevices.post(new Runnable() {
                            @Override
                            public void run() {
                                if (multiDeviceListAdapter == null) {
                                    return;
                                }

                                openAudioSwitch(bean);

                                multiDeviceListAdapter.notifyDataSetChanged();
                                updateAudioDataIfNeed();
                            }
                        });
                    }
                });
                builder.build().show(getFragmentManager(), TAG);
            }
        } else {
            if(rvDevices == null){
                return;
            }
            rvDevices.post(new Runnable() {
                @Override
                public void run() {
                    if (multiDeviceListAdapter == null) {
                        return;
                    }

                    bean.setAudioOwner(false);
                    multiDeviceListAdapter.notifyDataSetChanged();
                    updateAudioDataIfNeed();
                }
            });
        }

    }

    /**
     * Works like switchAudio for the camera. An unusable camera gets a single confirm message, and
     * a confirmed or usable camera becomes the only video owner.
     */
    private void switchVideo(int position, boolean isChecked) {
        LogUtil.d(TAG, "switchVideo() called with: position = [" + position + "], isOpen = [" + isChecked + "]");
        MultiDeviceListBean bean = findBeanByPosition(position);
        if (bean == null || multiDeviceListAdapter == null) {
            return;
        }
        if (isChecked) {
            if (bean.isVideoAble()) {
                if(rvDevices == null){
                    return;
                }
                rvDevices.post(new Runnable() {
                    @Override
                    public void run() {
                        if (multiDeviceListAdapter == null) {
                            return;
                        }

                        openVideoSwitch(bean);
                        multiDeviceListAdapter.notifyDataSetChanged();
                        updateVideoDataIfNeed();
                    }
                });
            } else {
                MeetingCommonDialog.Builder builder = new MeetingCommonDialog.Builder();
                builder.setTitle(getString(R.string.meetingsdk_select_rtc_title));
                builder.setMsg(AppUtil.getString(R.string.meetingsdk_no_camera_continue));
                builder.setPositive(AppUtil.getString(R.string.meetingsdk_continue_use));
                builder.setNegative(AppUtil.getString(R.string.meetingsdk_cancel_action));
                builder.setMeetingCommonDialogListener(new MeetingCommonDialog.MeetingCommonDialogListener() {
                    @Override
                    public void onClickNegative() {
                        bean.setVideoOwner(false);
                        refreshListView();
                    }

                    @Override
                    public void onClickPositive() {
                        if(rvDevices == null){
                            return;
                        }
                        rvDevices.post(new Runnable() {
                            @Override
                            public void run() {
                                if (multiDeviceListAdapter == null) {
                                    return;
                                }

                                openVideoSwitch(bean);
                                multiDeviceListAdapter.notifyDataSetChanged();
                                updateVideoDataIfNeed();
                            }
                        });
                    }
                });
                builder.build().show(getFragmentManager(), TAG);

            }
        } else {
            if(rvDevices == null){
                return;
            }
            rvDevices.post(new Runnable() {
                @Override
                public void run() {
                    if (multiDeviceListAdapter == null) {
                        return;
                    }
                    bean.setVideoOwner(false);
                    multiDeviceListAdapter.notifyDataSetChanged();
                    updateVideoDataIfNeed();
                }
            });
        }
    }

    /**
     * The new ArrayList copies references, so the flags are set on the adapter's own beans. Every
     * bean whose user id matches becomes an owner and all others lose ownership; an empty user id
     * changes nothing.
     */
    private void openAudioSwitch(MultiDeviceListBean bean) {
        String userId = bean.getUserId();
        if(multiDeviceListAdapter == null || multiDeviceListAdapter.getDataList() == null){
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        ArrayList<MultiDeviceListBean> dataList = new ArrayList<>(multiDeviceListAdapter.getDataList());

        if(dataList.size() > 0){
            for (MultiDeviceListBean data : dataList) {
                if (TextUtils.equals(userId, data.getUserId())) {
                    data.setAudioOwner(true);
                } else {
                    data.setAudioOwner(false);
                }
            }
        }

    }

    /**
     * Same rule as openAudioSwitch, but it walks the adapter's list directly.
     */
    private void openVideoSwitch(MultiDeviceListBean bean) {
        String userId = bean.getUserId();
        if(multiDeviceListAdapter == null ){
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        List<MultiDeviceListBean> dataList = multiDeviceListAdapter.getDataList();
        if(dataList != null && dataList.size() > 0){
            for (MultiDeviceListBean data : dataList) {
                if (userId.equals(data.getUserId())) {
                    data.setVideoOwner(true);
                } else {
                    data.setVideoOwner(false);
                }
            }
        }

    }

    /**
     * Calls the engine only when the holder changes. Callers run it after a null check on the
     * adapter. Example: curAudioUserId is "u1" and the user switches u1 off, so no audio bean
     * remains, the new id is "", and setAudioDevice("") is sent.
     */
    private void updateAudioDataIfNeed() {
        MultiDeviceListBean audioBean = multiDeviceListAdapter.getAudioBean();
        String newAudioUserId;
        if (audioBean != null) {
            newAudioUserId = audioBean.getUserId();
        } else {
            newAudioUserId = "";
        }
        StringBuilderLogger.appendAndLog(StringConcat.concat("switchAudio | newAudioUserId = ", newAudioUserId, "  curAudioUserId = "),
                curAudioUserId, TAG);
        if (newAudioUserId.equals(curAudioUserId)) {
            return;
        }
        curAudioUserId = newAudioUserId;
        updateAudioData(curAudioUserId);
    }

    /**
     * Same comparison as updateAudioDataIfNeed for the camera holder, ending in setCameraDevice.
     */
    private void updateVideoDataIfNeed() {
        MultiDeviceListBean videoBean = multiDeviceListAdapter.getVideoBean();
        String newVideoUserId;
        if (videoBean != null) {
            newVideoUserId = videoBean.getUserId();
        } else {
            newVideoUserId = "";
        }
        StringBuilderLogger.appendAndLog(StringConcat.concat("updateVideoDataIfNeed newVideoUserId = ", newVideoUserId, "  curVideoUserId="),
                curVideoUserId, TAG);
        if (newVideoUserId.equals(curVideoUserId)) {
            return;
        }
        curVideoUserId = newVideoUserId;
        updateVideoData(curVideoUserId);
    }


    private void updateAudioData(String newAudioUserId) {
        LogHelper2.logConcat("updateAudioData() called with: userId = [", newAudioUserId, "]", TAG);
        if (mEngine == null) {
            return;
        }
        // A null id is sent as "", the same value used for "no holder".
        mEngine.setAudioDevice(newAudioUserId == null ? "" : newAudioUserId);
    }

    private void updateVideoData(String newAudioUserId) {
        LogHelper2.logConcat("updateVideoData() called with: userId = [", newAudioUserId, "]", TAG);
        if (mEngine == null) {
            return;
        }
        // The parameter carries the camera holder's id from updateVideoDataIfNeed; null is sent as
        // "".
        mEngine.setCameraDevice(newAudioUserId == null ? "" : newAudioUserId);
    }

    private void updateLayoutModeData(String userId, int layoutMode) {
        LogUtil.d(TAG,"updateLayoutModeData() called with: userId = [" + userId + "], layoutMode = [" + layoutMode + "]");
        if (mEngine == null) {
            return;
        }
        // The engine receives a new bean built from only the user id, plus the chosen mode.
        MeetingUserBean bean = new MeetingUserBean(userId);
        mEngine.sendLayoutSwitch(bean, layoutMode);
    }

    /**
     * Ignored while detached or before the view exists; an empty message hides the warning instead
     * of showing blank text.
     */
    public void setRTCDeviceStatusTips(String msg) {
        if (!isAdded()) {
            return;
        }
        if (tvWarnTips == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            tvWarnTips.setVisibility(View.GONE);
        } else {
            tvWarnTips.setVisibility(View.VISIBLE);
            tvWarnTips.setText(msg);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The tablet height cap is applied again because the screen size may have changed.
        if(MeetingSDKApp.getInstance().isPad()){
            setMaxHeight(clContainer);
        }
    }

    @Override
    public void onSelected(TvViewModeSelectView tvViewModeSelectView, int mode) {
        try {
            LogUtil.d(TAG,"onSelected() called with: layoutMode = [" + mode + "]");
            if (tvViewModeSelectView == null) {
                return;
            }

            if(multiDeviceListAdapter == null){
                return;
            }
            int position = (int) tvViewModeSelectView.getTag();
            final MultiDeviceListBean listBean = multiDeviceListAdapter.getItem(position);
            if (listBean == null) {
                return;
            }

            // The bean is updated first, and a message is sent only on a real change, so selecting
            // the current mode again sends nothing.
            if (listBean.getLayoutMode() != mode) {
                listBean.setLayoutMode(mode);
                updateLayoutModeData(listBean.getUserId(), listBean.getLayoutMode());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without an engine or meeting data, or once the activity is destroyed. When a
     * host hand-over is required, a picker anchored on clContainer collects the new host first;
     * otherwise the meeting is left with a null selection. Either way, link id, access code and
     * meeting URL are then cleared.
     */
    private  void handlerLeaveMeeting() {
        LogUtil.d(TAG, "handlerLeaveMeeting() called");
        if (null != mEngine && mEngine.getMeetingData() != null) {
            if(AppUtil.isDestroy(getActivity())){
                return;
            }

            if (mEngine.getMeetingData().isNeedChangeHostWithLeaveMeeting(false)) {
                mHostChangePanelPopupWindow = new HostChangePanelPopupWindow(getActivity());
                mHostChangePanelPopupWindow.setCallback(which -> {
                    mHostChangePanelPopupWindow.dismiss();
                    // Closing the picker without a selection leaves the user in the meeting; only
                    // a chosen item starts the leave.
                    if(mHostChangePanelPopupWindow.getSelectedItem() != null){
                        mEngine.handlerLeaveMeeting(mHostChangePanelPopupWindow.getSelectedItem());
                        MeetingSDKApp.getInstance().setLinkId("");
                        MeetingSDKApp.getInstance().setAccessCode("");
                        MeetingSDKApp.getInstance().setMeetingUrl("");
                        showDebugToast(getString(R.string.meetingsdk_debug_handover_leave));
                        LogUtil.i(TAG,getString(R.string.meetingsdk_debug_handover_leave));
                    }
                });
                mHostChangePanelPopupWindow.updateListDatas(mEngine.getMeetingData());
                // The picker is laid out for the current orientation.
                boolean isLand = judgeCurrentScreenLand();
                mHostChangePanelPopupWindow.show(clContainer, isLand);
            } else {
                mEngine.handlerLeaveMeeting(null);
                MeetingSDKApp.getInstance().setLinkId("");
                MeetingSDKApp.getInstance().setAccessCode("");
                MeetingSDKApp.getInstance().setMeetingUrl("");

            }
        }
    }
}
