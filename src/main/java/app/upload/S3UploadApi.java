/*
 * Sends a file to S3-style storage, choosing a V2 or V4 uploader from the auth info; the referer
 * comes from the drive session when one exists.
 */
package app.upload;

import cloud.melberio.AccountManager;
import cloud.misara.S3V2UploadApi;
import cloud.misara.S3V4UploadApi;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.qing.S3UploadAuthInfo;

import java.io.File;

public class S3UploadApi extends BaseApi {

    public S3UploadApi() {
        super();
    }

    public String uploadToS3(S3UploadAuthInfo info, String on, File file, ProgressListener pl) throws YunException {
        String key;
        // A missing region or upload host selects the V2 uploader, which receives no object key.
        if (isEmpty(info.region) || isEmpty(info.uploadhost)) {
            return new S3V2UploadApi().upload4(info, file, pl);
        }
        // A null or empty object name falls back to the file's own name.
        if (on == null || "".equals(on)) {
            key = file.getName();
        } else {
            key = on;
        }
        return new S3V4UploadApi(info.accesskey, info.secretkey, info.sessiontoken).upload5(info, key, file, pl);
    }

    @Override
    protected String getReferer(String path, String query) {
        // Falls back to the base referer when there is no account manager or no drive session.
        return (AccountManager.getInstance() == null || AccountManager.getInstance().getDriveSession() == null) ? super.getReferer(path, query) : AccountManager.getInstance().getDriveSession().getReferer();
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
