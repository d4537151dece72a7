/*
 * Sends HTTP requests described by UCRequest objects and always hands back a JSONObject with a
 * "code" field, even for local failures. sendCommonRequest and sendAPICommonRequest check the
 * network, then call sendRequestForConnection, which builds the connection, sets headers and
 * writes any POST body through doOutput. Their results then pass through readResponse, which
 * decodes the body with readInputStream, and processResponse, which adjusts session codes.
 * Exceptions are turned into fixed codes through getSimpleResponseJson. Timeouts and host failures
 * are resent recursively, but only while the request's resend counter still allows it.
 */
package com.sellelor.imlib.http;

import android.text.TextUtils;

import com.sellelor.common.baselib.base.NameValuePair;
import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.common.baselib.util.NetworkUtil;
import com.sellelor.common.baselib.util.ReturnMessage;
import com.sellelor.common.baselib.util.StringUtil;
import com.sellelor.common.baselib.util.UniqueKeyUtils;
import com.sellelor.imlib.base.Constants;
import com.sellelor.imlib.base.ContextHolder;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from the shared singleton, so one instance serves every caller.
 */
public class IMConnection {

    private static final String TAG = "UCConnection";

    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialisation
     * creates the single instance lazily and once.
     */
    private static class InstanceHolder {
        private static IMConnection instance = new IMConnection();
    }

    public static IMConnection getInstance() {
        return InstanceHolder.instance;
    }

    private IMConnection() {

    }

    /**
     * 读取服务器响应信息
     *
     * @param conn Http连接对象
     * @return JsonObject响应对象
     */
    private JSONObject readResponse(HttpURLConnection conn) throws JSONException, IOException {

        JSONObject respJson;

        int responseCode = conn.getResponseCode();
        // Only a 200 body is parsed; a body that is not valid JSON becomes code 174, and any other
        // read failure becomes code 173.
        if (responseCode == HttpURLConnection.HTTP_OK) {

            String content = null;
            try {
                InputStream is = conn.getInputStream();
                // The Content-Encoding header is passed along so that a gzip body is unpacked
                // before it is decoded as UTF-8.
                byte[] dataAr = readInputStream(is, conn.getContentEncoding());
                content = new String(dataAr, "UTF-8");
                respJson = new JSONObject(content);
            } catch (JSONException e) {
                LogUtil.e(TAG, "parseResponse->json exception, content = %s", content);
                respJson = getSimpleResponseJson(174);
            } catch (Exception e) {
                LogUtil.e(TAG, "parseResponse->exception", e);
                respJson = getSimpleResponseJson(173);
            }

        } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM) {

            // For 301 and 302 the HTTP status itself is used as the code, for example
            // {"code":302}, with the Location header added as "uc_cluster_url" when present.
            respJson = getSimpleResponseJson(responseCode);

            String location = conn.getHeaderField("Location");
            if (!TextUtils.isEmpty(location)) {
                respJson.put("uc_cluster_url", location);
            }
        } else {
            LogUtil.w(TAG, "readResponse -> error, responseCode = %d", Integer.valueOf(responseCode));
            // Every other HTTP status, such as 404 or 500, collapses into code 178, and the status
            // is only logged.
            respJson = getSimpleResponseJson(178);
        }

        // optString yields an empty string when the response has no request_id, so logging never
        // fails on a missing id.
        String requestId = respJson.optString("request_id");
        try {
            // The logged JSON is cut to 10000 characters, and Throwable is caught so that a
            // failure while logging cannot lose the response.
            LogUtil.i(TAG, "readResponse->respJson = %s, requestId = %s", StringUtil.subString(respJson.toString(), 0, 10000), requestId);
        } catch (Throwable e) {
            LogUtil.e(TAG, "readResponse->respJson print error. requestId = %s", requestId);
        }

