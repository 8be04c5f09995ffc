package com.dallavan.hcn.pub.aaa.activity.model;

import java.io.Serializable;

// Health card: virtual number and QR image.
public class CardInfo implements Serializable {

    private String virtualCardNum;
    private String imageCode; // Base64 of the QR image

    public String getVirtualCardNum() {
        return virtualCardNum;
    }

    public void setVirtualCardNum(String virtualCardNum) {
        this.virtualCardNum = virtualCardNum;
    }

    public String getImageCode() {
        return imageCode;
    }

    public void setImageCode(String imageCode) {
        this.imageCode = imageCode;
    }
}
