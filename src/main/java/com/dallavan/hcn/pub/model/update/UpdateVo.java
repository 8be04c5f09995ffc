package com.dallavan.hcn.pub.model.update;

import java.io.Serializable;

// Release note of one version.
public class UpdateVo implements Serializable {

    public String version; // a decimal number, e.g. "1.0"
    public String content;
    public String createDt;
}
