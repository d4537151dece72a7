/*
 * Feeds a list of ActionItem entries into an AdapterView grid. Each cell is inflated once from the
 * action-grid layout, and its four child views are cached in a ViewHolder stored as the view's
 * tag. On every getView call the cell is rebound with the item's icon, background, title and click
 * handler. getCount, getItem and getView all read one shared list reference, and updateData
 * replaces it and triggers a refresh. Errors while binding or inside an item's click callback are
 * logged rather than thrown.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.adapter;

import app.log.ExceptionLogger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.home.phone.bean.ActionItem;

import java.util.List;

/**
 * 功能区域网格适配器
 */
public class ActionGridAdapter extends BaseAdapter {
    private static final String TAG = "ActionGridAdapter";
    
    private Context mContext;
    /**
     * The caller's list object itself is kept, not a copy, so later edits to it are seen once the
     * grid redraws; a null list counts as empty everywhere it is read.
     */
    private List<ActionItem> mActionItems;
    private LayoutInflater mInflater;
    
    public ActionGridAdapter(Context context, List<ActionItem> items) {
        this.mContext = context;
        this.mActionItems = items;
        this.mInflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        // A null list gives 0, so the grid shows no cells instead of failing.
        return mActionItems != null ? mActionItems.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // Positions at or past the end return null instead of throwing; for a 5-item list,
        // position 5 gives null.
        if (mActionItems != null && position < mActionItems.size()) {
            return mActionItems.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID names a slot, not a particular item, and can
        // point at a different item after updateData.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A non-null convertView was inflated by this method earlier and already carries its
            // ViewHolder tag, so the findViewById lookups run once per inflated cell.
            if (convertView == null) {
                // Passing the parent with false applies the grid's layout params without
                // attaching; the grid attaches the returned view itself.
                convertView = mInflater.inflate(MeetingSdkResources.layout.meetingsdk_item_action_grid, parent, false);
                holder = new ViewHolder();
                holder.rootLayout = convertView.findViewById(MeetingSdkResources.id.rl_action_item);
                holder.iconContainer = convertView.findViewById(MeetingSdkResources.id.rl_icon_container);
                holder.iconView = convertView.findViewById(MeetingSdkResources.id.iv_action_icon);
                holder.titleView = convertView.findViewById(MeetingSdkResources.id.tv_action_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            
            // For an out-of-range position the recycled view is returned with whatever content it
            // had before.
            if (mActionItems != null && position < mActionItems.size()) {
                ActionItem item = mActionItems.get(position);
                
                // 设置根布局可见
                if (holder.rootLayout != null) {
                    holder.rootLayout.setVisibility(View.VISIBLE);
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
                        // The lambda captures this position's item and is replaced on every bind;
                        // the callback receives the ActionItem, not the clicked View.
                        holder.rootLayout.setOnClickListener(v -> {
                            try {
                                item.getOnClickListener().onClick(item);
                            } catch (Exception e) {
                                ExceptionLogger.logException(e, new StringBuilder("onClick error: "), TAG);
                            }
                        });
                    } else {
                        // Clearing is needed because a recycled cell would otherwise keep the
                        // click handler of the item it showed before.
                        holder.rootLayout.setOnClickListener(null);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the view as far as it was bound is still returned.
            ExceptionLogger.logException(e, new StringBuilder("getView error: "), TAG);
        }
        
        return convertView;
    }
    
    @Keep
    public static class ViewHolder {
        RelativeLayout rootLayout;
        RelativeLayout iconContainer;
        ImageView iconView;
        TextView titleView;
    }
    
    /**
     * 更新数据
     */
    public void updateData(List<ActionItem> items) {
        try {
            // Only the reference is swapped; notifyDataSetChanged makes the grid query getCount
            // and getView again.
            this.mActionItems = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            ExceptionLogger.logException(e, new StringBuilder("updateData error: "), TAG);
        }
    }
}
