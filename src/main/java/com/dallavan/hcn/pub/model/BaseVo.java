package com.dallavan.hcn.pub.model;

import com.app.tanklib.model.AbsBaseVoSerializ;

// Base of the app's VOs: Serializable, with the concrete buideJson/toJson of AbsBaseVoSerializ.
public class BaseVo extends AbsBaseVoSerializ {
}
