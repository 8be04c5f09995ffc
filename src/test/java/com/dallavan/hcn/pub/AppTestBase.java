/*
 * Base for Robolectric tests against a local StandInServer. One server runs per test class, and
 * each test may swap in its own server with other data, point the app at a dead address, or record
 * its requests; all of this is undone after the test. Before each test, AsyncTasks are set to run
 * inline and the static session in AppApplication is cleared. signIn rebuilds a session from the
 * server's default data file, and small helpers open activities, idle the main looper and read
 * texts.
 */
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
import com.dallavan.hcn.pub.util.LocalDataUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the back-end stand-in on 127.0.0.1 for each test class and gives the session as input. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test of the class; own below overrides it for one test.
     */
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

    protected static final String DEAD = "http://127.0.0.1:1/hcn-web/";
    private StandInServer own;

    /** Points the app at a stand-in of its own with the given data until the test ends. */
    protected void serve(String json) {
        // Stops a server from an earlier call in the same test, so only the newest one runs.
        if (own != null) own.stop();
        own = StandInServer.start(0, json);
        System.setProperty("hcn.server", own.baseUrl());
    }

    /** Points the app at an address where nothing answers; online() points it back. */
    protected static void offline() {
        System.setProperty("hcn.server", DEAD);
    }

    protected static void online() {
        System.setProperty("hcn.server", server.baseUrl());
    }

    /** Records every request the app sends from now on (method and URL) until the test ends. */
    protected static List<String> record() {
        // A thread-safe list, since requests may be recorded from worker threads while the test
        // reads it.
        final List<String> hits = new CopyOnWriteArrayList<>();
        // URL connections that use caches ask the default ResponseCache before sending. get logs
        // the call and returns null so the request still goes out, and put stores nothing.
        ResponseCache.setDefault(new ResponseCache() {
            public CacheResponse get(URI u, String m, Map<String, List<String>> h) {
                hits.add(m + " " + u);
                return null;
            }

            public CacheRequest put(URI u, URLConnection c) {
                return null;
            }
        });
        return hits;
    }

    @After
    public void restoreServer() {
        if (own != null) own.stop();
        own = null;
        // Drops the recording hook and, after any serve or offline, points the app back at the
        // class server.
        ResponseCache.setDefault(null);
        online();
    }

    /** The stand-in's default data. */
    protected static JSONObject data() {
        InputStream in = AppTestBase.class.getResourceAsStream("/standin/data.json");
        // The \A delimiter makes the whole file one token, read as UTF-8.
        return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
    }

    @Before
    public void resetSession() {
        // AsyncTasks then run on the calling thread, so their results are in place when a click or
        // idle returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Clears these static session fields so the previous test's sign-in does not carry over in
        // them.
        AppApplication.userInfoVo = null;
        AppApplication.propertiesVo = null;
        AppApplication.loginUserVo = null;
        AppApplication.phone = null;
    }

    /** The signed-in session a sign-in outside this code leaves, for a person of the stand-in's data. */
    protected static UserInfoVo signIn(String mpiId) {
        for (Object o : data().getJSONArray("people")) {
            JSONObject person = (JSONObject) o;
            if (mpiId.equals(person.getString("mpiId"))) {
                AppApplication.userInfoVo = person.toJavaObject(UserInfoVo.class);
                AppApplication.phone = person.getString("phoneNo");
                // The token goes to the preferences file, which resetSession does not clear.
                LocalDataUtil.setAccessToken(person.getString("token"));
                AppApplication.propertiesVo = new PropertiesVo();
                AppApplication.propertiesVo.inviteCode = person.getString("inviteCode");
                // Here the real-name state is only a flag, true just for verifyState "1".
                AppApplication.propertiesVo.authentication = "1".equals(person.getString("verifyState"));
                return AppApplication.userInfoVo;
            }
        }
        // An mpiId that is not in the data fails the test at once.
        throw new IllegalArgumentException(mpiId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start and resume, and then the pending main-thread work is run.
     */
    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent intent(Class<?> c) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), c);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** All texts shown in a view tree, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Unlike AppStart's printing, empty texts still add a line, and EditTexts and Buttons
        // count as TextViews.
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
