package cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.base.ICustomView;

/**
 * Small tile of the running share (document or screen) beside the big user view; a click goes to
 * the share.
 */
public class ShareContentItem extends ICustomView {
    private ImageView ivImage;
    private TextView tvName;

    public ShareContentItem(@NonNull Context context) {
        super(context);
    }

    public ShareContentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.meetingsdk_item_index_grid_share;
    }

    @Override
    public void initViews(View rootView) {
        ivImage = rootView.findViewById(R.id.item_iv_image);
        tvName = rootView.findViewById(R.id.item_tv_name);
    }

    /** 1: document share, 2: screen share; no share or another type leaves the tile as it is. */
    public void updateShareType(@Nullable MeetingShareBean shareBean) {
        if (shareBean == null) {
            return;
        }
        if (shareBean.meetingShareType == 1) {
            tvName.setText(R.string.meetingsdk_share_doc);
            ivImage.setImageResource(R.drawable.ic_index_share_doc_selected);
        } else if (shareBean.meetingShareType == 2) {
            tvName.setText(R.string.meetingsdk_share_screen);
            ivImage.setImageResource(R.drawable.ic_index_share_screen_selected);
        }
    }
}
