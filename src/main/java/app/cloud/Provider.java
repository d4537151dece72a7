package app.cloud;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.http.AccountRequest;
import cn.norvavio.obderio.model.qing.UnivDownloadInfo;
import cn.norvavio.obderio.model.session.Session;
import yun.request.FileApi;

/**
 * What a transfer needs: the module alias its storage clients are built with, and the API that
 * tells where a file is stored.
 */
public interface Provider {
    String getNetworkManager();

    QingApi getQingApi();

    class QingApi extends FileApi {
        /** Where and how file id can be downloaded, for the given storage group. */
        public UnivDownloadInfo getUnivDownloadInfo(Session session, boolean isOverseas, String group, String id)
                throws YunException {
            AccountRequest builder = isOverseas ? createRegionRequest(session.getKeyPair(), 0)
                    : createSignedRequest(session.getKeyPair(), 0);
            builder.setMethodName("getUnivDownloadInfo");
            builder.setPath("/api/v3/files/" + id + "/download");
            builder.addParam("storage_group", group);
            return UnivDownloadInfo.parseWithStore(execute(builder.build(), true), null);
        }
    }
}
