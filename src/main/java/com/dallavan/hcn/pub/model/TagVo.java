/*
 * Category tag with its code, sort order, display name, tenant, type and enabled flag. The
 * no-argument constructor leaves every field at its default for later filling; the full
 * constructor sets all six.
 */
package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// News/activity category tag.
public class TagVo implements Serializable {

    public String tagCode;
    public int orderNum;
    public String tagName;
    public String tenantId;
    public String type;
    public int isEnable;

    public TagVo() {
    }

    public TagVo(String tagCode, int orderNum, String tagName, String tenantId, String type, int isEnable) {
        this.tagCode = tagCode;
        this.orderNum = orderNum;
        this.tagName = tagName;
        this.tenantId = tenantId;
        this.type = type;
        this.isEnable = isEnable;
    }
}
