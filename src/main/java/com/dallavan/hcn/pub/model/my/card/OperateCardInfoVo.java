package com.dallavan.hcn.pub.model.my.card;

import java.io.Serializable;

// Card loss/release request.
public class OperateCardInfoVo implements Serializable {

    public String optType; // "1" loss, "2" release
    public String icCardId;
    public String cardType;
}
