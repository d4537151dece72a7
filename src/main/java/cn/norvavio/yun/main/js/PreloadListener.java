package cn.norvavio.yun.main.js;

import java.util.List;

/**
 * Calls of the web pages through YunJSInterface ("WPSDoc"), one per method name; param is the
 * call's argument and jsEvent names the page's JavaScript callback for the answer.
 */
public interface PreloadListener {
    void jsAPINotExist(String jsEvent);

    void jsApiList(List<String> apiList, String jsEvent);

    void jsBackClick();

    void jsCheckNet(String jsEvent);

    void jsCheckThirdAppInstalled(String param, String jsEvent);

    void jsCloseFullscreen();

    void jsCloseFunctionPage();

    void jsClosePage();

    void jsCountJSLoadedTime(String jsEvent);

    void jsCountPageFinishTime(String jsEvent);

    void jsGetBattery(String jsEvent);

    void jsGetClipboard(String jsEvent);

    void jsJoinCooperation(String param);

    void jsLoadedFinished();

    void jsLogout();

    void jsOpenFullscreen();

    void jsOpenFunctionPage(String param);

    void jsOpenLocalPage(String param);

    void jsOpenOuterUrl(String param);

    void jsOpenUrl(String param);

    void jsPreLoadedFinish();

    void jsRegisterListeners(String param);

    void jsScanCode();

    void jsSetClipboard(String param, String jsEvent);

    void jsSetScreenOrientation(String param);

    void jsSetStatusBarColor(String param);

    void jsSetStatusBarVisible(String param);

    void jsSetTopBarVisible(String param);

    void jsShareLink(String param);

    void jsUnRegisterListeners(String param);
}
