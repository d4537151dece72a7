/*
 * Builds the state for waiting to join a meeting from a url: the last path segment becomes linkId,
 * and the is_apply_right and apply_type query parameters set isSendApply and applyType.
 * createWaitInitBean does the parsing, with getUrlLinkId cutting the query off first, and
 * enterWaitType keeps its "unknown" default here.
 */
package cn.norvavio.yun.meetingsdk.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * 等待入会的bean
 */

public class WaitInitBean implements Serializable {
    private static final String TAG = "WaitInitBean";
    public String linkId = "";
    public boolean isSendApply = false;
    public int applyType = 0;
    public String webUrl = "";
    /**
     * Not set by createWaitInitBean; it stays "unknown" unless assigned after creation.
     */
    public String enterWaitType = "unknown";  //入会等待类型

    /**
     * Returns null for an empty url and for any exception while parsing. A missing or non-numeric
     * apply_type value leaves applyType at 0 and keeps the bean.
     */
    public static WaitInitBean createWaitInitBean(String url) {
        try {
            LogUtil.d(TAG, "createWaitInitBean() called with: url = [" + url + "]");
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            WaitInitBean bean = new WaitInitBean();
            String linkId = getUrlLinkId(url);
            bean.webUrl = url;
            bean.linkId = linkId;

            Map<String, String> urlParams = CommonUtil.getUrlParams(url);
            // A url without parameters skips both reads, leaving isSendApply false and applyType
            // 0.
            if (urlParams != null && urlParams.size() > 0) {
                if (urlParams.containsKey("is_apply_right")) {
                    String sendApply = urlParams.get("is_apply_right");
                    // Boolean.parseBoolean accepts only "true" in any case, so "1" or "yes" leaves
                    // isSendApply false.
                    bean.isSendApply = Boolean.parseBoolean(sendApply);
                }

                if(urlParams.containsKey("apply_type")){
                    String applyType = urlParams.get("apply_type");
                    try {
                        bean.applyType = Integer.parseInt(applyType);
                    } catch (NumberFormatException e) {
                        LogUtil.d(TAG, "createWaitInitBean() apply_type not numeric: " + applyType);
                    }
                }
            }

            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Example: "a/b/abc?next=c/d" loses its query first and gives "abc"; without the cut it would
     * give "d". A url ending in "/" gives an empty string, and one without any "/" comes back
     * whole.
     */
    private static String getUrlLinkId(String url) {
        try {
            if (url.contains("?")) {
                url = url.substring(0, url.indexOf('?'));
            }
            return url.substring(url.lastIndexOf("/") + 1);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String toString() {
        return "WaitInitBean{" +
                "linkId='" + linkId + '\'' +
                ", isSendApply=" + isSendApply +
                ", applyType='" + applyType + '\'' +
                ", webUrl = "+ webUrl +'\'' +
                ", enterWaitType=" + enterWaitType + '\'' +
                '}';
    }
}
