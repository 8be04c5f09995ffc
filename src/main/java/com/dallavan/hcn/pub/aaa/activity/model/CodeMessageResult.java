package com.dallavan.hcn.pub.aaa.activity.model;

import java.io.Serializable;

// Numeric code with a message.
public class CodeMessageResult implements Serializable {

    private int code; // 0 = card not yet claimed
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
