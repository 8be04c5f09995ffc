/*
 * Home entry with an id, a display name and extra properties.
 */
package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Home module entry.
public class IndexVo implements Serializable {

    public String id;
    public String name;
    public IndexPropertiesVo properties;
}
