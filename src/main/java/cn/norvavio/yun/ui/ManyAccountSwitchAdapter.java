/*
 * RecyclerView adapter that lists aggregated accounts to switch between. setDataList replaces the
 * list and redraws everything. onBindViewHolder tags each row with its position and hands one
 * shared click listener to the row and, for an unswitchable entry at position 0, to the delete
 * icon tagged with its AccountInfo, so the listener tells them apart by view and tag.
 * ViewHolder.bind reads the holder's position field, which onBindViewHolder writes just before
 * calling it.
 */
package cn.norvavio.yun.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.sdk.R;
import cn.norvavio.yun.sdk.bean.ManyAccountList;

import java.util.List;

/**
 * 切换聚合账号 adapter
 */
public class ManyAccountSwitchAdapter extends RecyclerView.Adapter<ManyAccountSwitchAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and for Glide image loads.
     */
    private Context context;
    /**
     * 数据
     */
    private List<ManyAccountList.AccountInfo> accountList;
    /**
     * One listener for all rows and delete icons; it tells them apart by the Integer position tag
     * or the AccountInfo tag.
     */
    private View.OnClickListener itemClickListener;

    public ManyAccountSwitchAdapter(Context context, View.OnClickListener clickListener) {
        super();
        this.context = context;
        this.itemClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A missing list, an out-of-range position or a null entry returns before anything in the
        // holder is rebound.
        if (accountList == null || position < 0 || position >= accountList.size()) {
            return;
        }
        ManyAccountList.AccountInfo info = accountList.get(position);
        if(info == null){
            return;
        }
        // The Integer tag lets the shared listener find which row was tapped.
        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(itemClickListener);
        // Must be set before bind, which uses position 0 to choose between the delete, selected
        // and current icons.
        holder.position = position;
        holder.bind(context, info, itemClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(context == null){
            return null;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.wpsyunsdk_switch_account_item, null);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list.
        return accountList == null ? 0 : accountList.size();
    }

    /**
     * Replaces the whole list and redraws every row; passing null empties it.
     */
    public void setDataList(List<ManyAccountList.AccountInfo> list){
        accountList = list;
        this.notifyDataSetChanged();
    }

    /**
     * 列表 Item Holder
     */
    public  static class ViewHolder extends RecyclerView.ViewHolder{

        public View itemLayout;
        public ImageView headImage;
        public ImageView companyTag; // 企业账号标识
        public TextView nicknameText;
        public ImageView statusIcon;
        public TextView statusText;
        public TextView tipsText;

        public TextView descText;
        /**
         * Adapter position of the bound item, written by onBindViewHolder before bind.
         */
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            headImage = (ImageView) itemView.findViewById(R.id.iv_head);
            companyTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            nicknameText = (TextView) itemView.findViewById(R.id.tv_nike);
            descText = (TextView) itemView.findViewById(R.id.tv_desc);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_status);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            tipsText = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        /**
         * 绑定 listitem 数据 icon
         */
        public void bind(Context context, ManyAccountList.AccountInfo info, View.OnClickListener itemClickListener) {
            // 头像
            Glide.with(context).load(info.avatar_url).thumbnail(0.3f).placeholder(R.drawable.wpsyunsdk_icon_head).error(R.drawable.wpsyunsdk_icon_head).into(headImage);
            if(info.is_company_account){
                // 是公司账号，显示企业标识
                companyTag.setVisibility(View.VISIBLE);
            } else {
                companyTag.setVisibility(View.GONE);
            }

            //昵称
            if (!TextUtils.isEmpty(info.nickname)) {
                nicknameText.setVisibility(View.VISIBLE);
                nicknameText.setText(info.nickname);
            } else {
                nicknameText.setVisibility(View.GONE);
                nicknameText.setText("");
            }
            //公司名称
            if (!TextUtils.isEmpty(info.company_name)) {
                descText.setVisibility(View.VISIBLE);
                descText.setText(info.company_name);
            } else {
                descText.setVisibility(View.GONE);
                descText.setText("");
            }

            // Cases: unswitchable at position 0 shows a delete icon wired to the listener;
            // unswitchable elsewhere hides the icon; switchable at position 0 shows selected or
            // unselected by isSelected; switchable elsewhere shows the current icon.
            if(!info.isCanSwitch()){
                // 不可被切换
                if(position == 0){
                    // 显示删除icon
                    statusIcon.setVisibility(View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.wpsyunsdk_delete);
                    statusIcon.setTag(info);
                    statusIcon.setOnClickListener(itemClickListener);
                } else {
                    // 其他条目不显示状态图标
                    statusIcon.setVisibility(View.GONE);
                }
                tipsText.setVisibility(View.VISIBLE); // 显示已退出
                tipsText.setText(AppUtil.getString(R.string.app_exited));
            } else {
                // can switch
                tipsText.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                // Clearing the tag and listener removes a delete-icon setup left on a recycled
                // holder.
                statusIcon.setTag(null);
                statusIcon.setOnClickListener(null);
                statusIcon.setClickable(false);
                if(position == 0){
                    // 选中
                    if (info.isSelected) {
                        statusIcon.setBackgroundResource(R.drawable.wpsyunsdk_selected);
                    } else {
                        // 未选中
                        statusIcon.setBackgroundResource(R.drawable.wpsyunsdk_un_selected);
                    }
                } else {
                    statusIcon.setBackgroundResource(R.drawable.wpsyunsdk_cur);
                }
            }

            // 是否可用
            if (info.isAvailableAccount()) {
                // 可用
                this.statusText.setVisibility(View.GONE);
            } else {
                // 不可用
                this.statusText.setVisibility(View.VISIBLE);
                // 显示失败原因
                this.statusText.setText(info.reason != null ? info.reason : "");
            }

            // Both branches set alpha because holders are reused: unswitchable rows at 30%
            // opacity, switchable rows back at full.
            if(!info.isCanSwitch()){ // 不可切换的选项降低透明度
                itemLayout.setAlpha(0.3f);
            } else {
                itemLayout.setAlpha(1f);
            }
        }
    }
}
