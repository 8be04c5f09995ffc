package com.dallavan.hcn.pub.model;

import com.dallavan.hcn.pub.model.my.AuthenticationQueryVo;

import java.io.Serializable;

// Account properties of the signed-in user.
public class PropertiesVo implements Serializable {

    public String inviteCode;
    public boolean authentication;
    public AuthenticationQueryVo authenticationQueryVo;
    public String telephone; // comma-separated numbers
}
