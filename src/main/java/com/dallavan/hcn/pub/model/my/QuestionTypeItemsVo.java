package com.dallavan.hcn.pub.model.my;

import java.io.Serializable;

// One feedback question type.
public class QuestionTypeItemsVo implements Serializable {

    public String key;
    public String text;
}
