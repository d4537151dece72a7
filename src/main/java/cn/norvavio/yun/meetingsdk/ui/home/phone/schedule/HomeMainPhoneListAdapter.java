/*
 * Binds a list of HomePageListBean items to a RecyclerView that has two kinds of row: date group
 * headers and meeting rows. The ListType given at construction is fixed for the adapter's life. It
 * picks the meeting-row layout and decides which controls appear: the creator line for recent
 * lists, the cast button and optional whiteboard button for cast lists, and the join or booking
 * button for today lists. Clickable views share listeners supplied by the caller and carry their
 * row position as a tag, so a single listener can look up the item. Manager mode shows selection
 * checkboxes, and setData or setIsManager rebind every row after a change.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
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

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import java.util.List;

public class HomeMainPhoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating layouts, reading resources and the dp conversions in the title-width and
     * background code, so it must stay non-null for those paths.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes must be followed by setData or a
     * notify call before RecyclerView sees them.
     */
    private List<HomePageListBean> mDatas;
    /**
     * Shared by the row body container and the action button; each of them is tagged with its
     * adapter position before the listener is attached.
     */
    private View.OnClickListener mOnClickListener;
    private CompoundButton.OnCheckedChangeListener mCheckBoxListener;
    /**
     * Assigned only in the constructor, so the layout chosen in onCreateViewHolder and the
     * visibility rules in onBindViewHolder stay consistent for every row.
     */
    private ListType mType = ListType.TYPE_TODAY;
    /**
     * When true, checkboxes are shown on both header and meeting rows, and setBg squares off the
     * right-hand corners.
     */
    private boolean mIsManager = false;

    /**
     * The position passed to the callback is read from the whiteboard view's tag at click time,
     * not captured when the click lambda was built.
     */
    public interface OnWhiteboardClickListener {
        void onWhiteboardClick(int position, HomePageListBean bean);
    }

    private OnWhiteboardClickListener mWhiteboardListener;

    /**
     * Silently skips binding when the position is beyond the list or the item is null, which
     * leaves whatever the recycled view showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        if (mDatas == null || mDatas.size() <= position) {
            return;
        }
        HomePageListBean bean = mDatas.get(position);
        if (bean == null) {
            return;
        }
        // The view type comes from bean.type through getItemViewType: 2 is a date header and 1 is
        // a meeting row; any other value binds nothing.
        int type = holder.getItemViewType();
        switch(type) {
            // 时间分组头
            case 2:
                TimeHeadViewHolder timeHeadViewHolder = (TimeHeadViewHolder) holder;
                timeHeadViewHolder.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                timeHeadViewHolder.checkBox.setTag(position);
                // The listener is attached before setChecked, so it is called during binding
                // whenever the recycled box's state differs from bean.isSelected; the tag set just
                // above tells it which row changed.
                timeHeadViewHolder.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                timeHeadViewHolder.checkBox.setChecked(bean.isSelected);
                timeHeadViewHolder.timeTv.setText(TimeUtils.formatGroupDateHeader(bean.date));
                break;
            // 会议条目
            case 1:
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;

                if (bodyViewHolder.checkBox != null) {
                    bodyViewHolder.checkBox.setVisibility(mIsManager ? View.VISIBLE : View.GONE);
                    bodyViewHolder.checkBox.setTag(position);
                    bodyViewHolder.checkBox.setOnCheckedChangeListener(mCheckBoxListener);
                    bodyViewHolder.checkBox.setChecked(bean.isSelected);
                }

                if (bodyViewHolder.bgLL != null) {
                    bodyViewHolder.bgLL.setTag(position);
                    bodyViewHolder.bgLL.setOnClickListener(mOnClickListener);
                }

                // With no timeWarp text, the row shows start, separator and end built by
                // transTime. Otherwise the timeWarp string replaces the start time and the other
                // two views are hidden.
                if (TextUtils.isEmpty(bean.timeWarp)) {
                    if (bodyViewHolder.startTV != null) {
                        bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.startTV.setText(transTime(bean.start));
                    }
                    if (bodyViewHolder.intervalTv != null) {
                        bodyViewHolder.intervalTv.setVisibility(View.VISIBLE);
                    }
                    if (bodyViewHolder.endTV != null) {
                        bodyViewHolder.endTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.endTV.setText(transTime(bean.end));
                    }
                } else {
                    if (bodyViewHolder.startTV != null) {
                        bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                        bodyViewHolder.startTV.setText(bean.timeWarp);
                    }
                    if (bodyViewHolder.intervalTv != null) {
                        bodyViewHolder.intervalTv.setVisibility(View.GONE);
                    }
                    if (bodyViewHolder.endTV != null) {
                        bodyViewHolder.endTV.setVisibility(View.GONE);
                    }
                }
                if (bodyViewHolder.createrLL != null) {
                    if (mType == ListType.TYPE_RECENT) {
                        bodyViewHolder.createrLL.setVisibility(View.VISIBLE);
                    } else {
                        bodyViewHolder.createrLL.setVisibility(View.GONE);
                    }
                }
                if (bodyViewHolder.nameTv != null) {
                    bodyViewHolder.nameTv.setText(bean.nike != null ? bean.nike : "");
                }
                // setTag here is the private badge-visibility helper defined below, not
                // View.setTag.
                setTag(bodyViewHolder.tagTv, bean);
                if (bodyViewHolder.titleTV != null) {
                    bodyViewHolder.titleTV.setText(bean.title != null ? bean.title : "");
                }
                setBt(bodyViewHolder.joinTv, bean, position);
                
                // 判断是否启用白板
                boolean isWhiteboardEnabled = MeetingSDKApp.getInstance().isEnableWhiteboard();
                // The whiteboard button needs all three conditions: a cast list, a layout that
                // contains the view, and whiteboard support enabled in the SDK application.
                if (mType == ListType.TYPE_CAST && bodyViewHolder.whiteboardTv != null && isWhiteboardEnabled) {
                    bodyViewHolder.whiteboardTv.setVisibility(View.VISIBLE);
                    bodyViewHolder.whiteboardTv.setOnClickListener(v -> {
                        // Logs whether a listener is registered, so a click that has no effect can
                        // be traced.
                        BooleanLogAppender.appendAndLog(new StringBuilder("whiteboardTv clicked | position=").append(position).append(" mWhiteboardListener="),
                                mWhiteboardListener != null, "HomeMainPhoneListAdapter");
                        if (mWhiteboardListener != null && v.getTag() instanceof Integer) {
                            mWhiteboardListener.onWhiteboardClick((int) v.getTag(), bean);
                        }
                    });
                    // The tag is refreshed on every bind, so after recycling the click handler
                    // reports the row's current position.
                    bodyViewHolder.whiteboardTv.setTag(position);
                } else {
                    if (bodyViewHolder.whiteboardTv != null) {
                        bodyViewHolder.whiteboardTv.setVisibility(View.GONE);
                    }
                }

                if (bodyViewHolder.bottomMarginRL != null) {
                    // Only the last item in the list shows the extra bottom spacer.
                    if (mDatas != null && position == mDatas.size() - 1) {
                        bodyViewHolder.bottomMarginRL.setVisibility(View.VISIBLE);
                    } else {
                        bodyViewHolder.bottomMarginRL.setVisibility(View.GONE);
                    }
                }
                if (bodyViewHolder.titleContainer != null) {
                    // 布局完成后按按钮是否可见限制标题宽度
                    bodyViewHolder.titleContainer.post(() -> {
                        if (bodyViewHolder.titleContainer == null) {
                            return;
                        }
                        if (bodyViewHolder.titleTV == null) {
                            return;
                        }
                        if (bodyViewHolder.joinTv != null && bodyViewHolder.joinTv.getVisibility() == View.VISIBLE) {
                            // The title's maximum width leaves room for the button and the
                            // margins. With a 300 dp container it comes to 300 − 56 − 16 − 32 =
                            // 196 dp.
                            int maxWidth = bodyViewHolder.titleContainer.getMeasuredWidth() - Dp2Px.convert(mContext, 56f) - Dp2Px.convert(mContext, 16f) - Dp2Px.convert(mContext, 32f);
                            bodyViewHolder.titleTV.setMaxWidth(maxWidth);
                        } else {
                            int maxWidth = bodyViewHolder.titleContainer.getMeasuredWidth() - Dp2Px.convert(mContext, 32f);
                            bodyViewHolder.titleTV.setMaxWidth(maxWidth);
                        }

                    });
                }
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The meeting-row layout depends on mType rather than on the item: cast lists inflate the
        // cast layout, and every other type uses the today layout.
        View view ;
        RecyclerView.ViewHolder viewHolder = null;
        // A viewType other than 1 or 2 leaves viewHolder null.
        switch(viewType) {
            case 1:
                if (mType == ListType.TYPE_CAST) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_homemain_cast_starting_item, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_homemain_today_item, parent, false);
                }
                viewHolder = new BodyViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_schedule_list_time_head, parent, false);
                viewHolder = new TimeHeadViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to type 1, a meeting row.
        if (mDatas != null && position < mDatas.size()) {
            return mDatas.get(position).type;
        } else {
            return 1;
        }
    }

    public HomeMainPhoneListAdapter(Context context,
                                    ListType type,
                                    List<HomePageListBean> datas,
                                    View.OnClickListener onClickListener) {
        // No checkbox listener is set, so toggling a checkbox in manager mode reports nothing to
        // the caller.
        this(context,type, datas, onClickListener, null);
    }

    public HomeMainPhoneListAdapter(Context context,
                                    ListType type,
                                    List<HomePageListBean> datas,
                                    View.OnClickListener onClickListener,
                                    CompoundButton.OnCheckedChangeListener checkBoxListener) {
        LogUtil.d("HomeMainPhoneListAdapter", "constructor | mType=" + type);
        mContext = context;
        mType = type;
        mDatas = datas;
        mOnClickListener = onClickListener;
        mCheckBoxListener = checkBoxListener;
    }


    /**
     * Updates manager mode and data together, so a single full rebind covers both changes.
     */
    public void setData(List<HomePageListBean> datas, boolean isManager) {
        mIsManager = isManager;
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setData(List<HomePageListBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();

    }

    public void setIsManager(boolean isManager) {
        mIsManager = isManager;
        notifyDataSetChanged();
    }


    /**
     * Changes the mode without a rebind; rows already on screen keep their old checkbox visibility
     * until the caller triggers a refresh.
     */
    public void setIsManagerNoRefresh(boolean isManager) {
        mIsManager = isManager;
    }

    /**
     * 将时间戳补齐为13位（毫秒）后格式化为时间字符串
     */
    private String transTime(long timeNumber) {
        String transStr = "";
        try {
            String temp = String.valueOf(timeNumber);
            //补位13位时间
            if (temp.length() < 13) {
                int leg = 13 - temp.length();
                long multi = (long) Math.pow(10.0, (double) leg);
                timeNumber = timeNumber * multi;
            }
            //13位时间直接转换
            transStr = TimeUtils.millis2TimeString(timeNumber);
        } catch (Exception e) {
            transStr = "";
        }
        return transStr;
    }

    private void setTag(View view, HomePageListBean bean) {
        if (view == null || bean == null) {
            return;
        }
        // Because && binds tighter than ||, the badge shows for in-progress items in today lists
        // and for every item in cast lists. It is hidden in recent lists.
        if (bean.isProcessing && mType == ListType.TYPE_TODAY || mType == ListType.TYPE_CAST) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three button modes, in order: cast, then join for today items that can be
     * entered, then booking/status for today items that can be booked. Any other case hides the
     * button. Each visible mode tags the button with the position for the shared click listener.
     */
    private void setBt(TextView view, HomePageListBean bean, int position) {
        if (view == null || bean == null) {
            return;
        }
        if (mType == ListType.TYPE_CAST) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.meetingsdk_list_bg_join_bt));
                view.setTextColor(mContext.getResources().getColor(R.color.meetingsdk_white));
                view.setText(mContext.getString(R.string.meetingsdk_cast));
            }
            view.setTag(position);
        } else if (mType == ListType.TYPE_TODAY && bean.isCanEnterMeeting) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                // In-progress meetings get the filled join style with white text, and those not
                // yet started get the grey style with blue text.
                if (bean.isProcessing) {
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.meetingsdk_list_bg_join_bt));
                    view.setTextColor(mContext.getResources().getColor(R.color.meetingsdk_white));
                } else {
                    view.setBackground(mContext.getResources().getDrawable(R.drawable.meetingsdk_list_bg_join_bt_grey));
                    view.setTextColor(mContext.getResources().getColor(R.color.meetingsdk_blue));
                }
                view.setText(mContext == null ? "" : mContext.getString(R.string.meetingsdk_join_meeting));
            }
            view.setTag(position);
        } else if (mType == ListType.TYPE_TODAY && bean.isCanBookingMeeting) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(mOnClickListener);
            if (mContext != null && mContext.getResources() != null) {
                view.setBackground(mContext.getResources().getDrawable(R.drawable.meetingsdk_list_bg_join_bt_grey));
                view.setTextColor(mContext.getResources().getColor(R.color.meetingsdk_blue));
                view.setText(mContext.getString(R.string.meetingsdk_detail_main_list_item_status));
            }
            view.setTag(position);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets margins and rounded corners for a row background and tints today's in-progress items.
     * The view's layout params must be RelativeLayout.LayoutParams and its background a
     * GradientDrawable, or the casts below throw.
     */
    private void setBg(View view, HomePageListBean bean) {
        if (view == null || bean == null) {
            return;
        }
        int right = Dp2Px.convert(mContext, 12f);
        float[] radius = new float[4];
        int len = Dp2Px.convert(mContext, 6f);
        radius[0] = len;
        radius[1] = len;
        radius[2] = len;
        radius[3] = len;

        // In manager mode the corners become {6, 0, 0, 6} dp (top-left, top-right, bottom-right,
        // bottom-left), so only the left side stays rounded, and the end margin drops to 0.
        if (mIsManager) {
            radius = new float[]{Dp2Px.convert(mContext, 6f),
                    0, 0, Dp2Px.convert(mContext, 6f)};
            right = 0;
        }

        int bgColor = 0xFFFFFFFF;
        if (mType == ListType.TYPE_TODAY && isProgressIng(bean)) {
            bgColor = 0xFFFDF1D6;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, Dp2Px.convert(mContext, 8f));
        layoutParams.setMarginStart(Dp2Px.convert(mContext, 12f));
        layoutParams.setMarginEnd(right);

        // mutate() keeps these corner and color changes from reaching other views that share the
        // same drawable resource.
        GradientDrawable drawable = ((GradientDrawable) view.getBackground().mutate());
        // 圆角顺序：左上、右上、右下、左下
        drawable.setCornerRadii(new float[]{radius[0], radius[0],
                radius[1], radius[1],
                radius[2], radius[2],
                radius[3], radius[3]});
        drawable.setColor(bgColor);
        view.invalidate();
    }

    /**
     * Looks up every child view once per inflated row. Any view absent from the inflated layout
     * stays null, which is why binding null-checks each field.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup mItemRL;
        public LinearLayout bgLL;
        public CheckBox checkBox;
        public TextView startTV;
        public TextView endTV;
        public TextView intervalTv;

        public TextView titleTV;
        public TextView nameTv;
        public LinearLayout createrLL;
        public TextView tagTv;
        public TextView joinTv;
        public TextView copyTv;
        public TextView whiteboardTv;

        public RelativeLayout titleContainer;
        public RelativeLayout bottomMarginRL;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            mItemRL = itemView.findViewById(R.id.rl_item);
            bgLL = itemView.findViewById(R.id.ll_body_container);
            checkBox = itemView.findViewById(R.id.cb);
            startTV = itemView.findViewById(R.id.tv_start);
            endTV = itemView.findViewById(R.id.tv_end);
            intervalTv = itemView.findViewById(R.id.tv_time);
            titleTV = itemView.findViewById(R.id.tv_title);
            nameTv = itemView.findViewById(R.id.tv_name);
            createrLL = itemView.findViewById(R.id.ll_creater);
            tagTv = itemView.findViewById(R.id.tv_tag);
            joinTv = itemView.findViewById(R.id.tv_join);
            whiteboardTv = itemView.findViewById(R.id.tv_whiteboard);

            titleContainer = itemView.findViewById(R.id.rl_container);
            bottomMarginRL = itemView.findViewById(R.id.rl_last_bottom);
        }
    }

    /**
     * Header row holder, holding the group date label and the selection checkbox shown in manager
     * mode.
     */
    public static class TimeHeadViewHolder extends RecyclerView.ViewHolder {
        public TextView timeTv;
        public CheckBox checkBox;
        public TimeHeadViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) {
                return;
            }
            timeTv = itemView.findViewById(R.id.tv_time);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }

    private boolean isProgressIng(HomePageListBean bean) {
        if (bean == null) {
            return false;
        }
        return bean.isProcessing;
    }
    public enum ListType {
        TYPE_TODAY,
        TYPE_RECENT,
        TYPE_CAST;
    }

    /**
     * Logs whether a non-null listener was supplied before storing it; null clears it, and
     * whiteboard clicks are then only logged.
     */
    public void setOnWhiteboardClickListener(OnWhiteboardClickListener listener) {
        BooleanLogAppender.appendAndLog(new StringBuilder("setOnWhiteboardClickListener called | listener="), listener != null,
                "HomeMainPhoneListAdapter");
        mWhiteboardListener = listener;
    }
}
