/*
 * Binds the phone home-screen schedule list in a RecyclerView. Rows whose itemType is 1 become a
 * footer entry; every other row becomes a meeting card showing title, time, an in-progress marker,
 * members, creator, join button, address, description, an external provider label and an AI
 * custody button. New data comes in two ways: refresh swaps the list on the main thread, and
 * updateData computes a DiffUtil result on a private HandlerThread and hands it to refreshUI on
 * the main thread. Custody button state is kept outside the list, in per-item states plus an
 * itemKey-to-position index rebuilt after every list swap, so single buttons can be rebound
 * through a payload. Card, member, join and footer clicks all go to one shared listener, which
 * reads the row from the view's tag.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.home.aicustody.AiCustodyItemUiState;
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean;
import cn.norvavio.yun.meetingsdk.ui.home.phone.schedule.diff.HomeMainListDiffUtil;
import cn.norvavio.yun.meetingsdk.ui.home.widget.TodayItemMemberWidget;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;

import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Implements Handler.Callback only so the background Handler can take this adapter as its
 * callback; the background work itself is posted as runnables.
 */
public class HomeMainPhoneListAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    private static final String TAG = "HomeMainPhoneListAdapterNew";

    /**
     * Compared with a trimmed provider string, ignoring case, in setExternalMeetingType.
     */
    private static final String EXTERNAL_MEETING_PROVIDER_ZOOM = "zoom";
    private static final String EXTERNAL_MEETING_PROVIDER_TEAMS = "teams";
    /**
     * Marker payload: a rebind that carries it redraws only the custody button of a card, not the
     * whole card.
     */
    private static final String PAYLOAD_AI_CUSTODY = "payload_ai_custody";

    private Context mContext;
    private FragmentActivity mActivity;
    /**
     * Holds the list passed to the constructor as that same object, so refresh and refreshUI clear
     * and refill a list the caller may also hold.
     */
    private List<HomePageListBean> mDataList;
    private View.OnClickListener mOnClickListener;
    /**
     * Runs the DiffUtil work for updateData; it is started in the constructor and stopped only by
     * release.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * refresh and refreshUI post their list swaps here, so mDataList and the position index change
     * only on the main thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Callback for the custody button; onAiCustodyShown fires on every bind that leaves the button
     * visible, payload rebinds included, so it can fire many times for one item.
     */
    public interface AiCustodyActionListener{

        /**
         * 用户点击托管按钮。
         */
        void onAiCustodyClick(HomePageListBean homePageListBean);

        /**
         * 托管按钮显示并完成绑定后回调。
         */
        void onAiCustodyShown(HomePageListBean homePageListBean);
    }

    /**
     * Returns false for every message because only posted runnables reach the background handler.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    /**
     * View lookups for one meeting card; any id missing from the inflated layout leaves its field
     * null, which is why binding null-checks each view before use.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder{
        /**
         * 会议内容视图
         */
        public View bodyView;
        /**
         * 会议主题
         */
        public TextView titleTv;
        /**
         * 会议时间
         */
        public TextView startTV;
        public TextView intervalTv;
        public TextView endTV;
        /**
         * 进行中标识
         */
        public View processV;
        public TextView processTV;
        public TextView typeTv;
        /**
         * 与会人头像
         */
        public TodayItemMemberWidget twMembers;
        /**
         * 发起人名称
         */
        public TextView creatorTv;
        /**
         * 发起/加入会议
         */
        public TextView joinTv;
        /**
         * 共享文件
         */
        public LinearLayout fileLL;
        public TextView fileTv;
        public TextView devicesTv;
        /**
         * 已录制
         */
        public LinearLayout recordLL;
        public TextView recordTv;
        /**
         * 会议地点
         */
        public LinearLayout addressLL;
        public TextView addressTV;
        /**
         * 会议描述
         */
        public LinearLayout descLL;
        public TextView descTV;
        public FrameLayout aiCustodyContainer;
        public TextView aiCustodyTv;
        public ProgressBar aiCustodyProgress;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            bodyView = itemView.findViewById(MeetingSdkResources.id.cl_item);
            titleTv = itemView.findViewById(MeetingSdkResources.id.tv_title);
            startTV = itemView.findViewById(MeetingSdkResources.id.tv_start);
            intervalTv = itemView.findViewById(MeetingSdkResources.id.tv_time);
            endTV = itemView.findViewById(MeetingSdkResources.id.tv_end);
            processV = itemView.findViewById(MeetingSdkResources.id.v_process);
            processTV = itemView.findViewById(MeetingSdkResources.id.tv_process);
            typeTv = itemView.findViewById(MeetingSdkResources.id.tv_type);
            twMembers = itemView.findViewById(MeetingSdkResources.id.tw_members);
            creatorTv = itemView.findViewById(MeetingSdkResources.id.tv_creator);
            joinTv = itemView.findViewById(MeetingSdkResources.id.tv_join);
            fileLL = itemView.findViewById(MeetingSdkResources.id.ll_file);
            fileTv = itemView.findViewById(MeetingSdkResources.id.tv_file);
            devicesTv = itemView.findViewById(MeetingSdkResources.id.tv_devices);
            recordLL = itemView.findViewById(MeetingSdkResources.id.ll_record);
            recordTv = itemView.findViewById(MeetingSdkResources.id.tv_record);
            addressLL = itemView.findViewById(MeetingSdkResources.id.ll_address);
            addressTV = itemView.findViewById(MeetingSdkResources.id.tv_address);
            descLL = itemView.findViewById(MeetingSdkResources.id.ll_desc);
            descTV = itemView.findViewById(MeetingSdkResources.id.tv_desc);
            aiCustodyContainer = itemView.findViewById(MeetingSdkResources.id.fl_ai_custody);
            aiCustodyTv = itemView.findViewById(MeetingSdkResources.id.tv_ai_custody);
            aiCustodyProgress = itemView.findViewById(MeetingSdkResources.id.pb_ai_custody);
        }
    }

    /**
     * Footer row whose only job is to carry the shared click listener on its entry view.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * 后续日程入口
         */
        public View futureScheduleView;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            if (itemView == null) return;
            futureScheduleView = itemView.findViewById(MeetingSdkResources.id.tv_footer_future_schedule);
        }
    }

    /**
     * Custody state per card, keyed by AiCustodyItemUiState.itemKey; entries can outlive the rows
     * they describe and are read on each bind.
     */
    private final Map<String, AiCustodyItemUiState> mAiCustodyStates = new HashMap<>();

    /**
     * itemKey -> 列表下标。
     */
    private final Map<String, Integer> mAiCustodyPositions = new HashMap<>();

    /**
     * Starts false, so no custody button shows until setAiCustodyVisible(true) is called.
     */
    private boolean mAiCustodyVisible;

    /**
     * When null, custody buttons still render but get no click listener, and no shown callback
     * fires.
     */
    private AiCustodyActionListener mAiCustodyActionListener;

    /**
     * The background thread is started here so updateData can post to mHandler at once; the thread
     * runs until release is called.
     */
    public HomeMainPhoneListAdapterNew(Context context, FragmentActivity activity, List<HomePageListBean> dataList, View.OnClickListener clickListener) {
        mContext = context;
        mActivity = activity;
        mDataList = dataList;
        mOnClickListener = clickListener;
        mHandlerThread = new HandlerThread("HomeMainListAdapter");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(),this);
    }

    /**
     * 每次替换 dataList 后，都要同步重建 itemKey -> 列表下标映射（跳过底部项）。
     */
    private void rebuildAiCustodyPositions() {
        mAiCustodyPositions.clear();
        if (mDataList == null) {
            return;
        }
        for (int i = 0; i < mDataList.size(); i++) {
            HomePageListBean item = mDataList.get(i);
            // Footer rows have no custody button, so they get no index; if two items share a key,
            // HashMap.put lets the later index win.
            if (item == null || item.itemType == 1) {
                continue;
            }
            mAiCustodyPositions.put(AiCustodyItemUiState.itemKey(item), i);
        }
    }

    /**
     * Returns null for a null or empty list or a position at or past the end.
     */
    public HomePageListBean getItem(int pos) {
        if (mDataList != null && !mDataList.isEmpty() && pos < mDataList.size()) {
            return mDataList.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mDataList == null) {
            return 0;
        }
        return mDataList.size();
    }

    /**
     * The row's itemType is the view type; onCreateViewHolder turns type 1 into a footer and every
     * other value into a card.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList == null) {
            return 0;
        }
        if (position < mDataList.size()) {
            return mDataList.get(position).itemType;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Guards against a bind for a position the list no longer covers, for example during a
        // swap.
        if (null == mDataList || mDataList.size() <= position) {
            return;
        }
        HomePageListBean homePageListBean = mDataList.get(position);
        if (null == homePageListBean) {
            return;
        }
        // The holder's view type is the one it was created with, so the cast below matches the
        // inflated layout.
        if (holder.getItemViewType() == 1) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            if (null == footViewHolder.futureScheduleView) return;
            footViewHolder.futureScheduleView.setOnClickListener(mOnClickListener);
            return;
        }

        BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        if (null != bodyViewHolder.bodyView) {
            // The position is stored as a tag, set again to the current adapter position on each
            // tap, so the shared click listener can tell which row was tapped. Members and the join
            // button are tagged the same way.
            bodyViewHolder.bodyView.setTag(position);
            bodyViewHolder.bodyView.setOnClickListener(currentPositionClickListener(bodyViewHolder));
        }
        if (null != bodyViewHolder.titleTv) {
            bodyViewHolder.titleTv.setText(homePageListBean.title == null ? "" : homePageListBean.title);
        }
        setExternalMeetingType(bodyViewHolder.typeTv, homePageListBean);
        // With no timeWarp text, start and end are shown as formatted times with the separator
        // between them; otherwise timeWarp replaces all three in the start view.
        if (TextUtils.isEmpty(homePageListBean.timeWarp)) {
            if (null != bodyViewHolder.startTV) {
                bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                // transTime returns an empty string when formatting fails, so the view is cleared
                // rather than left with a recycled value.
                bodyViewHolder.startTV.setText(transTime(homePageListBean.start));
            }
            if (null != bodyViewHolder.intervalTv) {
                bodyViewHolder.intervalTv.setVisibility(View.VISIBLE);
            }
            if (null != bodyViewHolder.endTV) {
                bodyViewHolder.endTV.setVisibility(View.VISIBLE);
                bodyViewHolder.endTV.setText(transTime(homePageListBean.end));
            }
        } else {
            if (null != bodyViewHolder.startTV) {
                bodyViewHolder.startTV.setVisibility(View.VISIBLE);
                bodyViewHolder.startTV.setText(homePageListBean.timeWarp);
            }
            if (null != bodyViewHolder.intervalTv) {
                bodyViewHolder.intervalTv.setVisibility(View.GONE);
            }
            if (null != bodyViewHolder.endTV) {
                bodyViewHolder.endTV.setVisibility(View.GONE);
            }
        }

        // Ongoing meetings show the process marker and the member strip; the member strip gets the
        // same tag-and-listener treatment as the card body.
        boolean isProcessing = homePageListBean.isProcessing;
        if (isProcessing) {
            if (null != bodyViewHolder.processV) {
                bodyViewHolder.processV.setVisibility(View.VISIBLE);
            }
            if (null != bodyViewHolder.processTV) {
                bodyViewHolder.processTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != bodyViewHolder.processV) {
                bodyViewHolder.processV.setVisibility(View.GONE);
            }
            if (null != bodyViewHolder.processTV) {
                bodyViewHolder.processTV.setVisibility(View.GONE);
            }
        }

        if (isProcessing) {
            //进行中
            if (null != bodyViewHolder.twMembers) {
                bodyViewHolder.twMembers.setVisibility(View.VISIBLE);
                bodyViewHolder.twMembers.setTag(position);
                bodyViewHolder.twMembers.setOnClickListener(currentPositionClickListener(bodyViewHolder));
                bodyViewHolder.twMembers.setActivity(mActivity);
                // The activity is passed to the widget before its members are set.
                bodyViewHolder.twMembers.refreshByMemberBean(homePageListBean.members);
            }
        } else {
            //未开始
            if (null != bodyViewHolder.twMembers) {
                bodyViewHolder.twMembers.setVisibility(View.GONE);
            }
        }

        // The creator view is hidden for a null or empty nike and otherwise shows it after a
        // leading space.
        if (TextUtils.isEmpty(homePageListBean.nike)) {
            if (null != bodyViewHolder.creatorTv) {
                bodyViewHolder.creatorTv.setVisibility(View.GONE);
            }
        } else {
            if (null != bodyViewHolder.creatorTv) {
                bodyViewHolder.creatorTv.setVisibility(View.VISIBLE);
                String nike = homePageListBean.nike != null ? " " + homePageListBean.nike : "";
                bodyViewHolder.creatorTv.setText(nike);
            }
        }

        // setBt picks the join button's look from the meeting state and sets a tag and the raw
        // listener.
        setBt(bodyViewHolder.joinTv, homePageListBean, position);
        if (null != bodyViewHolder.joinTv) {
            // Set after setBt, so this wrapper replaces the listener setBt attached and the tag is
            // re-read from the holder at tap time.
            bodyViewHolder.joinTv.setOnClickListener(currentPositionClickListener(bodyViewHolder));
        }
        setAiCustodyButton(bodyViewHolder, homePageListBean);

        // Address and description use the same pattern: hide the row when the text is empty,
        // otherwise show it with two leading spaces.
        if (TextUtils.isEmpty(homePageListBean.addressName)) {
            if (null != bodyViewHolder.addressLL) {
                bodyViewHolder.addressLL.setVisibility(View.GONE);
            }
        } else {
            if (null != bodyViewHolder.addressLL) {
                bodyViewHolder.addressLL.setVisibility(View.VISIBLE);
            }
            if (null != bodyViewHolder.addressTV) {
                bodyViewHolder.addressTV.setText("  " + homePageListBean.addressName);
            }
        }

        if (TextUtils.isEmpty(homePageListBean.desc)) {
            if (null != bodyViewHolder.descLL) {
                bodyViewHolder.descLL.setVisibility(View.GONE);
            }
        } else {
            if (null != bodyViewHolder.descLL) {
                bodyViewHolder.descLL.setVisibility(View.VISIBLE);
            }
            if (null != bodyViewHolder.descTV) {
                bodyViewHolder.descTV.setText("  " + homePageListBean.desc);
            }
        }

    }

    /**
     * Wraps the shared click listener so the tag holds the row's current adapter position at tap time.
     */
    private View.OnClickListener currentPositionClickListener(RecyclerView.ViewHolder holder) {
        // Reads the holder's adapter position at click time, so a row moved by a diff still
        // reports its current index.
        return v -> {
            int pos = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or its position is not yet known after a
            // data change; the tap is dropped.
            if (pos == RecyclerView.NO_POSITION || mOnClickListener == null) {
                return;
            }
            v.setTag(pos);
            mOnClickListener.onClick(v);
        };
    }

    /**
     * Timestamps with fewer than 13 digits are scaled up to 13 digits before formatting, e.g.
     * 1700000000 has 10 digits, n is 3, so it becomes 1700000000000.
     */
    private String transTime(long timeStamp) {
        String result = "";
        try {
            String millis_str = String.valueOf(timeStamp);
            if (millis_str.length() < 13) {
                int n = 13 - millis_str.length();
                timeStamp *= (long) Math.pow(10, n);
            }
            result = TimeUtils.millis2TimeString(timeStamp);
        } catch (Exception ignored) {
            // 时间格式异常时只影响文案展示，不阻断列表渲染。
        }
        return result;
    }

    private void setTag(View tagV, HomePageListBean homePageListBean) {
        if (null != tagV && homePageListBean != null) {
            if (homePageListBean.isProcessing) {
                tagV.setVisibility(View.VISIBLE);
            } else {
                tagV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks one of three looks: ongoing gives the join text on the process background, not ongoing
     * with meetingCount 0 gives the join text on the join background, and any other count gives
     * the join-again text with primary text color.
     */
    private void setBt(TextView btTV, HomePageListBean homePageListBean, int pos) {
        if (null != btTV && homePageListBean != null) {
            if (homePageListBean.isProcessing) {
                btTV.setVisibility(View.VISIBLE);
                btTV.setOnClickListener(mOnClickListener);
                // Styling and text are skipped when there is no context or resources, but
                // visibility, listener and tag are still set.
                if (mContext != null && mContext.getResources() != null) {
                    UiModeHelper.setBackgroundRes(btTV, MeetingSdkResources.drawable.meetingsdk_today_item_bg_join_process_bt);
                    UiModeHelper.setTextColorRes(btTV, MeetingSdkResources.color.kd_color_text_white);
                    btTV.setText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_join_meeting));
                }
                btTV.setTag(pos);
            } else {
                if (homePageListBean.meetingCount == 0) {
                    btTV.setVisibility(View.VISIBLE);
                    btTV.setOnClickListener(mOnClickListener);
                    if (mContext != null && mContext.getResources() != null) {
                        UiModeHelper.setBackgroundRes(btTV, MeetingSdkResources.drawable.meetingsdk_today_item_bg_join_bt);
                        UiModeHelper.setTextColorRes(btTV, MeetingSdkResources.color.kd_color_text_white);
                        btTV.setText(AppUtil.getString(MeetingSdkResources.string.meetingsdk_join_meeting));
                    }
                    btTV.setTag(pos);
                } else {
                    btTV.setVisibility(View.VISIBLE);
                    btTV.setOnClickListener(mOnClickListener);
                    if (mContext != null && mContext.getResources() != null) {
                        UiModeHelper.setBackgroundRes(btTV, MeetingSdkResources.drawable.meetingsdk_today_item_bg_join_again_bt);
                        UiModeHelper.setTextColorRes(btTV, MeetingSdkResources.color.kd_color_text_primary);
                        btTV.setText(mContext.getString(MeetingSdkResources.string.meetingsdk_join_meeting_again));
                    }
                    btTV.setTag(pos);
                }
            }
        }
    }

    /**
     * Redraws only the custody part of a card and is shared by the full bind and the payload bind.
     */
    private void setAiCustodyButton(BodyViewHolder bodyViewHolder, HomePageListBean item) {
        if (bodyViewHolder.aiCustodyContainer == null
                || bodyViewHolder.aiCustodyTv == null
                || bodyViewHolder.aiCustodyProgress == null) {
            return;
        }
        // 先复位 item 级别的交互状态，避免复用时把上一张卡片的 loading / 点击监听带到当前项。
        bodyViewHolder.aiCustodyTv.setOnClickListener(null);
        // Disabled is the default; the button is enabled again below only when nothing blocks it.
        bodyViewHolder.aiCustodyTv.setEnabled(false);
        bodyViewHolder.aiCustodyTv.setAlpha(1.0f);
        bodyViewHolder.aiCustodyProgress.setVisibility(View.GONE);
        setProgressAnimating(bodyViewHolder.aiCustodyProgress, false);
        // The list-wide gate, a null item or a footer hides the button before any state lookup.
        if (!mAiCustodyVisible || item == null || item.itemType == 1) {
            bodyViewHolder.aiCustodyContainer.setVisibility(View.GONE);
            return;
        }

        String itemKey = AiCustodyItemUiState.itemKey(item);
        AiCustodyItemUiState uiState = mAiCustodyStates.get(itemKey);
        // Example: provider -1 with a stored resolvedProvider of 0 counts as provider 0 and shows
        // the button; with no stored state, -1 stays -1 and the button is hidden.
        int effectiveProvider = item.provider;
        // provider 为 -1 时取托管状态中解析出的 provider
        if (effectiveProvider == -1 && uiState != null) {
            effectiveProvider = uiState.resolvedProvider;
        }
        // provider 只决定“这张卡是否属于可托管提供方”，不决定按钮文案。
        // 文案由 AI 托管状态中的 status 驱动。
        if (effectiveProvider != 0) {
            bodyViewHolder.aiCustodyContainer.setVisibility(View.GONE);
            return;
        }

        bodyViewHolder.aiCustodyContainer.setVisibility(View.VISIBLE);
        // With no stored state the status is 0, so a card whose state has not arrived shows the
        // default custody text.
        int status = uiState == null ? 0 : uiState.status;
        // actionLoading 表示“当前已经发出托管开关请求，等待服务端返回”。
        // 这时按钮不再作为普通可点按钮处理，而是临时切换成加载态，避免用户重复发请求。
        boolean actionLoading = uiState != null && uiState.actionLoading;
        // interactionLocked 表示“当前项是否暂时禁止继续交互”。
        boolean interactionLocked = uiState != null && uiState.interactionLocked;
        // Status 2 uses the process-style background with white text; status 1 and every other
        // value use the join-again background, with text chosen by status.
        if (status == 2) {
            bodyViewHolder.aiCustodyTv.setText(MeetingSdkResources.string.meetingsdk_ai_custody_in_progress);
            UiModeHelper.setBackgroundRes(bodyViewHolder.aiCustodyTv, MeetingSdkResources.drawable.meetingsdk_today_item_bg_join_process_bt);
            UiModeHelper.setTextColorRes(bodyViewHolder.aiCustodyTv, MeetingSdkResources.color.kd_color_text_white);
        } else {
            bodyViewHolder.aiCustodyTv.setText(status == 1 ? MeetingSdkResources.string.meetingsdk_ai_custody_enabled : MeetingSdkResources.string.meetingsdk_ai_custody);
            UiModeHelper.setBackgroundRes(bodyViewHolder.aiCustodyTv, MeetingSdkResources.drawable.meetingsdk_today_item_bg_join_again_bt);
            UiModeHelper.setTextColorRes(bodyViewHolder.aiCustodyTv, MeetingSdkResources.color.kd_color_text_primary);
        }

        // actionLoading/interactionLocked 为 true 时，都只禁点，不隐藏，保持按钮空间稳定。
        bodyViewHolder.aiCustodyTv.setEnabled(!actionLoading && !interactionLocked);
        // The click listener is only attached in the same case that enables the button, so a
        // blocked or loading button has no handler after the reset above.
        if (!actionLoading && !interactionLocked && mAiCustodyActionListener != null) {
            bodyViewHolder.aiCustodyTv.setOnClickListener(v -> {
                    mAiCustodyActionListener.onAiCustodyClick(item);
            });
        }
        // Loading hides the text with alpha 0 while the progress bar spins inside the same
        // container.
        if (actionLoading) {
            // 请求中把文字设为透明并显示 progress，保持按钮结构稳定，把反馈集中在 loading 态。
            bodyViewHolder.aiCustodyTv.setAlpha(0f);
            bodyViewHolder.aiCustodyProgress.setVisibility(View.VISIBLE);
            setProgressAnimating(bodyViewHolder.aiCustodyProgress, true);
        }
        // Runs after all state is applied, on every bind that reaches this point with the button
        // visible.
        if (mAiCustodyActionListener != null) {
            mAiCustodyActionListener.onAiCustodyShown(item);
        }
    }

    /**
     * Type 1 inflates the footer layout; every other type inflates the card layout.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(mContext).inflate(MeetingSdkResources.layout.meeting_homemain_today_footr_item, parent, false);
            return new FootViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(MeetingSdkResources.layout.meetingsdk_homemain_today_item_new, parent, false);
        return new BodyViewHolder(view);
    }

    /**
     * Replaces the whole list and rebinds every row with no diff; all work is posted to the main
     * thread, so it is safe to call from the diff thread.
     */
    public void refresh(List<HomePageListBean> dataList) {
        mMainHandler.post(()->{
            try {
                if (mDataList == null) {
                    mDataList = new ArrayList<>();
                }
                // The list is cleared and refilled in place rather than replaced, keeping the same
                // object the constructor received.
                mDataList.clear();
                if (dataList != null) {
                    mDataList.addAll(dataList);
                }
                // The position index must follow the new contents before rows bind, or custody
                // payloads would target old indexes.
                rebuildAiCustodyPositions();
                notifyDataSetChanged();
            } catch (Exception e) {
                // 刷新异常时保持当前列表，不向上抛出。
            }
        });
    }

    /**
     * Stops the diff thread. The owner calls this when the list's view is destroyed; later
     * updateData calls are then dropped.
     */
    public void release() {
        // quitSafely lets runnables already queued run before the looper stops.
        mHandlerThread.quitSafely();
    }

    /**
     * Computes the change set off the main thread, then applies it through refreshUI.
     */
    public void updateData(List<HomePageListBean> dataList) {
        LogUtil.d(TAG, "setData");
        // Only skips when there is no handler; after release, posts go to a stopped looper and do
        // nothing.
        if (mHandler == null) return;
        mHandler.post(()->{
            try {
                // The diff runs against a copy; refreshUI checks on the main thread that the list
                // still matches it before dispatching.
                List<HomePageListBean> oldList = mDataList == null ? null : new ArrayList<>(mDataList);
                // HomeMainListDiffUtil compares the snapshot with the incoming list; moves are not
                // detected because the second argument to calculateDiff is false.
                HomeMainListDiffUtil diffUtil = new HomeMainListDiffUtil(oldList, dataList);
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffUtil, false);
                // The snapshot travels with the result so refreshUI can check it is still current.
                refreshUI(diffResult, dataList, oldList);
            } catch (Exception e) {
                // diff 计算异常时整表刷新应用新数据，不向上抛出，避免页面消息循环被打断。
                refresh(dataList);
            }
        });
    }

    /**
     * Runs the list swap and the dispatch together on the main thread, so no bind sees a
     * half-updated list.
     */
    private void refreshUI(DiffUtil.DiffResult diffResult, List<HomePageListBean> dataList, List<HomePageListBean> oldList) {
        mMainHandler.post(()->{
            // Checked before the list is cleared; a refresh that ran during the diff makes the
            // snapshot differ, and the full notify below is used.
            boolean diffMatches = Objects.equals(oldList, mDataList);
            if (mDataList == null) {
                mDataList = new ArrayList<>();
            }
            mDataList.clear();
            if (dataList != null) {
                mDataList.addAll(dataList);
            }
            rebuildAiCustodyPositions();
            // The list contents and the itemKey-to-position map are swapped in before the diff is
            // dispatched, so the rebinds it triggers and any later updateAiCustodyState call both
            // see the new data and indexes. A diff computed from a list that has since changed
            // falls back to a full notify.
            if (diffMatches) {
                diffResult.dispatchUpdatesTo(HomeMainPhoneListAdapterNew.this);
            } else {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Handles partial rebinds; anything that is not a custody payload for a card falls through to
     * the full bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // notifyItemRangeChanged in setAiCustodyVisible also reaches the footer; a footer holder
        // fails the instanceof test and gets the full bind through super.
        if (payloads.contains(PAYLOAD_AI_CUSTODY) && holder instanceof BodyViewHolder) {
            if (mDataList != null && position >= 0 && position < mDataList.size()) {
                HomePageListBean item = mDataList.get(position);
                if (item != null && item.itemType != 1) {
                    setAiCustodyButton((BodyViewHolder) holder, item);
                    return;
                }
            }
        }
        // The base adapter's version calls the two-argument onBindViewHolder, so the whole card is
        // redrawn.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Swaps the whole state map in one step and does not notify, so the new states only show when
     * rows are next bound, e.g. by the full refresh that follows.
     */
    public void replaceAiCustodyStates(Map<String, AiCustodyItemUiState> latestByItem) {
        // 完整刷列表前，先把最新的托管展示状态装载进 Adapter。
        mAiCustodyStates.clear();
        // A null or empty snapshot leaves the map empty, so every card falls back to status 0.
        if (latestByItem == null || latestByItem.isEmpty()) {
            LogUtil.d(TAG, "完整列表刷新时托管状态快照为空");
            return;
        }
        for (Map.Entry<String, AiCustodyItemUiState> entry : latestByItem.entrySet()) {
            // Null values are skipped rather than stored, so a later lookup for that key returns
            // null as for an absent key.
            if (entry.getValue() == null) {
                continue;
            }
            // A new state object is built from each incoming value before it is stored.
            mAiCustodyStates.put(entry.getKey(), new AiCustodyItemUiState(entry.getValue()));
        }
        LogUtil.d(TAG, "完整列表刷新前装载托管状态快照，stateCount=" + mAiCustodyStates.size());
    }

    /**
     * Clears states without notifying; visible buttons keep their look until their rows rebind.
     */
    public void clearAiCustodyStates() {
        LogUtil.d(TAG, "清空 Adapter 托管状态，stateCount=" + mAiCustodyStates.size());
        mAiCustodyStates.clear();
    }

    /**
     * Stores one card's state and, when the card is in the current list, rebinds only its custody
     * button.
     */
    public void updateAiCustodyState(String itemKey, AiCustodyItemUiState uiState) {
        // Empty keys and null states are ignored, leaving the stored state unchanged.
        if (TextUtils.isEmpty(itemKey) || uiState == null) {
            return;
        }
        AiCustodyItemUiState copiedState = new AiCustodyItemUiState(uiState);
        // A state equal to the stored one causes no rebind, so repeated identical updates do not
        // redraw the button.
        if (Objects.equals(mAiCustodyStates.get(itemKey), copiedState)) {
            return;
        }
        // 托管状态只影响单卡按钮展示，不应该强制整列表重绑；
        // 这里先刷新内存快照，再只对当前命中的 itemKey 做局部刷新。
        mAiCustodyStates.put(itemKey, copiedState);
        // The state is stored even when the card is not found, so it is applied once that card is
        // bound later.
        Integer position = mAiCustodyPositions.get(itemKey);
        // The bounds check guards against an index left from a list that has since shrunk.
        if (position == null || mDataList == null || position < 0 || position >= mDataList.size()) {
            LogUtil.d(TAG, "托管状态已更新，但当前列表未找到对应位置，status=" + uiState.status);
            return;
        }
        LogUtil.d(TAG, "局部刷新托管按钮，position=" + position + ", status=" + uiState.status + ", loading=" + uiState.actionLoading);
        // Example: a key indexed at position 3 in a five-item list sends a payload rebind to row
        // 3, which runs setAiCustodyButton for that card alone.
        notifyItemChanged(position, PAYLOAD_AI_CUSTODY);
    }

    public void setAiCustodyActionListener(AiCustodyActionListener listener) {
        mAiCustodyActionListener = listener;
    }

    /**
     * 列表级门禁，控制托管按钮是否允许出现。
     */
    public void setAiCustodyVisible(boolean visible) {
        // An unchanged value returns early, so repeated calls do not rebind every row.
        if (mAiCustodyVisible == visible) {
            return;
        }
        mAiCustodyVisible = visible;
        LogUtil.d(TAG, "托管按钮门禁刷新，visible=" + visible + ", itemCount=" + getItemCount());
        // 门禁变化时，对所有项做托管按钮的局部刷新。
        if (getItemCount() > 0) {
            // Every row, footer included, gets the custody payload, and each card redraws its
            // button under the new gate.
            notifyItemRangeChanged(0, getItemCount(), PAYLOAD_AI_CUSTODY);
        }
    }

    /**
     * 启动或停止进度条的不定进度动画。
     */
    private void setProgressAnimating(ProgressBar progressBar, boolean animate) {
        // Only an Animatable indeterminate drawable can be started or stopped; other drawables are
        // left alone.
        Drawable drawable = progressBar.getIndeterminateDrawable();
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        // Checking isRunning first makes repeated binds with the same flag do nothing.
        if (animate) {
            if (!animatable.isRunning()) {
                animatable.start();
            }
        } else if (animatable.isRunning()) {
            animatable.stop();
        }
    }


    /**
     * Shows a provider label only for external meetings whose provider matches one of the two
     * constants; any other case hides the view, so a recycled label does not stay on screen.
     */
    private void setExternalMeetingType(TextView typeTv, HomePageListBean homePageListBean) {
        if (typeTv == null || homePageListBean == null) {
            return;
        }
        String typeText = "";
        if (homePageListBean.isExternalMeeting && !TextUtils.isEmpty(homePageListBean.externalMeetingProvider)) {
            // Trimming before equalsIgnoreCase lets a value padded with spaces or written in upper
            // case still match.
            String provider = homePageListBean.externalMeetingProvider.trim();
            if (EXTERNAL_MEETING_PROVIDER_ZOOM.equalsIgnoreCase(provider)) {
                typeText = "Zoom";
            } else if (EXTERNAL_MEETING_PROVIDER_TEAMS.equalsIgnoreCase(provider)) {
                typeText = "Teams";
            }
        }
        // An unknown provider leaves typeText empty, which takes the hidden path the same as a
        // non-external meeting.
        if (TextUtils.isEmpty(typeText)) {
            typeTv.setVisibility(View.GONE);
            return;
        }
        typeTv.setText(typeText);
        typeTv.setVisibility(View.VISIBLE);
    }
}
