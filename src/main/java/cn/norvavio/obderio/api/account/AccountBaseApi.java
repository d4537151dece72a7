/*
 * Builds account requests that target the account URL from the YunConfig singleton, passing the
 * caller's flag to each request unchanged. Subclasses inherit this and may override getOrigin to
 * change the target.
 */
package cn.norvavio.obderio.api.account;

import cn.norvavio.obderio.YunConfig;
import cn.norvavio.obderio.download.AbstractYunApi;
import cn.norvavio.obderio.http.AccountRequest;

public class AccountBaseApi extends AbstractYunApi {
    protected AccountRequest createRequest(int flag) {
        return new AccountRequest(getOrigin(), flag);
    }

    /**
     * The URL is looked up on every call rather than cached.
     */
    protected String getOrigin() {
        return YunConfig.getInstance().getAccountUrl();
    }
}
