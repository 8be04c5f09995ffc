/*
 * Lazily created single instance holding a fixed map from relation codes to display names, filled
 * in the constructor. getRelationName looks up a code and falls back to "其他" for a null or unknown
 * code, so "7" reads "其他".
 */
package com.dallavan.hcn.pub.cache;

import java.util.HashMap;
import java.util.Map;

// The app's code-table cache: family relation names.
public class ModelCache {

    private static ModelCache instance;
    private final Map<String, String> relations = new HashMap<>();

    private ModelCache() {
        relations.put("0", "本人");
        relations.put("1", "配偶");
        relations.put("2", "子女");
        relations.put("3", "父母");
        relations.put("4", "兄弟姐妹");
        relations.put("5", "祖父母");
        relations.put("6", "孙子女");
        relations.put("9", "其他");
    }

    public static ModelCache getInstance() {
        if (instance == null) {
            instance = new ModelCache();
        }
        return instance;
    }

    /** The name of a relation code; unknown codes read "其他". */
    public String getRelationName(String relationCode) {
        String name = relations.get(relationCode);
        return name == null ? "其他" : name;
    }
}
