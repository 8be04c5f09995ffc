// Stand-in for the tanklib utility library: cancels an AsyncTask, accepting null.
package com.app.tanklib.util;

import android.os.AsyncTask;

public class AsyncTaskUtil {

    public static void cancelTask(AsyncTask task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
