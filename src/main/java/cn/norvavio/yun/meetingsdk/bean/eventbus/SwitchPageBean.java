package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Event-bus request to switch the shown user list tab to the one of {@code type}. */
public class SwitchPageBean {
    public int type;

    public SwitchPageBean(int type) {
        this.type = type;
    }
}
