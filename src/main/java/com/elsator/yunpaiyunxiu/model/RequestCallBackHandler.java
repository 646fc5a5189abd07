/*
 * Receives the outcome of a queued web request: a result or an error message.
 */
package com.elsator.yunpaiyunxiu.model;

public abstract class RequestCallBackHandler {
    public abstract void onSuccess(Object result);

    public void onCancle(Object result)
    {

    }

    public abstract void onError(String errorMsg);
}
