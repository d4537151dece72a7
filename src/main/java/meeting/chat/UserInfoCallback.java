/*
 * Handles the reply to a user info request: each user with a positive id goes into the shared
 * ChatUserCache, and an optional NotifyCallback hears whether the call succeeded.
 */
package meeting.chat;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserBean;
import cn.norvavio.yun.meetingbase.bean.chat.ChatUserListBean;
import cn.norvavio.yun.meetingbase.common.iInterface.NotifyCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public final class UserInfoCallback extends HttpCallback {

    public final ChatUserCache userCache;


    public final NotifyCallback callback;


    public UserInfoCallback(ChatUserCache chatUserCache, NotifyCallback notifyCallback) {
        this.userCache = chatUserCache;
        this.callback = notifyCallback;
    }

    @Override
    public final void onFailed(int code, int errno, String errmsg) {
        super.onFailed(code, errno, errmsg);
        NotifyCallback notifyCallback = this.callback;
        if (notifyCallback != null) {
            notifyCallback.failed(AppUtil.getString(MeetingSdkResources.string.meetingsdk_failed_get_user_information));
        }
        LogUtil.e("UserManager", "getUserInfoRemote  onError：" + errmsg);
    }

    @Override
    public final void onSucceed(int code, Object data) {
        ChatUserListBean chatUserListBean = (ChatUserListBean) data;
        super.onSucceed(code, chatUserListBean);
        // Users are stored only when the body is present, has a user list and its result is ok in
        // any letter case; otherwise the cache is left as is.
        if (!(chatUserListBean == null || chatUserListBean.users == null || !"ok".equalsIgnoreCase(chatUserListBean.result))) {
            for (ChatUserBean user : chatUserListBean.users) {
                if (user != null && user.getUserid() > 0L) {
                    // The key is the decimal id, so user 42 is stored as 42 and found by a lookup
                    // with the sender id string 42.
                    this.userCache.users.put("" + user.getUserid(), user);
                }
            }
        }
        // The success notice is sent whenever this method runs, even if nothing was stored.
        if (this.callback != null) {
            this.callback.success(AppUtil.getString(MeetingSdkResources.string.meetingsdk_user_information_obtained_successfully));
        }
    }
}
