package com.dallavan.hcn.pub.model;

import java.io.Serializable;

// Banner entry; only its class is named by the callers.
public class BannerVo implements Serializable {
}
