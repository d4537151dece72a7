/*
 * Base for responses whose typed body sits in a field bound through @Binding rather than Gson.
 */
package cn.norvavio.obderio.model;

import cn.norvavio.obderio.runtime.Binding;

public abstract class YunRespData<B> extends YunData {
    @Binding("body")
    private B mBody;

    public final B getBody() {
        return mBody;
    }
}
