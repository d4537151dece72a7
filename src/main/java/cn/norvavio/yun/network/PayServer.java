/*
 * Issues the payment-related HTTP calls through OkHttpManager: user info, pay config, a signed
 * prepay order and the order status. Each call takes a TypedCallback whose type argument decides
 * which result class Gson fills in. syncSessionCookies puts a cookie built from the session id
 * into the shared cookie jar under three hosts, so later requests to those hosts carry it.
 * createPrepay instead sets its Cookie header directly from SessionStore. genSign2 signs a
 * parameter map by sorting it, concatenating the entries, appending a key and taking a lowercase
 * MD5 digest.
 */
package cn.norvavio.yun.network;

import android.text.TextUtils;

import cn.norvavio.yun.SessionStore;
import cn.norvavio.yun.util.HashUtil;
import cn.norvavio.yun.util.LogUtil2;
import cn.norvavio.yun.pay.bean.OrderStatusResult;
import cn.norvavio.yun.pay.bean.PayConfigResult;
import cn.norvavio.yun.pay.bean.PrepayResult;
import cn.norvavio.yun.pay.bean.UserInfoResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Cookie;

public class PayServer {
    private static PayServer instance;

    private PayServer(){

    }
    public static PayServer getInstance(){
        if(instance==null) instance=new PayServer();
        return instance;
    }
    /**
     * 获取用户信息
     */
    public void fetchUserInfo(TypedCallback<UserInfoResult> callback){
        String url = "https://files.example/3rd/drive/api/v3/userinfo";
        // With null params, the request's only query parameter is kmt_channel, which OkHttpManager
        // adds.
        OkHttpManager.getInstance().get(url, null, callback);
    }

    /**
     *手动保存Cookie到各个域名下
     */
    public void syncSessionCookies(String wpsSid) {
        // Builds one cookie per host from the host, the "wps_sid" string and the given id. Each
        // cookie is filed under its own host, so it is sent only to requests whose host matches
        // that string exactly.
        Cookie.Builder builder = new Cookie.Builder();
        builder.a("files.example");
        builder.b("wps_sid");
        builder.c(wpsSid);
        builder.b();
        Cookie cookie0 = builder.a();
        OkHttpManager.getInstance().addCookie("files.example", cookie0);

        builder = new Cookie.Builder();
        builder.a("member.example");
        builder.b("wps_sid");
        builder.c(wpsSid);
        builder.b();
        Cookie cookie1 = builder.a();
        OkHttpManager.getInstance().addCookie("member.example", cookie1);

        builder = new Cookie.Builder();
        builder.a("billing.example");
        builder.b("wps_sid");
        builder.c(wpsSid);
        builder.b();
        Cookie cookie2 = builder.a();
        OkHttpManager.getInstance().addCookie("billing.example", cookie2);
    }

    /**
     * 获取支付配置
     */
    public void fetchPayConfig(TypedCallback<PayConfigResult> callback){
        String url = "https://settings.example/pay_config/v2/config";
        Map<String,String>params=new HashMap<>();
        params.put("csource","android_vip_ksmeeting");
        params.put("payconfig","android_vip_ksmeeting");
        params.put("platform","android");
        OkHttpManager.getInstance().get(url, params, callback);
    }

    /**
     * 预支付/下单
     */
    public void createPrepay(String payway, String count, TypedCallback<PrepayResult>callback){

        HashMap<String, String> formparams = new HashMap<>();
        formparams.put("memtype", "400023");
        formparams.put("csource", "android_vip_ksmeeting");
        formparams.put("contract", "0");
        formparams.put("app_id", "YOUR_APP_ID");
        formparams.put("prepay", "1");
        formparams.put("payway", payway);
        formparams.put("count", count);
        // TextUtils.equals tolerates a null payway, which then takes the else branch.
        if(TextUtils.equals("alipay_android",payway)){
            formparams.put("pay_config","android_v3");
        }else{
            formparams.put("extra","{\"pay_config\":\"android_vip_ksmeeting\"}");
        }
        // Every field must be in formparams before this call, because anything added later is not
        // covered by the signature.
        String sign = genSign2(formparams, "YOUR_SIGN_KEY");
        // sig is added after signing, so it is not part of its own input.
        formparams.put("sig", sign);
        Map<String,String> headers = new HashMap<>();
        headers.put("apiversion", "3");
        // The session id is read at call time, so it reflects whatever SessionStore holds at that
        // moment.
        headers.put("Cookie", "wps_sid=" + SessionStore.getWpsSid());
       String url="https://member.example/pay/clientpay";
        OkHttpManager.getInstance().post(url, formparams, headers, callback);

    }

    /**
     * 获取订单状态
     */

    public void fetchOrderStatus(String orderId, TypedCallback<OrderStatusResult>callback){
        Map<String,String>params=new HashMap<>();
        params.put("order_id",orderId);
        params.put("reward","integral");
        String url="https://billing.example/api/order/order";
        OkHttpManager.getInstance().get(url, params, callback);
    }

    public static String genSign2(Map<String, String> params, String ackey) {
        // TreeMap sorts keys by String.compareTo, so uppercase letters sort before lowercase ones,
        // for example "Z" before "a".
        TreeMap<String, String> sortedParams = new TreeMap<>(params);
        StringBuilder charSortedBuilder = new StringBuilder();
        Set<String> sortedKeySet = sortedParams.keySet();
        for (String k : sortedKeySet) {
            String v = sortedParams.get(k);
            System.out.println("key=" + k + ",value=" + v);
            // Empty or null values are left out of the signed string, but their keys stay in the
            // map that is sent.
            if (!TextUtils.isEmpty(v)) {
                try {
                    charSortedBuilder.append(k).append("=").append(v);
                } catch (Exception e) {
                    e.printStackTrace();
                    charSortedBuilder.append(k).append("=").append(v);
                }
            }
        }
        // Pairs are joined with no separator and the key is appended last. For example, {b=2, a=1,
        // c=""} with key K hashes "a=1b=2K".
        charSortedBuilder.append(ackey);
        String md5 = HashUtil.md5(charSortedBuilder.toString());
        if (!TextUtils.isEmpty(md5)) {
            // The case is normalised so the result doesn't depend on how HashUtil formats its hex
            // output.
            md5 = md5.toLowerCase();
        }
        LogUtil2.d("PayServer", "genSign(md5)=" + md5);
        return md5;
    }



}
