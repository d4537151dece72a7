/*
 * Receives the result of one request in a multi-batch user-info fetch started by
 * ChatIMClient.fetchChatUsers, and reports once every batch has answered. Each call, success or
 * failure, increments the client's shared requestCounter, and the call that brings it to
 * requestAmount reports. A failure sets requestSucceeded false, so the final report fails if any
 * batch failed; otherwise messages are filled from the user cache and success is reported, with
 * refresh choosing 206 or 205.
 */
package chat.client;

import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.IntValueLogger;

public final class UserBatchCallback implements NotifyCallback<String> {
    public final ChatIMClient chatClient;
    public final boolean refresh;

    public UserBatchCallback(ChatIMClient chatClient, boolean refresh) {
        this.chatClient = chatClient;
        this.refresh = refresh;
    }

    @Override
    public final void failed(String msg) {
        chatClient.requestSucceeded = false;
        int count = chatClient.requestCounter.incrementAndGet();
        ErrorCodeLogger.log("batchGetUserInfo fail | count = ", count, "   msg = ", msg, "IMClientManager");
        // Example: with requestAmount 3, a failure that finishes third reports failure here, while
        // one that finishes first leaves the third call to report failure through
        // requestSucceeded.
        if (count == chatClient.requestAmount) {
            chatClient.notifyUserInfoResult(false, refresh);
        }
    }

    @Override
    public final void success(String result) {
        int count = chatClient.requestCounter.incrementAndGet();
        IntValueLogger.log(count, "batchGetUserInfo success | count = ", "IMClientManager");
        if (count == chatClient.requestAmount) {
            BooleanLogAppender.log(new StringBuilder("batchGetUserInfo complete userInfoRequestSuccess = "),
                    chatClient.requestSucceeded, "IMClientManager");
            if (chatClient.requestSucceeded) {
                if (chatClient.userManager != null) {
                    if (chatClient.messageManager != null) {
                        chatClient.messageManager.fillUserInfo(chatClient.userManager);
                    }
                }
                chatClient.notifyUserInfoResult(true, refresh);
            } else {
                chatClient.notifyUserInfoResult(false, refresh);
            }
        }
    }

}
