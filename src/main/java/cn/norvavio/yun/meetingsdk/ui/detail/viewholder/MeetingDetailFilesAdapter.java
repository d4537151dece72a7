/*
 * Shows a meeting's attached files in a RecyclerView using two row layouts: one for ordinary
 * attachments and one for recordings, which are beans whose type is 1001. getItemViewType chooses
 * the layout, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it from
 * mDataList. setDataList replaces the list and redraws every row. A tap calls FileClickListener
 * with the row position when one is set, and otherwise calls the plain View.OnClickListener.
 * Recording rows load their thumbnail through IWebMeetingCallback, show a lock or play overlay
 * based on the user's permission, and show a time range and a viewing-permission label.
 */
package cn.norvavio.yun.meetingsdk.ui.detail.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.util.TimeUtils;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.List;
import java.util.Objects;

public class MeetingDetailFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MeetingBookingFileBean> mDataList;
    /**
     * Defaults to true when the first constructor is used; the other two constructors take it from
     * the caller.
     */
    private boolean isCanDeleted = true;
    /**
     * Takes priority over mListener in both row types, so when both are set only this one is
     * called.
     */
    private FileClickListener clickListener;
    private View.OnClickListener mListener;
    /**
     * Used only to load recording thumbnails; when it is null the preview image is never loaded.
     */
    private IWebMeetingCallback callback;
    /**
     * Any bean type other than 1001 maps to VIEW_TYPE_ATTACH.
     */
    private static final int VIEW_TYPE_ATTACH = 0;
    private static final int VIEW_TYPE_VIDEO = 1;

    /**
     * The first two constructors set only a View-based click listener and no thumbnail callback,
     * so recording previews stay unloaded.
     */
    public MeetingDetailFilesAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public MeetingDetailFilesAdapter(Context context, boolean isCanDeleted, View.OnClickListener listener) {
        this.context = context;
        this.mListener = listener;
        this.isCanDeleted = isCanDeleted;
    }

    /**
     * Used when the caller needs click positions and thumbnail loading.
     */
    public MeetingDetailFilesAdapter(Context context, FileClickListener clickListener, IWebMeetingCallback callback, boolean isCanDeleted) {
        this.context = context;
        this.clickListener = clickListener;
        this.callback = callback;
        this.isCanDeleted = isCanDeleted;
    }

    /**
     * Maps a file type code to an icon, and any unknown code falls back to the docx icon. For
     * example, type 4 gives the pdf icon, while types 0, 6 or 7 all give docx.
     */
    private int getIconDrawableId(int type) {
        switch (type) {
            case 1:
                return R.drawable.meetingsdk_ppt;
            case 2:
                return R.drawable.meetingsdk_docx;
            case 3:
                return R.drawable.meetingsdk_et;
            case 4:
                return R.drawable.meetingsdk_pdf;
            case 5:
                return R.drawable.meetingsdk_img;
            case 10:
                return R.drawable.meetingsdk_kw;
            case 11:
                return R.drawable.meetingsdk_otl;
            case 1001:
                return R.drawable.meetingsdk_icon_video;
            default:
                return R.drawable.meetingsdk_docx;
        }
    }

    /**
     * Returns null instead of throwing when the list is null or empty or the position is past the
     * end. Callers must pass a non-negative position, because only the upper bound is checked.
     */
    public MeetingBookingFileBean getItem(int position) {
        if (mDataList != null && !mDataList.isEmpty() && mDataList.size() > position) {
            return mDataList.get(position);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions fall back to the attachment layout. The 1001 test must stay the
        // same as the one in onBindViewHolder so that the holder cast there holds.
        if (mDataList != null && mDataList.size() > position) {
            if (mDataList.get(position).type == 1001) {
                return VIEW_TYPE_VIDEO;
            }
        }
        return VIEW_TYPE_ATTACH;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // An out-of-range position leaves the holder's earlier contents unchanged.
        if (position < 0 || mDataList == null || position >= mDataList.size()) {
            return;
        }

        if (mDataList.get(position).type == 1001) {
            //视频类型
            VideoItemHolder vHolder = (VideoItemHolder)holder;
            MeetingBookingFileBean bean = mDataList.get(position);
            // With a media file, the preview and tips overlay are shown and the background and
            // type icon are hidden. Without one, the background and the lock or summary type icon
            // are shown and the tips are hidden.
            if (bean.isHasMediaFile) {
                vHolder.ivPreView.setVisibility(View.VISIBLE);
                vHolder.ivBG.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.thumbnail_url)) {
                    if (callback != null) {
                        callback.loadImage(bean.thumbnail_url, vHolder.ivPreView, 0);
                    }
                } else {
                    //设置默认图标
                    if (callback != null) {
                        callback.loadImage("", vHolder.ivPreView, 0);
                    }
                }
                vHolder.ivType.setVisibility(View.GONE);
                vHolder.llTips.setVisibility(View.VISIBLE);
                // isLock is true only when user_permission_range equals "prohibited".
                if (isLock(bean)) {
                    vHolder.ivTips.setImageResource(R.drawable.icon_history_tips_lock);
                } else {
                    vHolder.ivTips.setImageResource(R.drawable.icon_history_tips_play);
                }
            } else {
                vHolder.ivPreView.setVisibility(View.GONE);
                vHolder.ivBG.setVisibility(View.VISIBLE);
                vHolder.ivType.setVisibility(View.VISIBLE);
                if (isLock(bean)) {
                    vHolder.ivType.setImageResource(R.drawable.icon_history_type_lock);
                } else {
                    vHolder.ivType.setImageResource(R.drawable.icon_history_type_summary);
                }
                vHolder.llTips.setVisibility(View.GONE);
            }
            // startTime and endTime hold seconds. Multiplying by 1000L makes the product a long
            // even if the fields are int, so 1,700,000,000 s becomes 1,700,000,000,000 ms without
            // overflow.
            String time = MeetingCldrDateTimeUtil.formatMeetingRange(bean.startTime * 1000L, bean.endTime * 1000L, false, null);
            vHolder.title.setText(time);
            vHolder.owner.setText(bean.owner);
            // The label comes back in parentheses, and unrecognized values give an empty string.
            vHolder.permissionTV.setText(transPermission(bean.view_permission_range));
            // The position used is the one captured when this row was bound.
            vHolder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.clickItem(position);
                } else if (mListener != null) {
                    mListener.onClick(v);
                }
            });
        } else {
            ViewHolder vHolder = (ViewHolder) holder;
            MeetingBookingFileBean bean = mDataList.get(position);
            // Unknown types still get an icon because getIconDrawableId falls back to docx.
            vHolder.ivIcon.setImageDrawable(context.getDrawable(getIconDrawableId(bean.type)));
            vHolder.tvName.setText(bean.fileName);
            vHolder.tvOwner.setText(bean.owner);

            vHolder.itemView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.clickItem(position);
                } else if (mListener != null) {
                    mListener.onClick(v);
                }
            });
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than VIEW_TYPE_ATTACH gets the recording layout and holder.
        if (viewType == VIEW_TYPE_ATTACH) {
            View v = LayoutInflater.from(context).inflate(R.layout.meetingsdk_detail_attach_item, null);
            return new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.meetingsdk_booking_video_item_new, null);
            return new VideoItemHolder(v);
        }
    }

    /**
     * Keeps the caller's list reference itself, so later changes made to that list only show after
     * another notify call.
     */
    public void setDataList(List<MeetingBookingFileBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    private boolean isLock(MeetingBookingFileBean item) {
        // Objects.equals makes a null user_permission_range count as unlocked, and a null item is
        // unlocked too.
        return item != null && Objects.equals(item.user_permission_range,"prohibited");
    }

    /**
     * Turns a view_permission_range code into a localized label in parentheses. An empty code and
     * "owner" both give the initiator label, any unknown code gives "", and a missing context also
     * gives "".
     */
    private String transPermission(final String permission) {
        if (this.context == null) {
            return "";
        }
        if (TextUtils.isEmpty(permission)) {
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_initiate) + ")";
        }

        if (permission.equals("owner")) {
            //发起人
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_initiate) + ")";
        } else if (permission.equals("schedule")) {
            //预定参与人
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_schedule) + ")";
        } else if (permission.equals("schedule_and_meeting")) {
            //与会人
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_schedule_meeting) + ")";
        } else if (permission.equals("meeting")) {
            //仅与会人
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_meeting) + ")";
        } else if (permission.equals("company")) {
            //企业内
            return "(" + this.context.getString(R.string.meetingsdk_record_permission_company) + ")";
        }

        //所有人可见
        return "";
    }

    /**
     * For example, 1,700,000,000 has 10 digits and becomes 1,700,000,000,000 ms, while a 13-digit
     * value is passed through unchanged. Any exception while formatting gives "".
     */
    private String transTime(final long time) {
        try {
            // values with fewer than 13 digits are seconds, not milliseconds
            return TimeUtils.millis2TimeString(Long.toString(time).length() < 13 ? time * 1000L : time);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Holder for attachment rows, holding the icon, file name and owner views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvOwner;
        public View item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_attach_icon);
            tvName = itemView.findViewById(R.id.tv_attach);
            tvOwner = itemView.findViewById(R.id.tv_owner);
        }
    }

    /**
     * Holder for recording rows. Its owner view uses the same tv_owner id as the attachment
     * layout.
     */
    public static class VideoItemHolder extends RecyclerView.ViewHolder {
        public RelativeLayout item;
        //视频预览图
        public ImageView ivPreView;
        //视频图片背景
        public ImageView ivBG;
        //图片类型展示
        public ImageView ivType;
        public LinearLayout llTips;
        public ImageView ivTips;
        //视频标题
        public TextView title;
        public TextView owner;
        public TextView permissionTV;
        public View iconRL;

        public VideoItemHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.rl_item);
            iconRL = itemView.findViewById(R.id.rl_icon);
            ivPreView = itemView.findViewById(R.id.iv_icon);
            ivBG = itemView.findViewById(R.id.iv_img);
            ivType = itemView.findViewById(R.id.iv_type);
            llTips = itemView.findViewById(R.id.ll_tips);
            ivTips = itemView.findViewById(R.id.iv_tips);
            title = itemView.findViewById(R.id.tv_title);
            owner = itemView.findViewById(R.id.tv_owner);
            permissionTV = itemView.findViewById(R.id.tv_permission);
        }

    }

    /**
     * 文件点击监听
     */
    public interface FileClickListener {
        /**
         * 单击事件
         * @param position item 的位置
         */
        void clickItem(int position);
    }
}
