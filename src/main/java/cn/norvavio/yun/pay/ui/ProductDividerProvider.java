/*
 * Supplies per-position item spacing for a product list. Every item gets a right-side line, and
 * only the first item also gets a left one, so the leading edge matches the gaps between items.
 */
package cn.norvavio.yun.pay.ui;

import android.content.Context;

import cn.norvavio.yun.meetingbase.widget.divider.YDivider;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerBuilder;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerItemDecoration;

public class ProductDividerProvider extends YDividerItemDecoration {


    public ProductDividerProvider(Context context) {
        super(context);
    }


    // 第一项左右两侧都留间隔，其余项只在右侧留间隔
    @Override
    public YDivider getDivider(int itemPosition) {
        YDivider divider;
        // Position 0 is the only item with a left line; every later item relies on its
        // predecessor's right line for the gap.
        if (itemPosition == 0) {
            YDividerBuilder builder = new YDividerBuilder();
            builder.setLeftSideLine(true, 0,
                    8, 0, 0);
            builder.setRightSideLine(true, 0,
                    8, 0, 0);
            divider = builder.create();
        } else {
            YDividerBuilder builder = new YDividerBuilder();
            builder.setRightSideLine(true, 0,
                    8, 0, 0);
            divider = builder.create();
        }
        return divider;
    }
}
