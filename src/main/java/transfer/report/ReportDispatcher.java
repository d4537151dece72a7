/*
 * Eagerly built singleton that every builder dispatches through; dispatch accepts a BaseReport and
 * returns without acting.
 */
package transfer.report;

/**
 * 上报事件分发器
 */

public class ReportDispatcher {
    private static ReportDispatcher instance = new ReportDispatcher();

    public static ReportDispatcher getInstance() {
        return instance;
    }

    public void dispatch(BaseReport baseReport) {

    }
}
