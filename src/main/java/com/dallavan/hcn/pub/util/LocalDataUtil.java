/*
 * Stores string settings and the access token in a private SharedPreferences file that is fetched
 * afresh on every call, and reads the home module list back from JSON. Instance and static methods
 * reach the same file.
 */
package com.dallavan.hcn.pub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.tanklib.AppContext;
import com.dallavan.hcn.pub.model.ModuleVo;

import java.util.ArrayList;
import java.util.List;

// The app's local settings store (SharedPreferences "local_data").
public class LocalDataUtil {

    private static LocalDataUtil instance;

    public static LocalDataUtil getInstance() {
        if (instance == null) {
            instance = new LocalDataUtil();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        // AppContext must hold the application context before any call, since the file is looked
        // up through it.
        return AppContext.getContext().getSharedPreferences("local_data", Context.MODE_PRIVATE);
    }

    private static void put(String key, String value) {
        // apply writes in the background, but a later read in the same process already sees the
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public void setFinger(String value) {
        put("finger", value);
    }

    public String getFinger() {
        return prefs().getString("finger", null);
    }

    public void setRemember(String value) {
        put("remember", value);
    }

    public void setPassword(String value) {
        put("password", value);
    }

    public static void setAccessToken(String value) {
        put("accessToken", value);
    }

    public static String getAccessToken() {
        return prefs().getString("accessToken", null);
    }

    /** The home modules stored as a JSON list under "moduleVoList"; empty when none. */
    public List<ModuleVo> getModuleVoList() {
        String json = prefs().getString("moduleVoList", null);
        // A missing or empty entry gives a new empty list instead of being parsed.
        return TextUtils.isEmpty(json) ? new ArrayList<ModuleVo>() : JSON.parseArray(json, ModuleVo.class);
    }
}
