package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.constant;

/** Menu ids of the pad bottom bar, in display order. */
public final class PadMenu {
    public static final int[] PAD_MENU_IDS = new int[]{
            201, 202, 217, 218, 203, 204, 205, 206, 216, 238, 235, 208, 209, 210, 211, 207
    };

    private PadMenu() {
    }
}
