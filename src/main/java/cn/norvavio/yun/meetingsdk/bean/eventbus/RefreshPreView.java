/*
 * Refresh event tagged with its source. The no-argument constructor keeps fromTag as "" rather
 * than null.
 */
package cn.norvavio.yun.meetingsdk.bean.eventbus;

public class RefreshPreView {

    public String fromTag = "";

    public RefreshPreView() {

    }

    public RefreshPreView(String tag) {
        this.fromTag = tag;
    }

    @Override
    public String toString() {
        return "RefreshPreView{" +
                "fromTag='" + fromTag + '\'' +
                '}';
    }
}
