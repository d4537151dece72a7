/*
 * Event carrying a single show or hide flag, set by its only constructor.
 */
package cn.norvavio.yun.meetingsdk.bean.eventbus;

public class AISummaryGuidShowEvent {
    public AISummaryGuidShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow;//是否显示

    @Override
    public String toString() {
        return "AISummaryGuidShowEvent{" +
                "isShow=" + isShow +
                '}';
    }
}
