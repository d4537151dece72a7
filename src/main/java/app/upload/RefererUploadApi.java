/*
 * Upload API whose requests take their referer from the account manager's current drive session,
 * whatever the path and query.
 */
package app.upload;

import app.http.RequestConfig;
import cloud.melberio.AccountManager;
import cn.norvavio.obderio.api.BaseApi;

public class RefererUploadApi extends BaseApi {

    private final RequestConfig interceptor;

    public RefererUploadApi(String baseUrl) {
        this(baseUrl, null);
    }

    /**
     * Passing null leaves the config unset, as the one-argument constructor does.
     */
    public RefererUploadApi(String baseUrl, RequestConfig interceptor) {
        super(baseUrl);
        this.interceptor = interceptor;
    }


    @Override
    protected String getReferer(String path, String query) {
        return AccountManager.getInstance().getDriveSession().getReferer();
    }
}
