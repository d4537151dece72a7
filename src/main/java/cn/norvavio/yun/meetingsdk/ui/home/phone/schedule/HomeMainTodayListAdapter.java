/*
 * Turns a list of HomePageListBean entries into RecyclerView rows of two kinds: meeting rows (view
 * type 1) and date header rows (view type 2), chosen by each bean's type field. The ListType given
 * at construction decides which meeting layout is inflated and whether the creator line, status
 * tag and action button appear, while the manager flag shows or hides a selection checkbox on
 * every row. One click listener and one check listener are shared by all rows, so each bound view
 * carries its adapter position as its tag for the listener to look up the bean. The setData and
 * setIsManager methods swap state and call notifyDataSetChanged so every visible row is rebound
 * with the new values.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.List;

public class HomeMainTodayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ListType {
        TYPE_TODAY,
        TYPE_RECENT,
        TYPE_CAST
    }

    /**
     * Caches the child views of a meeting row; the cast layout and the today layout share these
     * ids, so the same holder serves both.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout mItemRL;
        public LinearLayout bgLL;
        public CheckBox checkBox;
        public TextView startTV;
        public TextView intervalTv;
        public TextView endTV;
        public TextView titleTV;
        public LinearLayout createrLL;
        public TextView nameTv;
        public TextView joinTv;
        public TextView tagTv;
        public TextView copyTv;
        public RelativeLayout titleContainer;
        public RelativeLayout bottomMarginRL;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            mItemRL = itemView.findViewById(R_2.id.rl_item);
            bgLL = itemView.findViewById(R_2.id.ll_body_container);
            checkBox = itemView.findViewById(R_2.id.cb);
            startTV = itemView.findViewById(R_2.id.tv_start);
            endTV = itemView.findViewById(R_2.id.tv_end);
            intervalTv = itemView.findViewById(R_2.id.tv_time);
            titleTV = itemView.findViewById(R_2.id.tv_title);
            nameTv = itemView.findViewById(R_2.id.tv_name);
            createrLL = itemView.findViewById(R_2.id.ll_creater);
            tagTv = itemView.findViewById(R_2.id.tv_tag);
            joinTv = itemView.findViewById(R_2.id.tv_join);
            titleContainer = itemView.findViewById(R_2.id.rl_container);
            bottomMarginRL = itemView.findViewById(R_2.id.rl_last_bottom);
        }
    }

    /**
     * Holds the date text and selection checkbox of a group header row.
     */
    public static class TimeHeadViewHolder extends RecyclerView.ViewHolder {

        public TextView timeTv;
        public CheckBox checkBox;

        public TimeHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            timeTv = itemView.findViewById(R_2.id.tv_time);
            checkBox = itemView.findViewById(R_2.id.cb);
        }
    }

    private Context mContext;
    /**
     * Overwritten by both constructors, so this initial value never reaches the binding code.
     */
    private ListType mType = ListType.TYPE_TODAY;
    /**
     * Kept by reference rather than copied, so later changes the caller makes to this list appear
     * on the next bind; setData replaces it.
     */
    private List<HomePageListBean> mDatas;
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    /**
     * When true, rows show their checkbox and setBg drops the end margin; it starts false and
     * changes only through the setters below.
     */
    private boolean mIsManager = false;

    public HomeMainTodayListAdapter(Context context, ListType type,
                                    List<HomePageListBean> datas, View.OnClickListener onClickListener) {
        // With no check listener, checkbox toggles in manager mode reach no callback.
        this(context, type, datas, onClickListener, null);
    }

    public HomeMainTodayListAdapter(Context context, ListType type, List<HomePageListBean> datas, View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        this.mContext = context;
        this.mType = type;
        this.mDatas = datas;
        this.mOnClickListener = onClickListener;
        this.mCheckBoxListener = checkedChangeListener;
    }

    /**
     * Treats a null bean as not in progress so callers need no separate null check.
     */
    private boolean isProgressIng(HomePageListBean bean) {
        if (bean == null) {
            return false;
        }
        return bean.isProcessing;
    }

    /**
     * Styles a card: a 6 dp radius on all four corners normally, or only the two left corners in
     * manager mode, where the end margin also falls from 12 dp to 0 so the card runs up to the
     * checkbox.
     */
    private void setBg(View v, HomePageListBean bean) {
        if (v == null || bean == null) {
            return;
        }
        int change = Dp2Px.convert(mContext, 12);
        int m;
        float[] f = {Dp2Px.convert(mContext, 6),
                Dp2Px.convert(mContext, 6),
                Dp2Px.convert(mContext, 6),
                Dp2Px.convert(mContext, 6)};
        if (mIsManager) {
            m = 0;
            f = new float[]{Dp2Px.convert(mContext, 6),
                    0,
                    0,
                    Dp2Px.convert(mContext, 6)};
        } else {
            m = change;
        }
        int color = Color.WHITE;
        // Only in-progress meetings in the today list get the warm tint; every other case stays
        // white.
        if (ListType.TYPE_TODAY == mType) {
            if (isProgressIng(bean)) {
                color = 0xfffdf1d6;
            }
        }
        // The cast requires the view's parent to be a RelativeLayout, and the background must be a
        // GradientDrawable for the cast below to succeed.
        ViewGroup.MarginLayoutParams rl = (RelativeLayout.LayoutParams) v.getLayoutParams();
        rl.setMargins(0, 0, 0, Dp2Px.convert(mContext, 8));
        rl.setMarginStart(Dp2Px.convert(mContext, 12));
        rl.setMarginEnd(m);
        // mutate() gives this view its own drawable state, so changing corners and color does not
        // alter other views inflated from the same drawable resource.
        GradientDrawable gradientDrawable = (GradientDrawable) v.getBackground().mutate();
        // GradientDrawable takes radii as x,y pairs ordered top-left, top-right, bottom-right,
        // bottom-left, which is why each corner value appears twice.
        gradientDrawable.setCornerRadii(new float[]{
                f[0], f[0], f[1], f[1], f[2], f[2], f[3], f[3]});
        gradientDrawable.setColor(color);
        v.invalidate();
    }

    /**
     * Configures the action button by precedence: the cast list always shows a cast button; the
     * today list shows join when entry is allowed, otherwise a booking-status button when booking
     * is allowed; anything else hides it.
     */
    private void setBt(TextView textView, HomePageListBean bean, int positon) {
        if (textView == null || bean == null) {
            return;
        }
        if (ListType.TYPE_CAST == mType) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                textView.setBackground(mContext.getResources().getDrawable(R_2.drawable.meetingsdk_list_bg_join_bt));
                textView.setTextColor(mContext.getResources().getColor(R_2.color.meetingsdk_white));
                textView.setText(mContext.getString(R_2.string.meetingsdk_cast));
            }
            // The position tag lets the shared click listener find which bean was tapped.
            textView.setTag(positon);
        } else if (ListType.TYPE_TODAY == mType && bean.isCanEnterMeeting) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                // A meeting already in progress gets the filled join style with white text; one
                // not yet started gets the grey style with blue text.
                if (bean.isProcessing) {
                    textView.setBackground(mContext.getResources().getDrawable(R_2.drawable.meetingsdk_list_bg_join_bt));
                    textView.setTextColor(mContext.getResources().getColor(R_2.color.meetingsdk_white));
                } else {
                    textView.setBackground(mContext.getResources().getDrawable(R_2.drawable.meetingsdk_list_bg_join_bt_grey));
                    textView.setTextColor(mContext.getResources().getColor(R_2.color.meetingsdk_blue));
                }
                textView.setText(AppUtil.getString(R_2.string.meetingsdk_join_meeting));
            }
            textView.setTag(positon);
        } else if (ListType.TYPE_TODAY == mType && bean.isCanBookingMeeting) {
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                textView.setBackground(mContext.getResources().getDrawable(R_2.drawable.meetingsdk_list_bg_join_bt_grey));
                textView.setTextColor(mContext.getResources().getColor(R_2.color.meetingsdk_blue));
                textView.setText(AppUtil.getString(R_2.string.meetingsdk_detail_main_list_item_status));
            }
            textView.setTag(positon);
        } else {
            // Hidden with GONE rather than INVISIBLE so the title width calculation in
            // onBindViewHolder can free up the button's space.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The tag view shows for every row in the cast list, and in the today list only for meetings
     * in progress; the recent list never shows it.
     */
    private void setTag(View view, HomePageListBean bean) {
        if (view == null || bean == null) {
            return;
        }
        if ((bean.isProcessing && ListType.TYPE_TODAY == mType) || ListType.TYPE_CAST == mType) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private String transTime(long timInMill) {
        try {
            // Pad timestamps shorter than 13 digits (e.g. seconds) up to milliseconds
            String timeInMillStr = String.valueOf(timInMill);
            int length = timeInMillStr.length();
            int baseLength = 13;
            // Example: a 10-digit seconds value such as 1700000000 gives plus = 3, so it is
            // multiplied by 1000 to reach 13 digits; values of 13 or more digits pass through
            // unchanged.
            if(length < baseLength) {
                int plus = baseLength - length;
                double powNum = Math.pow(10, plus);
                timInMill = timInMill * (long) powNum;
            }
            return TimeUtils.millis2TimeString(timInMill);
        } catch (Exception e) {

        }
        // Reached only when formatting throws, so a bad timestamp shows an empty label instead of
        // breaking the bind.
        return "";
    }

    @Override
    public int getItemCount() {
        if ( mDatas == null ) {
            return 0;
        }
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ( mDatas == null || position >= mDatas.size() ) {
            // body item
            return 1;
        }
        // The bean's own type decides the row kind, so a header must carry type 2 and a meeting
        // type 1 to match the cases in onCreateViewHolder and onBindViewHolder.
        return mDatas.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || mDatas == null || mDatas.size() <= position) {
            return;
        }
        HomePageListBean bean = mDatas.get(position);
        if (bean == null) {
            return;
        }
        // Switches on the holder's view type rather than the bean's, so the cast below matches the
        // holder that onCreateViewHolder actually created.
        switch (holder.getItemViewType()) {
            // body item
            case 1:
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                if(bodyViewHolder.checkBox != null) {
                    bodyViewHolder.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                    // The position is stored before the listener is attached so the shared check
                    // listener can tell which bean a toggle belongs to.
                    bodyViewHolder.checkBox.setTag(position);
                    bodyViewHolder.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                    bodyViewHolder.checkBox.setChecked(bean.isSelected);
                }
                if (bodyViewHolder.bgLL != null) {
                    bodyViewHolder.bgLL.setTag(position);
                    bodyViewHolder.bgLL.setOnClickListener(mOnClickListener);
                }
                // A non-empty timeWarp string replaces the start–end range: it is shown in the
                // start slot and the separator and end views are hidden.
                if(TextUtils.isEmpty(bean.timeWarp)) {
                    if(bodyViewHolder.startTV != null) {
                        bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.startTV.setText(transTime(bean.start));
                    }
                    if(bodyViewHolder.intervalTv != null) {
                        bodyViewHolder.intervalTv.setVisibility(View.VISIBLE);
                    }
                    if(bodyViewHolder.endTV != null) {
                        bodyViewHolder.endTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.endTV.setText(transTime(bean.end));
                    }
                }else {
                    if(bodyViewHolder.startTV != null) {
                        bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.startTV.setText(bean.timeWarp);
                    }
                    if(bodyViewHolder.intervalTv != null) {
                        bodyViewHolder.intervalTv.setVisibility(View.GONE);
                    }
                    if(bodyViewHolder.endTV != null) {
                        bodyViewHolder.endTV.setVisibility(View.GONE);
                    }
                }
                if(bodyViewHolder.createrLL != null) {
                    // Only the recent list shows the creator line; the name below is still set in
                    // every mode, so it is ready whenever the line is visible.
                    if(ListType.TYPE_RECENT == mType) {
                        bodyViewHolder.createrLL.setVisibility(View.VISIBLE);
                    }else {
                        bodyViewHolder.createrLL.setVisibility(View.GONE);
                    }
                }
                if(bodyViewHolder.nameTv != null) {
                    bodyViewHolder.nameTv.setText(bean.nike == null ? "" : bean.nike);
                }

                setTag(bodyViewHolder.tagTv, bean);
                if (bodyViewHolder.titleTV != null) {
                    bodyViewHolder.titleTV.setText(bean.title == null ? "" : bean.title);
                }
                setBt(bodyViewHolder.joinTv, bean, position);
                if (bodyViewHolder.bottomMarginRL != null) {
                    // The extra bottom spacer shows only under the final row so the list ends with
                    // padding, and it is hidden again when a recycled holder is reused elsewhere.
                    if (mDatas != null && position == mDatas.size() - 1) {
                        bodyViewHolder.bottomMarginRL.setVisibility(View.VISIBLE);
                    } else {
                        bodyViewHolder.bottomMarginRL.setVisibility(View.GONE);
                    }
                }
                if (bodyViewHolder.titleContainer != null) {
                    // Posted so it runs after layout, when the container's measured width is
                    // known; the button visibility set by setBt above is read inside the runnable.
                    bodyViewHolder.titleContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bodyViewHolder.titleContainer == null) {
                                return;
                            }
                            if (bodyViewHolder.titleTV == null) {
                                return;
                            }
                            if (bodyViewHolder.joinTv != null && bodyViewHolder.joinTv.getVisibility() == View.VISIBLE) {
                                // With the button visible the title gives up 56 + 16 + 32 = 104 dp
                                // of width; for example, if the container measures 1000 px and 104
                                // dp comes to 312 px, the title is capped at 688 px. Without the
                                // button only 32 dp is reserved.
                                int dy = Dp2Px.convert(mContext, 56) + Dp2Px.convert(mContext, 16) + Dp2Px.convert(mContext, 32);
                                int maxW = bodyViewHolder.titleContainer.getMeasuredWidth() - dy;
                                bodyViewHolder.titleTV.setMaxWidth(maxW);
                            } else {
                                int maxW = bodyViewHolder.titleContainer.getMeasuredWidth() - Dp2Px.convert(mContext, 32);
                                bodyViewHolder.titleTV.setMaxWidth(maxW);
                            }
                        }
                    });
                }
                break;
            // time header item
            case 2:
                TimeHeadViewHolder timeHeadViewHolder = (TimeHeadViewHolder) holder;
                timeHeadViewHolder.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                timeHeadViewHolder.checkBox.setTag(position);
                timeHeadViewHolder.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                // Header rows use the same check listener and position tag as meeting rows, so the
                // listener must handle both kinds of bean.
                timeHeadViewHolder.checkBox.setChecked(bean.isSelected);

                // The header text comes only from the bean's date, formatted by TimeUtils.
                timeHeadViewHolder.timeTv.setText(TimeUtils.formatGroupDateHeader(bean.date));
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // body item
            case 1:
                View v;
                // The cast list gets its own meeting layout; the today and recent lists share one,
                // with the differences applied while binding.
                if(ListType.TYPE_CAST == mType) {
                    v = LayoutInflater.from(mContext).inflate(R_2.layout.meetingsdk_homemain_cast_starting_item, parent, false);
                }else {
                    v = LayoutInflater.from(mContext).inflate(R_2.layout.meetingsdk_homemain_today_item, parent, false);
                }
                BodyViewHolder bodyViewHolder = new BodyViewHolder(v);
                return bodyViewHolder;
            // time header item
            case 2:
                View timeHeaderV = LayoutInflater.from(mContext).inflate(R_2.layout.meetingsdk_schedule_list_time_head, parent, false);
                TimeHeadViewHolder timeViewHolder = new TimeHeadViewHolder(timeHeaderV);
                return timeViewHolder;
            default:
                break;
        }
        return null;
    }

    /**
     * Keeps the current manager mode and rebinds every row against the new list.
     */
    public void setData(List<HomePageListBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Sets the mode and the data together so a single full refresh covers both.
     */
    public void setData(List<HomePageListBean> datas, boolean isManager) {
        mIsManager = isManager;
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setIsManager(boolean manager) {
        mIsManager = manager;
        notifyDataSetChanged();
    }

    /**
     * Rows keep their old checkbox visibility until the caller triggers a refresh, for example
     * through setData.
     */
    public void setIsManagerNoRefresh(boolean manager) {
        mIsManager = manager;
    }
}
