/*
 * Builds signed calls to the cloud file service: recording roaming file entries, starting
 * block-based and universal uploads, fetching per-part upload data and getting download data. Each
 * method makes a request through a base-class builder using the session's key pair, sets a method
 * name and API path, adds parameters, executes it and parses the JSON reply into a model. The
 * three roaming-info methods chain, each filling in one default before the internal one builds the
 * request.
 */
package yun.request;

import cn.norvavio.obderio.http.AccountRequest;

import upload.ExternalInfo;
import cn.norvavio.obderio.model.qing.UnivUploadInfo;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.qing.BlockInfos;
import cn.norvavio.obderio.model.qing.FileInfo;
import cn.norvavio.obderio.model.qing.KPUploadBlocksInfo;
import cn.norvavio.obderio.model.qing.KS3BlockUploadInfo;
import cn.norvavio.obderio.model.qing.RoamingInfo;
import cn.norvavio.obderio.model.qing.UnivDownloadInfo;
import cn.norvavio.obderio.model.session.Session;

import org.json.JSONObject;

public class FileApi extends SignedYunApi {
    public FileApi() {
    }

    /**
     * Same as the note variant with no document id.
     */
    public Object createRoamingFileInfo(Session session, String fileId, String groupId, String parentId, String filename, String appType, String operation, String deviceId, String deviceType, String deviceName, long size, String md5, String path, Boolean isThirdParty, ExternalInfo extInfo) throws YunException {
        return this.createRoamingFileInfoWithNote(session, fileId, groupId, parentId, filename, appType, operation, deviceId, deviceType, deviceName, size, md5, path, isThirdParty, extInfo, (String)null);
    }

    /**
     * Same as the internal variant with hide set to false.
     */
    public Object createRoamingFileInfoWithNote(Session session, String fileId, String groupId, String parentId, String filename, String appType, String operation, String deviceId, String deviceType, String deviceName, long size, String md5, String path, Boolean isThirdParty, ExternalInfo extInfo, String docId) throws YunException {
        return this.createRoamingFileInfoInternal(session, fileId, groupId, parentId, filename, appType, operation, deviceId, deviceType, deviceName, size, md5, path, isThirdParty, extInfo, docId, false);
    }

    public Object createRoamingFileInfoInternal(Session session, String fileId, String groupId, String parentId, String filename, String appType, String operation, String deviceId, String deviceType, String deviceName, long size, String md5, String path, Boolean isThirdParty, ExternalInfo extInfo, String docId, boolean hide) throws YunException {
        // Uses the region builder, not the signed one, so the call goes to the roaming server url
        // instead of the drive session host.
        AccountRequest builder = this.createRegionRequest(session.getKeyPair(), 2);
        builder.setMethodName("createRoamingFileInfo");
        builder.setPath("/api/roaminginfos");
        builder.addParam("fileid", fileId);
        builder.addParam("groupid", groupId);
        builder.addParam("parentid", parentId);
        builder.addParam("name", filename);
        builder.addParam("app_type", appType);
        builder.addParam("operation", operation);
        builder.addParam("current_device_id", deviceId);
        builder.addParam("current_device_type", deviceType);
        builder.addParam("current_device_name", deviceName);
        builder.addParam("size", size);
        // The md5 argument is sent under the status key.
        builder.addParam("status", md5);
        builder.addParam("path", path);
        builder.addParam("is_third_party", isThirdParty);
        builder.addParam("hide", hide);
        // The document id and external info are added only when non-null, so the server sees them
        // as absent rather than empty.
        if (docId != null) {
            builder.addParam("wps_noteid", docId);
        }

        if (extInfo != null) {
            builder.addStringParam("external", extInfo.getValue());
        }

        JSONObject json = this.execute(builder.build(), true);
        // The reply may carry a roaming record or a plain file record. The roaming key is checked
        // first, so a reply with both gives RoamingInfo and a reply with neither gives null.
        // Callers must check the runtime type of the returned object.
        if (json.optJSONObject("roaminginfo") != null) {
            // The whole reply is parsed, not the nested object found above.
            RoamingInfo fileInfo = fromJson(RoamingInfo.class, json);
            return fileInfo;
        } else if (json.optJSONObject("fileinfo") != null) {
            FileInfo fileInfo = fromJson(FileInfo.class, json);
            return fileInfo;
        } else {
            return null;
        }
    }

