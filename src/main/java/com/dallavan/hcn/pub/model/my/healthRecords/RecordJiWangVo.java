/*
 * Holds a patient's past and family history. Twelve public string codes mark each history section,
 * one for each category in the sample. Three private lists of RecordJiWangItemVo sit behind plain
 * getters and setters. The JSON overrides do no work, so this object gets no field from buideJson
 * and gives no JSON from toJson.
 */
package com.dallavan.hcn.pub.model.my.healthRecords;

import com.dallavan.hcn.pub.model.BaseVo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe
 * 既往史/家族史接口
 */

public class RecordJiWangVo extends BaseVo {

    /**
     * "childrenDiseaseList_hcode": "000",//子女患病
     * "diseaseList_hcode": "000",//疾病表
     * "operationList_hcode": "000",//手术表
     * "traumaList_hcode": "000",//外伤表
     * "exposureList_hcode": "000",//暴露史
     * "bloodtransList_hcode": "000",//输血史
     * "disabilityList_hcode": "000",//残疾表
     * "fatherDiseaseList_hcode": "000",//父亲疾病
     * "motherDiseaseList_hcode": "000",//母亲疾病
     * "siblingDiseaseList_hcode": "000",//兄弟姐妹
     * "geneticDiseaseList_hcode": "000",//遗传病史
     * "allergyList_hcode": 0//过敏史
     */

    public String childrenDiseaseList_hcode;
    public String diseaseList_hcode;
    public String operationList_hcode;
    public String traumaList_hcode;
    public String exposureList_hcode;
    public String bloodtransList_hcode;
    public String disabilityList_hcode;
    public String fatherDiseaseList_hcode;
    public String motherDiseaseList_hcode;
    public String siblingDiseaseList_hcode;
    public String geneticDiseaseList_hcode;
    public String allergyList_hcode;

    /**
     * These three lists are reached only through the accessors below, unlike the public code
     * fields. Each accessor reads or replaces the list reference as given.
     */
    private List<RecordJiWangItemVo> pastHistory;
    private List<RecordJiWangItemVo> pastHistory2;
    private List<RecordJiWangItemVo> pastHistory3;

    public List<RecordJiWangItemVo> getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(List<RecordJiWangItemVo> pastHistory) {
        this.pastHistory = pastHistory;
    }

    public List<RecordJiWangItemVo> getPastHistory2() {
        return pastHistory2;
    }

    public void setPastHistory2(List<RecordJiWangItemVo> pastHistory2) {
        this.pastHistory2 = pastHistory2;
    }

    public List<RecordJiWangItemVo> getPastHistory3() {
        return pastHistory3;
    }

    public void setPastHistory3(List<RecordJiWangItemVo> pastHistory3) {
        this.pastHistory3 = pastHistory3;
    }

    /**
     * Reads nothing from job, so every field keeps its prior value after this call.
     */
    @Override
    public void buideJson(JSONObject job) throws JSONException {

    }

    /**
     * Always returns null; a caller that needs JSON for this object must handle null.
     */
    @Override
    public JSONObject toJson() {
        return null;
    }
}
