package com.elsator.yunpaiyunxiu.common.webservice.base;

/**
 * 服务端返回结果的公共状态
 * status is 1 when the reply's "state" is 1 and 0 otherwise; is_new copies the reply's "is_new".
 * The type parameter names the payload the caller expects and carries no value here.
 */
public class WebQueryResult<T> {
    public int is_new;
    public int status;

    public WebQueryResult() {
    }
}
