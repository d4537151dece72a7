/*
 * Backs a list of menu rows with MenuBean entries. Each row gets its text, an optional second
 * line, a check mark for the entry whose id matches the selected item, and a spacer. The
 * two-argument constructor turns on the check column when it is given a selected item. In that
 * case unselected rows keep the mark's room as INVISIBLE and the spacer shows; without a selection
 * both are GONE. setActivity must be called before rows are drawn, because the inflater comes from
 * that activity. updateData swaps the list and redraws.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.MenuCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder.MenuViewHolder;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    private List<MenuBean> datas;
    private Activity activity;
    private MenuBean selectedItem;
    private MenuCallback menuCallback;
    private boolean checkable;

    /***
     * 选择item
     * @param datas
     * @param selected
     * 　selected　选中的item，如果为null则不显示任何item选中的状态
     */
    public MenuAdapter(List<MenuBean> datas, MenuBean selected) {
        this.datas = datas;
        this.selectedItem = selected;

        // The check column shows only when a selection exists. The one-argument constructor leaves
        // this false, so no row reserves room for the mark.
        this.checkable = (selected != null);
    }

    public MenuAdapter(List<MenuBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return this.datas != null ? this.datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (this.datas != null) ? this.datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the bean's own id, so two entries with the same id report the same item
        // id.
        return (this.datas != null) ? this.datas.get(position).id : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (activity == null) {
            return null;
        }

        MenuViewHolder holder = null;

        // A new row inflates the layout and caches its views in a holder stored as the tag. A
        // recycled row reads the holder back instead of searching its views again.
        if (convertView == null){
            convertView = LayoutInflater.from(this.activity).inflate(R_2.layout.meetingsdk_common_item_popup_list, null);
            holder = new MenuViewHolder();
            holder.checkedView = (ImageView) convertView.findViewById(R_2.id.iv_checked);
            holder.textView = (TextView) convertView.findViewById(R_2.id.item_text);
            holder.subTextView = (TextView) convertView.findViewById(R_2.id.item_sub_text);
            holder.space = (Space)convertView.findViewById(R_2.id.space);
            convertView.setTag(holder);
        } else{
            holder = (MenuViewHolder) convertView.getTag();
        }

        if (holder == null) {
            return convertView;
        }

        MenuBean bean = this.datas.get(position);

        //这是给自动化测试配置的
        int id = bean.id;
        int automationId;
        // Only entry id 115 gets a fixed view id for automated tests. Every other row sets -1,
        // which also clears an id a recycled row may carry from its last use.
        switch (id) {
            case 115:
                automationId = R_2.id.btn_rename_inmeeting_nickname;
                break;
            default:
                automationId = -1;
                break;
        }
        convertView.setId(automationId);

        holder.textView.setText(bean.menuName);

        // Entries with id 3 or 13 are drawn at 30% opacity. Every other row resets to full
        // opacity, which is needed because recycled rows keep the last alpha.
        if (bean.id == 3 || bean.id == 13) {
            holder.textView.setAlpha(0.3f);
        } else {
            holder.textView.setAlpha(1f);
        }

        // An empty or null second line hides its view, so the row collapses to one line. The null
        // check allows a layout without that view.
        if (holder.subTextView != null) {
            if (TextUtils.isEmpty(bean.subMenuName)) {
                holder.subTextView.setVisibility(View.GONE);
            } else {
                holder.subTextView.setText(bean.subMenuName);
                holder.subTextView.setVisibility(View.VISIBLE);
            }
        }

        // Matching is by id, not object identity, so a different bean with the same id still shows
        // checked. Example: selected id 7 with checkable true gives row 7 VISIBLE and every other
        // row INVISIBLE, which keeps the text aligned.
        if (this.selectedItem != null && this.selectedItem.id == bean.id) {
            holder.checkedView.setVisibility(View.VISIBLE);
        } else{
            holder.checkedView.setVisibility(this.checkable ? View.INVISIBLE : View.GONE);
        }

        holder.space.setVisibility(checkable ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * The setters return this so they can be chained after the constructor.
     */
    public MenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MenuAdapter setMenuCallback(MenuCallback menuCallback) {
        this.menuCallback = menuCallback;
        return this;
    }

    /**
     * The list reference is kept rather than copied, so later changes to the passed list show at
     * the next redraw.
     */
    public void updateData(List<MenuBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

}
