/*
 * Shows the members of a booked meeting as rows with a nickname, an avatar and a status marker
 * that is visible only for the host. setDataList swaps in the caller's list and redraws
 * everything. getItemCount and onBindViewHolder then read that same list. The activity passed in
 * is used both for inflating rows and for image loading.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;

import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.BookingMeetingInfo;

import java.util.List;

public class BookingMemberListAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private List<BookingMeetingInfo.MembersBean> dataList;
    private Activity activity;

    public BookingMemberListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Returns 0 whenever CommonUtil.isListNull flags the current list, so binding is only
        // requested when that check passes.
        return CommonUtil.isListNull(dataList) ? 0 : dataList.size();
    }

    public void setDataList(List<BookingMeetingInfo.MembersBean> members) {
        // Keeps the caller's list itself, so later edits to it show up only after another notify.
        dataList = members;
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        BookingMeetingInfo.MembersBean data = dataList.get(position);
        // A null member is skipped, leaving whatever the recycled row showed before.
        if (data == null) {
            return;
        }
        // A null nickname leaves the recycled row's previous text in place; a null head url clears the image.
        if (data.getNickname() != null) {
            holder.setText(R.id.detail_list_item_name, data.getNickname());
        }
        if (data.getHead_url() != null) {
            ImageLoader.loadImage(activity, data.getHead_url(), (ImageView) holder.getView(R.id.detail_list_item_avatar), -1);
        } else {
            ((ImageView) holder.getView(R.id.detail_list_item_avatar)).setImageDrawable(null);
        }
        // Visibility is set in both branches so that a recycled host row does not carry the marker
        // over.
        if (data.isIs_host()) {
            holder.setVisibility(R.id.detail_list_item_status, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.detail_list_item_status, View.GONE);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(activity).inflate(R.layout.meetingsdk_fragment_detail_list_item, parent, false));
    }
}
