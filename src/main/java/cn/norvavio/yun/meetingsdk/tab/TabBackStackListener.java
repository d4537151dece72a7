/*
 * Forwards back stack changes from a FragmentManager to the static
 * TabMeetingWrap.handleHomeBackStackChanged, passing the wrap given at construction. It acts only
 * once it is added to a FragmentManager as a back stack listener.
 */
package cn.norvavio.yun.meetingsdk.tab;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class TabBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final TabMeetingWrap wrap;

    public TabBackStackListener(TabMeetingWrap wrap) {
        this.wrap = wrap;
    }

    /**
     * Left empty, so per-fragment commit events do nothing; all work happens in
     * onBackStackChanged.
     */
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
    }

    /**
     * Left empty as well, so the start of a change triggers nothing.
     */
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
    }

    /**
     * Every change, push or pop, triggers handleHomeBackStackChanged with the held wrap.
     */
    @Override
    public final void onBackStackChanged() {
        TabMeetingWrap.handleHomeBackStackChanged(wrap);
    }
}
