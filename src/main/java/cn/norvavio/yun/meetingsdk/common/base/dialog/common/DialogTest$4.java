/*
 * Runnable that calls enableWindow on MeetingWindowManager for four window names in a fixed order.
 * The name 第二个 matches the one DialogTest$3 registers. The activity field must be set first.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;

class  DialogTest$4 implements Runnable {
    AppCompatActivity activity;
    @Override
    public void run() {
        MeetingWindowManager.getInstance().enableWindow(activity, "app更新弹窗");
        MeetingWindowManager.getInstance().enableWindow(activity, "第一个");
        MeetingWindowManager.getInstance().enableWindow(activity, "第二个");
        MeetingWindowManager.getInstance().enableWindow(activity, "第三个");
    }

}
