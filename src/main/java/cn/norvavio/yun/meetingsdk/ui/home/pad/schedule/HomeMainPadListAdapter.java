/*
 * Feeds a RecyclerView with a schedule list that mixes date header rows (view type 2) and meeting
 * rows (view type 1), taken from each HomePageListBean's type field. onCreateViewHolder inflates
 * the matching layout and onBindViewHolder fills it from the bean, with setBg, setTag, setBt and
 * transTime styling a meeting row. The ListType given at construction decides the today-list
 * extras: the highlight color, the processing tag and the join button. mIsManager, changed through
 * the setters, shows the selection checkboxes and reshapes each row's background. Clicks and
 * checkbox changes go to the caller's listeners, with the row position stored as the view tag so
 * the listener can find the bean.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.List;

public class HomeMainPadListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied; setData replaces it and calls notifyDataSetChanged so the
     * rows are rebound.
     */
    private List<HomePageListBean> mDatas;
    private View.OnClickListener mOnClickListener;
    private ListType mType;
    /**
     * Shared by every header and row checkbox; the four-argument constructor leaves it null, so
     * checkbox changes are then reported to no one.
     */
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    /**
     * Manager mode shows the checkboxes and squares the end side of each row background; it stays
     * off until a setter turns it on.
     */
    private boolean mIsManager = false;

    public HomeMainPadListAdapter(Context context, ListType type, List<HomePageListBean> datas, View.OnClickListener onClickListener) {
        this(context, type, datas, onClickListener, null);
    }

    public HomeMainPadListAdapter(Context context, ListType type, List<HomePageListBean> datas, View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        mContext = context;
        mType = type;
        mDatas = datas;
        mOnClickListener = onClickListener;
        mCheckBoxListener = checkedChangeListener;
    }

    /**
     * Returns null instead of throwing when the list is null, empty or position is past the end,
     * so a caller resolving a clicked view's tag must check the result.
     */
    public HomePageListBean getItem(int position) {
        if (mDatas == null || mDatas.isEmpty() || position >= mDatas.size()) {
            return null;
        }
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to 1, the meeting-row type.
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position).type;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a list that shrank since layout; a null bean returns early and leaves the
        // recycled holder showing what it last held.
        if (holder == null || mDatas == null || mDatas.size() <= position) {
            return;
        }
        HomePageListBean model = mDatas.get(position);
        if (model == null) {
            return;
        }
        // Switches on the holder's own type rather than the bean's, so each cast matches the class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 2: // time header
                TimeHeadViewHolder head = (TimeHeadViewHolder) holder;
                head.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                // The tag carries the adapter position so the one shared listener can tell which
                // bean was toggled.
                head.checkBox.setTag(position);
                head.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                head.checkBox.setChecked(model.isSelected);
                head.timeTv.setText(TimeUtils.formatGroupDateHeader(model.date));
                break;
            case 1: // meeting item
                BodyViewHolder body = (BodyViewHolder) holder;
                // Each view is null-checked because findViewById leaves the field null when the
                // inflated layout lacks that id.
                if (body.checkBox != null) {
                    body.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                    body.checkBox.setTag(position);
                    body.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                    body.checkBox.setChecked(model.isSelected);
                }
                setBg(body.bgLL, model);
                if (body.mItemRL != null) {
                    body.mItemRL.setTag(position);
                    body.mItemRL.setOnClickListener(mOnClickListener);
                }
                if (body.startTV != null) {
                    // Start and end are raw timestamps that transTime scales to milliseconds
                    // before formatting.
                    body.startTV.setText(transTime(model.start));
                }
                if (body.endTV != null) {
                    body.endTV.setText(transTime(model.end));
                }
                if (body.createrLL != null) {
                    // The creator row appears only in the recent list.
                    if (mType == ListType.TYPE_RECENT) {
                        body.createrLL.setVisibility(View.VISIBLE);
                    } else {
                        body.createrLL.setVisibility(View.GONE);
                    }
                }
                if (body.nameTv != null) {
                    body.nameTv.setText(model.nike != null ? model.nike : "");
                }
                setTag(body.tagTv, model);
                if (body.titleTV != null) {
                    body.titleTV.setText(model.title != null ? model.title : "");
                }
                setBt(body.joinTv, model);
                if (body.titleContainer != null) {
                    // Posted so it runs after layout, because getMeasuredWidth is still zero
                    // before the container is measured; it also runs after setBt, so the join
                    // button's visibility is already decided. With the button visible the title is
                    // capped at the container width minus 30 dp and 20 dp, so it does not run
                    // under the button.
                    body.titleContainer.post(() -> {
                        if (body.titleContainer == null) return;
                        if (body.titleTV == null) return;
                        if (body.joinTv != null && body.joinTv.getVisibility() == View.VISIBLE) {
                            int max = body.titleContainer.getMeasuredWidth() - Dp2Px.convert(mContext, 30.0F) - Dp2Px.convert(mContext, 20.0F);
                            body.titleTV.setMaxWidth(max);
                        } else {
                            int max = body.titleContainer.getMeasuredWidth();
                            body.titleTV.setMaxWidth(max);
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case 2: // time header
                view = LayoutInflater.from(mContext).inflate(MeetingSdkResources.layout.meetingsdk_schedule_list_time_head, parent, false);
                holder = new TimeHeadViewHolder(view);
                break;
            case 1: // meeting item
                view = LayoutInflater.from(mContext).inflate(MeetingSdkResources.layout.meetingsdk_homemain_today_item, parent, false);
                holder = new BodyViewHolder(view);
                break;
            default:
                holder = null;
                break;
        }
        return holder;
    }

    /**
     * Views of one meeting row, looked up once when the holder is created and reused on every
     * rebind.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mItemRL;
        public LinearLayout bgLL;
        public CheckBox checkBox;
        public TextView startTV;
        public TextView endTV;
        public TextView titleTV;
        public TextView nameTv;
        public TextView tagTv;
        public TextView copyTv;
        public TextView joinTv;
        public LinearLayout createrLL;
        public RelativeLayout titleContainer;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            mItemRL = itemView.findViewById(MeetingSdkResources.id.rl_item);
            bgLL = itemView.findViewById(MeetingSdkResources.id.ll_body_container);
            checkBox = itemView.findViewById(MeetingSdkResources.id.cb);
            startTV = itemView.findViewById(MeetingSdkResources.id.tv_start);
            endTV = itemView.findViewById(MeetingSdkResources.id.tv_end);
            titleTV = itemView.findViewById(MeetingSdkResources.id.tv_title);
            nameTv = itemView.findViewById(MeetingSdkResources.id.tv_name);
            createrLL = itemView.findViewById(MeetingSdkResources.id.ll_creater);
            tagTv = itemView.findViewById(MeetingSdkResources.id.tv_tag);
            joinTv = itemView.findViewById(MeetingSdkResources.id.tv_join);
            titleContainer = itemView.findViewById(MeetingSdkResources.id.rl_title_container);
        }
    }

    public static class TimeHeadViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTv;
        public CheckBox checkBox;

        public TimeHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            timeTv = itemView.findViewById(MeetingSdkResources.id.tv_time);
            checkBox = itemView.findViewById(MeetingSdkResources.id.cb);
        }
    }

    /**
     * TYPE_TODAY enables the processing highlight, the tag and the join button; TYPE_RECENT shows
     * the creator row instead.
     */
    public enum ListType {
        TYPE_TODAY, TYPE_RECENT,
    }

    public void setData(List<HomePageListBean> data) {
        mDatas = data;
        this.notifyDataSetChanged();
    }

    public void setData(List<HomePageListBean> data, boolean isManager) {
        // Setting the flag and the data before a single notifyDataSetChanged rebinds every row
        // once, with both changes applied.
        mIsManager = isManager;
        mDatas = data;
        this.notifyDataSetChanged();
    }

    public void setIsManager(boolean isManager) {
        mIsManager = isManager;
        this.notifyDataSetChanged();
    }

    public void setIsManagerNoRefresh(boolean isManager) {
        // Changes the flag without rebinding, so visible rows keep their old checkbox visibility
        // and background shape until the caller refreshes the adapter.
        mIsManager = isManager;
    }

    private void setBg(View body, HomePageListBean item) {
        if (body == null || item == null) return;

        // Normally all four corners are rounded by 6 dp with a 12 dp end margin. In manager mode
        // the end margin is 0 and the radii become 6, 0, 0, 6, which setCornerRadii applies to
        // top-left, top-right, bottom-right and bottom-left, so only the left corners stay
        // rounded.
        int endMargin = Dp2Px.convert(mContext, 12.0F);
        float[] radios = new float[]{Dp2Px.convert(mContext, 6.0F), Dp2Px.convert(mContext, 6.0F),
                Dp2Px.convert(mContext, 6.0F), Dp2Px.convert(mContext, 6.0F)};
        int bodyBackgroundColor;
        if (mIsManager) {
            endMargin = 0;
            radios = new float[]{Dp2Px.convert(mContext, 6.0F), 0, 0, Dp2Px.convert(mContext, 6.0F)};
        }

        // Only processing meetings in today's list get the first color; every other row gets the
        // second.
        if (mType == ListType.TYPE_TODAY && isProgressIng(item)) {
            bodyBackgroundColor = 0xFFFDF1D6;//黄色
        } else {
            bodyBackgroundColor = 0xFFF5F6F8;
        }
        // The body's parent must be a RelativeLayout and its background a GradientDrawable, or
        // these casts throw.
        RelativeLayout.LayoutParams bodyLL = (RelativeLayout.LayoutParams) body.getLayoutParams();
        bodyLL.setMargins(0, 0, 0, Dp2Px.convert(mContext, 8.0F));
        // Start and end are set after setMargins so they win over its left and right zeros when
        // the layout direction is resolved.
        bodyLL.setMarginStart(Dp2Px.convert(mContext, 12.0F));
        bodyLL.setMarginEnd(endMargin);

        // mutate gives this view its own drawable state, so changing the corners and color does
        // not alter other rows that share the same background resource.
        GradientDrawable drawable = (GradientDrawable) body.getBackground().mutate();
        drawable.setCornerRadii(new float[]{radios[0], radios[0], radios[1], radios[1], radios[2], radios[2], radios[3], radios[3]});
        drawable.setColor(bodyBackgroundColor);

        body.invalidate();
    }

    private void setBt(TextView tv, HomePageListBean item) {
        if (tv == null || item == null) return;
        // The join button shows only in today's list, and only for meetings that can be entered. A
        // processing meeting gets the yellow background with white text and any other gets the
        // grey background with blue text. Visibility is set before the context checks, so a null
        // context leaves the button visible but unstyled.
        if (mType == ListType.TYPE_TODAY && item.isCanEnterMeeting) {
            tv.setVisibility(View.VISIBLE);
            if (mContext == null) return;
            if (mContext.getResources() == null) return;
            if (item.isProcessing) {
                // 进行中
                tv.setBackground(mContext.getResources().getDrawable(MeetingSdkResources.drawable.meetingsdk_join_bt_yellow));
                tv.setTextColor(mContext.getResources().getColor(MeetingSdkResources.color.meetingsdk_white));
            } else {
                // 未开始
                tv.setBackground(mContext.getResources().getDrawable(MeetingSdkResources.drawable.meetingsdk_join_bt_grey));
                tv.setTextColor(mContext.getResources().getColor(MeetingSdkResources.color.meetingsdk_blue));
            }
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    private void setTag(TextView textView, HomePageListBean item) {
        if (textView == null || item == null) return;

        // The tag appears only for processing meetings in today's list.
        if (item.isProcessing && mType == ListType.TYPE_TODAY) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private boolean isProgressIng(HomePageListBean item) {
        if (item == null) return false;
        return item.isProcessing;
    }

    /**
     * Scales a timestamp with fewer than 13 digits up to 13 by multiplying by a power of ten, then
     * formats it as milliseconds with the short-time skeleton. A 10-digit seconds value gets base
     * 10^3 = 1000, so time * 1000; zero gets base 10^12 and stays 0. Any exception from formatting
     * yields an empty string.
     */
    private String transTime(long time) {
        try {
            String formatStr;
            // pad shorter timestamps to 13 digits (milliseconds)
            if (String.valueOf(time).length() < 13) {
                long base = (long) Math.pow(10, 13 - String.valueOf(time).length());
                formatStr = MeetingCldrDateTimeUtil.format(time * base, MeetingDateSkeleton.SHORT_TIME);
            } else {
                formatStr = MeetingCldrDateTimeUtil.format(time, MeetingDateSkeleton.SHORT_TIME);
            }
            return formatStr;
        } catch (Exception e) {

        }
        return "";
    }
}
