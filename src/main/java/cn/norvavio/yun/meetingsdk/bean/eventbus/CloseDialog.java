package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Event bus request to close the dialogs and pop-ups opened from {@code fromTag}. */
public class CloseDialog {
    public String fromTag;

    public CloseDialog(String fromTag) {
        this.fromTag = fromTag;
    }
}
