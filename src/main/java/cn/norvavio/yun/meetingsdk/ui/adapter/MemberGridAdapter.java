/*
 * Binds meeting participants to grid cells in a RecyclerView. On a full bind with no payloads it
 * clears the cell's video container and rebuilds it from the participant's video session. If a
 * video view exists, it asks RtcProxy for the small stream of that participant and adds the view;
 * otherwise it hides the container. Avatar, name and the poor-network icon are set on every bind,
 * including partial binds that carry payloads.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import c.a.a.a.a.i.a;

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCPullStreamParam;
import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.agora.RtcProxy;
import cn.norvavio.yun.meetingsdk.bean.rtc.SessionManager;
import cn.norvavio.yun.meetingsdk.bean.rtc.VideoSession;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.util.List;

@Deprecated
public class MemberGridAdapter extends BaseRecyclerAdapter<MeetingUser> {

    private static final String TAG = "MemberGridAdapter";
    private String localUserId;

    private SessionManager sessionManager;

    public MemberGridAdapter(Context context) {
        super(context);
    }


    @Override
    public int getItemLayoutResId() {
        return R.layout.P0;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int pos, MeetingUser item, List<Object> payloads) {
        // Partial binds with payloads skip this block, so a refresh of name or network state does
        // not detach and re-add a live video view.
        if (payloads.isEmpty()) {
            RelativeLayout container = (RelativeLayout) holder.getView(R.id.i2);
            // Clearing first keeps a recycled cell from still showing the previous participant's
            // video view.
            container.removeAllViews();
            VideoSession videoSession = item.videoSession;
            RtcVideoView videoView = videoSession != null ? videoSession.getRtcVideoView() : null;
            // With no video the name turns black and Y1 loses its background; with video the name
            // turns white and Y1 gets the n2 drawable, so each branch undoes the other on a
            // recycled cell.
            if (videoView == null) {
                container.setVisibility(View.GONE);
                holder.setTextColor(R.id.B2, context.getResources().getColor(android.R.color.black));
                holder.setBackgroundDrawable(R.id.Y1, null);
            } else {
                holder.setTextColor(R.id.B2, context.getResources().getColor(android.R.color.white));
                holder.setBackgroundResource(R.id.Y1, R.drawable.n2);

                //可能拉的小流
                KSRTCPullStreamParam param = new KSRTCPullStreamParam();
                // The request is keyed by agoraUserId, not userId, and sets the SMALL stream type
                // before the view is added to the container.
                param.streamType = KSRTCPullStreamParam.StreamType.SMALL;
                RtcProxy.getInstance().setRemoteVideoStreamType(item.agoraUserId, param);

                MeetingBusinessUtil.addVideoView(container, videoView);
                container.setVisibility(View.VISIBLE);
            }
        }

        a.c(item.pictureUrl, (ImageView) holder.getView(R.id.b2), R.drawable.p);
        holder.setText(R.id.B2, item.getName());

        // The range is inclusive: a networkState of 3, 4, 5 or 6 shows the icon, while 2 or 7
        // clears it, so a recycled cell never keeps a stale icon.
        if (item.networkState >= 3 && item.networkState <= 6) { // 网络差
            holder.setImageResource(R.id.a2, R.drawable.I);
        } else {
            holder.setImageDrawable(R.id.a2, null);
        }
    }
}
