/*
 * Binds each Discount package in the pay screen's horizontal list to a product card. The card's
 * colors depend on whether its position matches the base adapter's selected position, which
 * MeetingPayActivity sets and then refreshes with notifyDataSetChanged. Duration, fee, per-unit
 * price and the optional corner label come from the item and its discountBean.
 */
package cn.norvavio.yun.pay.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.pay.base.BaseSingleRecyclerAdapter;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.pay.bean.Discount;

import java.util.List;

public class PayConfigAdapter extends BaseSingleRecyclerAdapter<Discount> {

    @Override
    public void onBindData(RecyclerViewHolder holder, int position, Discount item, List<Object> payloads) {
        // Both branches set the background and all four text colors, because recycled holders keep
        // the colors of whatever item they showed before.
        if (getSelectedItemPosition() == position) {
            holder.setBackgroundResource(R.id.item_root, R.drawable.shape_product_bg_selected);
            holder.setTextColor(R.id.item_tv_name, ContextCompat.getColor(holder.getContext(), android.R.color.white));
            holder.setTextColor(R.id.item_tv_fee, ContextCompat.getColor(holder.getContext(), android.R.color.white));
            holder.setTextColor(R.id.item_tv_desc, ContextCompat.getColor(holder.getContext(), android.R.color.white));
            holder.setTextColor(R.id.item_tv_unit, ContextCompat.getColor(holder.getContext(), android.R.color.white));
        } else {
            holder.setBackgroundResource(R.id.item_root, R.drawable.shape_product_bg_unselected);
            holder.setTextColor(R.id.item_tv_name, ContextCompat.getColor(holder.getContext(), android.R.color.black));
            holder.setTextColor(R.id.item_tv_fee, ContextCompat.getColor(holder.getContext(), R.color.meetingsdk_blue));
            holder.setTextColor(R.id.item_tv_desc, ContextCompat.getColor(holder.getContext(), R.color.text_pay_gray));
            holder.setTextColor(R.id.item_tv_unit, ContextCompat.getColor(holder.getContext(), R.color.meetingsdk_blue));
        }
        // An empty or null angle hides the corner label, so a recycled card never shows the label
        // of another item.
        if (TextUtils.isEmpty(item.discountBean.angle)) {
            holder.setVisibility(R.id.item_angle, View.GONE);
        } else {
            holder.setVisibility(R.id.item_angle, View.VISIBLE);
            holder.setText(R.id.item_angle, item.discountBean.angle);
        }
        holder.setText(R.id.item_tv_name, formatDurationText(item));
        holder.setText(R.id.item_tv_fee, "" + item.discountBean.totalFee);
        holder.setText(R.id.item_tv_desc, formatUnitPrice(item));
    }

    private String formatUnitPrice(Discount item) {
        // Joins the fields as text, so unitprice 0.5 and typeunit "x" give "￥0.5/x".
        return "￥" + (item.unitprice + "/" + item.typeunit);
    }

    private String formatDurationText(Discount item) {
        // A count that is empty or not all digits becomes 0; the product with multipleUnits is
        // truncated to an int. For example, count "30" with multipleUnits 60 gives 1800 followed
        // by the minutes string.
        double duration = !TextUtils.isEmpty(item.count) && TextUtils.isDigitsOnly(item.count) ? Double.parseDouble(item.count) : 0;
        return ((int) (duration * item.multipleUnits)) + AppUtil.getString(R.string.meetingsdk_feedback_min);
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_meeting_product;
    }
}