    public KPUploadBlocksInfo requestBlockedUpload(Session session, String groupId, String parentId, long fileSize, String filename, BlockInfos blockInfos) throws YunException {
        AccountRequest builder = this.createSignedRequest(session.getKeyPair(), 2);
        builder.setMethodName("requestBlockedUploadFile");
        builder.setPath("/api/files/upload/request");
        builder.addParam("groupid", groupId);
        builder.addParam("parentid", parentId);
        builder.addParam("size", fileSize);
        builder.addParam("name", filename);
        // blockInfos must be non-null; its whole block list goes out as one parameter.
        builder.addParam("blockinfos", blockInfos.getBlocks());
        JSONObject result = this.execute(builder.build(), true);
        KPUploadBlocksInfo info = fromJson(KPUploadBlocksInfo.class, result);
        return info;
    }

    public KS3BlockUploadInfo requestKs3BlockInfo(Session session, String objectKey, String stage, String uploadId, String contentType, int partNumber) throws YunException {
        AccountRequest builder = this.createSignedRequest(session.getKeyPair(), 2);
        builder.setMethodName("requestKs3BlockInfo");
        builder.setPath("/api/files/upload/ks3_block");
        builder.addParam("objectkey", objectKey);
        builder.addParam("stage", stage);
        builder.addParam("uploadid", uploadId);
        builder.addParam("content_type", contentType);
        // part_number is sent only when positive; zero or a negative number leaves it out.
        if (partNumber > 0) {
            builder.addParam("part_number", partNumber);
        }

        // Unlike the other calls in this class, execute is called without the extra flag.
        JSONObject result = this.execute(builder.build());
        return KS3BlockUploadInfo.fromJson(result);
    }

    public UnivDownloadInfo requestUnivDownload(Session session, boolean isBlocks, String store, String fileId) throws YunException {
        // The only call here built with method 0; the others use 2.
        AccountRequest builder = this.createSignedRequest(session.getKeyPair(), 0);
        builder.setMethodName("requestUnivDownloadFile");
        // The file id is joined into the path as given; a null id becomes the text null in the
        // path.
        builder.setPath("/api/files/" + fileId + "/download");
        builder.addStringParam("store", store);
        // The flag is sent as the number 1 or 0 rather than as a boolean.
        if (isBlocks) {
            builder.addParam("isblocks", 1L);
        } else {
            builder.addParam("isblocks", 0L);
        }

        JSONObject result = this.execute(builder.build(), true);
        // Parsing depends on the store, so the same store string must be passed to the request and
        // to the parser.
        UnivDownloadInfo info = UnivDownloadInfo.parseWithStore(result, store);
        return info;
    }

    public UnivUploadInfo requestUnivUpload(Session session, String store, String groupId, String parentId, String filename, String md5, long fileSize, String uploadserverAddr, boolean encrypt, int tryTime, boolean unlimitedSize) throws YunException {
        AccountRequest builder = this.createSignedRequest(session.getKeyPair(), 2);
        builder.setMethodName("requestUnivUpload");
        builder.setPath("/api/files/upload/univ_request");
        builder.addParam("store", store);
        builder.addParam("groupid", groupId);
        builder.addParam("parentid", parentId);
        builder.addParam("name", filename);
        // The md5 argument is sent under the sha1 key.
        builder.addParam("sha1", md5);
        builder.addParam("size", fileSize);
        // The upload server address is sent under the type key.
        builder.addParam("type", uploadserverAddr);
        // Asks the server to check whether the file already exists on every call.
        builder.addParam("check_exist", Boolean.TRUE);
        builder.addParam("encrypt", encrypt);
        // The one encrypt flag is sent for both the whole file and its blocks.
        builder.addParam("block_encrypt", encrypt);
        // trytime is sent only when positive, so 0 means it is left out.
        if (tryTime > 0) {
            builder.addParam("trytime", tryTime);
        }

        // When false, unlimited_size is left out instead of being sent as false.
        if (unlimitedSize) {
            builder.addParam("unlimited_size", Boolean.TRUE);
        }

        JSONObject result = this.execute(builder.build(), true);
        UnivUploadInfo info = UnivUploadInfo.parseWithStore(result, store);
        return info;
    }
}
