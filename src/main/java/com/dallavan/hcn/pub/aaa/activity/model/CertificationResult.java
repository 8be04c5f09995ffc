/*
 * Holds the outcome of one certification as a string code and a message; Serializable, so an
 * instance can be put in an Intent extra or Bundle.
 */
package com.dallavan.hcn.pub.aaa.activity.model;

import java.io.Serializable;

// Result of a real-name certification.
public class CertificationResult implements Serializable {

    private String code; // "1" = passed
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
