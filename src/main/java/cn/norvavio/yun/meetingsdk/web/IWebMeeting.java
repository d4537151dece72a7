package cn.norvavio.yun.meetingsdk.web;

import android.view.View;

import androidx.annotation.Keep;

@Keep
public interface IWebMeeting {

    void loadUrl(String url);

    /**
     * Returns an IWebMeeting so setWpsSid and setUA can be chained before loadUrl.
     */
    IWebMeeting setWpsSid(String wpsSid);

    IWebMeeting setUA(String suggestUserAgent);

    IWebMeeting setDebug(boolean isDebug);

    /**
     * The host's lifecycle, forwarded by the host Activity.
     */
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    /**
     * 点击Back键调用
     */
    @Deprecated
    void onBackClick();

    /**
     * 点击Back键调用
     */
    void onBackPressed();

    /**
     * 激活onDestroy
     */
    void onDestroy();

    /**
     * 返回scan 信息
     *
     * @param content 扫码内容
     */
    void onScanSuccess(String content);

    /**
     * Forwards the Activity permission result with the same arguments as the Activity callback.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 获取当前root view
     */
    View getRoot();
}
