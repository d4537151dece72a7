package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBase;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderClickInterface;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderInviteClickInterface;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/** Row of a user who is invited or has not joined: status, conflict tip, invite button, more menu. */
public class UnJoinedUserViewHolder extends GroupRowViewHolder<MeetingUnjoinedUser>
        implements View.OnClickListener, ViewHolderClickInterface, ViewHolderInviteClickInterface {

    private ImageView ivIcon;
    private ImageView ivMore;
    private TextView tvStatus;
    private TextView tvConflict;
    private TextView tvInvite;

    private MeetingUnjoinedUser user;
    private ClickCallback<MeetingUserBase> moreClickListener;
    private ClickCallback<MeetingUserBase> nickNameClickListener;
    private ClickCallback<MeetingUnjoinedUser> inviteClickListener;

    public UnJoinedUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        ivIcon = view.findViewById(R.id.item_iv_avatar);
        nickName = view.findViewById(R.id.item_name);
        tvStatus = view.findViewById(R.id.tv_status);
        tvConflict = view.findViewById(R.id.tv_conflict);
        tvInvite = view.findViewById(R.id.tv_invite);
        ivMore = view.findViewById(R.id.more_image_view);
        // Listeners are set once; updateUnJoinedInviteButton then turns the invite button's
        // clickability on or off per state.
        for (View v : new View[]{tvInvite, ivMore, nickName}) {
            if (v != null) {
                v.setOnClickListener(this);
            }
        }
    }

    @Override
    public void setViews(MeetingUnjoinedUser data) {
        if (data == null) {
            return;
        }
        user = data;
        if (ivIcon != null) {
            ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(), data.getPictureUrl(), ivIcon,
                    MeetingBusinessUtil.getDefaultUserIcon(data));
        }
        if (nickName != null) {
            nickName.setText(data.getShortName());
        }
    }

    /** Status and conflict tip for everyone; the invite button and the more menu for the host only. */
    public void fillViewByUnJoinedUser(MeetingUnjoinedUser data, boolean isHost) {
        if (data == null) {
            return;
        }
        MeetingBusinessUtil.updateUnJoinedDescribe(tvStatus, tvConflict, data);
        if (tvInvite != null) {
            tvInvite.setVisibility(isHost ? View.VISIBLE : View.GONE);
            MeetingBusinessUtil.updateUnJoinedInviteButton(tvInvite, data);
        }
        if (ivMore != null) {
            ivMore.setVisibility(isHost ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (user == null) {
            return;
        }
        if (v == tvInvite) {
            if (inviteClickListener != null) inviteClickListener.result(user, v);
        } else if (v == ivMore) {
            if (moreClickListener != null) moreClickListener.result(user, v);
        } else if (v == nickName) {
            if (nickNameClickListener != null) nickNameClickListener.result(user, v);
        }
    }

    @Override
    public void setMoreClickListener(ClickCallback<MeetingUserBase> listener) {
        this.moreClickListener = listener;
    }

    @Override
    public void setNickNameClickListener(ClickCallback<MeetingUserBase> listener) {
        this.nickNameClickListener = listener;
    }

    @Override
    public void setInviteClickListener(ClickCallback<MeetingUnjoinedUser> listener) {
        this.inviteClickListener = listener;
    }
}
