package cloud;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.http.AccountRequest;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.GroupInfo;
import yun.request.FileApi;

/**
 * The drive's signed APIs: roaming records (recent files) and groups.
 */
public class DriveApiProvider {
    private final FileApi roamingApi = new FileApi();
    private final GroupApi groupApi = new GroupApi();

    public FileApi getRoamingApi() {
        return roamingApi;
    }

    public GroupApi getGroupApi() {
        return groupApi;
    }

    public static class GroupApi extends FileApi {
        /** The user's special group, the one that holds the user's own uploaded files. */
        public GroupInfo getSpecialGroup(Session session) throws YunException {
            AccountRequest builder = createSignedRequest(session.getKeyPair(), 0);
            builder.setMethodName("getSpecialGroup");
            builder.setPath("/api/v3/groups/special");
            return fromJson(GroupInfo.class, execute(builder.build(), true));
        }
    }
}
