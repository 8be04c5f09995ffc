// Stand-in for the permission helper: requests runtime permissions and calls the annotated result methods.
package zzj.library;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.example.annotation.PermissionDenied;
import com.example.annotation.PermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionRequest {

    /** target is an Activity or a support Fragment. */
    public static void requestPermissions(Object target, int requestCode, String... permissions) {
        Context context = target instanceof Activity ? (Activity) target : ((Fragment) target).getActivity();
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            invoke(target, PermissionGranted.class, requestCode);
        } else if (target instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) target, permissions, requestCode);
        } else {
            ((Fragment) target).requestPermissions(permissions, requestCode);
        }
    }

    public static void onRequestPermissionsResult(Object target, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        invoke(target, granted ? PermissionGranted.class : PermissionDenied.class, requestCode);
    }

    private static void invoke(Object target, Class<? extends Annotation> type, int requestCode) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Annotation a = m.getAnnotation(type);
                int value = a instanceof PermissionGranted ? ((PermissionGranted) a).value()
                        : a instanceof PermissionDenied ? ((PermissionDenied) a).value() : -1;
                if (a != null && value == requestCode) {
                    try {
                        m.setAccessible(true);
                        m.invoke(target);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
