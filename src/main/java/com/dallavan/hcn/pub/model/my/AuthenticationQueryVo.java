package com.dallavan.hcn.pub.model.my;

import java.io.Serializable;

// Real-name verification state.
public class AuthenticationQueryVo implements Serializable {

    public String verifyState; // "0" reviewing, "1" verified, "2" failed
}
