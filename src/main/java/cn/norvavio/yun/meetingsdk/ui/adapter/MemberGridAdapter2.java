package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import app.device.MeetingInfo;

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
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin.IMeetingEngineRtcBusPlugin;

/**
 * 成员列表适配器
 */
public class MemberGridAdapter2 extends BaseMultiRecyclerAdapter2 {
    /**
     * The tag is "MemberGridAdapter", so log lines from this class appear under that name.
     */
    private final static String TAG = "MemberGridAdapter";
    private GridItemTypeManager itemTypeFactory;
    private SessionManager sessionManager;
    private String localUserId;
    private MeetingInfo meetingInfo;

    private IMeetingEngine iMeetingViewModel;
    private IMeetingRtcCtrl iMeetingRtcCtrl;
    private IMeetingWSSCtrl iMeetingWSSCtrl;

    /**
     * The type manager is built once with this adapter. The engine, RTC and socket controllers are
     * kept for item types and for muting video streams.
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
        if (holder != null && holder.tag instanceof MeetingUser) {
            MeetingUser meetingUser = (MeetingUser) holder.tag;
            holder.tag = null;
            View itemRlLayerVideo = holder.getView(R.id.item_rl_layer_video);
            if (itemRlLayerVideo != null) {
                itemRlLayerVideo.setTag(null);
            }
            // Recycle and detach both set 8; attach sets 0 again.
            meetingUser.userShowStatus = 8;
            // The local user's video is left in place; only remote users lose their session and
            // stream here.
            if (TextUtils.equals(this.localUserId, meetingUser.userId)) {
                Log.i(TAG, "localUser no handle");
            } else if (meetingUser.agoraUserId > 0) {
                Log.i(TAG, "onViewRecycled :" + meetingUser.agoraUserId);
                getSessionManager().removeVideoSession(meetingUser.agoraUserId);
                meetingUser.removeVideoSession(meetingUser.videoSession);
                // This is null when no engine was passed to the constructor; muting is then
                // skipped.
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
        if (holder != null && holder.tag instanceof MeetingUser) {
            MeetingUser meetingUser = (MeetingUser) holder.tag;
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
        if (holder != null && holder.tag instanceof MeetingUser) {
            ((MeetingUser) holder.tag).userShowStatus = 8;
        }
        Log.i(TAG, "onViewDetachedFromWindow");
    }

    /**
     * 使用同步
     */
    public void addMeetingUserItem(MeetingUser meetingUser, String log) {
        if (meetingUser == null || mList == null || mList.isEmpty()) {
            return;
        }
        synchronized (mList) {
            int index = -1;
            MeetingInfo meetingInfo = getMeetingInfo();
            if (meetingInfo != null) {
                String userId = meetingUser.userId;
                boolean isHostUser = TextUtils.equals(meetingInfo.hostUserId, userId);
                boolean isSpeakerUser = TextUtils.equals(meetingInfo.speakerUserId, userId);
                boolean isLocalUser = TextUtils.equals(meetingInfo.localUserId, userId);
                if (isHostUser) {
                    if (mList.size() > 0 && mList.get(0) instanceof MeetingShareBean) {
                        index = 1;
                    } else {
                        index = 0;
                    }
                } else if (isSpeakerUser) {
                    index = mList.indexOf(meetingInfo.getSpeakerUser());
                    // If the speaker is not in the list, nextPos gives 0, or 1 when a share item
                    // leads.
                    index = nextPos(index);
                } else if (isLocalUser) {
                    index = mList.indexOf(meetingInfo.getLocalUser());
                    index = nextPos(index);
                }
            }
            // This fallback also covers a null meetingInfo.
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
        int pos = 0;
        if (index < 0) {
            if (mList.size() > 0 && mList.get(0) instanceof MeetingShareBean) {
                pos = 1;
            }
            return pos;
        }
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
                data.userShowStatus = item_user_show_surface;
                // The local user's status is still set, but their stream is never muted or
                // resumed.
                if (TextUtils.equals(localUserId, data.userId)) {
                    continue;
                }
                if (item_user_show_surface == 4 && data.agoraUserId > 0) {
                    // The selected user's stream stays on even when their item is set to 4.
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

    /**
     * Rebinds only items whose agoraUserId matches, with payload 8, so the item type can refresh
     * just the network indicator.
     */
    public void updateItemNetworkStatus(int agoraUserId) {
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
}
