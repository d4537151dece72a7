/*
 * Feeds a RecyclerView grid of menu tiles from a list of MenuBean entries; each tile has a title,
 * an icon and a count badge. All tiles share one click listener and carry their adapter position
 * as the view tag, so the listener can read the tag to know which tile was hit. updateData refills
 * the held list in place. updateMenuName renames one entry by id and redraws only that tile.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.MenuAutomationIdHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuGridAdapter extends RecyclerView.Adapter<MenuGridAdapter.Holder> {
    private List<MenuBean> datas;
    private Activity activity;
    private View.OnClickListener listener;

    public MenuGridAdapter(List<MenuBean> datas, Activity activity, View.OnClickListener onClickListener) {
        this.datas = datas;
        this.activity = activity;
        this.listener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Copies the new entries into the held list instead of keeping the caller's list, and a null
     * list leaves the grid empty. The held list starts as the one given to the constructor, so
     * clearing it here also empties that list object.
     */
    public void updateData(List<MenuBean> list) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateMenuName(int menuId, String menuName){
        if(datas == null || datas.size() == 0){
            return;
        }
        // Only the first entry with a matching id is renamed and redrawn; an unknown id changes
        // nothing.
        for(int i=0; i<datas.size();i++){
            if(datas.get(i).id == menuId){
                datas.get(i).menuName = menuName;
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // A bound position past the end of the list is skipped, and the tile keeps its old
        // contents.
        if (datas != null && datas.size() > position) {
            MenuBean menuBean = datas.get(position);
            //这是给自动化测试配置的
            int id = MenuAutomationIdHelper.resolve(menuBean.id);
            holder.itemView.setId(id);

            // The position tag is set on every bind because recycled views move between positions,
            // and the shared listener relies on it to find the entry.
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(listener);
            holder.title.setText(menuBean.menuName);
            holder.icon.setBackgroundResource(menuBean.icon);
            // The badge shows only for counts above 1: numTag 3 shows "3", while 0 or 1 hides it.
            if (menuBean.numTag > 1) {
                holder.numTv.setVisibility(View.VISIBLE);
                holder.numTv.setText(menuBean.numTag + "");
            } else
                holder.numTv.setVisibility(View.GONE);

        }

    }

    @NonNull
    @Override
    public MenuGridAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (activity == null) {
            return null;
        }
        View v = LayoutInflater.from(activity).inflate(R_2.layout.meetingsdk_item_popup_grid, null);
        Holder holder = new Holder(v);
        return holder;
    }

    public class Holder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;
        public TextView numTv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R_2.id.tv);
            icon = itemView.findViewById(R_2.id.iv);
            numTv = itemView.findViewById(R_2.id.tv_num);
        }
    }
}
