/*
 * Event carrying one duration value. The constructor argument named currentTime is stored
 * unchanged as currentDuration.
 */
package cn.norvavio.yun.meetingsdk.bean.chatcall;

/**
 * IM 单聊点对点通话时长通知，用于计算通话时长显示
 */
public class TimeClockEvent {

    public long currentDuration;

    public TimeClockEvent(long currentTime) {
        this.currentDuration = currentTime;
    }

    @Override
    public String toString() {
        return "TimeClockEvent{" +
                "currentDuration=" + currentDuration +
                '}';
    }
}
