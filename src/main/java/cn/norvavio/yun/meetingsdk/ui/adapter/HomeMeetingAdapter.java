/*
 * Drives a home list whose first row is a header with start, join and schedule buttons and a
 * meeting count, followed by one row per meeting. Header clicks go through one shared listener,
 * and meeting rows through per-item listeners; all of them report to the HomeViewCallBack given to
 * the constructor. setMeetingItemList redraws everything, while showRemainingTime and
 * showRemainingTimeTips rebuild the shared time hint and rebind only the header. Because of the
 * header, a meeting's list index is its adapter position minus one.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.chat.MyMeetingItem;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.List;

public class HomeMeetingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: position 0 always gets the header type, and every other position gets a
     * meeting row.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_MEETING_LIST = 1;

    private List<MyMeetingItem> meetingItemList;

    /**
     * Controls the schedule button and its hint, and stays true until setBookingVisible changes
     * it.
     */
    private boolean bookingVisible = true;
    // 剩余时间提示
    private SpannableStringBuilder mSbMeetingTimeHint;

    /**
     * One listener shared by the three header buttons; it tells them apart by view id and does
     * nothing without a callback.
     */
    private final View.OnClickListener onMeetingClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == null || homeViewCallBack == null) {
                return;
            }
            int i = v.getId();
            if (i == R.id.tv_meeting_start) {
                homeViewCallBack.onStartMeeting();
            } else if (i == R.id.tv_meeting_join) {
                homeViewCallBack.onJoinMeeting();
            } else if (i == R.id.tv_meeting_schedule) {
                homeViewCallBack.onBookMeeting();
            }
        }
    };

    public HomeMeetingAdapter(HomeViewCallBack callBack) {
        this.homeViewCallBack = callBack;
    }

    /**
     * Set only by the constructor; the click handlers check it for null before each call.
     */
    private HomeViewCallBack homeViewCallBack;

    public interface HomeViewCallBack {
        void onStartMeeting();

        void onJoinMeeting();

        void onBookMeeting();

        void onItemJoinMeeting(MyMeetingItem item);

        void onItemJumpMeetingDetail(MyMeetingItem item);
    }

    @Override
    public int getItemCount() {
        // There is one row more than the list, for the header; with no list only the header shows.
        // Three meetings give four rows.
        if (meetingItemList != null) {
            return meetingItemList.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER; // 头部项
        }
        return VIEW_TYPE_MEETING_LIST; // 列表项
    }

    private void onBindHeaderViewHolder(@NonNull HeaderViewHolder holder, int position) {
        holder.tvMeetingStart.setOnClickListener(onMeetingClick);
        holder.tvMeetingJoin.setOnClickListener(onMeetingClick);
        holder.tvMeetingBook.setOnClickListener(onMeetingClick);
        holder.tvMeetingStartTimeHint.setText(mSbMeetingTimeHint);
        holder.tvMeetingBookTimeHint.setText(mSbMeetingTimeHint);
        holder.tvMeetingBook.setVisibility(bookingVisible ? View.VISIBLE : View.GONE);
        holder.tvMeetingBookTimeHint.setVisibility(bookingVisible ? View.VISIBLE : View.GONE);

        // Shows a count of 0 and the empty hint when CommonUtil.isListValid rejects the list;
        // otherwise it shows the real size and hides the hint.
        if (!CommonUtil.isListValid(meetingItemList)) {
            holder.tvMeetingListCount.setText(MeetingSDKApp.getInstance().getContext().getString(R.string.meetingsdk_home_meeting_list_title, 0));
            holder.tvMeetingListEmpty.setVisibility(View.VISIBLE);
        } else {
            holder.tvMeetingListCount.setText(MeetingSDKApp.getInstance().getContext().getString(R.string.meetingsdk_home_meeting_list_title, meetingItemList.size()));
            holder.tvMeetingListEmpty.setVisibility(View.GONE);
        }
    }

    private void onBindMeetingItemViewHolder(@NonNull MeetingItemViewHolder holder, int position) {
        // Position 0 is the header, so position 1 maps to the first meeting; with two meetings,
        // position 2 reads index 1.
        MyMeetingItem item = meetingItemList.get(position - 1);
        // A booking that has not started (start_time 0) shows its theme and scheduled time, hides
        // status and join, and removes any join listener left from a recycled row.
        if (item.booking != null && item.start_time == 0) {
            holder.tvTitle.setText(item.booking.meeting_theme);
            holder.tvTime.setText(timestamp2Date(item.booking.meeting_start_at + ""));
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvJoinMeeting.setVisibility(View.GONE);
            holder.tvJoinMeeting.setOnClickListener(null);
        } else {
            // A started meeting uses the booking theme when it is non-empty. Otherwise it fills
            // the creator's name into the theme template, using an empty name when the name is
            // null, and shows an empty title when there is no creator.
            if (item.booking != null && !TextUtils.isEmpty(item.booking.meeting_theme)) {
                holder.tvTitle.setText(item.booking.meeting_theme);
            } else {
                if (item.creator != null) {
                    String title = String.format(AppUtil.getString(R.string.meetingsdk_theme_meeting, "%s的会议"), item.creator.getName() == null ? "" : item.creator.getName());
                    holder.tvTitle.setText(title);
                } else {
                    holder.tvTitle.setText("");
                }
            }
            holder.tvTime.setText(timestamp2Date(item.start_time + ""));
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvJoinMeeting.setVisibility(View.VISIBLE);
            // A new listener captures this row's item on each bind, so a recycled row reports its
            // current meeting.
            holder.tvJoinMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (homeViewCallBack != null) {
                        homeViewCallBack.onItemJoinMeeting(item);
                    }
                }
            });
        }
        // Every row, booked or started, opens the detail view for its own item through the
        // callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeViewCallBack != null) {
                    homeViewCallBack.onItemJumpMeetingDetail(item);
                }
            }
        });
    }

    private String timestamp2Date(String time) {
        // Treats the value as seconds and scales it to milliseconds before formatting, so "90"
        // becomes 90000. Long.parseLong throws NumberFormatException if the text is not a decimal
        // integer.
        long l = Long.parseLong(time) * 1000;
        return TimeUtils.getMeetingStartTimeFormat(l);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, which onCreateViewHolder picks from the view type.
        if (holder instanceof HeaderViewHolder) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, position);
        } else if (holder instanceof MeetingItemViewHolder) {
            onBindMeetingItemViewHolder((MeetingItemViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header code falls through to a meeting row. Both layouts
        // are inflated with the MeetingSDKApp context, not the parent's.
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(MeetingSDKApp.getInstance().getContext()).inflate(R.layout.meetingsdk_layout_home_meeting, parent, false));
        }
        return new MeetingItemViewHolder(LayoutInflater.from(MeetingSDKApp.getInstance().getContext()).inflate(R.layout.meetingsdk_fragment_homepage_meeting_item, parent, false));
    }

    public void setBookingVisible(boolean visible) {
        // No notify happens here, so the header shows the new value only on its next bind, for
        // example after setMeetingItemList.
        this.bookingVisible = visible;
    }

    public void setMeetingItemList(List<MyMeetingItem> meetingItemList) {
        // Keeps the caller's list, and the full redraw also refreshes the header's count and empty
        // hint.
        this.meetingItemList = meetingItemList;
        notifyDataSetChanged();
    }

    public void showRemainingTime(String remainingMinute) {
        // Builds the prefix, the minutes and the minute suffix. With a 3-character prefix and
        // "15", indices 3 to 5 get the colored span. Empty or null input clears the hint instead.
        if (!TextUtils.isEmpty(remainingMinute)) {
            String remainingPrefix = AppUtil.getString(R.string.meetingsdk_remaining);
            SpannableStringBuilder remainingHintStr = new SpannableStringBuilder(remainingPrefix + remainingMinute + AppUtil.getString(R.string.meetingsdk_feedback_min));
            // Colors the minutes, which start right after the remaining prefix, whatever its
            // length.
            remainingHintStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FFEB5451")), remainingPrefix.length(), remainingPrefix.length() + remainingMinute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSbMeetingTimeHint = remainingHintStr;
        } else {
            SpannableStringBuilder remainingHintStr = new SpannableStringBuilder("");
            mSbMeetingTimeHint = remainingHintStr;
        }
        // Only position 0 is rebound, since both hint views live in the header.
        notifyItemChanged(0);
    }

    public void showRemainingTimeTips(String tips) {
        // Replaces the hint with plain text and no colored span, again rebinding only the header.
        mSbMeetingTimeHint = new SpannableStringBuilder(tips);
        notifyItemChanged(0);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tvMeetingStart;
        TextView tvMeetingStartTimeHint;
        TextView tvMeetingJoin;
        TextView tvMeetingBook;
        TextView tvMeetingBookTimeHint;
        TextView tvMeetingListCount;
        TextView tvMeetingListEmpty;

        public HeaderViewHolder(@NonNull View itemView) {
            // Views are looked up once per holder and reused on every bind.
            super(itemView);
            tvMeetingStart = itemView.findViewById(R.id.tv_meeting_start);
            tvMeetingStartTimeHint = itemView.findViewById(R.id.home_start_meeting_time);
            tvMeetingJoin = itemView.findViewById(R.id.tv_meeting_join);
            tvMeetingBook = itemView.findViewById(R.id.tv_meeting_schedule);
            tvMeetingBookTimeHint = itemView.findViewById(R.id.home_schedule_meeting_time);
            tvMeetingListCount = itemView.findViewById(R.id.tv_home_meeting_num);
            tvMeetingListEmpty = itemView.findViewById(R.id.tv_home_meeting_list_empty);
        }
    }

    public static class MeetingItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvTime;
        TextView tvStatus;
        TextView tvJoinMeeting;

        public MeetingItemViewHolder(@NonNull View itemView) {
            // The same one-time lookup applies to a meeting row's title, time, status and join
            // views.
            super(itemView);
            tvTitle = itemView.findViewById(R.id.home_meeting_item_title);
            tvTime = itemView.findViewById(R.id.home_meeting_item_time);
            tvJoinMeeting = itemView.findViewById(R.id.home_meeting_item_btn);
            tvStatus = itemView.findViewById(R.id.home_meeting_item_status);
        }
    }
}
