/*
 * Collects up to four optional side lines and hands them to a new YDivider in create. Each setter
 * replaces that side's earlier value, so calling one with has false removes a line set before.
 * Sides never set stay null.
 */
package cn.norvavio.yun.meetingbase.widget.divider;

/** Builds a YDivider; a side set with has = false stays without a line. Sizes in dp. */
public class YDividerBuilder {
    private YDivider.SideLine left, top, right, bottom;

    private static YDivider.SideLine line(boolean has, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        // A missing side is expressed as null, which the item decoration reads as no offset and
        // nothing drawn.
        return has ? new YDivider.SideLine(color, widthDp, startPaddingDp, endPaddingDp) : null;
    }

    public YDividerBuilder setLeftSideLine(boolean has, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        left = line(has, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public YDividerBuilder setTopSideLine(boolean has, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = line(has, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public YDividerBuilder setRightSideLine(boolean has, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = line(has, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public YDividerBuilder setBottomSideLine(boolean has, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = line(has, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public YDivider create() {
        // The builder keeps its fields after create, so it can be changed and reused for further
        // dividers that share the untouched sides.
        return new YDivider(left, top, right, bottom);
    }
}
