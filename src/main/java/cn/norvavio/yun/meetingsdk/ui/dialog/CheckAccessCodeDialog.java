package cn.norvavio.yun.meetingsdk.ui.dialog;


import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * Offers to join the meeting whose access code was found on the clipboard: the meeting title, its
 * code and host, with join and cancel. Either button dismisses the dialog before the callback.
 */
public class CheckAccessCodeDialog extends TipsDialogFragment {

    public interface Callback {
        void onCancelClick();

        void onJoinClick();
    }

    private Callback joinCallback;

    public static CheckAccessCodeDialog newInstance(String accessCode, String meetingTitle, String hostName) {
        CheckAccessCodeDialog dialog = new CheckAccessCodeDialog();
        dialog.title = meetingTitle;
        dialog.content = AppUtil.getString(MeetingSdkResources.string.meetingsdk_check_access_code_content, accessCode, hostName);
        dialog.confirmRes = MeetingSdkResources.string.meetingsdk_detail_enter;
        dialog.cancelRes = android.R.string.cancel;
        return dialog;
    }

    public void setCallback(Callback callback) {
        this.joinCallback = callback;
    }

    @Override
    protected void onConfirmClick() {
        if (joinCallback != null) joinCallback.onJoinClick();
    }

    @Override
    protected void onCancelClick() {
        if (joinCallback != null) joinCallback.onCancelClick();
    }
}
