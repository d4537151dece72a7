package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.viewHolder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.common.base.BaseViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingTitleBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase;

/**
 * Title row of a member list group: "title (num)", an arrow that folds the group, and for the
 * host a button on the inviting (type 1, cancel all) and unjoined (type 2, call all) groups.
 */
public class TitleViewHolder extends BaseViewHolder<MeetingTitleBean> implements View.OnClickListener {

    public interface OnTitleClickListener {
        void onClick(boolean checked, MeetingTitleBean titleBean);
    }

    private final MeetingDataBase meetingDataBase;
    private final Activity activity;
    private ImageView ivArrow;
    private TextView tvOpt;
    private MeetingTitleBean titleBean;
    private OnTitleClickListener expandListener;
    private OnTitleClickListener optListener;

    /** Without meeting data (the floating header) the host button never shows. */
    public TitleViewHolder(View view) {
        this(view, null, null);
    }

    public TitleViewHolder(View view, MeetingDataBase meetingDataBase, Activity activity) {
        super(view);
        this.meetingDataBase = meetingDataBase;
        this.activity = activity;
    }

    @Override
    public void findViews(View view) {
        nickName = view.findViewById(R.id.tv_title);
        ivArrow = view.findViewById(R.id.iv_expand);
        tvOpt = view.findViewById(R.id.tv_opt);
        view.setOnClickListener(this);
        if (tvOpt != null) {
            tvOpt.setOnClickListener(this);
        }
    }

    @Override
    public void setViews(MeetingTitleBean data) {
        titleBean = data;
        if (data == null) {
            return;
        }
        if (nickName != null) {
            nickName.setText(data.title + "(" + data.num + ")");
        }
        if (ivArrow != null) {
            ivArrow.setRotation(data.isOpened ? 0f : -90f);
        }
        if (tvOpt == null) {
            return;
        }
        boolean showOpt = meetingDataBase != null && activity != null && meetingDataBase.isHost()
                && (data.type == 1 || data.type == 2);
        tvOpt.setVisibility(showOpt ? View.VISIBLE : View.GONE);
        if (showOpt) {
            tvOpt.setText(activity.getString(data.type == 1 ? R.string.meetingsdk_cancel_all : R.string.meetingsdk_call_all));
            // No one in the unjoined group may be invited: call all is greyed out.
            boolean enabled = data.type == 1 || !data.allDisabledInvite;
            tvOpt.setEnabled(enabled);
            tvOpt.setAlpha(enabled ? 1f : 0.5f);
        }
    }

    /** Both callbacks get whether the group is now opened and the title. */
    public void setOnClickListener(OnTitleClickListener expandListener, OnTitleClickListener optListener) {
        this.expandListener = expandListener;
        this.optListener = optListener;
    }

    @Override
    public void onClick(View v) {
        if (titleBean == null) {
            return;
        }
        if (v.getId() == R.id.tv_opt) {
            if (optListener != null) {
                optListener.onClick(titleBean.isOpened, titleBean);
            }
            return;
        }
        titleBean.isOpened = !titleBean.isOpened;
        setViews(titleBean);
        if (expandListener != null) {
            expandListener.onClick(titleBean.isOpened, titleBean);
        }
    }
}
