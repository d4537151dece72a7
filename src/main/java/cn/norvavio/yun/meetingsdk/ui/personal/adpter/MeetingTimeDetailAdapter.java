/*
 * Shows a scrolling list of time-detail entries, each row giving a title, a duration, an optional
 * access code and a formatted timestamp. Rows are inflated once into a ViewHolder that caches
 * their four text views, then refilled on each bind. Data is only ever appended: setData adds to
 * one list that is created on first use, and clearData empties it. The duration text is red for
 * entry types 1 and 3 and blue for every other type.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.bean.MeetingTimeDetailBean;
import cn.norvavio.yun.meetingsdk.R;

import java.util.ArrayList;

public class MeetingTimeDetailAdapter extends RecyclerView.Adapter<MeetingTimeDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stays null until the first non-null setData, so getItemCount reports 0 until then.
     */
    private ArrayList<MeetingTimeDetailBean.TimeDetail> list;

    public MeetingTimeDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Empties the same list instance rather than dropping it, so the next setData appends to an
     * empty list.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Appends rather than replaces: calling it twice with 3 items each gives 6 rows unless
     * clearData runs in between. A null argument returns early without a refresh.
     */
    public void setData(ArrayList<MeetingTimeDetailBean.TimeDetail> list) {
        if (list == null) {
            return;
        }
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MeetingTimeDetailBean.TimeDetail timeDetail = list.get(position);
        holder.tvTitle.setText(timeDetail.title);
        holder.tvTime.setText(mContext.getString(R.string.meetingsdk_time_unit, timeDetail.getDuration()));
        if (!TextUtils.isEmpty(timeDetail.access_code)) {
            holder.tvAccessCode.setText(mContext.getString(R.string.meetingsdk_time_accesscode, timeDetail.access_code));
        } else {
            // Rows are recycled, so without this reset a row with no access code would keep the
            // text of an earlier row.
            holder.tvAccessCode.setText("");
        }
        holder.tvTimeStamp.setText(timeDetail.getFormatTime());

        // Type 1 or 3 turns the duration red, for example type 2 stays blue.
        int colorRes = R.color.meetingsdk_blue;
        if (timeDetail.type == 1 || timeDetail.type == 3) {
            colorRes = R.color.meetingsdk_red;
        }
        // Set on every bind so a recycled row that was red does not keep that colour.
        holder.tvTime.setTextColor(mContext.getResources().getColor(colorRes));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_item_time_detail, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public TextView tvTime;
        public TextView tvTimeStamp;
        public TextView tvAccessCode;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.meetingsdk_time_detail_title);
            tvTime = itemView.findViewById(R.id.meetingsdk_time_detail_time);
            tvTimeStamp = itemView.findViewById(R.id.meetingsdk_time_detail_time_stamp);
            tvAccessCode = itemView.findViewById(R.id.meetingsdk_time_detail_access_code);
        }
    }
}
