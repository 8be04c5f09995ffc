/*
 * Checks that the ethnic group cache loads its 56 names from an asset, maps codes to names, and
 * returns an empty string for an unknown code.
 */
package com.dallavan.hcn.pub.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MinzuCacheTest {

    @Test
    public void namesAreLookedUpFromTheAsset() {
        // Clearing the static list makes getInstance() load it again instead of reusing a list
        // from another test.
        MinzuCache.allMinzus = null;
        MinzuCache.getInstance();
        assertEquals(56, MinzuCache.allMinzus.size());
        assertEquals("汉族", MinzuCache.getNationName("01"));
        assertEquals("基诺族", MinzuCache.getNationName("56"));
        assertEquals("", MinzuCache.getNationName("99"));
    }
}
