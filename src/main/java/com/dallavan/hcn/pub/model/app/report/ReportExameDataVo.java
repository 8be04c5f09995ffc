package com.dallavan.hcn.pub.model.app.report;

import com.dallavan.hcn.pub.model.BaseVo;

/**
 * Describe
 * 检查体检详情
 */

public class ReportExameDataVo extends BaseVo {

    /**
       "applydate": "2017-08-10",//申请时间
               "applyorg": "触摸屏",//申请机构
               "clinicaldiagnosis": "临床诊断放  范德萨",//临床诊断
               "inspectionfindings": "   阿斯顿发生的反.",//检查所见
               "itemName": "正位",//项目名称
               "opinion":"打发的顺丰撒地方",//意见
               "patientname": "",//患者姓名
               "reportdate": "2017-10-18",//报告日期
               "reportorg": "触摸屏",//报告机构

     */

    public String applydate;
    /**
     * Dates arrive as "yyyy-MM-dd" strings, e.g. "2017-10-18", and are not parsed here.
     */
    public String applyorg;
    public String clinicaldiagnosis;
    public String inspectionfindings;
    public String opinion;
    public String patientname;
    public String reportdate;
    public String reportorg;
    public String itemName;
    /**
     * Not in the sample above; stays null when the response omits it.
     */
    public String itemCode;
}
