/*
 * Connection status for the IM link: an int code plus a message, with named constants from -1 to
 * 6. The one-argument constructor fills the message from getErrorMessage, and the two-argument one
 * takes a caller's text as given. toString renders the object as JSON through Gson.
 */
package cn.norvavio.yun.meetingsdk.bean.chat;

import com.google.gson.Gson;

public class IMConnectStatus {
    public static final int NETWORK_UNAVAILABLE = -1;
    public static final int CONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int DISCONNECTED = 2;
    public static final int KICKED_OFFLINE_BY_OTHER_CLIENT = 3;
    public static final int TOKEN_INCORRECT = 4;
    public static final int SERVER_INVALID = 5;
    public static final int CONN_USER_BLOCKED = 6;

    public int code;
    public String message;

    /**
     * An unknown code such as 7 gets an empty message, because getErrorMessage falls through to
     * its default.
     */
    public IMConnectStatus(int code) {
        this.code = code;
        this.message = getErrorMessage(code);
    }

    public IMConnectStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Maps each of the eight status constants to fixed English text. Any other value breaks out of
     * the switch and returns "" rather than null.
     */
    public static String getErrorMessage(int code) {
        switch (code) {
            case CONNECTED:
                return "Connect Success.";
            case CONNECTING:
                return "Connecting";
            case DISCONNECTED:
                return "Disconnected";
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                return "Login on the other device, and be kicked offline.";
            case TOKEN_INCORRECT:
                return "Token incorrect.";
            case SERVER_INVALID:
                return "Server invalid.";
            case CONN_USER_BLOCKED:
                return "User blocked by admin";
            case NETWORK_UNAVAILABLE:
                return "Network is unavailable.";
            default:
                break;
        }
        return "";
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // Gson writes only the instance fields code and message, since it skips static constants.
        // An example result is {"code":0,"message":"Connect Success."}.
        return new Gson().toJson(this);
    }
}
