/*
 * Groups three signed file-service clients under one holder. UploadService asks for an upload
 * ticket or a chunked block plan, and FileServiceV3 or FileServiceV5 commits the stored object;
 * the ticket request and the commit are separate calls. Each request method builds an
 * AccountRequest signed with the session's key pair, then sets a method name and path. It then
 * adds its parameters and parses the reply of execute. Each ApiClient creates its three clients
 * once and hands the same instances out on every getter call, while the transport string is only
 * kept and returned.
 */
package app.cloud;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.http.AccountRequest;
import cn.norvavio.obderio.model.qing.BlockInfos;
import cn.norvavio.obderio.model.qing.KPUploadBlocksInfo;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import ticket.UploadTicket;
import yun.request.FileApi;

import org.json.JSONArray;

/**
 * The signed file-service calls of an upload: the request for a ticket, the block plan of a
 * chunked upload, and the commit through the V3 or V5 file service. The transport names the
 * module alias the storage uploaders are built with.
 */
public class ApiClient {
    /**
     * Null when the no-argument constructor is used; nothing in this class reads it beyond
     * getTransport.
     */
    private final String transport;
    /**
     * Final and created with the holder, so getUploadService and the two commit getters return the
     * same instance every time.
     */
    private final UploadService uploadService = new UploadService();
    private final FileServiceV3 fileServiceV3 = new FileServiceV3();
    private final FileServiceV5 fileServiceV5 = new FileServiceV5();

    public ApiClient() {
        this(null);
    }

    public ApiClient(String transport) {
        this.transport = transport;
    }

    public String getTransport() {
        return transport;
    }

    public UploadService getUploadService() {
        return uploadService;
    }

    public FileServiceV3 getFileServiceV3() {
        return fileServiceV3;
    }

    public FileServiceV5 getFileServiceV5() {
        return fileServiceV5;
    }

    public static class UploadService extends FileApi {
        /** Asks which storage takes the file and with which credentials; the reply is a ticket. */
        public UploadTicket requestUpload(Session session, String storageType, String groupId, String companyId,
                                          String parentId, String sha1, long size, String name, boolean checkExist,
                                          int tryTime, boolean isUpdate) throws YunException {
            // session must not be null, because its key pair is read before anything is sent.
            AccountRequest builder = createSignedRequest(session.getKeyPair(), 2);
            builder.setMethodName("requestUpload");
            builder.setPath("/api/v3/files/upload/request");
            builder.addParam("store", storageType);
            builder.addParam("groupid", groupId);
            builder.addParam("companyid", companyId);
            builder.addParam("parentid", parentId);
            builder.addParam("sha1", sha1);
            builder.addParam("size", size);
            builder.addParam("name", name);
            builder.addParam("check_exist", checkExist);
            builder.addParam("trytime", tryTime);
            builder.addParam("is_update", isUpdate);
            // UploadTicket.parse turns the raw reply of execute into the ticket that tells the
            // caller where and how to store the file.
            return UploadTicket.parse(execute(builder.build(), true));
        }

        public KPUploadBlocksInfo requestKpBlocks(Session session, String groupId, String companyId, long size,
                                                  String parentId, BlockInfos blockInfos) throws YunException {
            // Hands off to the inherited requestBlockedUpload. Its argument order is groupId,
            // parentId, size, then a null and blockInfos, so parentId moves ahead of size compared
            // with this method's own list.
            return requestBlockedUpload(session, groupId, parentId, size, null, blockInfos);
        }
    }

    public static class FileServiceV3 extends FileApi {
        /** Commits the stored object as a file of the group; etag is sent only when given. */
        public FileInfoV3 commitUploadV3(Session session, String groupId, String companyId, String parentId,
                                         long size, String sha1, String etag, String stoid, String store)
                throws YunException {
            AccountRequest builder = createSignedRequest(session.getKeyPair(), 2);
            builder.setMethodName("commitUploadV3");
            builder.setPath("/api/v3/files/upload/commit");
            builder.addParam("groupid", groupId);
            builder.addParam("companyid", companyId);
            builder.addParam("parentid", parentId);
            builder.addParam("size", size);
            builder.addParam("sha1", sha1);
            builder.addParam("etag", etag);
            builder.addParam("stoid", stoid);
            builder.addParam("store", store);
            // fromJson maps the reply onto FileInfoV3. The V5 commit uses the same type, so
            // callers handle both commits alike.
            return fromJson(FileInfoV3.class, execute(builder.build(), true));
        }
    }

    public static class FileServiceV5 extends FileApi {
        /** Commits with the name and upload key; an overwrite replaces the file of that name. */
        public FileInfoV3 commitUploadV5(Session session, String groupId, String companyId, String parentId,
                                         long size, String sha1, String etag, String store, String name,
                                         boolean returnUrl, String uploadKey, Boolean isOverwrite,
                                         String[] extraParams, String docId, String tag) throws YunException {
            AccountRequest builder = createSignedRequest(session.getKeyPair(), 2);
            builder.setMethodName("commitUploadV5");
            // Compared with the V3 commit, this one drops stoid and adds name, return_url,
            // upload_key, overwrite, extra, wps_noteid and tag.
            builder.setPath("/api/v5/files/upload/commit");
            builder.addParam("groupid", groupId);
            builder.addParam("companyid", companyId);
            builder.addParam("parentid", parentId);
            builder.addParam("size", size);
            builder.addParam("sha1", sha1);
            builder.addParam("etag", etag);
            builder.addParam("store", store);
            builder.addParam("name", name);
            builder.addParam("return_url", returnUrl);
            builder.addParam("upload_key", uploadKey);
            // isOverwrite is a boxed Boolean, so a caller can pass null as well as true or false.
            builder.addParam("overwrite", isOverwrite);
            // extra is added only for a non-null array. Each string becomes one JSON array element
            // in the same order, so {"a","b"} is sent as ["a","b"], and an empty array gives [].
            if (extraParams != null) {
                builder.addParam("extra", new JSONArray(java.util.Arrays.asList(extraParams)));
            }
            builder.addParam("wps_noteid", docId);
            builder.addParam("tag", tag);
            return fromJson(FileInfoV3.class, execute(builder.build(), true));
        }
    }
}
