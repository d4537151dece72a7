/*
 * Shows a list of MeetingJoinerBean entries in a RecyclerView as avatar items, each with a head
 * image, a status tag, a delete button and a host label. setDataList swaps the backing list and
 * refreshes the rows. onBindViewHolder then styles each row by the bean's type, host flag and
 * accept_status. Head and delete clicks both go to the one listener given to the constructor, with
 * the row position stored as each view's tag.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter;
import cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad.MeetingPadBookingAdapter.MeetingJoinerBean;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.List;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class MeetingPhoneBookingAdapter extends RecyclerView.Adapter<MeetingPhoneBookingAdapter.ViewHolder> {

    private Context mContext;
    private IWebMeetingCallback mCallback;
    private List<MeetingJoinerBean> mDataList;
    private View.OnClickListener mOnClickListener;
    private int mCount = -1;

    public MeetingPhoneBookingAdapter(Context context, IWebMeetingCallback callback, View.OnClickListener onClickListener) {
        mContext = context;
        mCallback = callback;
        mOnClickListener = onClickListener;
    }

    /**
     * Returns null instead of throwing when no list is set or the position is outside it; with
     * three items, positions -1 and 3 both give null.
     */
    public MeetingJoinerBean getItem(int position) {
        if(mDataList == null) return null;
        if(position < 0 || position >= mDataList.size()) return null;
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setDataList is
        // called.
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setDataList(List<MeetingPadBookingAdapter.MeetingJoinerBean> dataList) {
        // Keeps the caller's list reference, and notifyDataSetChanged then makes every visible row
        // bind again.
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder == null) return;
        // Skips binding when the list is null or shorter than the position, leaving the row as it
        // was.
        if (mDataList == null || position >= mDataList.size()) return;
        MeetingJoinerBean joinerBean = mDataList.get(position);

        // The head view's id is set on every bind because rows are recycled: type 1 items get
        // btn_schedule_participants and all others get iv_head back.
        holder.ivHead.setId(joinerBean.type == 1 ? MeetingSdkResources.id.btn_schedule_participants : MeetingSdkResources.id.iv_head);
        holder.ivDelete.setVisibility(joinerBean.isCanDelete && !joinerBean.isHost ? View.VISIBLE : View.GONE);
        // Both clickable views carry the row position as their tag, which is how the shared
        // listener can tell rows apart.
        holder.ivDelete.setTag(position);
        holder.ivDelete.setOnClickListener(mOnClickListener);

        holder.ivHead.setTag(position);
        holder.ivHead.setOnClickListener(mOnClickListener);

        // type 0: participant, type 1: invite entry, any other type: the "all" entry
        if (joinerBean.type == 0) {
            if (mCallback != null) {
                mCallback.loadImage(EntryUrlBuilder.build(joinerBean.iconUrl), holder.ivHead, MeetingSdkResources.drawable.ic_index_default_avatar);
            }
            holder.tvHost.setVisibility(joinerBean.isHost ? View.VISIBLE : View.GONE);
            // Each accept_status value sets the tag's visibility explicitly, so a recycled row
            // never keeps an old badge: -1 and 1 hide it, 0 shows the right tag, 2 shows the error
            // tag, and anything else hides it.
            if (joinerBean.accept_status == -1 || joinerBean.accept_status == 1) {
                holder.ivTag.setVisibility(View.GONE);
            } else if (joinerBean.accept_status == 0) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.ivTag.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_tag_right);
            } else if (joinerBean.accept_status == 2) {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.ivTag.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_tag_error);
            } else {
                holder.ivTag.setVisibility(View.GONE);
            }
        } else if (joinerBean.type == 1) {
            if (mContext != null) {
                holder.ivHead.setImageDrawable(mContext.getDrawable(MeetingSdkResources.drawable.meetingsdk_icon_invite));
            }
            // Hides the host label and tag that a recycled participant row may still show.
            holder.tvHost.setVisibility(View.GONE);
            holder.ivTag.setVisibility(View.GONE);
        } else {
            if (mContext != null) {
                mContext.getString(MeetingSdkResources.string.meetingsdk_all);
                holder.ivHead.setImageDrawable(mContext.getDrawable(MeetingSdkResources.drawable.meetingsdk_icon_head));
            }
            holder.tvHost.setVisibility(View.GONE);
            holder.ivTag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item proper layout params
        // and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(MeetingSdkResources.layout.meetingsdk_item_selected_joiner_new, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivHead;
        public ImageView ivTag;
        public ImageView ivDelete;
        public TextView tvHost;

        public ViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) return;
            ivHead = itemView.findViewById(MeetingSdkResources.id.iv_head);
            ivDelete = itemView.findViewById(MeetingSdkResources.id.iv_delete);
            tvHost = itemView.findViewById(MeetingSdkResources.id.tv_host);
            ivTag = itemView.findViewById(MeetingSdkResources.id.iv_tag);
        }
    }

}
