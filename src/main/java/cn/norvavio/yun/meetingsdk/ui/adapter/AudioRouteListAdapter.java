/*
 * Lists audio route names as single-choice rows and marks the one equal to the base adapter's
 * selected item.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.recycler.BaseRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.meetingsdk.R;

import java.util.List;
import java.util.Objects;

public class AudioRouteListAdapter extends BaseRecyclerAdapter<String> {

    private static final String TAG = "AudioRouteListAdapter";

    public AudioRouteListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.meetingsdk_dialog_single_choice;
    }

    @Override
    public void convert(RecyclerViewHolder holder, int position, String audio, @NonNull List<Object> payloads) {
        holder.setText(R.id.item_tv_name, audio);

        String selectedItem = getSelectedItem();
        // Objects.equals treats two nulls as equal, so a null entry matches a null selection.
        if (Objects.equals(selectedItem, audio)) {
            // Each branch sets an icon explicitly, so a recycled row never keeps the previous
            // row's mark.
            holder.setImageResource(R.id.item_iv_image, R.drawable.meetingsdk_ic_index_selected);
        } else {
            holder.setImageResource(R.id.item_iv_image, R.drawable.meetingsdk_ic_index_unselected);
        }
    }

}
