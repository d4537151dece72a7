/*
 * Caches chat users by id string and loads them from the server. fetchChatUsers asks ApiServer for
 * the given users of a chat, stores each returned user through putUser, then tells the caller the
 * outcome. getUser serves lookups, such as ChatMessageManager.applyUserInfo, from the cache alone.
 */
package cn.norvavio.yun.meetingsdk.imkit.manager;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserBean;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserListBean;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ChatUserManager {
    /**
     * Keys are the decimal string of each user's numeric id, e.g. 1024 is stored under "1024".
     */
    private final ConcurrentHashMap<String, ChatUserBean> userMap = new ConcurrentHashMap<>();

    /**
     * Null users and users with a non-positive id are not stored; a repeated id replaces the
     * earlier entry.
     */
    public void putUser(ChatUserBean user) {
        if (user != null && user.getUserid() > 0) {
            userMap.put(user.getUserid() + "", user);
        }
    }

    public void clearUsers() {
        if (userMap != null) {
            userMap.clear();
        }
    }

    public ChatUserBean getUser(String sendID) {
        // The guard also keeps a null key away from ConcurrentHashMap.get, which would throw.
        if (TextUtils.isEmpty(sendID)) {
            return null;
        }
        return userMap.get(sendID);
    }

    public void fetchChatUsers(String chatId, List<String> users, NotifyCallback<String> notifyCallback) {
        ApiServer.getInstance().getChatUsers(chatId, users, new HttpCallback<ChatUserListBean>() {

            @Override
            public void onSucceed(int what, ChatUserListBean responseData) {
                super.onSucceed(what, responseData);

                if (responseData != null) {
                    // Users are cached only when the list is present and result is "ok", ignoring
                    // case.
                    if (responseData.users != null && "ok".equalsIgnoreCase(responseData.result)) {
                        for (ChatUserBean user : responseData.users) {
                            ChatUserManager.this.putUser(user);
                        }
                    }
                }
                // Success is reported whenever the request itself succeeds, even if nothing was
                // cached above.
                if (notifyCallback != null) {
                    notifyCallback.success("用戶信息获取成功！");
                }
            }

            @Override
            public void onFailed(int what, int rspCode, String errMsg) {
                super.onFailed(what, rspCode, errMsg);

                // Failure is reported to the caller before the error message is logged.
                if (notifyCallback != null) {
                    notifyCallback.failed("用戶信息获取失败！");
                }

                LogUtil.e("UserManager", "getUserInfoRemote  onError：" + errMsg);
            }

        }, "ChatUserManager");
    }
}
