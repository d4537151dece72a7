/*
 * Binds a list of MeetingBookingSelectItemBean rows for a booking selection screen. Each row shows
 * a title, an image used as the selection mark, and optional top, bottom or divider lines. Every
 * bind stores the row position as the view tag and attaches the shared click listener only to
 * enabled items, so the listener reads the tag to learn which item was tapped. setBg picks each
 * row's background from its position and from whether the list has a separate bottom row. A light
 * palette is applied whenever isDarkUiEnable returns false, and setDataList swaps the list and
 * redraws all rows.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

import java.util.List;

/**
 * 预约列表adapter
 *
 * */
public class MeetingBookingSelectAdapter extends RecyclerView.Adapter<MeetingBookingSelectAdapter.ViewHolder> {

    private Context mContext;
    private List<MeetingBookingSelectItemBean> mDataList;
    /**
     * Shared handler for every enabled row; it receives the row view, whose tag is the adapter
     * position set in onBindViewHolder.
     */
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mCheckChangeListener;

    //是否多选
    private boolean isMultiSelect;
    /**
     * When true, the last row counts as a separate bottom entry: setBg gives it the same
     * background as row 0 and lets the second-to-last row close the group.
     */
    private boolean isHasBottom;

    /**
     * Single-select mode with no separate bottom row.
     */
    public MeetingBookingSelectAdapter(Context mContext,
                                       List<MeetingBookingSelectItemBean> mDataList,
                                       View.OnClickListener mOnClickListener
    ) {
        this.isMultiSelect = false;
        this.isHasBottom = false;
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mOnClickListener = mOnClickListener;
    }

