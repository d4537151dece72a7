/*
 * Feeds a RecyclerView of meeting participant tiles and ties each tile's visibility to that user's
 * remote video stream. Attaching a tile unmutes its remote video. Recycling a tile removes its
 * video session and mutes it. setMeetingUserShowStatus applies the same mute rules over a range of
 * rows. Rows are placed either by role (host, speaker, local user from meetingInfo) or by the
 * weight tool for CombUser rows. Most list changes and lookups lock on mList, and localUserId and
 * meetingInfo must be set before the local-user skip and role-based placement can take effect.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.device.MeetingInfo;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCRenderMode;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.common.recycler.BaseMultiRecyclerAdapter2;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType;
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerTypeManager;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUnjoinedUser;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingUserWeightTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineRtcBusPlugin;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.RecycleViewItemSizeRegister;
import cn.norvavio.yun.meetingsdk.widget.MeetingRatioFrameLayout;

import java.util.Iterator;
import java.util.List;

/**
 * 成员列表适配器
 */
public class MemberGridAdapter2 extends BaseMultiRecyclerAdapter2 {
    private final static String TAG = "MemberGridAdapter";
    /**
     * Returned by getRecyclerTypeManager; it is built with this adapter so the tiles it creates
     * can read the adapter's state.
     */
    private GridItemTypeManager itemTypeFactory;
    private SessionManager sessionManager;
    /**
     * Rows whose userId equals this are never muted and keep their video session in onViewRecycled
     * and setMeetingUserShowStatus.
     */
    private String localUserId;
    /**
     * Supplies the host, speaker and local user ids that addMeetingUserItem(MeetingUser) uses to
     * choose an insert position; while it is null every user goes before the unjoined rows.
     */
    private MeetingInfo meetingInfo;

    /**
     * Also used as an IMeetingEngineRtcBusPlugin to mute and unmute remote video, so every mute
     * call is skipped when it is null.
     */
    private IMeetingEngine iMeetingViewModel;
    private IMeetingRtcCtrl iMeetingRtcCtrl;
    private IMeetingWSSCtrl iMeetingWSSCtrl;
    private MeetingDataBase meetingDataBase;
    private AdapterConfig adapterConfig;
    private RecycleViewItemSizeRegister recycleViewRegister;
    /**
     * Built with this adapter; it orders CombUser rows in mList by their weight.
     */
    private final MeetingUserWeightTool weightTool = new MeetingUserWeightTool(this);

    /**
     * How the grid shows its tiles. type 0: pad body grid; 1: phone grid page; 2: one user per
     * page (big mode), which asks for the big stream, keeps the whole frame and can go back.
     */
    public static class AdapterConfig {
        public final int type;
        /** null: the bind view picks BIG for a single item, SMALL otherwise. */
        public KSRTCPullStreamParam ksrtcPullStreamParam;
        public int roundCornerRadius;
        public boolean quitBigModeVisible;
        public View.OnClickListener quitBigModeClickListener;
        public boolean renderModeChangeable = true;
        public KSRTCRenderMode renderMode = KSRTCRenderMode.RENDER_MODE_HIDDEN;
        public boolean switchCameraAble;

        public AdapterConfig(int type) {
            this.type = type;
            // The pad body grid (type 0) is the only type that cannot switch camera.
            switchCameraAble = type != 0;
            if (type == 2) {
                ksrtcPullStreamParam = new KSRTCPullStreamParam();
                ksrtcPullStreamParam.streamType = KSRTCPullStreamParam.StreamType.BIG;
                quitBigModeVisible = true;
                renderModeChangeable = false;
                renderMode = KSRTCRenderMode.RENDER_MODE_FIT;
            }
        }
    }

    /**
     * Controllers come from the engine; type picks the AdapterConfig.
     */
    public MemberGridAdapter2(IMeetingEngine engine, int type) {
        // A null engine gives null controllers and no meeting data, but adapterConfig is still
        // created; only the three-argument constructor leaves adapterConfig null.
        this(engine, engine != null ? engine.getRtcCtrl() : null, engine != null ? engine.getWebSocketCtrl() : null);
        adapterConfig = new AdapterConfig(type);
        if (engine != null) {
            meetingDataBase = engine.getMeetingData();
            sessionManager = meetingDataBase != null ? meetingDataBase.getSessionManager() : null;
        }
    }

