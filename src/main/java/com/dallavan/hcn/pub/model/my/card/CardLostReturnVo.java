package com.dallavan.hcn.pub.model.my.card;

import java.io.Serializable;

// Answer to a card loss/release.
public class CardLostReturnVo implements Serializable {

    public String retCode; // "0000" = success
    public String errmsg;
}
