/*
 * Strips a RecyclerView's item animator down to zero-length timings.
 */
package cn.norvavio.yun.meetingbase.util;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public final class RecyclerViewAnimUtil {
    private RecyclerViewAnimUtil() {
    }

    /** Turns off the item animations, so a changed item is redrawn in place without flashing. */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getItemAnimator() == null) return;
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        animator.setAddDuration(0);
        animator.setChangeDuration(0);
        animator.setMoveDuration(0);
        animator.setRemoveDuration(0);
        // Zero durations alone leave change animations on; turning them off makes a changed item
        // rebind the same holder in place.
        if (animator instanceof SimpleItemAnimator) ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
    }
}
