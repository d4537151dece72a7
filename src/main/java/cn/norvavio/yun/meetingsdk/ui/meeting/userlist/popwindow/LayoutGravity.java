package cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Where a popup stands against its anchor: one horizontal flag (1 align left, 4 align right,
 * 16 to the left, 64 to the right, 256 centred) and one vertical flag (2 align top, 8 align
 * bottom, 32 above, 128 below, 512 centred), or-ed together (129 = below, left-aligned).
 */
public class LayoutGravity {
    private static final int HORI_MASK = 1 | 4 | 16 | 64 | 256;
    private static final int VERT_MASK = 2 | 8 | 32 | 128 | 512;

    private int layoutGravity;

    public LayoutGravity(int gravity) {
        layoutGravity = gravity;
    }

    public void setHoriGravity(int gravity) {
        layoutGravity = (layoutGravity & VERT_MASK) | gravity;
    }

    public void setVertGravity(int gravity) {
        layoutGravity = (layoutGravity & HORI_MASK) | gravity;
    }

    public int getHoriParam() {
        for (int i = 1; i <= 256; i <<= 2) {
            if ((layoutGravity & i) != 0) return i;
        }
        return 1;
    }

    private int getVertParam() {
        for (int i = 2; i <= 512; i <<= 2) {
            if ((layoutGravity & i) != 0) return i;
        }
        return 128;
    }

    /** Offsets for PopupWindow.showAsDropDown(anchor, x, y), which puts the window below the anchor's left edge. */
    public int[] getOffset(View anchor, PopupWindow window) {
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();
        int winWidth = window.getWidth();
        int winHeight = window.getHeight();
        View content = window.getContentView();
        if (winWidth <= 0 && content != null) winWidth = Math.max(content.getWidth(), content.getMeasuredWidth());
        if (winHeight <= 0 && content != null) winHeight = Math.max(content.getHeight(), content.getMeasuredHeight());
        int x = 0;
        switch (getHoriParam()) {
            case 4: x = anchorWidth - winWidth; break;
            case 16: x = -winWidth; break;
            case 64: x = anchorWidth; break;
            case 256: x = (anchorWidth - winWidth) / 2; break;
            default: break;
        }
        int y = 0;
        switch (getVertParam()) {
            case 2: y = -anchorHeight; break;
            case 8: y = -winHeight; break;
            case 32: y = -anchorHeight - winHeight; break;
            case 512: y = (-winHeight - anchorHeight) / 2; break;
            default: break;
        }
        return new int[]{x, y};
    }
}
