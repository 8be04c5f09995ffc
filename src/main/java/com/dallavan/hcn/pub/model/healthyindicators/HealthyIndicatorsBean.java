/*
 * Groups indicator ranges under a type name. getItemList returns the list itself, so changes made
 * through it change the bean.
 */
package com.dallavan.hcn.pub.model.healthyindicators;

import java.util.List;
import java.io.Serializable;

// Indicator type with its ranges.
public class HealthyIndicatorsBean implements Serializable {

    public String typeName;
    public List<HealthyIndicatorsDataBean> itemList;

    public List<HealthyIndicatorsDataBean> getItemList() {
        return itemList;
    }
}
