/*
 * Spaces a six-span meeting grid in pad layout. Each position's span size (3, 2 or 6) tells
 * whether its row holds two, three or one item, and createDivider sizes the left, right and bottom
 * gaps from that. An item's column is taken as pos modulo the column count, and isLastLine drops
 * the bottom gap on the final row. Both rely on MeetingRecycleViewTool's item count and span
 * sizes. Only view mode 1102 gets this layout; other modes get a uniform bottom gap.
 */
package cn.norvavio.yun.meetingsdk.ui.adapter;

import android.content.Context;

import cn.norvavio.yun.meetingbase.widget.divider.YDivider;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerBuilder;
import cn.norvavio.yun.meetingbase.widget.divider.YDividerItemDecoration;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingRecycleViewTool;

public class PadDividerItemDecoration extends YDividerItemDecoration {

    /**
     * Gap sizes passed to the divider builder. They are public, static and not final, so changing
     * one affects every instance.
     */
    public static int smallPadding = 4;
    public static int normalPadding = 8;
    public static int bigPadding = 16;
    public static int largePadding = 24;

    private MeetingRecycleViewTool recycleViewTool;
    private int whiteColor;
    private int grayColor;

    public PadDividerItemDecoration(Context context, MeetingRecycleViewTool recycleViewTool) {
        super(context);
        this.recycleViewTool = recycleViewTool;
        this.whiteColor = context.getResources().getColor(R.color.meetingsdk_activity_bg);
        this.grayColor = context.getResources().getColor(R.color.meetingsdk_activity_bg);
    }

    /**
     * Without a tool, or for a span size other than 3, 2 or 6, the item gets the builder's default
     * divider.
     */
    private YDivider createDivider(int pos) {
        YDivider divider = new YDividerBuilder().create();
        if (recycleViewTool == null) {
            return divider;
        }
        int spanSize = this.recycleViewTool.getSpanSize(pos);
        // 列表样式
        if (spanSize == 3) {
            // 双列
            int i = pos % 2;
            if (i == 0) {
                // 第一列
                YDividerBuilder builder = new YDividerBuilder()
                        .setRightSideLine(true, whiteColor, smallPadding, 0, 0);
                if (!isLastLine(pos, spanSize)) {
                    builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
                }
                divider = builder.create();
            } else if (i == 1) {
                // 第二列
                YDividerBuilder builder = new YDividerBuilder()
                        .setLeftSideLine(true, whiteColor, smallPadding, 0, 0);
                if (!isLastLine(pos, spanSize)) {
                    builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
                }
                divider = builder.create();
            }
        } else if (spanSize == 2) {
            // 三列
            int i = pos % 3;
            if (i == 0) {
                // 第一列
                YDividerBuilder builder = new YDividerBuilder()
                        .setRightSideLine(true, whiteColor, 1f * bigPadding / 3, 0, 0);
                if (!isLastLine(pos, spanSize)) {
                    builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
                }
                divider = builder.create();
            } else if (i == 1) {
                YDividerBuilder builder = new YDividerBuilder()
                        .setLeftSideLine(true, whiteColor, 1f * bigPadding / 6, 0, 0)
                        .setRightSideLine(true, whiteColor, 1f * bigPadding / 6, 0, 0);
                if (!isLastLine(pos, spanSize)) {
                    builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
                }
                divider = builder.create();
            } else if (i == 2) {
                YDividerBuilder builder = new YDividerBuilder()
                        .setLeftSideLine(true, whiteColor, 1f * bigPadding / 3, 0, 0);
                if (!isLastLine(pos, spanSize)) {
                    builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
                }
                divider = builder.create();
            }
        } else if (spanSize == 6) {
            //一列
            // 只有一个时不需要分割线
            if (null != recycleViewTool && recycleViewTool.getItemCount() == 1) {
                return divider;
            }
            YDividerBuilder builder = new YDividerBuilder();
            if (!isLastLine(pos, spanSize)) {
                builder.setBottomSideLine(true, whiteColor, normalPadding, 0, 0);
            }
            divider = builder.create();
        }
        return divider;
    }

    /**
     * 当前 position 是否在最后一行
     */
    private boolean isLastLine(int pos, int spanSize) {

        if (recycleViewTool != null) {
            int count = recycleViewTool.getItemCount();
            int column = 6 / spanSize;

            // 判断第几行
            if (spanSize == 6) {
                return (count - 1 == pos);
            }

            int row = count / column;
            if (count % column == 0) {
                row = Math.max(row - 1, 0);
            }
            return (pos - row * column) >= 0;
        }
        // Without a tool, no position is treated as last, so bottom gaps stay.
        return false;
    }

    @Override
    public YDivider getDivider(int position) {
        YDivider divider = new YDividerBuilder().create();
        if (recycleViewTool != null) {
            // Only view mode 1102 uses the span-based spacing. Any other mode gets a zero-width
            // right line and a bottom gap of 8 in grayColor.
            if (recycleViewTool.getMeetingViewMode() == 1102) {
                divider = createDivider(position);
            } else {
                divider = new YDividerBuilder()
                        .setRightSideLine(true, grayColor, 0, 0, 0)
                        .setBottomSideLine(true, grayColor, normalPadding, 0, 0)
                        .create();
            }
        }
        return divider;
    }
}
