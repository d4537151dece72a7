/*
 * Binds Discount items as selectable purchase options in a RecyclerView. The row at the adapter's
 * selected position gets the selected background and white text, and other rows get the unselected
 * colours. Each row shows an optional corner label, a minute count, the total fee and a unit-price
 * line.
 */
package cn.norvavio.yun.pay.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.norvavio.meeting.R;
import cn.norvavio.yun.pay.bean.Discount;
import cn.norvavio.yun.meetingbase.common.recycler.RecyclerViewHolder;
import cn.norvavio.yun.pay.base.BaseSingleRecyclerAdapter;

import java.util.List;

public class DiscountAdapter extends BaseSingleRecyclerAdapter<Discount> {

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_meeting_product;
    }

    @Override
    public void onBindData(RecyclerViewHolder holder, int position, Discount data, List<Object> payloads) {
        // Both branches set the background and all four text colours, so a recycled view never
        // keeps the styling of a previously bound row.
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
        // An empty or null angle hides the label, so a recycled row never shows a label left over
        // from another item.
        if (TextUtils.isEmpty(data.discountBean.angle)) {
            holder.setVisibility(R.id.item_angle, View.GONE);
        } else {
            holder.setVisibility(R.id.item_angle, View.VISIBLE);
            holder.setText(R.id.item_angle, data.discountBean.angle);
        }
        holder.setText(R.id.item_tv_name, formatDuration(data));
        // Concatenating with an empty string turns totalFee into text for setText.
        holder.setText(R.id.item_tv_fee, data.discountBean.totalFee + "");
        holder.setText(R.id.item_tv_desc, formatPrice(data));
    }

    private String formatDuration(Discount data) {
        int duration = 0;
        // Counts that are not plain digits, such as "1.5", leave the duration at 0. For example,
        // count "30" with multipleUnits 2 gives "60分钟". The int cast truncates any fractional
        // product.
        if (!TextUtils.isEmpty(data.count) && TextUtils.isDigitsOnly(data.count)) {
            duration = (int) (Double.parseDouble(data.count) * data.multipleUnits);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(duration);
        sb.append("分钟");
        return sb.toString();
    }

    /**
     * Builds "￥" + unitprice + "/" + typeunit, so a null field shows up as the text "null".
     */
    private String formatPrice(Discount data) {
        StringBuilder sb = new StringBuilder();
        sb.append("￥");
        sb.append(data.unitprice);
        sb.append("/");
        sb.append(data.typeunit);
        return sb.toString();
    }
}
