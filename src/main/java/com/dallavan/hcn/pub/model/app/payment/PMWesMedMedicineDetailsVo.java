package com.dallavan.hcn.pub.model.app.payment;

import java.io.Serializable;

// One medicine row of a fee detail.
public class PMWesMedMedicineDetailsVo implements Serializable {

    public String itemName;
    public String spec;
    public String amount;
    public String unit;
    public String fee;
}
