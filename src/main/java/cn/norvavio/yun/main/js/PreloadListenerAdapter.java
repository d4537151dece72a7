/*
 * Default implementation of PreloadListener. Eleven page calls do nothing, and the other nineteen
 * each forward to one public hook, passing param or jsEvent on unchanged. Every hook also has an
 * empty body, so a plain instance ignores every call. A screen subclass overrides only the hooks
 * it serves, while the mapping from page call to hook stays here; some routes rename the action,
 * such as status-bar visibility going to setFullScreen. No state is kept.
 */
package cn.norvavio.yun.main.js;

import java.util.List;

/**
 * A PreloadListener that ignores every call; the page calls with a plainer screen action forward
 * to the hooks below (js loaded, preload finished, function pages, back, battery, clipboard,
 * orientation, local permission page, full screen, top and status bar, outer url, load times,
 * network state), which screens override as they need.
 */
public class PreloadListenerAdapter implements PreloadListener {
    /**
     * A subclass that overrides a js* method directly bypasses that method's hook, so an override
     * of the hook alone is then never reached through that call.
     */
    @Override
    public void jsAPINotExist(String jsEvent) {
    }

    @Override
    public void jsApiList(List<String> apiList, String jsEvent) {
    }

    @Override
    public void jsBackClick() {
        onTopBack();
    }

    @Override
    public void jsCheckNet(String jsEvent) {
        getNetworkState(jsEvent);
    }

    @Override
    public void jsCheckThirdAppInstalled(String param, String jsEvent) {
    }

    /**
     * Leaving full screen brings the top bar back. jsOpenFullscreen does the reverse with
     * hideTopBar.
     */
    @Override
    public void jsCloseFullscreen() {
        showTopBar();
    }

    @Override
    public void jsCloseFunctionPage() {
        closeFunctionPage();
    }

    @Override
    public void jsClosePage() {
    }

    @Override
    public void jsCountJSLoadedTime(String jsEvent) {
        getJsLoadTime(jsEvent);
    }

    @Override
    public void jsCountPageFinishTime(String jsEvent) {
        getPageLoadTime(jsEvent);
    }

    @Override
    public void jsGetBattery(String jsEvent) {
        getBatteryCapacity(jsEvent);
    }

    /**
     * jsEvent is passed on as the hook's callback argument. The adapter itself sends nothing back
     * to the page.
     */
    @Override
    public void jsGetClipboard(String jsEvent) {
        pasteFromClipboard(jsEvent);
    }

    @Override
    public void jsJoinCooperation(String param) {
    }

    @Override
    public void jsLoadedFinished() {
        onJsLoaded();
    }

    @Override
    public void jsLogout() {
    }

    @Override
    public void jsOpenFullscreen() {
        hideTopBar();
    }

    @Override
    public void jsOpenFunctionPage(String param) {
        openFunctionPage(param);
    }

    /**
     * The page's param reaches openPermissionPage unparsed, as its type argument.
     */
    @Override
    public void jsOpenLocalPage(String param) {
        openPermissionPage(param);
    }

    @Override
    public void jsOpenOuterUrl(String param) {
        openExternalUrl(param);
    }

    @Override
    public void jsOpenUrl(String param) {
    }

    @Override
    public void jsPreLoadedFinish() {
        onPreloadFinished();
    }

    @Override
    public void jsRegisterListeners(String param) {
    }

    @Override
    public void jsScanCode() {
    }

    /**
     * param goes on as the json argument of copyToClipboard, with jsEvent as its callback.
     */
    @Override
    public void jsSetClipboard(String param, String jsEvent) {
        copyToClipboard(param, jsEvent);
    }

    @Override
    public void jsSetScreenOrientation(String param) {
        setScreenOrientation(param);
    }

    @Override
    public void jsSetStatusBarColor(String param) {
        setStatusBarStyle(param);
    }

    /**
     * Status-bar visibility is handled by setFullScreen, which receives the raw param. The
     * status-bar colour call goes to setStatusBarStyle instead.
     */
    @Override
    public void jsSetStatusBarVisible(String param) {
        setFullScreen(param);
    }

    @Override
    public void jsSetTopBarVisible(String param) {
        setTopBarVisibleFromJs(param);
    }

    @Override
    public void jsShareLink(String param) {
    }

    @Override
    public void jsUnRegisterListeners(String param) {
    }

    /**
     * The hooks start here. All are public with empty bodies, so a subclass may override any
     * subset and the rest stay no-ops.
     */
    public void onJsLoaded() {
    }

    public void onPreloadFinished() {
    }

    public void openFunctionPage(String paramsStr) {
    }

    public void closeFunctionPage() {
    }

    public void onTopBack() {
    }

    public void getBatteryCapacity(String jsEvent) {
    }

    public void pasteFromClipboard(String callback) {
    }

    public void copyToClipboard(String json, String callback) {
    }

    public void setScreenOrientation(String json) {
    }

    public void openPermissionPage(String type) {
    }

    public void showShareMenu(String shareItemsJson) {
    }

    public void setFullScreen(String json) {
    }

    public void openExternalUrl(String url) {
    }

    public void getPageLoadTime(String jsEvent) {
    }

    public void getJsLoadTime(String jsEvent) {
    }

    public void getNetworkState(String jsEvent) {
    }

    public void setTopBarVisibleFromJs(String json) {
    }

    public void showTopBar() {
    }

    public void hideTopBar() {
    }

    public void setStatusBarStyle(String colorAndMode) {
    }
}
