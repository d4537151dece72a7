/*
 * Keeps an ordered list of URL interceptors and runs them for each load request, but first refuses
 * every URL while a chat call is in progress. A shared instance is reached through getInstance and
 * is created by a nested holder class. The constructor registers CreateMeetingIntercepts as the
 * list's only entry.
 */
package cn.norvavio.yun.meetingsdk.web.intercepts;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import java.util.LinkedList;
import java.util.List;

public class LoadUrlIntercepts {

    public static final String TAG = "LoadUrlIntercepts";

    private List<LoadUrlInterceptsBase> intercepts = new LinkedList<>();
    private CreateMeetingIntercepts createMeetingIntercepts;


    public LoadUrlIntercepts() {
        createMeetingIntercepts = new CreateMeetingIntercepts();
        intercepts.add(createMeetingIntercepts);
    }

    /**
     * Returns true when the URL is taken over. During a chat call it shows a tip toast, asks the
     * wrap to finish its activity and returns true without asking any interceptor. Otherwise the
     * first interceptor to return true wins, in list order.
     */
    public boolean interceptUrl(WebMeetingWrap wrap, String url){
        StringPairLogger.logConcat("interceptUrl url = ", url,TAG);
        ChatCallManager chatCallManager;
        // The ChatCallManager instance is fetched while holding a lock on its class.
        synchronized (ChatCallManager.class) {
            chatCallManager = ChatCallManager.Companion.getInstance();
        }
        if (chatCallManager.isInChatCalling()) {
            LogUtil.e(TAG, "is chatCalling, can't enter meeting");
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_in_chat_call_tip);
            if (wrap != null) {
                try {
                    LogUtil.w(TAG, "聊天通话占用，检查并关闭透明空页面Activity");
                    wrap.finishActivityIfNeed("load_url_intercept_chat_calling");
                } catch (Exception e) {
                    ExceptionLogger.logException(e, new StringBuilder("聊天通话占用收口异常 | 异常="), TAG, e);
                }
            }
            return true;
        }
        if(intercepts != null && intercepts.size() > 0){
            for(LoadUrlInterceptsBase it : intercepts){
                if(it.interceptUrl(wrap, url)){
                    return true;
                }
            }
        }
        return false;
    }


    public static LoadUrlIntercepts getInstance() {
        return LoadUrlInterceptHolder.getInstance();
    }


    /**
     * The instance field is initialized when this holder class is first used, which happens
     * through getInstance.
     */
    public static class LoadUrlInterceptHolder {
        static LoadUrlIntercepts getInstance() {
            return LoadUrlInterceptHolder.instance;
        }

        private static final LoadUrlIntercepts instance = new LoadUrlIntercepts();

        private LoadUrlInterceptHolder() {
        }
    }
}
