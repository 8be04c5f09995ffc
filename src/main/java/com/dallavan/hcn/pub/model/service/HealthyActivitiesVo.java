/*
 * Health activity with title, image, creation time, author, content, read count and atype.
 * getReadCount returns the counter.
 */
package com.dallavan.hcn.pub.model.service;

import java.io.Serializable;

// Health activity.
public class HealthyActivitiesVo implements Serializable {

    public String id;
    public String title;
    public String img;
    public String createDt; // yyyy-MM-dd HH:mm:ss
    public String createUser;
    public String content;
    public int readCount;
    public String atype;

    public int getReadCount() {
        return readCount;
    }
}
