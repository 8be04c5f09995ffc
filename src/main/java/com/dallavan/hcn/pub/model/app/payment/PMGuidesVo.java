/*
 * Holds one payment guide entry: item name, fee text and address.
 */
package com.dallavan.hcn.pub.model.app.payment;

import com.dallavan.hcn.pub.model.BaseVo;

public class PMGuidesVo extends BaseVo {

    public String itemName;
    public String itemfee;
    public String address;

}
