package cn.norvavio.yun.meetingsdk.custom;

import androidx.fragment.app.FragmentActivity;

/** Host features the meeting offers when sharing an invitation; true when the host handled it. */
public interface ICustomFeature {
    boolean sendByChat(FragmentActivity activity, String msg);

    boolean sendByEmail(FragmentActivity activity, String msg);
}
