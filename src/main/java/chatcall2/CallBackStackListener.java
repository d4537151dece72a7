/*
 * Adapts a FragmentManager back-stack listener to CallMeetingWrap: every back-stack change calls
 * the static CallMeetingWrap.onBackStackChanged with the wrap supplied at construction.
 */
package chatcall2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingsdk.chatcall.wrap.CallMeetingWrap;

public final class CallBackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final CallMeetingWrap callMeetingWrap;

    public CallBackStackListener(CallMeetingWrap callMeetingWrap) {
        this.callMeetingWrap = callMeetingWrap;
    }

    @Override
    public void onBackStackChanged() {
        CallMeetingWrap.onBackStackChanged(this.callMeetingWrap);
    }
}
