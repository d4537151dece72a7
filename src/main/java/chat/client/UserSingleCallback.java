/*
 * Handles the single user-info request used for up to 50 IDs. On success it fills sender details
 * in the messages from the user cache and then reports success; on failure it only reports
 * failure, with refresh passed on to choose 206 or 205.
 */
package chat.client;

import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingsdk.agora.AgoraLogger;

public final class UserSingleCallback implements NotifyCallback<String> {
    public final ChatIMClient chatClient;
    public final boolean refresh;

    public UserSingleCallback(ChatIMClient chatClient, boolean refresh) {
        this.chatClient = chatClient;
        this.refresh = refresh;
    }

    @Override
    public final void failed(String msg) {
        AgoraLogger.log("realGetUserInfo | fail msg = ", msg, "IMClientManager");
        chatClient.notifyUserInfoResult(false, refresh);
    }

    @Override
    public final void success(String result) {
        AgoraLogger.log("realGetUserInfo | success result = ", result, "IMClientManager");
        if (chatClient.userManager != null) {
            if (chatClient.messageManager != null) {
                chatClient.messageManager.fillUserInfo(chatClient.userManager);
            }
        }
        chatClient.notifyUserInfoResult(true, refresh);
    }

}
