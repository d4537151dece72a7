package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog;

/**
 * Final and static-only; calls change no dialog or listener.
 */
public final class SummaryListenerUtil {

    // Does nothing with the given listener.
    public static void attachListener(AISummaryDialog.ISummaryListener listener) {
    }
}
