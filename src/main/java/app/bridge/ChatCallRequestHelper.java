package app.bridge;

import java.util.HashMap;

import app.meeting.websocket.MeetingWebsocketApi;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;

/**
 * Puts one int value into a command's args under the given key, then sends the command over the
 * meeting socket. The callers use it for the last argument of their request.
 */
public final class ChatCallRequestHelper {
    private ChatCallRequestHelper() {
    }

    public static boolean putAndSend(int value, HashMap args, String key, MeetingWebsocketApi api, RequestCommonCommand<?> command) {
        args.put(key, value);
        return api != null && api.sendCommand(command);
    }

    public static boolean applyMuteStatus(int value, HashMap args, String key, MeetingWebsocketApi api, RequestCommonCommand<?> command) {
        return putAndSend(value, args, key, api, command);
    }

    public static boolean putArgAndSend(int value, HashMap args, String key, MeetingWebsocketApi api, RequestCommonCommand<?> command) {
        return putAndSend(value, args, key, api, command);
    }

    public static boolean sendIntArg(int value, HashMap args, String key, MeetingWebsocketApi api, RequestCommonCommand<?> command) {
        return putAndSend(value, args, key, api, command);
    }
}
