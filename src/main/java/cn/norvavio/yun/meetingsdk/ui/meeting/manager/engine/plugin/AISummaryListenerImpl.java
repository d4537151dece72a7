/*
 * Connects the AI summary dialog's callbacks to a MeetingAISummaryPlugin. A confirm passes the
 * user's choice to the plugin's static stop-summary routine, and a cancel registers this listener
 * again.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.SummaryListenerUtil;

public final class AISummaryListenerImpl implements AISummaryDialog.ISummaryListener {

    public final MeetingAISummaryPlugin summaryPlugin;

    public AISummaryListenerImpl(MeetingAISummaryPlugin summaryPlugin) {
        super();
        this.summaryPlugin = summaryPlugin;
    }

    @Override
    public final void onConfirm(boolean isConfirm) {
        MeetingAISummaryPlugin.runStopSummary(summaryPlugin, isConfirm);
    }

    @Override
    public void onCancel() {
        // Cancel leaves the plugin alone and passes this same listener to
        // SummaryListenerUtil.attachListener.
        SummaryListenerUtil.attachListener(this);
    }
}
