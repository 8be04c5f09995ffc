package com.dallavan.hcn.pub.util;

import java.util.Collection;

// Stands in for the missing emptiness checks.
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
