/*
 * Starts the meeting home page through KMeeting's start helper, passing a fresh callback, this
 * context, the cached session id, the user agent, a fixed web address and the app id as the
 * channel, then finishes at once so this screen never stays in the back stack.
 */
package cn.norvavio.yun.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.main.MeetingCallbackImpl;
import cn.norvavio.yun.meetingsdk.KMeeting;

/**
 * 打开会议首页后结束自身
 */
public class AccountSwitchActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KMeeting.getInstance().getStartHelper()
                .setCallback(new MeetingCallbackImpl())
                .setContext(this)
                .setWpssid(YunHelper.UserCache.getWpsSid())
                .setUa(YunHelper.AppInfo.getUserAgent())
                .setWebUrl("https://meeting.service.example/meeting/view/homepage")
                .setChannel(YunHelper.AppInfo.getAppId())
                .startMeeting();
        finish();
    }
}
