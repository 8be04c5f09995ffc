package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Identity document.
public class CertificateVo implements Serializable {

    public String certificateType; // "01" = ID card
    public String certificateNo;
    public String source; // "01" = fixed
}
