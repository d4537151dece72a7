/*
 * A RecyclerView adapter that shows one row per account: avatar, company tag, nickname, company
 * name, a status icon, a tips label and an unavailability reason. Each row's clickable view
 * carries its adapter position as a tag and shares the single listener given to the constructor,
 * so the owner can look the account up in its own list. setDataList keeps the list object it is
 * given and redraws every row; a null list shows no rows.
 */
package cn.norvavio.yun.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.bean.ManyAccountList;

import com.bumptech.glide.Glide;

import java.util.List;

public class ManyAccountAdapter extends RecyclerView.Adapter<ManyAccountAdapter.ViewHolder> {

    /**
     * The caller's list object itself is kept, so changes the caller makes to its entries appear
     * after the next notify.
     */
    private List<ManyAccountList.AccountInfo> mDataList;
    private Context mContext;
    private View.OnClickListener mListener;

    public ManyAccountAdapter(Context context, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
    }

    public List<ManyAccountList.AccountInfo> getDataList() {
        return mDataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    public void setDataList(List<ManyAccountList.AccountInfo> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Out-of-range positions and a null list are ignored; a null entry returns early and
        // leaves the recycled row with its previous content.
        if (mDataList != null && position >= 0 && position < mDataList.size()) {
            ManyAccountList.AccountInfo info = mDataList.get(position);
            if (info == null) {
                return;
            }
            // The position tag is what the shared click listener reads to find the tapped account.
            holder.itemV.setTag(position);
            holder.itemV.setOnClickListener(mListener);
            ViewHolder.bindView(mContext, info, holder);
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.wpsyunsdk_many_account_item, null);
        return new ViewHolder(view);
    }

    /**
     * Caches each row's child views by id so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View itemV;
        public ImageView headIv;
        public ImageView tagIv;
        public TextView nikeTv;
        public TextView descTv;
        public ImageView statusIv;
        public TextView statusTv;
        public TextView tipsTv;

        public ViewHolder(View view) {
            super(view);
            itemV = view.findViewById(R.id.rl_item);
            headIv = view.findViewById(R.id.iv_head);
            tagIv = view.findViewById(R.id.iv_tag);
            nikeTv = view.findViewById(R.id.tv_nike);
            descTv = view.findViewById(R.id.tv_desc);
            statusIv = view.findViewById(R.id.iv_status);
            statusTv = view.findViewById(R.id.tv_status);
            tipsTv = view.findViewById(R.id.tv_tips);
        }

        /**
         * Sets every view both ways, visible and hidden, because holders are recycled and would
         * otherwise keep the previous account's state. The avatar loads through Glide with a 30%
         * thumbnail and shows the default head icon while loading and on error.
         */
        public static void bindView(Context context, ManyAccountList.AccountInfo info, ViewHolder holder) {
            Glide.with(context)
                    .load(info.avatar_url)
                    .thumbnail(0.3f)
                    .placeholder(R.drawable.wpsyunsdk_icon_head)
                    .error(R.drawable.wpsyunsdk_icon_head)
                    .into(holder.headIv);
            if (info.is_company_account) {
                holder.tagIv.setVisibility(View.VISIBLE);
            } else {
                holder.tagIv.setVisibility(View.GONE);

            }
            if (!TextUtils.isEmpty(info.nickname)) {
                holder.nikeTv.setVisibility(View.VISIBLE);
                holder.nikeTv.setText(info.nickname);
            } else {
                holder.nikeTv.setVisibility(View.GONE);
                holder.nikeTv.setText("");
            }
            if (!TextUtils.isEmpty(info.company_name)) {
                holder.descTv.setVisibility(View.VISIBLE);
                holder.descTv.setText(info.company_name);
            } else {
                holder.descTv.setVisibility(View.GONE);
                holder.descTv.setText("");
            }
            // The status icon has three states: unavailable shows the ban icon and hides the tips;
            // already logged in hides the icon and shows the tips; otherwise a checkbox reflects
            // isSelected.
            if (!info.isAvailableAccount()) {
                holder.statusIv.setVisibility(View.VISIBLE);
                holder.statusIv.setBackgroundResource(R.drawable.wpsyunsdk_ban);
                holder.tipsTv.setVisibility(View.GONE);
            } else if (info.is_login) {
                holder.statusIv.setVisibility(View.GONE);
                holder.tipsTv.setVisibility(View.VISIBLE);
            } else {
                holder.tipsTv.setVisibility(View.GONE);
                holder.statusIv.setVisibility(View.VISIBLE);
                if (info.isSelected) {
                    holder.statusIv.setBackgroundResource(R.drawable.wpsyunsdk_checkbox_checked);
                } else {
                    holder.statusIv.setBackgroundResource(R.drawable.wpsyunsdk_checkbox_uncheck);
                }
            }
            // The reason text appears only for unavailable accounts, and a null reason shows as
            // empty.
            if (info.isAvailableAccount()) {
                holder.statusTv.setVisibility(View.GONE);
            } else {
                holder.statusTv.setVisibility(View.VISIBLE);
                holder.statusTv.setText(info.reason != null ? info.reason : "");
            }
        }
    }
}
