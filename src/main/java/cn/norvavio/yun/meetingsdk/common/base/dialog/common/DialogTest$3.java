/*
 * Runnable that registers its dialog with MeetingWindowManager for its activity, as a window named
 * 第二个 with priority 2, type 0 and showing allowed. Both fields are package-private and must be
 * assigned before run, since nothing here sets them.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;

class  DialogTest$3 implements Runnable{
            ItemsSelectDialog dialog;
            AppCompatActivity activity;
            @Override
            public void run() {
                MeetingWindowManager.getInstance().add(
                        activity,
                        new WindowWrapper.Builder()
                                .priority(2)
                                .setCanShow(true)
                                .setWindowName("第二个")
                                .window(dialog)
                                .windowType(0)
                                .build());
            }

}
