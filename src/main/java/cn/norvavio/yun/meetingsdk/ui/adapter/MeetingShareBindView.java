/*
 * Fills one grid cell for an active meeting share: bindViewData picks the name text and icon by
 * share type, both written into views of one shared item layout.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import cn.norvavio.yun.meetingbase.common.recycler.BaseBindView;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean;

import java.util.List;

public class MeetingShareBindView extends BaseBindView<MeetingShareBean> {

    private MemberGridAdapter2 adapter;

    public MeetingShareBindView(MemberGridAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemLayoutResId() {
        // Both share types inflate this one layout, so each case below writes into the same name
        // and image views.
        return R.layout.meetingsdk_item_index_grid_share;
    }

    @Override
    public void bindViewData(RecyclerViewHolder holder, int position, MeetingShareBean item, List<Object> payloads) {
        // 1: document share, 2: screen share
        switch (item.meetingShareType) {
            case 1:
                holder.setText(R.id.item_tv_name, holder.itemView.getContext().getString(R.string.meetingsdk_share_doc));
                holder.setImageResource(R.id.item_iv_image, R.drawable.ic_index_share_doc_selected);
                break;
            // A type other than 1 or 2 matches no case, so a reused holder keeps the text and icon
            // it last showed.
            case 2:
                holder.setText(R.id.item_tv_name, holder.itemView.getContext().getString(R.string.meetingsdk_share_screen));
                holder.setImageResource(R.id.item_iv_image, R.drawable.ic_index_share_screen_selected);
                break;
        }
    }
}
