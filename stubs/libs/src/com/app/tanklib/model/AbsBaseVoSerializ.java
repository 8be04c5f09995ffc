// Stand-in for the tanklib utility library: the serializable VO base. Its VOs that read or write JSON override both.
package com.app.tanklib.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public abstract class AbsBaseVoSerializ implements Serializable {

    public void buideJson(JSONObject job) throws JSONException {
    }

    public JSONObject toJson() {
        return null;
    }
}
