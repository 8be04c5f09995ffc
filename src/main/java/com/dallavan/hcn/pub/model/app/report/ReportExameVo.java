/*
 * Holds an outpatient exam report header: birthday, name and sex code as strings. records holds
 * one ReportExameItemVo per listed exam and may be empty.
 */
package com.dallavan.hcn.pub.model.app.report;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.ArrayList;

/**
 * Describe
 *
 * 门诊检查报告
 */

public class ReportExameVo extends BaseVo {

    /**
     *"birthday": "2017-03-12",
     "name": "",
     "records": [],
     "sexCode": "1",
     */

    public String birthday;
    public String name;
    public String sexCode;
    public ArrayList<ReportExameItemVo> records;
}
