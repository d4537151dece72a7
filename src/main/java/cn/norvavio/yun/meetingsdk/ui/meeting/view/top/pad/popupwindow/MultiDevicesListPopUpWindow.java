/*
 * Shows a popup listing the meeting's linked devices, with optional TV-scan and device-manager
 * actions reported through ClickCallBack. Callers pass raw user entries to setMultiDevices, which
 * turns them into MultiDeviceListBean rows through transDataList, marking audio and video owners
 * and sorting them. createPopMenu must run before the widgets exist, because initView binds the
 * adapter to whatever dataSource holds at that moment. Later updates need setMultiDevices followed
 * by refreshList, which hands the new list to the adapter and recomputes the warning row and the
 * device-manager button. Visibility changes are posted to the views, so they apply on the UI
 * thread.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.top.pad.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean;
import cn.norvavio.yun.meeting.common.bean.config.FunctionConfigManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiDeviceListBean;
import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiDevicesListPopUpWindow extends PopMenuToolBase {
    private static final String TAG = "MultiDevicesListPopUpWindow";

    private ListView dataList;
    private MultiDevicesMenuAdapter adapter;
    /**
     * Replaced, not mutated, by setMultiDevices, so the adapter keeps the old list until
     * refreshList passes this one in.
     */
    private List<MultiDeviceListBean> dataSource = new ArrayList<>();
    private TextView tvTvScan;
    private TextView tvDeviceManager;
    private LinearLayout llWarnOffline;
    private View vDivider;
    private TextView tvWarnTips;
    /**
     * Receives DEVICE_MANAGER or SCAN_TV when the matching text view is tapped; null means taps
     * are ignored.
     */
    private ClickCallBack clickCallBack;

    /**
     * Reset and refilled by each transDataList run; when several rows match, the last owner seen
     * in the loop wins.
     */
    private String curAudioUserId;
    private String curVideoUserId;
    private IMeetingEngine engine;

    public final static int SCAN_TV = 2;
    public final static int DEVICE_MANAGER = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    public interface ClickCallBack {
        void click(@ClickType int clickType);
    }


    public MultiDevicesListPopUpWindow(Activity activity) {
        super(activity);
    }

    @Override
    public MultiDevicesListPopUpWindow createPopMenu() {
        // Without an activity no window is built, and the later calls that check window or adapter
        // for null do nothing.
        if (getActivity() == null) {
            return this;
        }

        layoutGravity = new LayoutGravity(129);
        layoutGravity.setVertGravity(128);
        window = new CommonPopupWindow(getActivity(), R_2.layout.meetingsdk_multi_devices_popup_list,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            public void initView() {
                View view = getContentView();

                tvTvScan = view.findViewById(R_2.id.iv_tv_scan);
                // The scan entry appears only when the function configuration reports this feature
                // as available.
                if (FunctionConfigManager.getInstance().isFuncAvailable(25)) {
                    tvTvScan.setVisibility(View.VISIBLE);
                } else {
                    tvTvScan.setVisibility(View.GONE);
                }
                tvDeviceManager = view.findViewById(R_2.id.tv_device_manager);
                llWarnOffline = view.findViewById(R_2.id.ll_warn_title);
                vDivider = view.findViewById(R_2.id.v_divider);
                tvWarnTips = view.findViewById(R_2.id.iv_content);
                dataList = view.findViewById(R_2.id.data_list);
                adapter = new MultiDevicesMenuAdapter(dataSource);
                adapter.setActivity(MultiDevicesListPopUpWindow.this.getActivity());
                dataList.setAdapter(adapter);

                // Sets the device-manager button from the dataSource present at inflation time.
                refreshButton();

            }

            @Override
            public void initEvent() {
                dataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    }
                });

                if (tvDeviceManager != null) {
                    tvDeviceManager.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickCallBack != null) {
                                clickCallBack.click(DEVICE_MANAGER);
                            }
                        }
                    });
                }

                if (tvTvScan != null) {
                    tvTvScan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickCallBack != null) {
                                clickCallBack.click(SCAN_TV);
                            }
                        }
                    });
                }


            }

            @Override
            public void initWindow() {
                super.initWindow();
                getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                });
            }
        };
        return this;
    }

    @Override
    public void dismiss() {
        // Guards against dismiss being called before createPopMenu has built the window.
        if (null != window && window.getPopupWindow() != null) {
            window.getPopupWindow().dismiss();
        }
    }

    /**
     * Call this after setMultiDevices so the adapter, warning tip and button all reflect the new
     * dataSource.
     */
    public void refreshList() {
        if (null != adapter) {
            adapter.updateList(dataSource);
        }
        refreshWarnTipsWithNormal();
        refreshButton();
    }


    public void setClickCallBack(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * The incoming list is copied into a new ArrayList, so later changes to the caller's list do
     * not reach the rows. A null list gives an empty copy. If no engine has been set,
     * transDataList returns an empty list, so use the two-argument overload at least once.
     */
    public MultiDevicesListPopUpWindow setMultiDevices(List<MeetingUserBean> list) {
        List<MeetingUserBean> selectList = new ArrayList<>();
        if (null != list) {
            selectList = list;
        }
        selectList = new ArrayList<>(selectList);
        dataSource = transDataList(selectList, true);
        return this;
    }

    public MultiDevicesListPopUpWindow setMultiDevices(IMeetingEngine engine, List<MeetingUserBean> list) {
        this.engine = engine;
        setMultiDevices(list);
        return this;
    }



    public void showPopUpMenu(View v, int offsetX, int offsetY) {
        showBelowTopBarAnchor(v, offsetX, offsetY);
    }

    public void showPopUpMenu(View v){
        showBelowTopBarAnchor(v, 0, 0);
    }

    /**
     * The device-manager entry and its divider show only with two or more devices. For example,
     * one device hides both and three show both.
     */
    private void refreshButton() {
        if (null != tvDeviceManager) {
            boolean isShow = dataSource != null && dataSource.size() > 1;
            tvDeviceManager.post(() -> {
                tvDeviceManager.setVisibility(isShow ? View.VISIBLE : View.GONE);
                vDivider.setVisibility(isShow ? View.VISIBLE : View.GONE);
            });
        }
    }


    /**
     * An empty string hides the warning row. With no rows, or no audio or video owner, the tip
     * names media. With only a video owner it names audio, and with only an audio owner it names
     * video.
     */
    private void refreshWarnTipsWithNormal() {
        if (getActivity() == null) {
            return;
        }
        boolean hasAudio = false;
        boolean hasVideo = false;
        if (dataSource != null && dataSource.size() > 0) {
            for (MultiDeviceListBean bean : dataSource
            ) {
                if (bean.isAudioOwner()) {
                    hasAudio = true;
                }
                if (bean.isVideoOwner()) {
                    hasVideo = true;
                }
            }
        }
        String strTips = "";
        if (!hasAudio && !hasVideo) {
            strTips = getActivity().getString(R_2.string.meetingsdk_multi_device_no_device_tip,
                    getActivity().getString(R_2.string.meetingsdk_media));
        } else if (!hasAudio) {
            strTips = getActivity().getString(R_2.string.meetingsdk_multi_device_no_device_tip,
                    getActivity().getString(R_2.string.meetingsdk_audio));
        } else if (!hasVideo) {
            strTips = getActivity().getString(R_2.string.meetingsdk_multi_device_no_device_tip,
                    getActivity().getString(R_2.string.meetingsdk_video));
        }
        updateWarnTips(strTips);
    }

    /**
     * Builds one row per user entry and marks audio and video ownership by comparing user ids with
     * the engine's current audio and camera users. When isNeedSort is true, the rows are sorted
     * and the first one is marked expanded.
     */
    private List<MultiDeviceListBean> transDataList(List<MeetingUserBean> list, boolean isNeedSort) {
        curAudioUserId = "";
        curVideoUserId = "";
        List<MultiDeviceListBean> result = new ArrayList<>();
        if (engine == null) {
            return result;
        }
        if (null != list && list.size() != 0) {
            for (MeetingUserBean bean : list
            ) {
                // states 3 and 4 mean the device cannot be used
                boolean isSupportMic = true, isSupportSpearker = true;
                if (bean.getMicState() == 3 ||
                        bean.getMicState() == 4) {
                    isSupportMic = false;
                }
                if (bean.getSpeakerState() == 3 ||
                        bean.getSpeakerState() == 4) {
                    isSupportSpearker = false;
                }
                // Audio counts as supported only when both the microphone and the speaker are
                // usable.
                boolean isSupportAudio = isSupportMic && isSupportSpearker;


                boolean isSupportCamera = true;
                if (bean.getCameraState() == 3 ||
                        bean.getCameraState() == 4) {
                    isSupportCamera = false;
                }


                // Each check first tests for null because the view model may have no current audio
                // or camera user.
                boolean isAudioOwner = engine.getMeetingVM().getAudioUser() != null && TextUtils.equals(engine.getMeetingVM().getAudioUser().getUserId(), bean.getUserId());
                boolean isVideoOwner = engine.getMeetingVM().getCameraUser() != null && TextUtils.equals(engine.getMeetingVM().getCameraUser().getUserId(), bean.getUserId());

                MultiDeviceListBean dataBean = new MultiDeviceListBean(
                        bean.getUserId(),
                        bean.getDeviceId(),
                        false,
                        MultiLinkDeviceModel.getDeviceType(bean.getDeviceType()),
                        bean.getDeviceName(),
                        TextUtils.equals(bean.getUserId(), MeetingSDKApp.getInstance().getLocalUserId()),
                        isSupportAudio,
                        isAudioOwner,
                        isSupportCamera,
                        isVideoOwner,
                        bean.getLayoutMode(),
                        isSupportMic,
                        isSupportSpearker);
                if (dataBean.isAudioOwner()) {
                    curAudioUserId = dataBean.getUserId();
                }
                if (dataBean.isVideoOwner()) {
                    curVideoUserId = dataBean.getUserId();
                }
                result.add(dataBean);
            }
            if (isNeedSort) {
                // The sort puts audio owners first, then video owners, then higher
                // transTypeToCollection ranks. Collections.sort is stable, so ties keep input
                // order. For example, A (video owner, type 2), B (audio owner, type 3) and C (type
                // 4, no owner) end up B, A, C.
                Collections.sort(result, (o1, o2) -> {
                    int result1 = 0;
                    if (o1 != null && o2 != null) {
                        if (o1.isAudioOwner() && !o2.isAudioOwner()) {
                            result1 = -1;
                        } else if (!o1.isAudioOwner() && o2.isAudioOwner()) {
                            result1 = 1;
                        } else if (o1.isVideoOwner() && !o2.isVideoOwner()) {
                            result1 = -1;
                        } else if (!o1.isVideoOwner() && o2.isVideoOwner()) {
                            result1 = 1;
                        } else if (transTypeToCollection(o1.getType()) > transTypeToCollection(o2.getType())) {
                            result1 = -1;
                        } else if (transTypeToCollection(o1.getType()) < transTypeToCollection(o2.getType())) {
                            result1 = 1;
                        }
                    }
                    return result1;
                });
            }
            LogUtil.d(TAG, "transDataList | curAudioUserId = " + curAudioUserId + "    curVideoUserId = " + curVideoUserId);
            // Only the top row after sorting starts expanded.
            if (result.size() > 0) {
                result.get(0).setExpand(true);
            }
        }
        return result;
    }

    /**
     * Ranks types for the sort: type 4 gives 3, type 2 gives 2, type 1 gives 1 and type 3 gives 0.
     * Any other value gives -1, so it sorts after every known type.
     */
    private int transTypeToCollection(int type) {
        if (type == 3) {
            return 0;
        } else if (type == 1) {
            return 1;
        } else if (type == 2) {
            return 2;
        } else if (type == 4) {
            return 3;
        }
        return -1;
    }

    /**
     * 更新警告内容
     */
    private void updateWarnTips(String tips) {
        if (llWarnOffline != null) {
            // Posted to the view so that the visibility and the text change together on the UI
            // thread.
            llWarnOffline.post(() -> {
                llWarnOffline.setVisibility(TextUtils.isEmpty(tips) ? View.GONE : View.VISIBLE);
                tvWarnTips.setText(tips);
            });
        }
    }
}
