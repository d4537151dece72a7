/*
 * Adds execute overloads that take an AccountRequest or an HttpRequest2 plus a needStrategy flag.
 * An AccountRequest is built into an HttpRequest2 first. The flag chooses between a
 * StrategyFactory.createStrategy strategy, used with the caller's cancel signal, and BaseApi's
 * quick-strategy path.
 */
package cn.norvavio.obderio.api;

import cn.norvavio.obderio.http.AccountRequest;

import app.http.HttpRequest2;

import app.retry.CancelSignal;
import app.retry.StrategyFactory;

import cn.norvavio.obderio.exception.YunException;

import org.json.JSONObject;

public abstract class ServerApi extends BaseApi {
    /**
     * Declared for subclasses to supply; nothing in this class calls it.
     */
    protected abstract String getServer();

    protected JSONObject execute(AccountRequest request) throws YunException{
        return execute(request,false,CancelSignal.NOT_CANCELLED);
    }

    public ServerApi(String moduleAlias) {
        super(moduleAlias);
    }

    public ServerApi() {
        this(null);
    }

    protected JSONObject execute(AccountRequest request,boolean needStrategy) throws YunException {
        return execute(request,needStrategy,CancelSignal.NOT_CANCELLED);
    }

    /**
     * Builds the AccountRequest into an HttpRequest2 before delegating.
     */
    protected JSONObject execute(AccountRequest request,boolean needStrategy, CancelSignal cancelSignal) throws YunException {
        return execute(request.build(), needStrategy, cancelSignal);
    }

    @Deprecated
    protected JSONObject execute(HttpRequest2 request,boolean needStrategy) throws YunException {
        return execute(request,needStrategy,CancelSignal.NOT_CANCELLED);
    }

    /**
     * With needStrategy, a createStrategy strategy for the base URL is used with the given cancel
     * signal. Otherwise BaseApi's quick-strategy path runs, and cancelSignal is not used.
     */
    protected JSONObject execute(HttpRequest2 request,boolean needStrategy, CancelSignal cancelSignal) throws YunException {
        if(needStrategy) {
            return execute(request, StrategyFactory.createStrategy(request.getBaseUrl()), cancelSignal);
        }else{
            return execute(request);
        }
    }
}
