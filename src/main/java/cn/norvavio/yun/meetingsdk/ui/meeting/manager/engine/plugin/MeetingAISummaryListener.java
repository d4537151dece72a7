/*
 * Bridges the callbacks of an AI summary dialog back to the meeting plugin, using the plugin and
 * host activity it was given at construction. Confirming hands the dialog's boolean to the
 * plugin's stop-record routine together with that activity. Cancelling passes this listener to
 * SummaryListenerUtil.attachListener.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.SummaryListenerUtil;

public final class MeetingAISummaryListener implements AISummaryDialog.ISummaryListener {
    public final FragmentActivity activity;

    public final MeetingAISummaryPlugin plugin;

    public MeetingAISummaryListener(MeetingAISummaryPlugin plugin, FragmentActivity fragmentActivity) {
        this.plugin = plugin;
        this.activity = fragmentActivity;
    }

    @Override // cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog.ISummaryListener
    public void onCancel() {
        SummaryListenerUtil.attachListener(this);
    }

    @Override // cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog.ISummaryListener
    public final void onConfirm(boolean z) {
        // The flag from the dialog is forwarded unchanged.
        MeetingAISummaryPlugin.runStopRecord(this.plugin, this.activity, z);
    }
}
