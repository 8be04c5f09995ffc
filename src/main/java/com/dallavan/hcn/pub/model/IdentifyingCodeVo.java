package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// SMS code check result; carries nothing.
public class IdentifyingCodeVo implements Serializable {
}