        return respJson;
    }

    /**
     * 处理响应信息。如有需要，在这里增加其他异常结果处理。
     *
     * @param respJson
     * @param request
     * @return JSONObject
     */
    private JSONObject processResponse(JSONObject respJson, UCRequest request) {

        // Code 10100 is rewritten to 10101 only when the request carries neither "session_id" nor
        // "sessionId"; otherwise it passes through unchanged.
        if (respJson.optInt("code") == 10100) {

            if (!request.containsParam("session_id") && !request.containsParam("sessionId")) {
                try {//请求中无session_id时，将10100纠正为10101
                    respJson.put("code", 10101);
                    LogUtil.i(TAG, "sendCommonRequest->not found session_id param, return session timeout 10101");
                } catch (JSONException e) {
                    LogUtil.w(TAG, "sendCommonRequest->exception, %s", e.getMessage());
                }
            }
        }

        int code = respJson.optInt("code");
        if (code == 10101 || code == 710102) {
            LogUtil.i(TAG, "sendCommonRequest->errorCode=" + code);
            request.getUrl().contains("/user/logout");
        }

        return respJson;
    }

    /**
     * 读取输入流
     *
     * @param inputStream inputStream
     * @param encode      编码类型
     * @return byte[]
     * @throws Exception 如果读取异常，则会抛出该异常
     */
    public static byte[] readInputStream(InputStream inputStream, String encode) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();

        // The stream is wrapped only when the encoding equals "gzip" ignoring case; a null
        // encoding leaves the raw stream as it is.
        if (encode != null && encode.equalsIgnoreCase("gzip")) {
            inputStream = new GZIPInputStream(inputStream);
        }

        try {

            byte[] buf = new byte[1024];
            int len = -1;

            // Copies the stream in 1024-byte chunks until read returns -1, so the whole body is
            // held in memory.
            while ((len = inputStream.read(buf)) != -1) {
                outStream.write(buf, 0, len);
            }
            byte[] responseBytes = outStream.toByteArray();

            return responseBytes;

        } finally {

            // Both closes swallow their errors so that they cannot replace the returned bytes or
            // the exception already thrown.
            try {
                inputStream.close();
            } catch (Exception e) {
            }
            try {
                outStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取域名对应的IP地址
     *
     * @param domainNames 域名
     */
    public ReturnMessage requestIP(String... domainNames) {
        // All domains go into one JSON array sent as the single form parameter "dnl"; for example
        // requestIP("a", "b") sends dnl=["a","b"].
        ReturnMessage result = new ReturnMessage();
        List<NameValuePair> formParams = new ArrayList<>(1);
        JSONArray jsonArray = new JSONArray();
        for (String domain : domainNames) {
            jsonArray.put(domain);
        }
        formParams.add(new NameValuePair("dnl", jsonArray.toString()));

        UCFormRequest ucFormRequest = new UCFormRequest("http://203.0.113.10/d", formParams, "GET");
        // Sent without the extra token headers, and as a non-IM request, so no common parameters
        // are added.
        JSONObject respJson = sendAPICommonRequest(ucFormRequest, false);
        if (respJson != null) {
            try {
                // getInt throws when "code" is missing, and that path gives 174; "data" is read
                // only when the code is 0.
                result.errorCode = respJson.getInt("code");
                if (result.errorCode == 0) {
                    result.body = respJson.optJSONArray("data");
                }
            } catch (Exception e) {
                result.errorCode = 174;
                LogUtil.e(TAG, "requestIP->json exception", e);
            }
        } else {
            LogUtil.e(TAG, "requestIP->response of jsonObj is null!");
            // getSimpleResponseJson returns null only if building its JSON fails, and in that case
            // 173 is reported.
            result.errorCode = 173;
        }
        return result;
    }

    /**
     * 请求接口数据
     */
    public JSONObject sendAPICommonRequest(final UCRequest request, boolean setCommonParams) {
        if (null == request) {
            LogUtil.e(TAG, "sendCommonRequest->invalid param of request null");
            return getSimpleResponseJson(101);
        }
        if (!NetworkUtil.isNetworkAvailable(ContextHolder.getContext())) {
            LogUtil.w(TAG, "sendCommonRequest->network not available");
            return getSimpleResponseJson(170);
        }

        JSONObject respJson;
        HttpURLConnection conn = null;
        try { //获取URLConnection对象（对于http而言就是HttpURLConnection）

            // Passes false for the IM flag, so setCommonParams is not applied, while
            // setCommonParams is forwarded as recallMethod, which decides whether the token and
            // random headers are attached.
            conn = sendRequestForConnection(request, false, setCommonParams);
            if (conn != null) {

                respJson = readResponse(conn);

                respJson = processResponse(respJson, request);
            } else {
                // A null connection means sendRequestForConnection's own checks for a null request
                // or a lost network failed, and this yields code -1.
                respJson = getSimpleResponseJson(-1);
            }

        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "sendCommonRequest->invalid pattern of url: %s, exception: %s", request.getUrl(), e.getMessage());
            respJson = getSimpleResponseJson(102);
        } catch (ProtocolException e) {
            LogUtil.e(TAG, "sendCommonRequest->invalid param of method: %s, exception = %s", request.getMethod(), e.getMessage());
            respJson = getSimpleResponseJson(102);
        } catch (SocketTimeoutException e) {//针对读数据时超时
            LogUtil.e(TAG, "sendCommonRequest->socket timeout, exception: %s", e.getMessage());

            // The resend counter is raised before recursing, so canRetry eventually turns false
            // and ends the chain. Unlike retrySendRequest, session params are kept.
            if (request.canRetry()) {
                request.increatResendTimes();
                respJson = sendAPICommonRequest(request, setCommonParams);
            } else {
                LogUtil.i(TAG, "sendCommonRequest->request resend times too often, can't retry");

                respJson = getSimpleResponseJson(171);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "sendCommonRequest->json exception", e);
            respJson = getSimpleResponseJson(174);
        } catch (Exception e) {
            // Any other failure, including plain IOExceptions from connecting or reading, is
            // reported as 171.
            LogUtil.e(TAG, "sendCommonRequest->io exception", e);
            respJson = getSimpleResponseJson(171);
        } finally {
            // Each attempt disconnects its own connection here, after any recursive retry has
            // already finished with its own connection.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return respJson;
    }

    /**
     * 请求数据
     *
     * @param request 请求对象
     * @return JSONObject
     */
    public JSONObject sendCommonRequest(UCRequest request) {
        if (null == request) {
            LogUtil.e(TAG, "sendCommonRequest->invalid param of request null");
            return getSimpleResponseJson(101);
        }
        if (!NetworkUtil.isNetworkAvailable(ContextHolder.getContext())) {
            LogUtil.w(TAG, "sendCommonRequest->network not available");
            return getSimpleResponseJson(170);
        }

        JSONObject respJson;
        HttpURLConnection conn = null;
        try { //获取URLConnection对象（对于http而言就是HttpURLConnection）
            // IM requests have common params set, but never get the token headers.
            conn = sendRequestForConnection(request, true, false);
            if (conn != null) {

                respJson = readResponse(conn);

                respJson = processResponse(respJson, request);
            } else {
                respJson = getSimpleResponseJson(-1);
            }

        } catch (MalformedURLException e) {
            LogUtil.e(TAG, "sendCommonRequest->invalid pattern of url: %s, exception: %s", request.getUrl(), e.getMessage());
            respJson = getSimpleResponseJson(102);
        } catch (ProtocolException e) {
            LogUtil.e(TAG, "sendCommonRequest->invalid param of method: %s, exception = %s", request.getMethod(), e.getMessage());
            respJson = getSimpleResponseJson(102);
        } catch (SocketTimeoutException e) {//针对读数据时超时
            LogUtil.e(TAG, "sendCommonRequest->socket timeout, exception: %s", e.getMessage());

            if (request.canRetry()) {
                respJson = retrySendRequest(request);
            } else {
                LogUtil.i(TAG, "sendCommonRequest->request resend times too often, can't retry");

                respJson = getSimpleResponseJson(171);
            }
        } catch (HttpRetryException e) {
            LogUtil.e(TAG, "sendCommonRequest->http retry, exception: %s", e.getMessage());

            if (request.canRetry()) {
                respJson = retrySendRequest(request);
            } else {
                LogUtil.i(TAG, "sendCommonRequest->request resend times too often, can't retry");

                respJson = getSimpleResponseJson(171);
            }
        } catch (UnknownHostException | SSLException | ConnectException | ConnectTimeoutException e) {//针对域名解析失败问题
            LogUtil.e(TAG, "sendCommonRequest->UnknownHostException", e);
            String newUrl = null;

            if (request.canRetry()) {
                String urlValue = request.getUrl();
                // A cluster-server URL is rewritten to UC_CURRENT_SERVER_IP, and only if that
                // value is non-empty; otherwise newUrl stays null.
                if (urlValue.contains(Constants.getClusterServerUrl())) {
                    if (!TextUtils.isEmpty(Constants.UC_CURRENT_SERVER_IP)) {
                        newUrl = urlValue.replace(Constants.getClusterServerUrl(), Constants.UC_CURRENT_SERVER_IP);
                    }
                } else if (urlValue.contains(IMManager.getCasServerUrk())) {
                    ReturnMessage returnMessage = requestIP(IMManager.getCasServerUrk());
                    if (returnMessage.isSuccessFul() && returnMessage.body != null) {
                        JSONArray data = (JSONArray) returnMessage.body;
                        for (int i = 0; i < data.length(); i++) {
                            try {
                                JSONObject jsonObject = data.getJSONObject(i);
                                String dn = jsonObject.optString("dn");
                                if (IMManager.getCasServerUrk().equalsIgnoreCase(dn)) {
                                    String ips = jsonObject.optString("ip");
                                    if (!TextUtils.isEmpty(ips)) {
                                        newUrl = urlValue.replace(IMManager.getCasServerUrk(), ips);
                                    }
                                    // The loop stops at the first matching entry even when its ip
                                    // is empty, which leaves newUrl null.
                                    break;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                LogUtil.i(TAG, "sendCommonRequest->request resend times too often, can't retry");
            }

            // setUrl changes the request itself, so this retry and any later ones go to the IP
            // address. Without a new URL, the exception type picks 180 for an unknown host, 181
            // for SSL and 171 otherwise.
            if (newUrl != null) {//用解析到的IP重新请求
                request.setUrl(newUrl);
                respJson = retrySendRequest(request);
            } else if (e instanceof UnknownHostException) {
                respJson = getSimpleResponseJson(180);
            } else if (e instanceof SSLException) {
                respJson = getSimpleResponseJson(181);
            } else {
                respJson = getSimpleResponseJson(171);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "sendCommonRequest->json exception", e);
            respJson = getSimpleResponseJson(174);
        } catch (Exception e) {
            LogUtil.e(TAG, "sendCommonRequest->io exception", e);
            respJson = getSimpleResponseJson(171);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return respJson;
    }

    /**
     * Returns null instead of throwing for a null request or no network; callers turn that null
     * into code -1.
     */
    public HttpURLConnection sendRequestForConnection(final UCRequest request, boolean bIMRequest, boolean recallMethod) throws Exception {
        if (null == request) {
            LogUtil.e(TAG, "sendCommonRequest->invalid param of request null");
            return null;
        }
        if (!NetworkUtil.isNetworkAvailable(ContextHolder.getContext())) {
            LogUtil.w(TAG, "sendCommonRequest->network not available");
            return null;
        }

        HttpURLConnection conn = null;
        try { //获取URLConnection对象（对于http而言就是HttpURLConnection）

            // Common params are set before the request is logged and its URL is built.
            if (bIMRequest) {
                // 设置请求公共参数
                request.setCommonParams();
            }

            LogUtil.i(TAG, "sendCommonRequest->%s", request.toString());

            URL url = request.getURL();
            conn = (HttpURLConnection) url.openConnection();

            //设置请求方法
            conn.setRequestMethod(request.getMethod());

            //设置连接超时、读取超时参数
            conn.setConnectTimeout(20000);

            conn.setReadTimeout(30000);

            conn.setRequestProperty("Connection", "Keep-Alive");

            // Because gzip is advertised here, readResponse relies on readInputStream to unpack
            // the body.
            conn.setRequestProperty("Accept-Encoding", "gzip");

            conn.setRequestProperty("uc_ctype", String.valueOf(2));

            // User identity headers are sent only while IMManager holds a user.
            IMUser user = IMManager.INSTANCE.getUser();
            if (user != null) {
                conn.setRequestProperty("uc_uid", String.valueOf(user.getUserId()));
                conn.setRequestProperty("uc_sid", String.valueOf(user.getSiteId()));
                conn.setRequestProperty("User-Id", String.valueOf(user.getUserId()));
                conn.setRequestProperty("Session-Id", user.getLoginSessionID());
                conn.setRequestProperty("v", "1");
            }

            // 附加时间戳及签名token
            if (recallMethod) {
                // The token is the MD5 of a fixed string, "-" and the current milliseconds, and
                // the same milliseconds are sent as "random".
                String randomNum = String.valueOf(System.currentTimeMillis());
                String convertString = "TOKEN_SECRET_PLACEHOLDER" + "-" + randomNum;
                String tokenValue = UniqueKeyUtils.generateMD5(convertString);
                conn.setRequestProperty("token", tokenValue);
                conn.setRequestProperty("random", randomNum);
            }

            //设置是否使用缓存
            conn.setDefaultUseCaches(false);

            //设置是否从HttpURLConnection读入，默认情况下是true
            conn.setDoInput(true);

            //写出参数
            doOutput(conn, request);

            return conn;
        } catch (Exception e) {
            LogUtil.e(TAG, "sendCommonRequest->exception", e);
            if (conn != null) {
                conn.disconnect();
            }
            throw e;
        }
    }

    /**
     * 返回异常时的JSON对象
     *
     * @param errorCode errorCode
     * @return JSONObject
     */
    private JSONObject getSimpleResponseJson(int errorCode) {
        // Builds a minimal response such as {"code":171}; null comes back only if put throws.
        JSONObject respJson = null;
        try {
            respJson = new JSONObject().put("code", errorCode);
        } catch (JSONException e) {
            LogUtil.e(TAG, "getSimpleRespJson->unthinkable exception!!!!");
        }

        return respJson;
    }

    /**
     * 重新发送请求
     *
     * @param request 请求对象
     * @return JSONObject
     */
    private JSONObject retrySendRequest(UCRequest request) {
        if (null == request) {
            return getSimpleResponseJson(101);
        }
        // Raises the counter before resending so canRetry bounds the recursion between this method
        // and sendCommonRequest.
        request.increatResendTimes();

        LogUtil.i(TAG, "retrySendRequest->");

        // Session params are cleared, and sendCommonRequest then applies setCommonParams to the
        // same request again.
        request.clearSessionParam();
        return sendCommonRequest(request);
    }

    /**
     * 设置Post方法的header参数并写出请求体
     *
     * @param conn    HttpURLConnection
     * @param request 请求对象
     * @throws IOException IOException
     */
    private void doOutput(URLConnection conn, UCRequest request) throws IOException {
        // Only POST requests get a body; any other method leaves output disabled.
        if (request.isPostMethod()) {//针对post方法

            conn.setDoOutput(true);

            byte[] postParams = request.getParameterBytes();

            //设置请求体长度
            conn.setRequestProperty("Content-Length", String.valueOf(postParams != null ? postParams.length : 0));

            // Form and JSON types set their matching Content-Type; when neither applies, no
            // Content-Type header is sent.
            if (request.isFormParamType()) {//设置请求体的类型
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            } else if (request.isJSONParamType()) {
                conn.setRequestProperty("Content-Type", "application/json");
            }

            DataOutputStream dos = null;
            try {
                dos = new DataOutputStream(conn.getOutputStream());

                if (postParams != null) {
                    dos.write(postParams);
                }
                // Flush pushes the body out before closing, and errors from close are ignored so
                // that they cannot hide a failed write.
                dos.flush();
            } finally {
                if (null != dos) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        ;
                    }
                }
            }

        }

    }

}
