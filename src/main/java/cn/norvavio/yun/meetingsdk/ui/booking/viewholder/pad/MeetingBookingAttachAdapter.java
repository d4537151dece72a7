/*
 * Shows the files attached to a booking in two row kinds: items whose type is 1001 use the video
 * layout and all others the attachment layout, and getItemViewType and onBindViewHolder both test
 * that value. Data is supplied only through setDataList, and until then the adapter has no rows.
 * Video rows show a lock, a thumbnail loaded through the callback or a default image, along with
 * the file name, a viewing-permission line and the owner. Attachment rows show a type icon and,
 * when deletion is allowed, a delete button that hands its position tag to the shared click
 * listener. Taps on any row go to FileClickListener with the position.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import java.util.List;

public class MeetingBookingAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MeetingBookingFileBean> mDataList;
    /**
     * Click handler for delete buttons; the button's tag holds the adapter position.
     */
    private View.OnClickListener mListener;
    /**
     * Set only by the constructor taking a FileClickListener; with the other constructors row taps
     * do nothing.
     */
    private FileClickListener clickListener;
    /**
     * Loads video thumbnails; when null, video rows with media fall back to the default video
     * image.
     */
    private IWebMeetingCallback callback;
    /**
     * Deletion is allowed unless a constructor passes false.
     */
    private boolean isCanDeleted = true;

    private static final int VIEW_TYPE_ATTACH = 0;// 附件

    private static final int VIEW_TYPE_VIDEO = 1;//视频文件


    public MeetingBookingAttachAdapter(Context context,
                                       View.OnClickListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    /**
     * 录产文件
     */
    public MeetingBookingAttachAdapter(Context context,
                                       FileClickListener clickListener,
                                       IWebMeetingCallback callback,
                                       boolean isCanDeleted) {
        this.context = context;
        this.clickListener = clickListener;
        this.callback = callback;
        this.isCanDeleted = isCanDeleted;
    }

    public MeetingBookingAttachAdapter(Context context,
                                       boolean isCanDeleted,
                                       View.OnClickListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.isCanDeleted = isCanDeleted;
    }
    @Override
    public int getItemCount() {

        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list falls back to the attachment type.
        if (mDataList != null && mDataList.size() > position) {
            MeetingBookingFileBean meetingBookingFile = mDataList.get(position);
            int type = meetingBookingFile.type;
            // This value must match the test in onBindViewHolder, which casts the holder to
            // VideoItemHolder or ViewHolder on the same type.
            if (type == 1001) {
                return VIEW_TYPE_VIDEO;
            }
        }
        return VIEW_TYPE_ATTACH;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ATTACH) {
            View view = LayoutInflater.from(context).inflate(R.layout.meetingsdk_booking_attach_item, null);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.meetingsdk_booking_video_item, null);
            return new VideoItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0 || mDataList == null || position >= mDataList.size()) {
            return;
        }
        if (mDataList.get(position).type == 1001) {
            VideoItemHolder viewHolder = (VideoItemHolder) holder;
            MeetingBookingFileBean fileBean = mDataList.get(position);
            // Cleared first because holders are reused; without this, a row could keep the
            // thumbnail or lock of the item it showed before.
            viewHolder.ivIcon.setImageDrawable(null);
            viewHolder.ivIcon.setBackground(null);
            // A "prohibited" permission range shows only the lock and skips the thumbnail load.
            if (!TextUtils.isEmpty(fileBean.user_permission_range) && fileBean.user_permission_range.equals("prohibited")) { //无权限
                if (context != null) {
                    viewHolder.ivIcon.setBackground(context.getDrawable(R.drawable.meetingsdk_record_lock));
                }
            } else {
                // With media, a non-empty thumbnail_url is loaded through the callback; without a
                // callback or URL the default video image is used.
                if (((MeetingBookingFileBean) mDataList.get(position)).isHasMediaFile) {
                    if (callback != null && !TextUtils.isEmpty(fileBean.thumbnail_url)) {
                        callback.loadImage(fileBean.thumbnail_url, viewHolder.ivIcon, 0);
                    } else {
                        if (context != null) {
                            viewHolder.ivIcon.setBackground(context.getDrawable(R.drawable.meetingsdk_bg_def_video));
                        }
                    }
                } else {//没有录制文件，显示icon
                    if (context != null) {
                        viewHolder.ivIcon.setBackground(context.getDrawable(R.drawable.meetingsdk_summary_def_icon));
                    }
                }
            }

            viewHolder.tvName.setText(fileBean.fileName);
            // For example, view_permission_range "schedule" fills the format with the schedule
            // text, while null or empty uses the same text as "owner".
            viewHolder.tvRight.setText(String.format(context.getString(R.string.meetingsdk_aisummary_can_view), transPermission(fileBean.view_permission_range))); // 权限控制
            viewHolder.tvOwner.setText(fileBean.owner);
            // The lambda keeps the position from this bind, and setDataList's full refresh rebinds
            // every row.
            viewHolder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.clickItem(position);
                }
            });

        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            MeetingBookingFileBean fileBean = mDataList.get(position);

            viewHolder.ivIcon.setImageDrawable(context.getDrawable(getIconDrawableId(fileBean.type)));
            viewHolder.tvName.setText(fileBean.fileName);
            viewHolder.itemView.setOnClickListener(view -> {
                if (clickListener != null) {
                    clickListener.clickItem(position);
                }
            });
            // When deletion is off the delete button is hidden; otherwise its tag lets mListener
            // find the item.
            if (isCanDeleted && fileBean.type != 1001) {
                viewHolder.ivDeleted.setTag(position);
                viewHolder.ivDeleted.setOnClickListener(mListener);
            } else {
                viewHolder.ivDeleted.setVisibility(View.GONE);
            }
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView ivIcon; //图标
        public TextView tvName;
        public ImageView ivDeleted;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_attach_icon);
            tvName = itemView.findViewById(R.id.tv_attach);
            ivDeleted = itemView.findViewById(R.id.iv_attach_delete);
        }
    }

    /**
     * Holder for video rows; tvRight shows the viewing-permission text from transPermission and
     * tvOwner shows the owner.
     */
    public static class VideoItemHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView ivIcon; //图标
        public TextView tvName;
        public TextView tvRight; // 可查看权限
        public TextView tvOwner;

        public VideoItemHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_attach_icon);
            tvName = itemView.findViewById(R.id.tv_attach);
            tvOwner = itemView.findViewById(R.id.tv_owner);
            tvRight = itemView.findViewById(R.id.tv_right);
        }
    }

    /**
     * Maps a file type to its icon; any type not listed, for example 7, falls back to
     * meetingsdk_docx, the same icon as type 2.
     */
    private int getIconDrawableId(int type) {
        int id;
        switch (type) {
            case 1:
                id = R.drawable.meetingsdk_ppt;
                break;
            case 2:
                id = R.drawable.meetingsdk_docx;
                break;
            case 5:
                id = R.drawable.meetingsdk_img;
                break;
            case 3:
                id = R.drawable.meetingsdk_et;
                break;
            case 4:
                id = R.drawable.meetingsdk_pdf;
                break;
            case 1001:
                id = R.drawable.meetingsdk_icon_video;
                break;

            case 10:
                id = R.drawable.meetingsdk_kw;
                break;

            case 11:
                id = R.drawable.meetingsdk_otl;
                break;

            default:
                id = R.drawable.meetingsdk_docx;
                break;
        }
        return id;
    }
    /**
     * The only way rows are supplied; the list is kept as given and every row is rebound.
     */
    public void setDataList(List<MeetingBookingFileBean> mDataList) {
        this.mDataList = mDataList;
        notifyDataSetChanged();
    }

    /**
     * 将权限范围转换为展示文案
     */
    private String transPermission(String view_permission_range) {
        // A null context yields an empty string, an empty range yields the "owner" text, and any
        // unrecognised range yields an empty string.
        if (context == null) return "";
        if (TextUtils.isEmpty(view_permission_range)) return context.getString(R.string.meetingsdk_record_permission_initiate);
        if (view_permission_range.equals("owner")) {
            return context.getString(R.string.meetingsdk_record_permission_initiate);
        } else if (view_permission_range.equals("schedule")) {
            return context.getString(R.string.meetingsdk_record_permission_schedule);
        } else if (view_permission_range.equals("schedule_and_meeting")) {
            return context.getString(R.string.meetingsdk_record_permission_schedule_meeting);
        } else if (view_permission_range.equals("meeting")) {
            return context.getString(R.string.meetingsdk_record_permission_meeting);
        } else if (view_permission_range.equals("company")) {
            return context.getString(R.string.meetingsdk_record_permission_company);
        } else {
            return "";
        }

    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface FileClickListener {
        void clickItem(int position);
    }
}
