/*
 * Null-safe emptiness checks: null counts as empty for both strings and collections.
 */
package com.dallavan.hcn.pub.util;

import java.util.Collection;

// The app's emptiness checks.
public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
