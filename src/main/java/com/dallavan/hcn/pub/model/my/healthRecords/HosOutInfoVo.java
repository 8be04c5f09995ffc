package com.dallavan.hcn.pub.model.my.healthRecords;

import java.io.Serializable;

// Entry of a discharge record; no fields are read.
public class HosOutInfoVo implements Serializable {
}
