/*
 * Supplies the rows of the help and report popup list, one per PopupMenuBean, each showing the
 * bean's title in its titleColor above a divider. Rows can only be built once setActivity has
 * supplied the Activity used for inflating and resource lookups.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.meetingmain.PopupMenuBean;

import java.util.List;

public class HelpReportMenuAdapter extends BaseAdapter {
    private List<PopupMenuBean> datas;
    private Activity activity;

    /**
     * The list is kept by reference rather than copied, so later changes to it show on the next
     * redraw.
     */
    public HelpReportMenuAdapter(List<PopupMenuBean> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas == null ? null : datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the bean's own id field, not its position.
        return datas == null ? -1 : datas.get(i).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Without an Activity no row can be inflated, so setActivity must be called before the
        // list draws.
        if (activity == null) {
            return null;
        }
        MenuViewHolder viewHolder = null;
        // A recycled row already carries its MenuViewHolder as its tag, so the findViewById
        // lookups run only for new rows.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.meetingsdk_menu_item_help_report_list, null);
            viewHolder = new MenuViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.item_text);
            viewHolder.divideView = convertView.findViewById(R.id.divide_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MenuViewHolder) convertView.getTag();
        }
        if (viewHolder != null && datas != null) {
            PopupMenuBean bean = datas.get(position);
            viewHolder.textView.setText(bean.title);
            viewHolder.textView.setTextColor(activity.getResources().getColor(bean.titleColor));
            // Only the last row paints its divider white; with three items, position 2 gets white
            // and positions 0 and 1 get the divider-line color.
            viewHolder.divideView.setBackgroundColor(activity.getResources().getColor(getCount() - 1 == position ? R.color.meetingbase_white
                    : R.color.meetingsdk_divider_line));
        }
        return convertView;
    }

    /**
     * Returns the adapter so it can be created and configured in one expression.
     */
    public HelpReportMenuAdapter setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public static class MenuViewHolder {
        TextView textView;
        View divideView;
    }
}
