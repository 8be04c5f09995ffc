package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Text of a plain GET answer.
public class ResponseVo implements Serializable {

    public String responseJson;
}
