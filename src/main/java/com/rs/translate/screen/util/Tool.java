package com.rs.translate.screen.util;

import android.app.ActivityManager;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Holds the application context set at start, and small helpers around it.
 */
public class Tool {
    private static Context context;

    public static void setContext(Context ctx) {
        // Only the application context is kept, so the static field never holds an activity.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Whether a service of this class is among the running services.
     */
    public static boolean isServiceRunning(Context ctx, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // From O on this lists only the caller's own services, which covers this check.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static int getColor(Context ctx, int colorRes) {
        return ContextCompat.getColor(ctx, colorRes);
    }
}
