package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.user.SpeakApplyUser;
import cn.norvavio.yun.meetingsdk.common.imageloader.ImageLoader;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.iinterface.ViewHolderRaiseHandInterface;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;

/** Row of a joined user who raised a hand to speak: the host refuses or agrees. */
public class SpeakApplyUserViewHolder extends GroupRowViewHolder<SpeakApplyUser>
        implements View.OnClickListener, ViewHolderRaiseHandInterface {

    private ImageView ivIcon;
    private View btRefuse;
    private View btAgree;

    private SpeakApplyUser user;
    private ClickCallback<SpeakApplyUser> refuseCallback;
    private ClickCallback<SpeakApplyUser> agreeCallback;

    public SpeakApplyUserViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View view) {
        ivIcon = view.findViewById(R.id.iv_head);
        nickName = view.findViewById(R.id.tv_name);
        btRefuse = view.findViewById(R.id.bt_refuse);
        btAgree = view.findViewById(R.id.bt_apply);
        if (btRefuse != null) btRefuse.setOnClickListener(this);
        if (btAgree != null) btAgree.setOnClickListener(this);
    }

    @Override
    public void setViews(SpeakApplyUser data) {
        if (data == null) {
            return;
        }
        user = data;
        if (ivIcon != null) {
            ImageLoader.load(WebMeetingWrapManager.getInstance().getMeetingActivity(), data.pictureUrl, ivIcon,
                    MeetingBusinessUtil.getDefaultUserIcon(data));
        }
        if (nickName != null) {
            nickName.setText(data.getShortName());
        }
    }

    @Override
    public void setClickCallback(ClickCallback<SpeakApplyUser> refuse, ClickCallback<SpeakApplyUser> agree) {
        this.refuseCallback = refuse;
        this.agreeCallback = agree;
    }

    @Override
    public void onClick(View v) {
        ClickCallback<SpeakApplyUser> callback = v == btAgree ? agreeCallback : refuseCallback;
        if (user != null && callback != null) {
            callback.result(user, v);
        }
    }
}
