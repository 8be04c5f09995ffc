package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Properties of a home module entry.
public class IndexPropertiesVo implements Serializable {

    public String familyParentId;
}
