package cn.norvavio.obderio.download;

import cn.norvavio.obderio.api.BaseApi;

/** An API whose requests all go to one origin, read from configuration on every request. */
public abstract class AbstractYunApi extends BaseApi {
    protected abstract String getOrigin();
}
