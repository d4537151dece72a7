package cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket;

import java.util.Map;

import app.meeting.websocket.MeetingWebsocketApi;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;

/**
 * Adds one argument to a websocket command's argument map and sends the command.
 */
public final class CommandArgsHelper {
    private CommandArgsHelper() {
    }

    /** Returns whether the command was handed to the socket; false without an api. */
    public static <T extends Map<String, Object>> boolean putArgAndSend(Object value, T args, String key,
                                                                        MeetingWebsocketApi api,
                                                                        RequestCommonCommand<T> command) {
        args.put(key, value);
        return api != null && api.sendCommand(command);
    }
}
