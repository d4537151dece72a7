/*
 * Sends download and upload statistics through one lazily created ClientStatApi proxy that all
 * instances share. Each send starts a fresh thread named client-stat for the call, so the caller
 * never waits on the network.
 */
package stat;

import app.cloud.ApiProxyFactory;
import app.cloud.BaseApi;

import yun.file.api.ClientStatApi;

/** Posts transfer statistics to the client statistics api off the caller's thread; failures are dropped. */
public class ReportSender {
    private static ClientStatApi api;

    /**
     * Synchronized so that concurrent first sends from several threads build only one proxy.
     */
    private static synchronized ClientStatApi api() {
        if (api == null) {
            api = new ApiProxyFactory(new BaseApi(null) {
            }).createApi(ClientStatApi.class);
        }
        return api;
    }

    public void send(final DownloadStatBean bean) {
        run(() -> api().downloadStat(bean));
    }

    public void send(final UploadStatBean bean) {
        run(() -> api().uploadStat(bean));
    }

    private interface Call {
        void run() throws Exception;
    }

    private static void run(final Call call) {
        new Thread(() -> {
            try {
                call.run();
            } catch (Exception ignored) {
            }
        }, "client-stat").start();
    }
}
