/*
 * Gson fills code, msg and data. data stays a raw JsonElement so each screen can parse it into its
 * own type.
 */
package com.evnomex.hormones.model;

import com.google.gson.JsonElement;

/**
 * The untyped answer: the screen checks success() itself and parses getData().
 */
public class ResponseBean {
    private int code;
    private String msg;
    private JsonElement data;

    public boolean success() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The data object as JSON text, or null when the answer has none.
     */
    public String getData() {
        // A JSON null gives null too; data {"a":1} gives the text {"a":1}.
        return data == null || data.isJsonNull() ? null : data.toString();
    }
}
