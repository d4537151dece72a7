/*
 * Click callback for the file selector's web view. It closes the dialog when the click type is 1
 * and ignores the string argument and all other types.
 */
package cn.norvavio.yun.meetingsdk.common.fileselect;

import cn.norvavio.yun.meetingbase.widget.webview.LoadingWebView;

/**
 * 点击类型为1时关闭文件选择对话框
 */
public final class DismissClickCallback implements LoadingWebView.ClickCallback {
    public final MeetingFileSelectDialog dialog;

    public DismissClickCallback(MeetingFileSelectDialog meetingFileSelectDialog) {
        this.dialog = meetingFileSelectDialog;
    }

    @Override
    public void onClick(int i, String s) {
        // dismissAllowingStateLoss avoids the exception a normal dismiss raises after the fragment
        // state has been saved.
        if (i == 1) {
            dialog.dismissAllowingStateLoss();
        }
    }
}
