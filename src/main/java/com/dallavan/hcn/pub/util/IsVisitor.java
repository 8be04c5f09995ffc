/*
 * Keeps one dialog in a process-wide instance. initDialog fills a layout's views from a map, wires
 * its cancel and confirm views to one listener and replaces any earlier dialog; showDialog and
 * dimissDialog then act on that current dialog.
 */
package com.dallavan.hcn.pub.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Map;

// The app's prompt-dialog helper.
public class IsVisitor {

    private static IsVisitor instance;
    private Dialog dialog;

    public static IsVisitor getIsVisitroInstance() {
        if (instance == null) {
            instance = new IsVisitor();
        }
        return instance;
    }

    /**
     * Inflates the layout in a dialog. Keys are "viewId:viewName", values the texts to set;
     * tv_cancel and tv_confirm get their id as an Integer tag and the click listener.
     */
    public void initDialog(Context context, int layoutRes, Map<String, String> texts, View.OnClickListener listener) {
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        for (Map.Entry<String, String> entry : texts.entrySet()) {
            // An id that is not a number throws here; a key without ':' throws below once its view
            // is found.
            String[] key = entry.getKey().split(":");
            int id = Integer.parseInt(key[0]);
            View view = root.findViewById(id);
            if (view == null) {
                continue;
            }
            if (view instanceof TextView) {
                ((TextView) view).setText(entry.getValue());
            }
            if ("tv_cancel".equals(key[1]) || "tv_confirm".equals(key[1])) {
                // The Integer tag lets the shared listener tell the two buttons apart; the match
                // is on the name after ':', not on the id.
                view.setTag(id);
                view.setOnClickListener(listener);
            }
        }
        // A showing earlier dialog is closed before the field is overwritten; the new one is not
        // shown until showDialog is called.
        dimissDialog();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    public void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
