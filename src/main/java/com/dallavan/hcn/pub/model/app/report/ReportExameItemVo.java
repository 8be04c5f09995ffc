package com.dallavan.hcn.pub.model.app.report;

import com.dallavan.hcn.pub.model.BaseVo;

/**
 * Describe
 *
 * 项目
 */

public class ReportExameItemVo extends BaseVo {

    /**
     * "checkDoctor": "",//检查医生
     * "checkTime": "2016-12-01",//检查时间
     * "item": "CT平扫发生的大发",//项目名称
     * "orgId": "org1024",//机构编码
     * "orgName": "触摸屏",//机构名称
     * "reportNo": "2016120101",//申请单号
     * "reportSourceText": "住院",//住院或门诊
     * "reportType": "heartbeat"//报告类型
     */
    public String checkDoctor;
    /**
     * A "yyyy-MM-dd" string, e.g. "2016-12-01", kept unparsed.
     */
    public String checkTime;
    public String item;
    public String orgId;
    public String orgName;
    public String reportNo;
    public String reportSourceText;
    public String reportType;

}
