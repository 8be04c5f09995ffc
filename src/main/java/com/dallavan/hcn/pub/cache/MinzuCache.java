/*
 * Loads a list of MinZuVo records once from the JSON asset "hcn_nation.txt" into the static
 * allMinzus list and looks up a record's name by id. getNationName reads allMinzus, so getInstance
 * or parser has to run before it.
 */
package com.dallavan.hcn.pub.cache;

import com.alibaba.fastjson.JSON;
import com.app.tanklib.AppContext;
import com.dallavan.hcn.pub.model.minzu.MinZuVo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MinzuCache {
    public static List<MinZuVo> allMinzus;
    public static MinzuCache cache;

    static {
        cache = new MinzuCache();
    }

    public static MinzuCache getInstance() {
        if (allMinzus == null) {
            try {
                InputStream in = AppContext.getContext().getAssets().open("hcn_nation.txt");
                parser(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return cache;
    }

    public static void parser(InputStream inputStream) {
        // The list is set before parsing, so a failed parse leaves it empty rather than null, and
        // getInstance then does not read the asset again.
        allMinzus = new ArrayList<>();
        try {
            int datalen = inputStream.available();
            byte[] data = new byte[datalen];
            inputStream.read(data);
            String str = new String(data);
            allMinzus = JSON.parseArray(str, MinZuVo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getNationName(String id){
        // The first record whose id matches wins; with no match the empty string is returned.
        String name = "";
        for (int i = 0; i < allMinzus.size(); i++) {
            if(allMinzus.get(i).id.equals(id)){
                name = allMinzus.get(i).name;
                break;
            }
        }
        return name;
    }

}
