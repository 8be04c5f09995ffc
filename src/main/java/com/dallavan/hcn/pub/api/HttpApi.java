/*
 * Static helpers that turn a service call into one blocking HTTP round trip. open sets the
 * timeouts, call writes headers and the JSON body, read collects a 200 answer as UTF-8 text, and
 * call then converts the body according to mode and target class. A network error, a non-200
 * status or an unparsable answer all become statue -1 with NET_ERROR. A server code other than 200
 * keeps that code and the server's msg. The calls block, so callers run them off the main thread.
 */
package com.dallavan.hcn.pub.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.tanklib.model.ResultModel;
import com.dallavan.hcn.pub.model.ResponseVo;
import com.dallavan.hcn.pub.util.LocalDataUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

// RPC client of the hcn.* services: POSTs the argument list as JSON to <base>*.jsonRequest with the
// service id and method in headers (and the session's access token, when there is one), and maps
// the {code, msg, body} answer into a ResultModel.
public class HttpApi {

    /**
     * Conversion modes for call. DATA turns a scalar body into its text. ARRAY fills list.
     * DATA_STRING matches neither test, so even a scalar body is converted according to the class.
     */
    static final int DATA = 0, DATA_STRING = 1, ARRAY = 2;
    public static final String NET_ERROR = "网络异常，请稍后重试";

    public static String getBaseUrl() {
        String url = System.getProperty("hcn.server", "http://203.0.113.10:9081/hcn-web/");
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Decodes the body into data. T is not checked against c, so the caller must expect the type
     * that c produces.
     */
    public static <T> ResultModel<T> parserData(Class<?> c, String url, String serviceId, String method, List<Object> args) {
        return call(c, url, serviceId, method, args, DATA);
    }

    /**
     * Decodes an array body into list as an ArrayList of c. A body that is not an array still
     * succeeds, with an empty list.
     */
    public static <T> ResultModel<T> parserArray(Class<?> c, String url, String serviceId, String method, List<Object> args) {
        return call(c, url, serviceId, method, args, ARRAY);
    }

    /**
     * Posts an empty JSON array to path with no service headers. The stored token is still sent
     * when there is one.
     */
    public static <T> ResultModel<T> logout(Class c, String path) {
        return call(c, path, null, null, null, DATA);
    }

    /**
     * Plain GET of a full URL, returning the raw text. A non-200 status or a network error comes
     * out as IOException instead of being put into a result model.
     */
    public static ResponseVo get(String url, String a, String b) throws IOException {
        HttpURLConnection conn = open(url);
        try {
            ResponseVo vo = new ResponseVo();
            vo.responseJson = read(conn);
            return vo;
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read are limited to 15 s, so a stalled server fails the call instead
        // of hanging it.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        // Any status other than 200, including other 2xx codes, is an error, and the body of such
        // an answer is never read.
        if (conn.getResponseCode() != 200) {
            throw new IOException("HTTP " + conn.getResponseCode());
        }
        InputStream in = conn.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            // The bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two reads stays whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /**
     * POSTs the argument list to base + path and maps the {code, msg, body} answer; serviceId null
     * sends no service headers. Never returns null.
     */
    @SuppressWarnings("unchecked")
    static <T> ResultModel<T> call(Class<?> c, String path, String serviceId, String method, List<Object> args, int mode) {
        ResultModel<T> rm = new ResultModel<T>();
        try {
            HttpURLConnection conn = open(getBaseUrl() + path);
            String text;
            try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                if (serviceId != null) {
                    conn.setRequestProperty("X-Service-Id", serviceId);
                    conn.setRequestProperty("X-Service-Method", method);
                }
                // The token is read on every call, so signing in or out takes effect on the next
                // request.
                String token = LocalDataUtil.getAccessToken();
                if (!TextUtils.isEmpty(token)) {
                    conn.setRequestProperty("X-Access-Token", token);
                }
                OutputStream os = conn.getOutputStream();
                // A null argument list is sent as [], so the server always receives a JSON array.
                os.write(JSON.toJSONString(args == null ? new ArrayList<Object>() : args).getBytes("UTF-8"));
                os.close();
                text = read(conn);
            } finally {
                // The connection is released even when writing or reading fails; the exception
                // then goes to the outer catch.
                conn.disconnect();
            }
            JSONObject answer = JSON.parseObject(text);
            // getIntValue reads a missing code as 0, which then counts as a server failure.
            int code = answer.getIntValue("code");
            Object body = answer.get("body");
            rm.message = answer.getString("msg");
            // On a server-side failure statue carries the server's own code and message carries
            // its msg, with no data.
            if (code != 200) {
                rm.statue = code;
                return rm;
            }
            // The typed branches below work on JSON text. A string body is used as it is and any
            // other value is serialized again, so {"a":1} becomes the text {"a":1} for
            // parseObject.
            String bodyText = body == null ? null : body instanceof String ? (String) body : JSON.toJSONString(body);
            if (mode == ARRAY) {
                rm.list = (T) (body instanceof JSONArray ? new ArrayList<Object>(JSON.parseArray(bodyText, c)) : new ArrayList<Object>());
            } else if (body == null) {
                rm.data = null;
            } else if (mode == DATA && !(body instanceof JSONObject || body instanceof JSONArray)) {
                rm.data = (T) body.toString();
            } else if (c == String.class) {
                rm.data = (T) bodyText;
            } else if (c == org.json.JSONObject.class) {
                rm.data = (T) new org.json.JSONObject(bodyText);
            } else {
                rm.data = (T) JSON.parseObject(bodyText, c);
            }
            // Success is statue 1, even when data stays null.
            rm.statue = 1;
        } catch (Exception e) {
            // The model is rebuilt so that no field set before the failure, such as message,
            // survives into the error result.
            rm = new ResultModel<T>();
            rm.statue = -1;
            rm.message = NET_ERROR;
        }
        return rm;
    }
}
