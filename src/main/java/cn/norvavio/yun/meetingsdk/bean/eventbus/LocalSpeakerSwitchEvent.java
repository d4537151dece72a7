/*
 * Event with one isOpened flag. The no-argument constructor leaves it false, and the other sets it
 * from its argument.
 */
package cn.norvavio.yun.meetingsdk.bean.eventbus;

public class LocalSpeakerSwitchEvent {

    public boolean isOpened;

    public LocalSpeakerSwitchEvent() {

    }

    public LocalSpeakerSwitchEvent(boolean isOpened) {
        this.isOpened = isOpened;
    }

    @Override
    public String toString() {
        return "LocalSpeakerSwitchEvent{" +
                "isOpened=" + isOpened +
                '}';
    }
}
