// Stand-in for the tanklib utility library: the Application base that keeps the app context.
package com.app.tanklib;

import android.app.Application;
import android.content.Context;

public class AppContext extends Application {

    private static AppContext instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
