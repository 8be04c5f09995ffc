package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Department model; only its class is named by the callers.
public class DeptModelVo implements Serializable {
}
