/*
 * Binds the participant row of the pad booking screen from a list of MeetingJoinerBean. A bean
 * with type 0 is shown as a member with avatar, name, host label and acceptance tag, type 1 as the
 * invite button, and any other type as the all-members entry. setDataList replaces the whole list
 * and refreshes it. setCount only changes the all-members label, and only the next time that item
 * is bound. The avatar and delete icons share one click listener and carry the item position as
 * their tag, so the listener can find the bean through getItem.
 */
package cn.norvavio.yun.meetingsdk.ui.booking.viewholder.pad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.meetingbase.MeetingDetailMemberList;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingMembersBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringBuilderUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class MeetingPadBookingAdapter extends RecyclerView.Adapter<MeetingPadBookingAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, so changes made elsewhere appear only after a notify call.
     */
    private List<MeetingJoinerBean> mDataList;
    /**
     * -1 means no count is shown; any other value is appended to the all-members label.
     */
    private int mCount = -1;
    private View.OnClickListener mOnClickListener;

    private IWebMeetingCallback mCallback;

    public MeetingPadBookingAdapter(Context context, IWebMeetingCallback callback, View.OnClickListener listener) {
        this.mContext = context;
        mCallback = callback;
        mOnClickListener = listener;
    }

    /**
     * Returns null for a missing list or a position out of range instead of throwing, so a stale
     * position tag does no harm.
     */
    public MeetingJoinerBean getItem(int position) {
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Does not notify; the new count appears the next time the all-members item is bound.
     */
    public void setCount(int count) {
        mCount = count;
    }

    public void setDataList(List<MeetingJoinerBean> dataList) {
        mDataList = dataList;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (viewHolder == null || mDataList == null || position >= mDataList.size()) {
            return;
        }

        // The head view's id is set again on every bind, because a recycled holder may have shown
        // another type before.
        MeetingJoinerBean bean = mDataList.get(position);
        // 设置增加按钮的id
        viewHolder.ivHead.setId(bean.type == 1 ? R.id.btn_schedule_participants : R.id.iv_head);

        //是否显示删除按钮
        viewHolder.ivDelete.setVisibility(bean.isCanDelete && !bean.isHost ? View.VISIBLE : View.GONE);
        // Both tags store the position at bind time, which getItem later resolves.
        viewHolder.ivDelete.setTag(position);
        viewHolder.ivDelete.setOnClickListener(mOnClickListener);

        viewHolder.ivHead.setTag(position);
        viewHolder.ivHead.setOnClickListener(mOnClickListener);

        if (bean.type == 0) {
            // 头像设置
            viewHolder.tvName.setText(bean.name);

            if (mCallback != null) {
                mCallback.loadImage(EntryUrlBuilder.build(bean.iconUrl), viewHolder.ivHead, R.drawable.ic_index_default_avatar);
            }

            // 是否host
            viewHolder.tvHost.setVisibility(bean.isHost ? View.VISIBLE : View.GONE);

            // On pad the acceptance tag is always hidden, whatever accept_status says.
            if(MeetingSDKApp.getInstance().isPad()){
                // pad 不显示该标签
                viewHolder.ivTag.setVisibility(View.GONE);
            } else {
                // 是否接受预约
                switch (bean.accept_status) {
                    case -1:
                    case 1:
                        viewHolder.ivTag.setVisibility(View.GONE);
                        break;
                    case 0:
                        viewHolder.ivTag.setVisibility(View.VISIBLE);
                        viewHolder.ivTag.setBackgroundResource(R.drawable.meetingsdk_tag_right);
                        break;
                    case 2:
                        viewHolder.ivTag.setVisibility(View.VISIBLE);
                        viewHolder.ivTag.setBackgroundResource(R.drawable.meetingsdk_tag_error);
                        break;
                    default:
                        viewHolder.ivTag.setVisibility(View.GONE);
                }
            }
        } else if (bean.type == 1) {
            // 邀请按钮
            viewHolder.tvName.setText(mContext.getString(R.string.meetingsdk_invite));
            if (mContext != null) {
                viewHolder.ivHead.setImageDrawable(mContext.getDrawable(R.drawable.meetingsdk_icon_invite));
            }
            // 是否host
            viewHolder.tvHost.setVisibility(View.GONE);
            // 不显示该标签
            viewHolder.ivTag.setVisibility(View.GONE);
        } else {
            //查看所有成员
            if (mContext != null) {
                String result = mContext.getString(R.string.meetingsdk_all);
                if (mCount != -1) {
                    // For example, with mCount 12 the label becomes the all string followed
                    // directly by 12.
                    result = StringBuilderUtil.newStringBuilder(result).append(mCount).toString();
                }
                viewHolder.tvName.setText(result);
                viewHolder.ivHead.setImageDrawable(mContext.getDrawable(R.drawable.meetingsdk_icon_head));
            }
            // 是否host
            viewHolder.tvHost.setVisibility(View.GONE);
            // 不显示该标签
            viewHolder.ivTag.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the item gets its layout params and
        // RecyclerView adds it itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.meetingsdk_item_selected_joiner, parent, false);

        return new ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHead;
        public TextView tvName;
        public ImageView ivDelete;
        public TextView tvHost;
        public ImageView ivTag; //是否已接受预约邀请标记

        /**
         * For a null view the fields stay null and the holder cannot be bound.
         */
        public ViewHolder(View view) {
            super(view);
            if (view == null) {
                return;
            }
            ivHead = (ImageView) view.findViewById(R.id.iv_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            tvHost = (TextView) view.findViewById(R.id.tv_host);
            ivTag = (ImageView) view.findViewById(R.id.iv_tag);
        }
    }

    public static class MeetingJoinerBean implements Serializable {
        /**
         * Chooses how onBindViewHolder draws the bean: 0 for a member, 1 for the invite button,
         * anything else for the all-members entry.
         */
        public int type;
        public static final String JOIN_USERS_HEAD = "head";
        public static final String JOIN_USERS_FOOTER = "footer";

        public String id; //用户Id
        public String iconUrl; //头像
        public String name; //用户名
        public boolean isHost; //是否是主持人
        public int accept_status; //是否接受预约
        /**
         * Gson binds this field to the JSON key type; the rendering field type above is a separate
         * field.
         */
        @SerializedName("type")
        public int joinerType = 1;

        public boolean is_creator = false;
        public long companyId;
        public String wps_head_url;
        public long wps_group_count;
        public long wps_group_id;
        public String wps_group_name;
        public boolean active;

        public boolean isCanDelete = true;
        public int rights;

        /**
         * Leaves type at 0 so the bean is drawn as a member, and sets accept_status to -1 so no
         * acceptance tag shows.
         */
        public MeetingJoinerBean(String id, String iconUrl, String name, long companyId) {
            accept_status = -1;
            this.id = id;
            this.iconUrl = iconUrl;
            this.name = name;
            this.companyId = companyId;
        }

        public MeetingJoinerBean(String id, String iconUrl, String name, int type, boolean isCanDelete, boolean isHost, int accept_status) {
            this.id = id;
            this.iconUrl = iconUrl;
            this.name = name;
            this.type = type;
            this.isCanDelete = isCanDelete;
            this.isHost = isHost;
            this.accept_status = accept_status;
        }

        public MeetingJoinerBean() {
            isHost = false;
            accept_status = -1;
            joinerType = 1;
            isCanDelete = true;
        }

        /**
         * Copies only identity, display, host, acceptance, company, type and deletable fields;
         * joinerType, is_creator, the wps fields, active and rights keep their current values.
         */
        public void copy(MeetingJoinerBean bean) {
            if (bean == null) {
                return;
            }

            this.id = bean.id;
            this.iconUrl = bean.iconUrl;
            this.name = bean.name;
            this.isHost = bean.isHost;
            this.accept_status = bean.accept_status;
            this.companyId = bean.companyId;

            this.type = bean.type;
            this.isCanDelete = bean.isCanDelete;
        }

        /**
         * Turns wps_user_id into the id string by concatenating it with an empty string; companyId
         * is left unchanged.
         */
        public void copyFrom(MeetingDetailMemberList.MembersBean bean, int type, boolean isCanDelete) {
            if (bean == null) {
                return;
            }

            id = bean.wps_user_id + "";
            iconUrl = bean.head_url;
            name = bean.nickname;
            isHost = bean.is_host;
            accept_status = bean.accept_status;

            this.type = type;
            this.isCanDelete = isCanDelete;
        }

        /**
         * Always makes a member entry that is not host and cannot be deleted; accept_status and
         * companyId keep their current values.
         */
        public void copyFrom(MeetingMembersBean bean) {
            if (bean == null) {
                return;
            }

            id = bean.wps_user_id + "";
            iconUrl = bean.avatar;
            name = bean.name;
            isHost = false;

            this.type = 0;
            this.isCanDelete = false;
        }
    }
}
