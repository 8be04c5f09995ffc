// Plain stand-in for the health-station SDK: the person handed to its screens.
package com.jkjc.healthy.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable {

    public String cardNo;
    public String cardType;
    public String name;
    public String inputer;
    public String mobile;
    public String age;
    public String birthday;
    public String sex;
}
