package cn.norvavio.yun.meetingsdk.imkit.iinterface;

import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus;

/**
 * Connection state of the chat service's IM link, as the IM server delegate sees it.
 */
public interface MeetingConnectionStatusListener {

    void onConnectionStatusChanged(ConnectionStatus status);

    /** Link states; code is the {@link IMConnectStatus} value passed on to the clients. */
    enum ConnectionStatus {
        CONNECTED(IMConnectStatus.CONNECTED),
        CONNECTING(IMConnectStatus.CONNECTING),
        UNCONNECTED(IMConnectStatus.DISCONNECTED),
        TIMEOUT(IMConnectStatus.NETWORK_UNAVAILABLE),
        TOKEN_INCORRECT(IMConnectStatus.TOKEN_INCORRECT),
        USER_LOGOUT(IMConnectStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);

        public final int code;

        ConnectionStatus(int code) {
            this.code = code;
        }
    }
}
