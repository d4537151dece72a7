/*
 * Holds the program-wide server settings in one instance that is built eagerly. A static
 * initializer copies hosts and keys from ServerEndpoints into static finals and then creates that
 * instance, whose default AppInfoProvider copies the hosts again. The server URL getters take the
 * current provider's address, but use AccountManager sessions when the region is overseas or the
 * provider's address is empty. The provider can be swapped with setConfig, which changes every
 * value derived from it.
 */
package app.cloud;

import app.http.HttpClient;
import cloud.melberio.AccountManager;
import selmevan.StringUtils2;
import endpoint.ServerEndpoints;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description : 项目全局配置
 */
public class ServerConfig {
    protected ServerConfig() {
    }

    /**
     * Default provider that snapshots the static server addresses when constructed; its kdocs
     * address is the card endpoint's host, the same as the card address.
     */
    public static class DefaultServerConfig extends AppInfoProvider {
        private String accountServer;
        private String qingServer;
        private String plussvrServer;
        private String plusServer;
        private String cardServer;
        private String roamingServer;
        private String openApiServer;
        private String onlineSecurityServer;
        private String qrServer;
        private String kdocsServer;
        private String pdfPriServer;

        public DefaultServerConfig() {
            accountServer = ServerConfig.accountServer;
            roamingServer = ServerConfig.roamingServer;
            qingServer = ServerConfig.qingServer;
            openApiServer = ServerConfig.openApiServer;
            pdfPriServer = ServerConfig.pdfPriServer;
            onlineSecurityServer = ServerConfig.onlineSecurityServer;
            qrServer = ServerConfig.qrServer;
            kdocsServer = ServerConfig.kdocsServer;
            plussvrServer = ServerConfig.plussvrServer;
            plusServer = ServerConfig.plusServer;
            cardServer = ServerConfig.cardServer;
        }

        /**
         * Builds a new header object on every call from fixed literal values.
         */
        @Override
        public cn.norvavio.obderio.model.session.KsoHeaderInfo getKsoHeaderInfo() {
            cn.norvavio.obderio.model.session.KsoHeaderInfo headerInfo = new cn.norvavio.obderio.model.session.KsoHeaderInfo("android-office", "13.21.0",
                    "华为", "android", "Android-10", "280f116da104390cbe0479a8d847c010",
                    "华为", "HUAWEI", "DVC-AN20");
            return headerInfo;
        }

        @Override
        public String getRoamingServer() {
            return roamingServer;
        }

        @Override
        public String getQingServer() {
            return qingServer;
        }

        @Override
        public String getOpenApiServer() {
            return openApiServer;
        }

        @Override
        public String getAccountServer() {
            return accountServer;
        }

        @Override
        public String getPDFPriServer() {
            return pdfPriServer;
        }

        @Override
        public String getOnlineSecurityServer() {
            return onlineSecurityServer;
        }

        @Override
        public String getQrServer() {
            return qrServer;
        }

        @Override
        public String getKdocsServer() {
            return kdocsServer;
        }

        @Override
        public String getPlussvrServer() {
            return plussvrServer;
        }

        @Override
        public String getPlusServer() {
            return plusServer;
        }

        @Override
        public String getCardServer() {
            return cardServer;
        }
    }

    /**
     * Created at the end of the static block: the instance's config field builds a
     * DefaultServerConfig that reads the static addresses, so moving this assignment above them
     * would leave that provider holding nulls.
     */
    private static final ServerConfig instance;

    static {
        // The three auth values are keys, not hosts, taken from the account, roaming and open API
        // endpoints; uploadTag is also a key, and the uploader passes it to DnsCache to get its
        // host list.
        authAppId = ServerEndpoints.ACCOUNT.getKey();
        authAppKey = ServerEndpoints.ROAMING.getKey();
        authAppSecret = ServerEndpoints.OPEN_API.getKey();
        accountServer = ServerEndpoints.ACCOUNT.getHost();
        plussvrServer = ServerEndpoints.PLUSSVR.getHost();
        plusServer = ServerEndpoints.PLUS.getHost();
        cardServer = ServerEndpoints.CARD.getHost();
        qingServer = ServerEndpoints.QING.getHost();
        uploadTag = ServerEndpoints.UPLOAD.getKey();
        onlineSecurityServer = ServerEndpoints.ONLINE_SECURITY;
        backupServer = ServerEndpoints.BACKUP.getHost();
        tempServer = ServerEndpoints.TEMP.getHost();
        qrServer = ServerEndpoints.QR.getHost();
        roamingServer = ServerEndpoints.ROAMING.getHost();
        kdocsServer = ServerEndpoints.CARD.getHost();
        openApiServer = ServerEndpoints.OPEN_API.getHost();
        pdfPriServer = ServerEndpoints.PDF_PRI;
        instance = new ServerConfig();
    }

