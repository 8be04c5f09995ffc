package com.dallavan.hcn.pub.model.my.healthRecords;

import java.io.Serializable;

// Entry of a history list; no fields are read.
public class RecordJiWangItemVo implements Serializable {
}
