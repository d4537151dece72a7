/*
 * Defines integer layout ids, 0 through 6, for the kinds of list item; each kind has a distinct
 * value, so code that picks a layout can switch on them.
 */
package cn.norvavio.yun.meeting.common.constant;

public class CommonConstant {
    public final class GridItemType {
        //列表每个item的布局
        public static final int ITEM_LAYOUT_MEETING_MEMBER =0;
        public static final int ITEM_LAYOUT_MEETING_UNJOIN_CALLING =1;
        public static final int ITEM_LAYOUT_MEETING_UNJOIN =2;
        public static final int ITEM_LAYOUT_MEETING_SHARE = 3;
        public static final int ITEM_LAYOUT_MEETING_SPEAK_APPLY = 4;
        public static final int ITEM_LAYOUT_TITLE = 5;
        public static final int ITEM_LAYOUT_MEETING_WAIT_JOIN= 6;
    }

}
