/*
 * Serializable id and name pair for one ethnic group entry.
 */
package com.dallavan.hcn.pub.model.minzu;

import java.io.Serializable;

/**
 * Describe
 *
 * 民族列表
 */

public class MinZuVo implements Serializable {

    public String id;  //民族id
    public String name; //民族名称

    /**
     * The fixed version keeps serialized forms readable while it stays 1L.
     */
    private static final long serialVersionUID = 1L;
}
