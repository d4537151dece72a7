/*
 * A mutable result holder that YunApi fills for every call: a success flag, an error code and
 * message, and the typed payload. @Keep keeps the class from being stripped by code shrinking.
 */
package cn.norvavio.yun.sdk.api;

import androidx.annotation.Keep;

@Keep
public class Response<T> {

    private boolean mIsSuccess;
    private String mErrorCode;
    private String mErrorMsg;

    /**
     * Can be null even when mIsSuccess is true, as in logOutAll, sms and readCloudFile, so callers
     * should test isSuccess first.
     */
    private T mResult;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean success) {
        mIsSuccess = success;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(String errorCode) {
        mErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public T getResult() {
        return mResult;
    }

    public void setResult(T result) {
        mResult = result;
    }

    @Override
    public String toString() {
        // mResult is left out, so logging a response never prints the payload.
        return "Response{" +
                "mIsSuccess=" + mIsSuccess +
                ", mErrorCode='" + mErrorCode + '\'' +
                ", mErrorMsg='" + mErrorMsg + '\'' +
                '}';
    }
}
