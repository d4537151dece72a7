/*
 * Binds IdName items to rows of a permission list, choosing each row's label and its selected or
 * unselected status icon.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant;

import java.util.List;

public class PermissionListAdapter extends BaseRecyclerAdapter<IdName> {
    private static final String TAG = "PermissionListAdapter";

    public PermissionListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutResId() {
        return R_2.layout.meetingsdk_doc_permission_item;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int pos, IdName item, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
        }
        if (item == null) {
            return;
        }
        // Items with an id of 0 or below hide the status icon, although its image is still set
        // below.
        holder.setVisibility(R_2.id.item_iv_status, (item.id > 0) ? View.VISIBLE : View.GONE);

        // A name found in PERMISSION_MAP_RES shows the mapped string resource; any other name is
        // shown as it is.
        Integer key = MeetingConstant.PERMISSION_MAP_RES.get(item.name);
        holder.setText(R_2.id.doc_permission_hint_tv, (key != null) ? AppUtil.getString(key) : item.name);

        // Selection is matched by id alone. With no selected item, every row shows the unselected
        // icon, and items that share an id share the selected look.
        if (getSelectedItem() != null && getSelectedItem().id == item.id) {
            holder.setImageResource(R_2.id.item_iv_status, R_2.drawable.meetingsdk_ic_index_selected);
        } else {
            holder.setImageResource(R_2.id.item_iv_status, R_2.drawable.meetingsdk_ic_index_unselected);
        }
    }
}
