package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Asks the meeting pager to show the tab of this code (1003 members, 1004 shared content …). */
public class SetCurrentPager {
    public final int code;

    public SetCurrentPager(int code) {
        this.code = code;
    }
}
