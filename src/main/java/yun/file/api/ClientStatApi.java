/*
 * Declares two client statistics endpoints that post a download or upload stats bean as the body
 * to the drive host and return a DataResult; the annotations describe how each request is built.
 */
package yun.file.api;

import stat.DownloadStatBean;
import stat.UploadStatBean;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.v5.DataResult;
import cn.norvavio.obderio.runtime.Alias;
import cn.norvavio.obderio.runtime.Api;
import cn.norvavio.obderio.runtime.Body;
import cn.norvavio.obderio.runtime.Path;
import cn.norvavio.obderio.runtime.Post;
import cn.norvavio.obderio.runtime.SignVersion;

@Api(host = "{drive}", path = "/api/v5/statistics/client")
@SignVersion(version = 1)
public interface ClientStatApi {
    /**
     * The method path is appended to the interface path, giving
     * /api/v5/statistics/client/download.
     */
    @Post
    @Path("/download")
    @Alias("downloadStat")
    DataResult downloadStat(@Body(bean = true) DownloadStatBean bean) throws YunException;

    @Post
    @Path("/upload")
    @Alias("uploadStat")
    DataResult uploadStat(@Body(bean = true) UploadStatBean bean) throws YunException;
}
