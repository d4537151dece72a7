/*
 * Runnable wrapper around PinView.refreshState, so the refresh can be queued to run later.
 */
package cn.norvavio.yun.meetingsdk.widget;

public final class PinViewRefreshTask implements Runnable {
    public final PinView pinView;

    public PinViewRefreshTask(PinView pinView) {
        this.pinView = pinView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.pinView.refreshState();
    }
}
