/*
 * Shows the user's meetings as rows with a title, start time, status label and join button, and
 * passes taps on to a Callback. setDataList swaps in the list and redraws everything.
 * onBindViewHolder takes the title and time from the booking when there is one, and otherwise from
 * the creator and start_time. It shows the join button only for meetings with a positive
 * start_time. Both click listeners share one 300 ms throttle held in lastClickTime.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.chat.MyMeetingItem;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.List;

public final class MyMeetingListAdapter extends RecyclerView.Adapter<MyMeetingListAdapter.ViewHolder> {

    private List<MyMeetingItem> dataList;
    /**
     * Time of the last accepted click, shared by detail and join taps, so a join tap within 300 ms
     * of a detail tap is dropped too.
     */
    private long lastClickTime;
    private Callback mCallback;

    /**
     * @return 是否允许操作
     */
    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300) {
            return false;
        }
        lastClickTime = currentTime;
        return true;
    }

    /**
     * 查看详情点击事件
     */
    private View.OnClickListener meetingDetailClickListener(final MyMeetingItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap is ignored and the short-circuit skips
                // isFastClick, so the throttle clock is untouched.
                if (mCallback != null && isFastClick()) {
                    mCallback.onMeetingDetail(item);
                }
            }
        };
    }

    /**
     * 参加会议点击事件
     */
    private View.OnClickListener meetingJoinClickListener(final MyMeetingItem item) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null && isFastClick()) {
                    mCallback.onMeetingJoin(item);
                }
            }
        };
    }

    private String timestamp2Date(String timestamp) {
        // The timestamp is in seconds as a decimal string, and multiplying by 1000 gives
        // milliseconds, so "90" becomes 90000. A non-numeric string makes Long.parseLong throw.
        return TimeUtils.getMeetingStartTimeFormat(Long.parseLong(timestamp) * 1000);
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    public void setDataList(List<MyMeetingItem> dataList) {
        this.dataList = dataList;
        // The adapter keeps the caller's list object itself, so edits made to that list later show
        // only after another notify.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyMeetingListAdapter.ViewHolder holder, int position) {
        // Only called for positions below getItemCount, so dataList is non-null here.
        MyMeetingItem item = dataList.get(position);
        if (item.booking != null) {
            holder.tvTitle.setText(item.booking.meeting_theme);
            holder.tvTime.setText(timestamp2Date(item.booking.meeting_start_at + ""));
        } else {
            // Without a booking, the title is the creator's name put into the theme string, so
            // creator must be non-null for such items.
            holder.tvTitle.setText(String.format(AppUtil.getString(R.string.meetingsdk_theme_meeting,
                    "%s的会议"), item.creator.getName()));
            holder.tvTime.setText(timestamp2Date(item.start_time + ""));
        }
        // A positive start_time marks a meeting that can be joined. The else branch also clears
        // the listener, because a recycled holder may still carry the previous item's join
        // handler.
        if (item.start_time > 0) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvJoinMeeting.setVisibility(View.VISIBLE);
            holder.tvJoinMeeting.setOnClickListener(meetingJoinClickListener(item));
        } else {
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvJoinMeeting.setVisibility(View.GONE);
            holder.tvJoinMeeting.setOnClickListener(null);
        }
        // The detail listener is rebuilt on every bind so it captures the current item, not the
        // one this holder showed before.
        holder.itemView.setOnClickListener(meetingDetailClickListener(item));
    }

    @NonNull
    @Override
    public MyMeetingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the application context from AppUtil rather than the parent's context.
        return new ViewHolder(LayoutInflater.from(AppUtil.getApp()).inflate(R.layout.meetingsdk_fragment_homepage_meeting_item, parent, false));
    }

    public interface Callback {
        void onMeetingDetail(MyMeetingItem item);

        void onMeetingJoin(MyMeetingItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvTime;
        TextView tvJoinMeeting;
        TextView tvStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.home_meeting_item_title);
            tvTime = itemView.findViewById(R.id.home_meeting_item_time);
            tvJoinMeeting = itemView.findViewById(R.id.home_meeting_item_btn);
            tvStatus = itemView.findViewById(R.id.home_meeting_item_status);
        }
    }
}
