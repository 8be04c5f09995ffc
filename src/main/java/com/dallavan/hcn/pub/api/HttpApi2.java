/*
 * Typed front for HttpApi.call. It uses the same transport and answer mapping, but the Class
 * parameter fixes the result type. parserArray returns ResultModel<ArrayList<T>> with the rows in
 * list, and parserDataString selects the DATA_STRING conversion.
 */
package com.dallavan.hcn.pub.api;

import com.app.tanklib.model.ResultModel;

import java.util.ArrayList;
import java.util.List;

// RPC client of the pcn.* services; shares HttpApi's transport.
public class HttpApi2 {

    public static <T> ResultModel<T> parserData(Class<T> c, String url, String serviceId, String method, List<Object> args) {
        return HttpApi.call(c, url, serviceId, method, args, HttpApi.DATA);
    }

    public static <T> ResultModel<T> parserDataString(Class<T> c, String url, String serviceId, String method, List<Object> args) {
        return HttpApi.call(c, url, serviceId, method, args, HttpApi.DATA_STRING);
    }

    public static <T> ResultModel<ArrayList<T>> parserArray(Class<T> c, String url, String serviceId, String method, List<Object> args) {
        return HttpApi.call(c, url, serviceId, method, args, HttpApi.ARRAY);
    }
}
