/*
 * Binds each CombUser row of a multi-select member list: avatar, name, a selected or unselected
 * status icon, and a speaker badge. The status icon comes from the base adapter's
 * getSelectedItems, so a row must be rebound after the selection changes for its icon to follow.
 * In action type 2, the shared MeetingDataBase decides which rows are dimmed. The badge moves only
 * after setSpeakerUniqueId is called and the list is rebound.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.meeting.common.bean.bus.CombUser;
import cn.norvavio.yun.meetingbase.common.recycler.BaseMultiSelectRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

import java.util.List;

public class MemberMultiSelectListAdapter extends BaseMultiSelectRecyclerAdapter<CombUser> {

    private static final String TAG = "MemberListAdapter";
    /**
     * Only the value 2 changes behaviour: it turns on dimming of the rows that the meeting data
     * filters out as speaker users.
     */
    private int actionType;

    // 由于需要显式讲主讲人身份，所以这里需要使用主讲人的 uid 进行匹配。
    private String speakerUniqueId;

    private MeetingDataBase meetingData;

    public MemberMultiSelectListAdapter(Context mContext, int actionType, MeetingDataBase meetingDataBase) {
        super(mContext);
        this.actionType = actionType;
        this.meetingData = meetingDataBase;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.meetingsdk_item_user_selected;
    }

    public void setSpeakerUniqueId(String speakerUniqueId) {
        this.speakerUniqueId = speakerUniqueId;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, int postion, final CombUser item, List<Object> payloads) {
        if (item == null) {
            return;
        }
        payloads.isEmpty();
        // Alpha is set in both branches because holders are recycled. Without the reset to 1, a
        // dimmed row would pass its fade to the next item bound into it.
        if (actionType == 2) {
            // 处理互斥对象的状态
            if (meetingData != null && meetingData.isFilterSpeakerUser(item)) {
                holder.setAlpha(R.id.body, 0.5f);
            } else {
                holder.setAlpha(R.id.body, 1);
            }
        }
        String avatarUrl = item.getPictureUrl();
        // 头像加载
        ImageLoader.display(WebMeetingWrapManager.getInstance().getMeetingActivity(), avatarUrl,
                (ImageView) holder.getView(R.id.item_iv_avatar), MeetingBusinessUtil.
                        getDefaultUserIcon(item));
        // 用户名称
        holder.setText(R.id.item_name, item.getName());
        List<CombUser> selectedItems = getSelectedItems();
        // 选中状态切换
        if (selectedItems == null || !selectedItems.contains(item)) {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_unselected);
        } else {
            holder.setImageResource(R.id.item_iv_status, R.drawable.meetingsdk_ic_index_selected);
        }
        // 主讲人标识
        if (TextUtils.equals(item.getCombUserUniqueKey(), speakerUniqueId)) {
            holder.setVisibility(R.id.item_role, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.item_role, View.GONE);
        }
    }

}
