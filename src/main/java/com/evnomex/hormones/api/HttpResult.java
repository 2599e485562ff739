/*
 * Gson fills the three fields by name from the JSON answer. ResponseTransformer reads code, then
 * either data or msg.
 */
package com.evnomex.hormones.api;

/**
 * The envelope of every answer: code 200 means success, and data is the typed call's bean.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
