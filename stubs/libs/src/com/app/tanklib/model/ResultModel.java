// Stand-in for the tanklib utility library: the result of a server call.
package com.app.tanklib.model;

import android.content.Context;
import android.widget.Toast;

public class ResultModel<T> {

    public int statue;
    public T data;
    public T list;
    public String message;

    public void showToast(Context context) {
        if (message != null && message.length() > 0) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
