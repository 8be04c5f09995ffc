// Stand-in for the tanklib utility library: a serializable VO base that reads and writes its public fields as JSON.
package com.app.tanklib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class AbsBaseVoSerializ implements Serializable {

    public void buideJson(JSONObject job) throws JSONException {
        for (Field f : getClass().getFields()) {
            Object v = job.opt(f.getName());
            if (Modifier.isStatic(f.getModifiers()) || v == null || v == JSONObject.NULL) {
                continue;
            }
            try {
                if (f.getType() == String.class) {
                    f.set(this, String.valueOf(v));
                } else if (f.getType().isInstance(v)) {
                    f.set(this, v);
                }
            } catch (IllegalAccessException e) {
                throw new JSONException(e.toString());
            }
        }
    }

    public JSONObject toJson() {
        JSONObject job = new JSONObject();
        try {
            for (Field f : getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    job.put(f.getName(), f.get(this));
                }
            }
        } catch (Exception e) {
            return null;
        }
        return job;
    }
}
