/*
 * News article. HealthyNewsAdapter shows its title, its source, and the first ten characters of
 * issuanceTime when the value is longer than that.
 */
package com.dallavan.hcn.pub.model.service;

import java.io.Serializable;

// Health news article.
public class HealthyNewsVo implements Serializable {

    public String id;
    public String title;
    public String listpic;
    public String created;
    public String issuanceTime; // yyyy-MM-dd HH:mm:ss
    public String source;
    public String content;
    public int readCount;
    public String category;
}
