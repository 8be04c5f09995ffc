package com.dallavan.hcn.pub.model.healthyindicators;

import java.io.Serializable;

// Range of one health indicator.
public class HealthyIndicatorsDataBean implements Serializable {

    public String hpiName;
    public String upperLimit;
    public String lowerLimit;
}
