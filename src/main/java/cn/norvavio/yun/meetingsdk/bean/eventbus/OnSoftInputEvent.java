package cn.norvavio.yun.meetingsdk.bean.eventbus;

/** Posted when the soft keyboard of an input dialog goes away (isSoftInputHide true) or shows. */
public class OnSoftInputEvent {
    public boolean isSoftInputHide;

    public OnSoftInputEvent(boolean isSoftInputHide) {
        this.isSoftInputHide = isSoftInputHide;
    }
}
