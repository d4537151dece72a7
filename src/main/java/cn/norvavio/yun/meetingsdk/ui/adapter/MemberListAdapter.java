/*
 * Binds each CombUser to a row showing its avatar, name, a selected or unselected icon and a role
 * badge. Selection comes from the base adapter's selected item. The badge compares each user's wps
 * id with speakerWpsUserId, which should be set before binding and followed by a refresh when it
 * changes.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.meeting.webbridge.WebMeetingBridge;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meeting.common.bean.bus.CombUser;

import java.util.List;

/**
 * 成员列表适配器
 */
public class MemberListAdapter extends BaseRecyclerAdapter<CombUser> {

    private final static String TAG = "MemberListAdapter";

    /**
     * Defaults to 0, so until it is set any user whose wps id is 0 shows the role badge.
     */
    private long speakerWpsUserId;

    public MemberListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        // Every row uses this single layout; convert fills its avatar, name, status and role
        // views.
        return R.layout.meetingsdk_item_user_selected;
    }

    public long getSpeakerWpsUserId() {
        return speakerWpsUserId;
    }

    public void setSpeakerWpsUserId(long speakerWpsUserId) {
        this.speakerWpsUserId = speakerWpsUserId;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, CombUser item, List<Object> payloads) {
        payloads.isEmpty();
        WebMeetingBridge.loadImage(item.getPictureUrl(), (ImageView) holder.getView(R.id.item_iv_avatar), R.drawable.ic_index_default_avatar);
        holder.setText(R.id.item_name, item.getName());
        // Selection is compared by reference, so an equal but different CombUser instance shows
        // as unselected.
        if (getSelectedItem() == item) {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_selected);
        } else {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_unselected);
        }
        // Role badge only for the speaker, matched by wps user id.
        if (item.getWpsUserId() == getSpeakerWpsUserId()) {
            holder.setVisibility(R.id.item_role, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_role, View.GONE);
        }
    }

}
