/*
 * Family member record: mpiId, name, sex, birth date, identity document, relation code and avatar.
 */
package com.dallavan.hcn.pub.model.my;

import com.dallavan.hcn.pub.model.CertificateVo;

import java.io.Serializable;

// Family member.
public class FamilyVo implements Serializable {

    public String mpiId;
    public String personName;
    public String sex;
    public String dob;
    public CertificateVo certificate;
    public String relation; // "0" = self
    public String avatar;
}
