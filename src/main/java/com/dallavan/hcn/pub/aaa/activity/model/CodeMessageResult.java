package com.dallavan.hcn.pub.aaa.activity.model;

import java.io.Serializable;

// Numeric code of a check.
public class CodeMessageResult implements Serializable {

    private int code; // 0 = card not yet claimed

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
