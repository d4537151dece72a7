/*
 * Builds and sends the signed request that creates a file entry. buildCreateFileRequest fills in
 * the path, the parameters and an optional channel header. createFile executes that request and
 * parses the reply as FileInfoV3.
 */
package yun.file.api;

import app.cloud.ServerConfig;
import app.http.HttpRequest2;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;

import selmevan.Base64Util;
import selmevan.StringUtils2;

import httprequest.PreparedRequest;

import java.util.Arrays;

import org.json.JSONArray;

import yun.request.SignedYunApi;

public class FileCreateApi extends SignedYunApi {



    public PreparedRequest buildCreateFileRequest(Session session, String groupId, String parentId, String name,
                                                  long size, String sha1, String[] parentPath, String store, String secureGuid, boolean mustCreate, String traceId, Boolean unlimitedSize, String[] key, String mac, String channel)
            throws YunException {
        // The request is signed with a key pair derived from the session.
        HttpRequest2 request = createSignedRequest(createSignKeyPair(session), 2);
        request.setAlias("newFileV5");

        request.setPath("/api/v5/files/file");
        request.addParam("groupid", groupId);
        request.addParam("parentid", parentId);
        request.addParam("name", name);
        request.addParam("size", size);
        request.addParam("store", store);
        // The trace id is always sent as the etag.
        request.addParam("etag", traceId);
        // Overseas servers receive the trace id in the sha1 field as well; others get the caller's
        // sha1.
        if (ServerConfig.getInstance().isOverseas()) {
            request.addParam("sha1", traceId);
        } else {
            request.addParam("sha1", sha1);
        }
        // A null or empty parent path omits the parameter. For {"a","b"}, region type 2 sends
        // "a,b" and other regions send the JSON array ["a","b"].
        if (parentPath != null && parentPath.length > 0) {
            if (ServerConfig.getInstance().getRegionType() == 2) {
                request.addParam("parent_path", StringUtils2.join(',', parentPath));
            } else {
                request.addParam("parent_path", new JSONArray(Arrays.asList(parentPath)));
            }
        }
        // Only the first element of key is sent.
        if (key != null && key.length > 0) {
            request.addParam("key", key[0]);
        }
        if (secureGuid != null && secureGuid.length() > 0 ) {
            request.addParam("secure_guid", secureGuid);
        }

        // must_create is always sent, whether true or false.
        request.addParam("must_create", mustCreate);
        request.addParam("unlimited_size", unlimitedSize);

        if(!StringUtils2.isEmpty(mac)) {
            request.addParam("mac", mac);
        }

        if (!StringUtils2.isEmpty(channel)) {
            // NO_WRAP keeps the encoded channel on one line, as a header value needs.
            request.addHeader("x-kso-request-channel", Base64Util.encode(channel, android.util.Base64.NO_WRAP));
        }

        return request.build();
    }

    public FileInfoV3 createFile(Session session, String groupId, String parentId, String name, long size,
                                 String sha1, String[] parentPath, String store, String secureGuid, boolean mustCreate, String traceId,Boolean unlimitedSize, String[] key, String mac, String channel)
            throws YunException {
        // Any failure while building or executing the request reaches the caller as a
        // YunException.
        return fromJson(FileInfoV3.class, execute(buildCreateFileRequest(session, groupId, parentId, name, size,
                sha1, parentPath, store, secureGuid, mustCreate, traceId, unlimitedSize, key, mac, channel)));
    }

}
