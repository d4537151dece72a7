package app.bridge;

import android.util.Log;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.URIBuilder;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.BridgeSignBean;

/**
 * Appends the bridge session and signature to the socket URL and opens the web socket.
 */
public final class BridgeSignCallback extends HttpCallback<BridgeSignBean> {

    /**
     * Only the socket-opening step is called on this controller; its TAG is used for every log
     * line here.
     */
    public final ChatCallWssController client;
    public final URIBuilder uriBuilder;
    public final int openGeneration;

    public BridgeSignCallback(ChatCallWssController client, URIBuilder uriBuilder) {
        this.client = client;
        this.uriBuilder = uriBuilder;
        this.openGeneration = client.openGeneration;
    }

    @Override
    public final void onFailed(int id, int statusCode, String errorMsg) {
        super.onFailed(id, statusCode, errorMsg);
        ErrorCodeLogger.logErrorCode("getBridgeSign request fail errorCode = ", statusCode, "   errorMsg = ", errorMsg, ChatCallWssController.TAG);
    }

    @Override
    public final void onSucceed(int id, BridgeSignBean responseBean) {
        super.onSucceed(id, responseBean);
        StringBuilderLogger.appendAndLog(new StringBuilder("getBridgeSign request success response = "), responseBean == null ? "null" : responseBean.toString(), ChatCallWssController.TAG);
        // A null response opens no socket, and the failure path only logs, so the socket is opened
        // only after a successful sign request. A sign that returns after the call was closed or
        // opened again opens nothing.
        if (openGeneration != client.openGeneration) {
            return;
        }
        if (responseBean != null) {
            // A missing session or signature is sent as an empty value, not left out, so both
            // parameters are always in the URL.
            uriBuilder.appendQueryParameter("bs", responseBean.bridge_session == null ? "" : responseBean.bridge_session);
            uriBuilder.appendQueryParameter("bsig", responseBean.bridge_signature == null ? "" : responseBean.bridge_signature);
            String url = uriBuilder.build();
            StringPairLogger.logConcat("createWebSocket | url = ", url, ChatCallWssController.TAG);
            Log.d(ChatCallWssController.TAG, "createWebSocket | url = " + url);
            client.createWebSocket(url);
        }
    }
}
