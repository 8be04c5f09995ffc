/*
 * Hospital identified by localOrgId, with the name to display.
 */
package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Hospital.
public class HosVo implements Serializable {

    public String localOrgId;
    public String orgName;
}
