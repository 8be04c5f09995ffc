// Stand-in for the tanklib utility library: string settings kept in SharedPreferences.
package com.app.tanklib;

import android.content.Context;
import android.content.SharedPreferences;

public class TPreferences {

    private static final TPreferences INSTANCE = new TPreferences();

    public static TPreferences getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("tanklib_preferences", Context.MODE_PRIVATE);
    }

    public void setStringData(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public String getStringData(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}