    /**
     * Leaves adapterConfig, meetingDataBase and sessionManager null; they have to be supplied
     * through the setters where available.
     */
    public MemberGridAdapter2(IMeetingEngine iMeetingViewModel,
                              IMeetingRtcCtrl iMeetingRtcCtrl,
                              IMeetingWSSCtrl iMeetingWSSCtrl) {
        itemTypeFactory = new GridItemTypeManager(this);
        this.iMeetingViewModel = iMeetingViewModel;
        this.iMeetingRtcCtrl = iMeetingRtcCtrl;
        this.iMeetingWSSCtrl = iMeetingWSSCtrl;
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing both tags means a reused holder no longer points at the user it showed before.
        if (holder != null && holder.tag instanceof MeetingUser) {
            MeetingUser meetingUser = (MeetingUser) holder.tag;
            holder.tag = null;
            View itemRlLayerVideo = holder.getView(R.id.item_rl_layer_video);
            if (itemRlLayerVideo != null) {
                itemRlLayerVideo.setTag(null);
            }
            // Uses 8, the same status onViewDetachedFromWindow sets.
            meetingUser.userShowStatus = 8;
            if (TextUtils.equals(this.localUserId, meetingUser.userId)) {
                Log.i(TAG, "localUser no handle");
            } else if (meetingUser.agoraUserId > 0) {
                Log.i(TAG, "onViewRecycled :" + meetingUser.agoraUserId);
                getSessionManager().removeVideoSession(meetingUser.agoraUserId);
                meetingUser.removeVideoSession(meetingUser.videoSession);
                IMeetingEngineRtcBusPlugin busPlugin = iMeetingViewModel;
                if (busPlugin != null) {
                    busPlugin.muteUserRemoteVideoStream(meetingUser.agoraUserId, true);
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View root = holder.getView(R.id.item_rl_root);
        // The size listener is registered only while the tile is attached and is removed in
        // onViewDetachedFromWindow, so the two calls must stay paired.
        if (recycleViewRegister != null && root instanceof MeetingRatioFrameLayout) {
            recycleViewRegister.registerItemSizeChangeListener((MeetingRatioFrameLayout) root);
        }
        if (holder != null && holder.tag instanceof MeetingUser) {
            MeetingUser meetingUser = (MeetingUser) holder.tag;
            // Unlike onViewRecycled, this branch does not exclude the local user, so its agora id
            // is unmuted here too.
            meetingUser.userShowStatus = 0;
            if (meetingUser.agoraUserId > 0) {
                IMeetingEngineRtcBusPlugin busPlugin = iMeetingViewModel;
                if (busPlugin != null) {
                    busPlugin.muteUserRemoteVideoStream(meetingUser.agoraUserId, false);
                }
            }
        }
        Log.i(TAG, "onViewAttachedToWindow");
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        View root = holder.getView(R.id.item_rl_root);
        if (recycleViewRegister != null && root instanceof MeetingRatioFrameLayout) {
            recycleViewRegister.unRegisterItemSizeChangeListener((MeetingRatioFrameLayout) root);
        }
        if (holder != null && holder.tag instanceof MeetingUser) {
            ((MeetingUser) holder.tag).userShowStatus = 8;
        }
        Log.i(TAG, "onViewDetachedFromWindow");
    }

    /**
     * 使用同步
     */
    public void addMeetingUserItem(MeetingUser meetingUser, String log) {
        if (meetingUser == null || mList == null) {
            return;
        }
        synchronized (mList) {
            // Stays -1 unless a role rule below picks a slot; -1 sends the user to the generic
            // placement.
            int index = -1;
            MeetingInfo meetingInfo = getMeetingInfo();
            if (meetingInfo != null) {
                String userId = meetingUser.userId;
                boolean isHostUser = TextUtils.equals(meetingInfo.hostUserId, userId);
                boolean isSpeakerUser = TextUtils.equals(meetingInfo.speakerUserId, userId);
                boolean isLocalUser = TextUtils.equals(meetingInfo.localUserId, userId);
                if (isHostUser) {
                    // The host goes first, or second when a share row holds the head: with [share,
                    // A, B] the host lands at index 1.
                    if (mList.size() > 0 && mList.get(0) instanceof MeetingShareBean) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                } else if (isSpeakerUser) {
                    // The speaker is inserted right after the current speaker row. If that row is
                    // absent, nextPos gives 0, or 1 behind a share row.
                    index = mList.indexOf(meetingInfo.getSpeakerUser());
                    index = nextPos(index);
                } else if (isLocalUser) {
                    index = mList.indexOf(meetingInfo.getLocalUser());
                    index = nextPos(index);
                }
            }
            // Users without a role slot go before the first unjoined (websocket) row, so the
            // unjoined rows stay at the end. With no unjoined rows, the user is appended.
            if (index < 0) {
                for (int i = 0, len = mList.size(); i < len; i++) {
                    if (!(mList.get(i) instanceof MeetingUser)) {
                        if (mList.get(i) instanceof MeetingUnjoinedUser) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index < 0) {
                    index = mList.size();
                }
            }
            mList.add(index, meetingUser);
            notifyItemInserted(index);
            //更新整个区域
            notifyItemRangeChanged(index, mList.size());
            Log.d(TAG, log + " addMeetingUserItem index:" + index + ",Range (" + index + "," + mList.size() + ")");

        }
    }

    /**
     * 查找下一个是否存在已有的列表,不存在则取最后
     */
    public int nextPos(int index) {
        // Result when index is -1: the head of the list, or 1 when a share row occupies the head.
        int pos = 0;
        if (index < 0) {
            if (mList.size() > 0 && mList.get(0) instanceof MeetingShareBean) {
                pos = 1;
            }
            return pos;
        }
        // With a size of 3, index 1 gives 2. Index 2, the last row, gives 3, which is an append.
        if (index < mList.size() - 1) {
            index++;
            return index;
        }
        return mList.size();
    }

    /**
     * @param from                   开始的位置
     * @param to                     结束的位置
     * @param item_user_show_surface 显示状态
     */
    public void setMeetingUserShowStatus(final int from, final int to, final int item_user_show_surface) {
        // Both bounds are inclusive, and to may equal size: from 2 to 4 on a 4-row list touches
        // rows 2 and 3, then the loop breaks.
        synchronized (mList) {
            if (from < 0 || from > mList.size()
                    || to < 0 || to > mList.size()
                    || from > to) {
                return;
            }
            for (int i = from; i <= to; i++) {
                if (i >= mList.size()) {
                    break;
                }
                if (!(mList.get(i) instanceof MeetingUser)) {
                    continue;
                }
                MeetingUser data = (MeetingUser) mList.get(i);
                // The status is set for the local user too; only the mute calls below skip it.
                data.userShowStatus = item_user_show_surface;
                if (TextUtils.equals(localUserId, data.userId)) {
                    continue;
                }
                // Status 4 mutes a remote user unless it is the selected user, matched by agora
                // id, whose stream is kept.
                if (item_user_show_surface == 4 && data.agoraUserId > 0) {
                    if (!(getSelectedItem() instanceof MeetingUser)
                            || ((MeetingUser) getSelectedItem()).agoraUserId != data.agoraUserId) {
                        IMeetingEngineRtcBusPlugin busPlugin = iMeetingViewModel;
                        if (busPlugin != null) {
                            busPlugin.muteUserRemoteVideoStream(data.agoraUserId, true);
                        }
                    }
                } else if (item_user_show_surface == 0) {
                    if (data.agoraUserId > 0) {
                        IMeetingEngineRtcBusPlugin busPlugin = iMeetingViewModel;
                        if (busPlugin != null) {
                            busPlugin.muteUserRemoteVideoStream(data.agoraUserId, false);
                        }
                    }
                }

            }
        }
    }

    @Override
    public IRecyclerTypeManager getRecyclerTypeManager() {
        return itemTypeFactory;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public void setMeetingInfo(MeetingInfo meetingInfo) {
        this.meetingInfo = meetingInfo;
    }

    public IMeetingEngine getMeetingEngine() {
        return iMeetingViewModel;
    }

    public IMeetingRtcCtrl getMeetingRtcCtrl() {
        return iMeetingRtcCtrl;
    }

    public void updateItemNetworkStatus(int agoraUserId) {
        // Notifies every MeetingUser row with this agora id, passing payload 8 so binders can do a
        // partial update; it does not take the mList lock.
        if (CommonUtil.isListValid(mList)) {
            for (int i = 0; i < mList.size(); i++) {
                IRecyclerItemType data = mList.get(i);
                if (data instanceof MeetingUser) {
                    if (agoraUserId == ((MeetingUser) data).agoraUserId) {
                        notifyItemChanged(i, Integer.valueOf(8));
                    }
                }
            }
        }
    }

    public MeetingDataBase getMeetingDataBase() {
        return meetingDataBase;
    }

    public void setMeetingData(MeetingDataBase meetingData) {
        this.meetingDataBase = meetingData;
        // A null argument clears meetingDataBase but keeps the previous sessionManager.
        if (meetingData != null) {
            sessionManager = meetingData.getSessionManager();
        }
    }

    public AdapterConfig getAdapterConfig() {
        return adapterConfig;
    }

    /** Tiles register their ratio frames with it while attached, to follow the grid's item size. */
    public void setRecycleViewRegister(RecycleViewItemSizeRegister recycleViewRegister) {
        this.recycleViewRegister = recycleViewRegister;
    }

    /** The layout mode of the view that shows this grid; 1100 when it is not a meeting child view. */
    public int getViewLayoutMode() {
        return recycleViewRegister instanceof MeetingChildBaseView
                ? ((MeetingChildBaseView) recycleViewRegister).getViewLayoutMode() : 1100;
    }

    public String getLocalUserDeviceId() {
        return meetingDataBase != null ? meetingDataBase.getLocalUserDeviceId() : null;
    }

    /** Inserts the user at the place its weight gives (share, camera, role). */
    public void addMeetingUserItem(CombUser combUser, String log) {
        // Placement is delegated to the weight tool under the list lock; the log runs after the
        // lock is released.
        synchronized (mList) {
            weightTool.addItem(mList, combUser, true);
        }
        Log.d(TAG, log + " addMeetingUserItem " + (combUser != null ? combUser.getName() : null));
    }

    /** Rebinds the row with payload and moves it when its weight changed. */
    public void notifyItemChangedSortWith(int position, Object payload) {
        synchronized (mList) {
            weightTool.sortItem(mList, position, payload, true);
        }
    }

    /**
     * Re-sorts every row by weight under the list lock, passing the same true flag as the other
     * weight-tool calls.
     */
    public void notifyAllItemSortWith() {
        synchronized (mList) {
            weightTool.sortItemList(true);
        }
    }

    /**
     * Reads mList without the lock, unlike the findCombUser lookups.
     */
    public int indexOf(IRecyclerItemType item) {
        return mList.indexOf(item);
    }

    /** The row of the user with this unique key, or null. */
    public MeetingDataBase.FindUserBean findCombUser(String combUserUniqueKey) {
        synchronized (mList) {
            // Scans from the top, so the first row with a matching key wins.
            for (int i = 0; i < mList.size(); i++) {
                IRecyclerItemType item = mList.get(i);
                if (item instanceof CombUser && TextUtils.equals(((CombUser) item).getCombUserUniqueKey(), combUserUniqueKey)) {
                    return findUserBean((CombUser) item, i);
                }
            }
        }
        return null;
    }

    /** The row of the user that has a device with this agora uid, or null. */
    public MeetingDataBase.FindUserBean findCombUser(int agoraUserId) {
        synchronized (mList) {
            for (int i = 0; i < mList.size(); i++) {
                IRecyclerItemType item = mList.get(i);
                // Matches a user when any of its linked devices carries the agora id; the first
                // such row in list order is returned.
                if (item instanceof CombUser && ((CombUser) item).findLinkDeviceByAgoraUserId(agoraUserId) != null) {
                    return findUserBean((CombUser) item, i);
                }
            }
        }
        return null;
    }

    /**
     * Pairs the user with its row so callers can notify that position.
     */
    private static MeetingDataBase.FindUserBean findUserBean(CombUser user, int position) {
        MeetingDataBase.FindUserBean bean = new MeetingDataBase.FindUserBean();
        bean.linkDeviceUser = user;
        bean.position = position;
        return bean;
    }

    /** -1 when there is no meeting data or the local user has no row. */
    public int findLocalCombUserPosition() {
        if (meetingDataBase == null) {
            return -1;
        }
        // Looks the local user up by the unique id from meeting data, going through findCombUser's
        // locked scan.
        MeetingDataBase.FindUserBean bean = findCombUser(meetingDataBase.getLocalUniqueId());
        return bean != null ? bean.position : -1;
    }

    /** Selects the first row (the heaviest: share, then camera on) and returns it; null when empty. */
    public IRecyclerItemType autoSelectDefaultItem() {
        // Not locked; the selection is cleared to null when the list is empty.
        IRecyclerItemType item = mList.isEmpty() ? null : mList.get(0);
        setSelectedItem(item);
        return item;
    }

    /** Replaces the unjoined rows, which stay at the end of the list. */
    public void addUnJoinedData(List<cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser> list, boolean notify) {
        synchronized (mList) {
            // Removes only the bus MeetingUnjoinedUser type. The websocket MeetingUnjoinedUser
            // rows that addMeetingUserItem(MeetingUser) inserts before are not removed.
            for (Iterator<IRecyclerItemType> it = mList.iterator(); it.hasNext(); ) {
                if (it.next() instanceof cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser) {
                    it.remove();
                }
            }
            if (list != null) {
                mList.addAll(list);
            }
        }
        // With notify false, the caller has to refresh the view itself; the refresh runs after the
        // lock is released.
        if (notify) {
            notifyDataSetChanged();
        }
    }
}
