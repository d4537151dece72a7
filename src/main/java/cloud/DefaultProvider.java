package cloud;

import app.cloud.Provider;

/**
 * The provider of a plain download: storage clients without a module alias and one signed
 * download-info API.
 */
public class DefaultProvider implements Provider {
    private final QingApi qingApi = new QingApi();

    @Override
    public String getNetworkManager() {
        return null;
    }

    @Override
    public QingApi getQingApi() {
        return qingApi;
    }
}
