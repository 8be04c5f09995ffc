/*
 * Same shape as the herbal fee detail without usage; its rows are PMWesMedMedicineDetailsVo items.
 */
package com.dallavan.hcn.pub.model.app.payment;

import java.util.List;
import java.io.Serializable;

// Medicine fee detail.
public class PMWesMedMedicineVo implements Serializable {

    public String deptName;
    public String doctorName;
    public String totalFee;
    public String feeName;
    public List<PMWesMedMedicineDetailsVo> details;
}
