/*
 * Builds the parameters for four payment calls (pay configuration, user info, order status and
 * prepay) and sends them through the shared HttpManager. Results arrive asynchronously in the
 * given PayCallback. Only prepay is a POST: its parameters are signed with genSign2 and it carries
 * a session cookie header. setSessionCookies stores one session cookie for each of three hosts in
 * HttpManager's cookie store, so it should run before the calls that rely on the session.
 */
package net;

import app.util.HashUtils;
import app.logging.Logger2;

import android.text.TextUtils;

import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.pay.bean.OrderStatusResult;
import cn.norvavio.yun.pay.bean.PayConfigResult;
import cn.norvavio.yun.pay.bean.PrepayResult;
import cn.norvavio.yun.pay.bean.UserInfoResult;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Cookie;

public class PayApi {

    private static PayApi instance;

    private PayApi() {
    }

    /**
     * Lazy singleton with no locking, unlike HttpManager.getInstance.
     */
    public static PayApi getInstance() {
        if (instance == null) {
            instance = new PayApi();
        }

        return instance;
    }

    public void getPayConfig(PayCallback<PayConfigResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("csource", "android_vip_ksmeeting");
        params.put("payconfig", "android_vip_ksmeeting");
        params.put("platform", "android");
        HttpManager.getInstance().getWithCallback("https://vipapi.vendor.example/pay_config/v2/config", params, callback);
    }

    public void getUserInfo(PayCallback<UserInfoResult> callback) {
        // With null params, doGet builds a fresh map holding only kmt_channel.
        HttpManager.getInstance().getWithCallback("https://meeting.cloudoffice.example/api/v1/proxy/drive.cloudoffice.example/api/v3/userinfo", null, callback);
    }

    public void getOrderStatus(String order_id, PayCallback<OrderStatusResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("reward", "integral");
        HttpManager.getInstance().getWithCallback("https://pay.vendor.example/api/order/order", params, callback);
    }


    /**
     * The signature covers every parameter put before genSign2 runs. A parameter added after the
     * sig is sent unsigned, and sig itself is never part of the signed text.
     */
    public void prepay(String payway, String count, PayCallback<PrepayResult> callback) {
        //memtype=&csource=&contract=&sig=
        HashMap<String, String> params = new HashMap<>();
        params.put("memtype", "400023");
        params.put("csource", "android_vip_ksmeeting");
        params.put("contract", "0");
        params.put("app_id", "YOUR_APP_ID");
        params.put("prepay", "1");
        params.put("payway", payway);
        params.put("count", count);
        // TextUtils.equals accepts a null payway, which takes the extra branch.
        if (TextUtils.equals("alipay_android", payway)) {
            params.put("pay_config", "android_v3");
        } else {
            params.put("extra", "{\"pay_config\":\"android_vip_ksmeeting\"}");
        }


        String sig = PayApi.genSign2(params, "YOUR_SIGN_SECRET");
        params.put("sig", sig);
        Map<String, String> headers = new HashMap<>();
        headers.put("apiversion", "3");
        headers.put("Cookie", "wps_sid=" + YunHelper.UserCache.getWpsSid());


        HttpManager.getInstance().postWithCallback("https://vip.vendor.example/pay/clientpay", params, headers, callback);
    }

    /**
     * The TreeMap sorts keys in natural string order, and null or empty values are skipped. Pairs
     * are joined with no separator, the secret is appended, and the result is hashed with MD5 and
     * lowercased. Example: {b:"2", a:"1", c:""} with secret "s" hashes the text "a=1b=2s".
     */
    public static String genSign2(Map<String, String> param, String secret) {
        // 第二步：把所有参数名和参数值串在一起
        StringBuilder query = new StringBuilder("");

        TreeMap<String, String> treeMap2 = new TreeMap<>(param);

        for (String key : treeMap2.keySet()) {
            String value = treeMap2.get(key);
            // Prints every key and value, including skipped ones, to standard output.
            System.out.println("key=" + key + ",value=" + value);

            if (TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                query.append(key).append("=").append(value);
            } catch (Exception e) {
                e.printStackTrace();
                query.append(key).append("=").append(value);
            }
        }
        Logger2.debug("PayServer", "genSign=" + query.toString());
        // 添加签名需要的密钥
        query.append(secret);

        // 第三步：使用MD5加密
        String sig = HashUtils.md5(query.toString());
        // Lowercasing is skipped for a null or empty hash.
        if (!TextUtils.isEmpty(sig)) {
            sig = sig.toLowerCase();
        }
        Logger2.debug("PayServer", "genSign(md5)=" + sig);
        return sig;
    }

    /**
     * Builds one httpOnly cookie per host, each with the same sid, and stores it under that host
     * in HttpManager's cookie store.
     */
    public void setSessionCookies(String sid){
        //set cookies
        Cookie sidCookie1 = new Cookie.Builder().domain("meeting.cloudoffice.example").name("wps_sid").value(sid).httpOnly().build();
        HttpManager.getInstance().setCookie("meeting.cloudoffice.example", sidCookie1);
        Cookie sidCookie2 = new Cookie.Builder().domain("vip.vendor.example").name("wps_sid").value(sid).httpOnly().build();
        HttpManager.getInstance().setCookie("vip.vendor.example", sidCookie2);
        Cookie sidCookie3 = new Cookie.Builder().domain("pay.vendor.example").name("wps_sid").value(sid).httpOnly().build();
        HttpManager.getInstance().setCookie("pay.vendor.example", sidCookie3);
    }
}
