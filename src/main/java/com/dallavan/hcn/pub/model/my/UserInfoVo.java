/*
 * Profile of the signed-in user: mpiId, name, sex code, birth date, phone, avatar and identity
 * document.
 */
package com.dallavan.hcn.pub.model.my;

import com.dallavan.hcn.pub.model.CertificateVo;

import java.io.Serializable;

// Signed-in user.
public class UserInfoVo implements Serializable {

    public String mpiId;
    public String personName;
    public String sex; // "1" male, "2" female
    public String dob; // yyyy-MM-dd
    public String phoneNo;
    public String avatar;
    public CertificateVo certificate;

    /**
     * Maps "1" to 男 and "2" to 女; null or any other code gives 未知.
     */
    public String getSexValue() {
        return "1".equals(sex) ? "男" : "2".equals(sex) ? "女" : "未知";
    }
}
