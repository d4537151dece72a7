/*
 * Spaces the phone meeting grid, chosen from the item count in BodyViewInfoInterface. Up to two
 * items each get a full 6 gap on left, right and bottom. Three items put the first alone above a
 * pair, and more than three are laid out in pairs by even and odd position. Paired items get 6 on
 * their outer side and 3 on the inner one, so the gap between neighbours also comes to 6.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;

import androidx.annotation.ColorInt;

import cn.norvavio.yun.meetingbase.widget.divider.YDivider;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerBuilder;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerItemDecoration;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.recycleview.BodyViewInfoInterface;

/**
 * 手机布局模式分割样式
 */
public class PhoneDividerItemDecoration extends YDividerItemDecoration {

    public static final int normalPadding = 6;
    private @ColorInt int lineColor;
    private BodyViewInfoInterface infoInterface;

    public PhoneDividerItemDecoration(Context context, BodyViewInfoInterface infoInterface) {
        super(context);
        this.infoInterface = infoInterface;
        if (context != null) {
            // Stays 0, a fully transparent color, when no context is given.
            lineColor = context.getResources().getColor(R.color.meetingbase_common_bg);
        }
    }

    @Override
    public YDivider getDivider(int position) {
        YDivider divider = new YDividerBuilder().create();
        if (infoInterface == null) {
            return divider;
        }
        int count = infoInterface.getItemCount();
        if (count == 1) {
            return getBigOneYDivider();
        } else if (count == 2) {
            // Two items each get the single-item divider; a position beyond 1 falls through to the
            // empty default.
            if (position == 0 || position == 1) {
                return getBigOneYDivider();
            }
        } else if (count == 3) {
            // With three items, position 0 stands alone, and positions 1 and 2 take the left and
            // right places of the next row.
            if (position == 0) {
                return getBigOneYDivider();
            }
            if (position == 1) {
                return getRightYDivider();
            }
            if (position == 2) {
                return getLeftYDivider();
            }
        } else if (count > 3) {
            // Above three items, pairing starts at position 0: even positions take the outer-left
            // divider and odd ones the outer-right, so position 5 sits on the right. A count of 0
            // also gets the empty default.
            int mod = position % 2;
            if (mod == 0) {
                return getRightYDivider();
            }
            if (mod == 1) {
                return getLeftYDivider();
            }
        }
        return divider;
    }

    /**
     * 6 on the left and 3 on the right, used for the left item of a pair.
     */
    public YDivider getRightYDivider() {
        return new YDividerBuilder().setLeftSideLine(true, lineColor, normalPadding, 0, 0)
                .setRightSideLine(true, lineColor, normalPadding / 2f, 0, 0)
                .setBottomSideLine(true, lineColor, normalPadding, 0, 0).create();
    }

    /**
     * Mirrors the left-item divider with 3 on the left and 6 on the right, for the right item of a
     * pair.
     */
    public YDivider getLeftYDivider() {
        return new YDividerBuilder().setLeftSideLine(true, lineColor, normalPadding / 2f, 0, 0)
                .setBottomSideLine(true, lineColor, normalPadding, 0, 0)
                .setRightSideLine(true, lineColor, normalPadding, 0, 0).create();
    }

    public YDivider getBigOneYDivider() {
        return new YDividerBuilder().setBottomSideLine(true, lineColor, normalPadding, 0, 0)
                .setLeftSideLine(true, lineColor, normalPadding, 0, 0)
                .setRightSideLine(true, lineColor, normalPadding, 0, 0).create();
    }
}
