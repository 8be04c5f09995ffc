/*
 * Holds one health record summary row. The same shape is used for triage, outpatient lab,
 * medicine, surgery, test, report, discharge and death records, so only some fields apply to each
 * kind. It extends AbsBaseVoSerializ rather than BaseVo. Its JSON overrides do nothing.
 */
package com.dallavan.hcn.pub.model.my.healthRecords;

import com.app.tanklib.model.AbsBaseVoSerializ;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe  健康档案子类，分诊、门诊化验、药品、手术、检验、报告单「出院记录」+「死亡记录」
 */

public class RecordSubItemVo extends AbsBaseVoSerializ {

    public String title;
    /**
     * Each record kind fills its own date field: checkupDate, inDate/outDate, optDate or
     * alwaysCheckDate.
     */
    public String checkupDate;
    public String orgCode;
    public String inDate;
    public String outDate;
    public String doctorName;
    public String doctorCode;
    public String deptName;
    public String deptCode;
    public String orgName;
    public String optDate;
    public String alwaysCheckDate;
    public String jzlsh;
    public String mpiid;//主索引
    public String dcid;//档案号ID
    public String localOrgId;
    public String authororganization;

    /**
     * Leaves every field unchanged; values must be set some other way.
     */
    @Override
    public void buideJson(JSONObject job) throws JSONException {

    }

    /**
     * Always returns null, so this object yields no JSON form.
     */
    @Override
    public JSONObject toJson() {
        return null;
    }
}
