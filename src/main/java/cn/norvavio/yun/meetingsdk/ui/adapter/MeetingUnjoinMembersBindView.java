/*
 * Fills one grid cell for an invited user who has not joined the meeting: bindViewData loads the
 * user's picture and name, then maps the user's state to a status text and shows the loading
 * indicator only while waiting.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import app.meeting.webbridge.WebMeetingBridge;

import cn.norvavio.yun.meetingbase.common.recycler.BaseBindView;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;

import java.util.List;

public class MeetingUnjoinMembersBindView extends BaseBindView<MeetingUnjoinedUser> {

    private MemberGridAdapter2 adapter;

    public MeetingUnjoinMembersBindView(MemberGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.meetingsdk_item_index_grid_member_unjoin;
    }

    @Override
    public void bindViewData(RecyclerViewHolder holder, int position, MeetingUnjoinedUser item, List<Object> payloads) {
        if (!payloads.isEmpty()) {
        }

        // Loads the picture URL into the cell's image view through WebMeetingBridge, with
        // ic_index_default_avatar passed as the default drawable.
        WebMeetingBridge.loadImage(item.getPictureUrl(), (ImageView) holder.getView(R.id.item_iv_image), R.drawable.ic_index_default_avatar);
        holder.setText(R.id.item_tv_name, item.getName());

        // 0: waiting, 1: no response, 2: refused
        switch (item.getState()) {
            case 0:
                holder.setText(R.id.item_tv_status, holder.itemView.getContext().getString(R.string.meetingsdk_unjoin_member_waiting));
                // Only the waiting state shows the loading indicator; the other two cases set it
                // to GONE because holders are reused for other users.
                holder.setVisibility(R.id.item_tv_loading, View.VISIBLE);
                break;
            case 1:
                holder.setText(R.id.item_tv_status, holder.itemView.getContext().getString(R.string.meetingsdk_unjoin_member_noresponse));
                holder.setVisibility(R.id.item_tv_loading, View.GONE);
                break;
            case 2:
                holder.setText(R.id.item_tv_status, holder.itemView.getContext().getString(R.string.meetingsdk_unjoin_member_refuse));
                holder.setVisibility(R.id.item_tv_loading, View.GONE);
                // A state outside 0 to 2 matches no case, leaving the status text and indicator as
                // the reused holder last had them.
                break;
        }
    }
}
