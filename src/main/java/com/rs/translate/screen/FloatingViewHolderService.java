/*
 * Ties the floating button's lifetime to this service: creating the service attaches the button's
 * overlay window, and destroying it detaches the window. The static start, stop and isRunning
 * helpers address the service by its class, and isRunning asks Tool to scan the running services.
 */
package com.rs.translate.screen;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.rs.translate.screen.floatingviews.FloatingButton;
import com.rs.translate.screen.util.Tool;

/**
 * Keeps the floating button on screen while it runs.
 */
public class FloatingViewHolderService extends Service {
    private FloatingButton floatingButton;

    public static void start(Context context) {
        context.startService(new Intent(context, FloatingViewHolderService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, FloatingViewHolderService.class));
    }

    public static boolean isRunning(Context context) {
        return Tool.isServiceRunning(context, FloatingViewHolderService.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatingButton = new FloatingButton(this);
        floatingButton.attachToWindow();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after its process is killed.
        // onCreate then attaches a new button.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        floatingButton.detachFromWindow();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
