package cn.norvavio.yun.meetingsdk.web.js;

import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;

import java.util.List;

public interface MeetingJSCallback {

    /**
     * 请求app提供支持方法
     *
     * @param list  支持的方法列表
     * @param callback
     */
    void jsApiList(List<String> list, String callback);

    /**
     * app检测是否安装对应的第三方app
     * @param url
     */
    void jsCheckThirdAppInstalled(String url, String callback);

    /**
     * app进行socket配置
     * @param callback 配置成功回调
     * @param url
     */
    void jsCreateWebSocket(String url, String callback);

    /**
     * app 关闭socket连接
     */
    void jsCloseWebSocket();

    /**
     * 发送socket消息
     * @param msg
     */
    void jsSendWebSocketMessage(String msg, String callback);

    /**
     * 显示toast
     * @param switchPair toast参数
     */
    void jsShowToast(String switchPair);

    void jsRegisterListeners(String param);

    void jsUnRegisterListeners(String param);

    /**
     * 分享链接
     *
     * @param paramStr
     */
    void jsShareLink(String paramStr);

    void jsLogout();

    /**
     * open web url
     */
    void jsOpenUrl(String url);

    /**
     * 扫码
     */
    void jsScanCode();

    void jsOpenRecordList();

    void webLog(String param);

    void wordSelected(String wpsDocsParamsModeJsonString);

    void fileSelected(MeetingFileBean meetingFileBean);

    void memberSelect(MeetingContactBean contractBean);

    /**
     * 调起支付界面
     */
    void jsOpenPaymentPage();

    /**
     * 调起权限管理
     */
    void jsOpenPrivilegeDialog(String params);

    /**
     * jso回调文件上屏成功
     */
    void fileLoaded();

    /**
     * js调用关闭当前页面
     */
    void jsClosePage();

    /**
     * js设置演示模式
     * @param params pdf演示模式
     */
    void jsetPDFFileDisplayMode(String params);

    /**
     * js设置演示模式
     * @param params office演示模式
     */
    void jsetWPPFileDisplayMode(String params);

    void jsGetDevices(String param, String callback);
    /**
     * js未捕获Api返回
     * @param callback
     */
    void jsAPINotExist(String callback);

    void jsGoBack();

    void jsOpenRecordingView(String data);

    void jsSettingItemChanged(String data, String callback);

    void jsOpenMeetingDetailPage(String meetingId);

    void collectEvent(String data);

    void appAuthFinish();

    void jsSetFileDisplaySync(String fileDisplaySync);

    void jsRenewToken(String renewToken, String callback);

    void jsCopyToClipboard(String copy);
    // tv 是否加入成功
    void tvJoinResult(TvJoinResult data);
    // 获取会议设置
    void callBackMeetingSetting(String data);
}
