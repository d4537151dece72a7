package endpoint;

/**
 * The app's settings of server hosts and app keys (ServerConfig reads them). The first commit does
 * not hold them: this is their plainest working form. A host is set only where the code names it
 * elsewhere (account.norvavio.cn, plus.norvavio.cn); the others are empty, and every key is empty.
 * No key, secret or host is made up here.
 */
public enum ServerEndpoints {
    ACCOUNT("https://account.norvavio.cn"),
    ROAMING(""),
    OPEN_API(""),
    PLUSSVR(""),
    PLUS("https://plus.norvavio.cn"),
    CARD(""),
    QING(""),
    UPLOAD(""),
    BACKUP(""),
    TEMP(""),
    QR("");

    public static final String ONLINE_SECURITY = "";
    public static final String PDF_PRI = "";

    private final String host;

    ServerEndpoints(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getKey() {
        return "";
    }
}
