/*
 * Turns network quality codes into show and hide calls for a warning tip. Each code is added to a
 * window of the last two codes. If both codes are bad (4 or 5), showNetStatusTip(1) is called and
 * the method returns. Otherwise, a good code (1 to 3) calls hideNetStatusTip(1). Any other code
 * neither shows nor hides the tip.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import android.content.Context;

import cn.norvavio.yun.meetingbase.common.iInterface.LifeCycle;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 网络状态监测帮助类：连续 warnMaxCount 次质量差时显示提示，
 * 质量好时隐藏提示
 */
public class NetStatusCheckHelper implements LifeCycle {

    /**
     * Shared static sets; codes outside both sets, such as 0 or 6, only take a place in the
     * window.
     */
    private static final ArrayList<Integer> goodNetList = new ArrayList<>();
    private static final ArrayList<Integer> badNetList = new ArrayList<>();

    static {
        goodNetList.add(1);
        goodNetList.add(2);
        goodNetList.add(3);

        badNetList.add(4);
        badNetList.add(5);
    }

    private static final int warnMaxCount = 2;
    private final LinkedList<Integer> agoraNetStatusList = new LinkedList<>();
    private NetStatusCallBack netStatusCallBack;

    public interface NetStatusCallBack {
        void showNetStatusTip(int duration);

        void hideNetStatusTip(int duration);
    }

    public NetStatusCheckHelper(NetStatusCallBack callBack) {
        this.netStatusCallBack = callBack;
    }

    public void handleNetStatusChange(int nowType) {
        int count = 0;
        synchronized (agoraNetStatusList) {
            agoraNetStatusList.add(nowType);
            while (agoraNetStatusList.size() > warnMaxCount) {
                agoraNetStatusList.removeFirst();
            }
            // Bad codes are counted only once the window is full, so the first report alone can
            // never show the tip.
            if (agoraNetStatusList.size() == warnMaxCount) {
                for (Integer i : agoraNetStatusList) {
                    if (badNetList.contains(i)) {
                        count += 1;
                    }
                }
            }
        }

        // The field is read into a local because onDestroy can set it to null between the check
        // and the call.
        NetStatusCallBack callBack = netStatusCallBack;
        // Showing the tip returns early; for example, 4 then 5 shows it, and a following 2 hides
        // it.
        if (callBack != null && count == warnMaxCount) {
            callBack.showNetStatusTip(1);
            return;
        }

        if (goodNetList.contains(nowType)) {
            NetStatusCallBack hideCallBack = netStatusCallBack;
            if (hideCallBack != null)
                hideCallBack.hideNetStatusTip(1);
        }
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {
        netStatusCallBack = null;
        if (agoraNetStatusList != null) {
            agoraNetStatusList.clear();
        }
    }
}