    public static ServerConfig getInstance() {
        return instance;
    }

    public static final String authAppId;
    public static final String authAppKey;
    public static final String authAppSecret;

    public String userToken = null;
    public String enabled = null;
    public boolean sslEnabled = true;
    public boolean debugFlag = false;
    public String rsaPublicKey =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCtzLC4h+kfSnG5PpF44VC2YDKpdloLdi2WipgHm43taVH/"
                    + "e54OTXQ3FYhMNxREJKvHMfnvrmFp0Qg1VWQSToSpzon5mqaEUzcP3EzCjUFDp6CQoir1AjqyyFoVtTDQqIDKUh" +
                    "Id63m9On1eOTj+56rPr7aw6Vb0kKLmkiFlE3+NIwIDAQAB";

    private String extraParam = "";

    private String aesIv = "AqY7ik9XQ92tvO7+NlCRvA==";

    private String signatureHash = "6a80e70986ade7855786e399f14bce4620129ba1";


    /**
     * 区域标识
     */
    private int regionType = 1;

    public int getRegionType() {
        return regionType;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getSignatureHash() {
        return this.signatureHash;
    }

    public void setSignatureHash(String signatureHash) {
        this.signatureHash = signatureHash;
    }

    public void setAesIv(String aesIv) {
        this.aesIv = aesIv;
    }

    public String getAesIv() {
        return aesIv;
    }

    /**
     * Delegates to the current provider, so it follows setConfig.
     */
    public boolean isDebugMode() {
        return this.config.isDebugMode();
    }

    private String appKey = "YOUR_APP_KEY";
    private String appSecretMd5 = "YOUR_APP_SECRET_MD5";
    private AppInfoProvider config = new DefaultServerConfig();
    private String encryptAlgorithm = "AES256";
    private String protocol = "http";
    private String httpMethod = "GET";
    private String entryPath = "/private-entry.json";

    /**
     * Overseas builds always use the account session's URL; otherwise the provider's address wins
     * unless it is empty. The overseas test goes through getInstance(), so it reads the
     * singleton's provider even when called on another instance.
     */
    public String getAccountServerUrl() {
        if (getInstance().isOverseas()) {
            return AccountManager.getInstance().getAccountSession().getServerUrl();
        }
        String server = this.config.getAccountServer();
        return StringUtils2.isEmpty(server)
                ? AccountManager.getInstance().getAccountSession().getServerUrl() : server;
    }

    public String getQingServerUrl() {
        if (getInstance().isOverseas()) {
            return AccountManager.getInstance().getDriveSession().getServerUrl();
        }
        String server = this.config.getQingServer();
        return StringUtils2.isEmpty(server)
                ? AccountManager.getInstance().getDriveSession().getServerUrl() : server;
    }

    public String getRoamingServerUrl() {
        if (getInstance().isOverseas()) {
            return AccountManager.getInstance().getRoamingSession().getServerUrl();
        }
        String server = this.config.getRoamingServer();
        return StringUtils2.isEmpty(server)
                ? AccountManager.getInstance().getRoamingSession().getServerUrl() : server;
    }

    /**
     * Created on first use with double-checked locking on this instance; the volatile field makes
     * the finished pool visible to threads that skip the lock. The cached pool creates threads on
     * demand through UploadThreadFactory and reuses idle ones.
     */
    private volatile ExecutorService executor;

    public ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool(new UploadThreadFactory());
                }
            }
        }
        return executor;
    }

    public AppInfoProvider getConfig() {
        return this.config;
    }

    /**
     * Replacing the provider changes the server URLs, debug mode, HTTP client and region checks
     * for all later callers.
     */
    public void setConfig(AppInfoProvider config) {
        this.config = config;
    }

    /**
     * Goes through the provider, so with the default provider it yields the one HTTP client that
     * AppInfoProvider shares across instances.
     */
    public HttpClient getNetworkManager() {
        return this.config.getNetworkManager();
    }

    public boolean isOverseas() {
        //非国内版本
        return !this.config.isChinaVersion();
    }

    /**
     * Assigned in the static block above; Java permits assigning these by simple name before their
     * textual declaration.
     */
    public static final String backupServer;
    public static final String tempServer;
    public static final String pdfPriServer;
    public static final String qrServer;
    public static final String accountServer;
    public static final String plussvrServer;
    public static final String plusServer;
    public static final String cardServer;
    public static final String qingServer;
    public static final String uploadTag;
    public static final String onlineSecurityServer;
    public static final String roamingServer;
    public static final String kdocsServer;
    public static final String openApiServer;
}
