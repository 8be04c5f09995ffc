package com.dallavan.hcn.pub.model;

import java.util.List;
import java.io.Serializable;

// Home module with its entries.
public class ModuleVo implements Serializable {

    public List<IndexVo> items;
}
