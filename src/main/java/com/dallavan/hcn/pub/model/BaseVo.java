package com.dallavan.hcn.pub.model;

import com.app.tanklib.model.AbsBaseVoSerializ;

// Base of the app's VOs: Serializable, through AbsBaseVoSerializ.
public class BaseVo extends AbsBaseVoSerializ {
}
