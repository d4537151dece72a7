/*
 * Binds a list of ActionItem entries into a RecyclerView using the same action-grid cell layout.
 * onCreateViewHolder inflates a cell, the ViewHolder constructor looks up its four child views
 * once, and onBindViewHolder fills them for each position. While binding, the schedule-meeting
 * item gets a different view ID on its root layout, so findViewById with btn_new_schedule locates
 * that cell. getItemCount and onBindViewHolder read one shared list that updateData swaps, and
 * binding and click errors are logged, not thrown.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.adapter;

import app.log.ExceptionLogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.home.phone.bean.ActionItem;

import java.util.List;

public class ActionRecyclerAdapter extends RecyclerView.Adapter<ActionRecyclerAdapter.ViewHolder> {
    private static final String TAG = "ActionRecyclerAdapter";

    private Context mContext;
    private List<ActionItem> mActionItems;
    private LayoutInflater mInflater;

    public ActionRecyclerAdapter(Context context, List<ActionItem> items) {
        this.mContext = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list reports 0 items.
        return mActionItems != null ? mActionItems.size() : 0;
    }

    public void updateData(List<ActionItem> items) {
        try {
            // notifyDataSetChanged rebinds every visible holder against the new list.
            this.mActionItems = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("updateData error: "), TAG);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // Guards against a position beyond the list that was just swapped; the holder then
            // keeps its old content.
            if (mActionItems != null && position < mActionItems.size()) {
                ActionItem item = mActionItems.get(position);

                // 根据功能项设置根布局ID
                if (holder.rootLayout != null) {
                    // The ID is set on every bind because holders are recycled. A holder that
                    // showed item 1003 (schedule) and is reused for 1002 (join) gets
                    // rl_action_item back.
                    holder.rootLayout.setId(item.getId() == ActionItem.ID_SCHEDULE_MEETING ? MeetingSdkResources.id.btn_new_schedule : MeetingSdkResources.id.rl_action_item);
                }

                // 设置图标
                if (holder.iconView != null && item.getIconRes() != 0) {
                    holder.iconView.setBackgroundResource(item.getIconRes());
                }

                // 设置背景
                if (holder.iconContainer != null && item.getBackgroundRes() != 0) {
                    holder.iconContainer.setBackgroundResource(item.getBackgroundRes());
                }

                // 设置标题
                if (holder.titleView != null) {
                    holder.titleView.setText(item.getTitle());
                }

                // 设置点击事件
                if (holder.rootLayout != null) {
                    if (item.getOnClickListener() != null) {
                        // The lambda captures this item and calls its listener at click time,
                        // passing the ActionItem rather than the View.
                        holder.rootLayout.setOnClickListener(v -> {
                            try {
                                item.getOnClickListener().onClick(item);
                            } catch (Exception e) {
                                ExceptionLogger.logException(e, new StringBuilder("onClick error: "), TAG);
                            }
                        });
                    } else {
                        // Clears a listener left on the recycled holder by a previous item.
                        holder.rootLayout.setOnClickListener(null);
                    }
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("onBindViewHolder error: "), TAG);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated with the parent's layout params but not attached; RecyclerView adds
        // it itself.
        View view = mInflater.inflate(MeetingSdkResources.layout.meetingsdk_item_action_grid, viewGroup, false);
        return new ViewHolder(view);
    }

    @Keep
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout iconContainer;
        ImageView iconView;
        TextView titleView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up before any bind changes the root's ID, and the field keeps the reference,
            // so later setId calls do not break access to it.
            rootLayout = itemView.findViewById(MeetingSdkResources.id.rl_action_item);
            iconContainer = itemView.findViewById(MeetingSdkResources.id.rl_icon_container);
            iconView = itemView.findViewById(MeetingSdkResources.id.iv_action_icon);
            titleView = itemView.findViewById(MeetingSdkResources.id.tv_action_title);
        }
    }
}
