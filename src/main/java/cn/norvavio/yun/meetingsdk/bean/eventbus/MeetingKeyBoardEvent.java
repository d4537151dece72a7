/*
 * Serializable keyboard event that holds a visibility flag and a height.
 */
package cn.norvavio.yun.meetingsdk.bean.eventbus;

import java.io.Serializable;

public class MeetingKeyBoardEvent implements Serializable {

    public boolean isShow;//是否显示键盘
    public int keyBoardHeight = 0;//键盘的高度

    /**
     * Height stays at its default of 0 here, for callers with no height to report.
     */
    public MeetingKeyBoardEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public MeetingKeyBoardEvent(boolean isShow, int keyboard) {
        this.isShow = isShow;
        this.keyBoardHeight = keyboard;
    }

    @Override
    public String toString() {
        return "MeetingKeyBoardEvent{" +
                "isShow=" + isShow +
                ", keyBoardHeight=" + keyBoardHeight +
                '}';
    }
}
