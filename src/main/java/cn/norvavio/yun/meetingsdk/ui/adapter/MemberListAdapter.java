package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.meeting.webbridge.WebMeetingBridge;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingUser;

import java.util.List;

/**
 * 成员列表适配器
 */
public class MemberListAdapter extends BaseRecyclerAdapter<MeetingUser> {

    private final static String TAG = "MemberListAdapter";

    private String speakerUserId;

    public MemberListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.meetingsdk_item_user_selected;
    }

    public String getSpeakerUserId() {
        return speakerUserId;
    }

    public void setSpeakerUserId(String speakerUserId) {
        this.speakerUserId = speakerUserId;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, MeetingUser item, List<Object> payloads) {
        payloads.isEmpty();
        WebMeetingBridge.loadImage(item.pictureUrl, (ImageView) holder.getView(R.id.item_iv_avatar), R.drawable.ic_index_default_avatar);
        holder.setText(R.id.item_name, item.getName());
        // Selection is compared by reference, so an equal but different MeetingUser instance shows
        // as unselected.
        if (getSelectedItem() == item) {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_selected);
        } else {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_unselected);
        }
        // Role badge only for the speaker. TextUtils.equals counts two nulls as equal, so with no
        // speaker set, an item with a null userId also shows it.
        if (TextUtils.equals(item.userId, getSpeakerUserId())) {
            holder.setVisibility(R.id.item_role, View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the row keeps no space for the badge.
            holder.setVisibility(R.id.item_role, View.GONE);
        }
    }

}
