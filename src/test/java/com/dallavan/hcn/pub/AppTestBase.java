package com.dallavan.hcn.pub;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallavan.hcn.pub.model.PropertiesVo;
import com.dallavan.hcn.pub.model.my.UserInfoVo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.util.Scanner;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in on 127.0.0.1 for each test class and gives the session as input. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0, null);
        System.setProperty("hcn.server", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetSession() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        AppApplication.userInfoVo = null;
        AppApplication.propertiesVo = null;
        AppApplication.loginUserVo = null;
        AppApplication.phone = null;
    }

    /** The signed-in session a sign-in outside this code leaves, for a person of the stand-in's data. */
    protected static UserInfoVo signIn(String mpiId) {
        InputStream in = AppTestBase.class.getResourceAsStream("/standin/data.json");
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        for (Object o : JSON.parseObject(text).getJSONArray("people")) {
            JSONObject person = (JSONObject) o;
            if (mpiId.equals(person.getString("mpiId"))) {
                AppApplication.userInfoVo = person.toJavaObject(UserInfoVo.class);
                AppApplication.phone = person.getString("phoneNo");
                AppApplication.propertiesVo = new PropertiesVo();
                AppApplication.propertiesVo.inviteCode = person.getString("inviteCode");
                AppApplication.propertiesVo.authentication = "1".equals(person.getString("verifyState"));
                return AppApplication.userInfoVo;
            }
        }
        throw new IllegalArgumentException(mpiId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent intent(Class<?> c) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
