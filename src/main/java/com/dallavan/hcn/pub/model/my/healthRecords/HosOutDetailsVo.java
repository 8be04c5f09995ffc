/*
 * Holds one inpatient stay's details: hospital, department, doctor, admission and discharge
 * diagnoses, and patient identifiers. Every value is a string, days and age included. information
 * holds the stay's HosOutInfoVo entries.
 */
package com.dallavan.hcn.pub.model.my.healthRecords;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

/**
 * @Describe
 * 住院记录详情接口
 */
public class HosOutDetailsVo extends BaseVo {

    public String orgName;
    public String orgCode;
    public String dpt_name;
    public String hosDays;
    public String hosDate;
    public String sex;
    public String age;
    public String inDiagnosis;
    public String outDiagnosis;
    public String doctorName;
    public String doctorCode;
    public String mpiid;
    public String hp_s_no;
    public String personname;
    public List<HosOutInfoVo> information;


}