    public MeetingBookingSelectAdapter(Context mContext,
                                       List<MeetingBookingSelectItemBean> mDataList,
                                       View.OnClickListener mOnClickListener,
                                       boolean isMultiSelect,
                                       boolean isHasBottom) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mOnClickListener = mOnClickListener;
        this.isMultiSelect = isMultiSelect;
        this.isHasBottom = isHasBottom;
    }

    /**
     * Caches the row views once per inflated row; the check box is hidden on every bind and
     * radioButton serves as the selection mark.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout bodyRL;
        public View lineDevider;
        public TextView tvTitle;
        public CheckBox cbBox;
        public View lineTop;
        public View lineBottom;
        public ImageView radioButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bodyRL = itemView.findViewById(R.id.rl_body);
            lineDevider = itemView.findViewById(R.id.line_divider);
            tvTitle = itemView.findViewById(R.id.tv_title);
            cbBox = itemView.findViewById(R.id.cb_select);
            lineTop = itemView.findViewById(R.id.line_top);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            radioButton=itemView.findViewById(R.id.rb_select);
        }
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }
    public void setCheckChangeListener(CompoundButton.OnCheckedChangeListener mCheckChangeListener) {
        this.mCheckChangeListener = mCheckChangeListener;
    }
    /**
     * The list is kept as given, so later changes to it need another notify call to show.
     */
    public void setDataList(List<MeetingBookingSelectItemBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /*
     * 不在会中且不是pad时返回true
     * */
    private boolean isDarkUiEnable(){
        boolean darkUiEnable=true;
        try {
            if(WebMeetingWrapManager.getInstance().getWebMeetingWrap().isInMeeting() || AppUtil.getInstance().isPad()) {
                darkUiEnable=false;
            }
        }catch(Exception e){
            e.printStackTrace();
            // When the meeting wrapper lookup throws, only the pad check is repeated, so a pad
            // still gets the light UI.
            if(AppUtil.getInstance().isPad()){
                darkUiEnable=false;
            }
        }
        return darkUiEnable;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (position < 0 || mDataList == null || position >= mDataList.size()) {
            return;
        }

        // Read on every bind, so rows bound after a meeting starts or ends pick up the matching
        // palette.
        boolean darkUiEnable = isDarkUiEnable();
        MeetingBookingSelectItemBean item = mDataList.get(position);
        // The click listener reads this tag to find the item; it is reset on every bind because
        // holders are reused for other positions.
        holder.itemView.setTag(position);
        // Both branches set alpha and listener, so a reused holder that showed a disabled item
        // does not stay faded or unclickable, and the reverse.
        if(item.enable){
            holder.itemView.setAlpha(1.0f);
            holder.itemView.setOnClickListener(mOnClickListener);
        }else{
            //enable为false时，item的透明度设置为50%
            holder.itemView.setAlpha(0.5f);
            //enable为false时，直接将onClickListener置为空
            holder.itemView.setOnClickListener(null);
        }

        setBg(holder.bodyRL, position, mDataList.size(), darkUiEnable);
        // type 1 shows only the top line, -1 only the bottom line and 0 only the divider; any
        // other value hides all three.
        holder.lineTop.setVisibility(item.type == 1 ? View.VISIBLE : View.GONE);
        holder.lineBottom.setVisibility(item.type == -1 ? View.VISIBLE : View.GONE);
        holder.lineDevider.setVisibility(item.type == 0 ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(item.title);
        holder.cbBox.setVisibility(View.GONE);
        holder.radioButton.setVisibility(View.VISIBLE);
        holder.radioButton.setTag(position);
        // Selected items use meetingsdk_ic_checked in multi-select and meetingsdk_ic_checked_2 in
        // single-select; unselected items use meetingsdk_ic_unchecked in both modes.
        if(isMultiSelect) {
            if (item.isSelect) {
                holder.radioButton.setBackgroundResource(R.drawable.meetingsdk_ic_checked);
            }else{
                holder.radioButton.setBackgroundResource(R.drawable.meetingsdk_ic_unchecked);
            }
        }else{
            if (item.isSelect) {
                holder.radioButton.setBackgroundResource(R.drawable.meetingsdk_ic_checked_2);
            }else{
                holder.radioButton.setBackgroundResource(R.drawable.meetingsdk_ic_unchecked);
            }
        }

        //根据是否是深色模式设置一些颜色
        if(!darkUiEnable){
            holder.tvTitle.setTextColor(Color.parseColor("#000000"));
            holder.lineDevider.setBackgroundColor(Color.parseColor("#fff5f5f5"));
            holder.lineTop.setBackgroundResource(R.color.meetingsdk_common_bg);
            holder.lineBottom.setBackgroundResource(R.color.meetingsdk_common_bg);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the XML root are not applied when
        // the view is created.
        View v = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_booking_select_item, null);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    /**
     * Checks run in order and the first match wins. With size 5 and isHasBottom true, rows 0 and 4
     * get the row-0 pair, row 1 the _top_4 pair, row 3 (size - 2) the _bottom_4 pair and row 2 the
     * plain colour. With isHasBottom false, row 4 takes the _bottom_4 pair and rows 2 and 3 the
     * plain colour. With size 2 and no bottom row, row 1 matches position == 1 first and gets the
     * _top_4 pair.
     */
    private void setBg(View bodyRL, int position, int size, boolean darkUiEnable) {
        if (bodyRL == null) {
            return;
        }
        if (position == 0 || (isHasBottom && position == size - 1)) {
            bodyRL.setBackgroundResource(!darkUiEnable ? R.drawable.meetingsdk_common_bg_white_4dp :
                    R.drawable.meetingsdk_shape_round_bg_bottom_4);
        } else if (position == 1) {
            bodyRL.setBackgroundResource(!darkUiEnable ? R.drawable.meetingsdk_common_bg_white_top_4dp :
                    R.drawable.meetingsdk_shape_round_bg_bottom_top_4);
        } else if ((isHasBottom && position == size - 2) || (!isHasBottom && position == (size - 1))) {
            bodyRL.setBackgroundResource(!darkUiEnable ? R.drawable.meetingsdk_common_bg_white_bottom_4dp :
                    R.drawable.meetingsdk_shape_round_bg_bottom_bottom_4);
        } else {
            bodyRL.setBackgroundResource(!darkUiEnable ? R.color.meetingsdk_white : R.color.kd_color_background_bottom);
        }
    }
}
