package cn.norvavio.yun.meetingbase.widget.divider;

/** The lines around one list item: left, top, right, bottom, each absent (null) or a SideLine. */
public class YDivider {
    public final SideLine left;
    public final SideLine top;
    public final SideLine right;
    public final SideLine bottom;

    public YDivider(SideLine left, SideLine top, SideLine right, SideLine bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** A line of widthDp in color, shortened by startPaddingDp and endPaddingDp along the item's edge. */
    public static class SideLine {
        public final int color;
        public final float widthDp;
        public final float startPaddingDp;
        public final float endPaddingDp;

        public SideLine(int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
