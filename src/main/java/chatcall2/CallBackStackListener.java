package chatcall2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.t_2;

import cn.norvavio.yun.meetingsdk.chatcall.wrap.CallMeetingWrap;

public final class CallBackStackListener implements FragmentManager.OnBackStackChangedListener {

    public final CallMeetingWrap callMeetingWrap;

    public CallBackStackListener(CallMeetingWrap callMeetingWrap) {
        this.callMeetingWrap = callMeetingWrap;
    }

    @Override
    public void onBackStackChangeCommitted(Fragment fragment, boolean pop) {
        t_2.a(this, fragment, pop);
    }

    @Override
    public void onBackStackChangeStarted(Fragment fragment, boolean pop) {
        t_2.b(this, fragment, pop);
    }

    @Override
    public void onBackStackChanged() {
        CallMeetingWrap.onBackStackChanged(this.callMeetingWrap);
    }
}
