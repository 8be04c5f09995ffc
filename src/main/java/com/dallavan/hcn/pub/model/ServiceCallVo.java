/*
 * Holds a single hotline number as text.
 */
package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Service hotline.
public class ServiceCallVo implements Serializable {

    public String telephone;
}
