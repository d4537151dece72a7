package cn.norvavio.yun.pay.ui;

import android.content.Context;

import cn.norvavio.yun.widget.recycler.divider.Divider;
import cn.norvavio.yun.widget.recycler.divider.DividerBuilder;
import cn.norvavio.yun.widget.recycler.divider.DividerItemDecoration;

/**
 * Gaps between price cards. Item 0 gets a left gap and every item a right gap, so neighbours are
 * separated by exactly one gap and both row ends have one.
 */
public class ProductDividerProvider extends DividerItemDecoration {


    public ProductDividerProvider(Context context) {
        super(context);
    }


    // 第一项左右两侧都留间隔，其余项只在右侧留间隔
    @Override
    public Divider getDivider(int itemPosition) {
        Divider divider;
        if (itemPosition == 0) {
            DividerBuilder builder = new DividerBuilder();
            builder.setLeftSideLine(true, 0,
                    8, 0, 0);
            builder.setRightSideLine(true, 0,
                    8, 0, 0);
            divider = builder.create();
        } else {
            DividerBuilder builder = new DividerBuilder();
            builder.setRightSideLine(true, 0,
                    8, 0, 0);
            divider = builder.create();
        }
        return divider;
    }
}
