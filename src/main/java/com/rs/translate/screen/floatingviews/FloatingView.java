/*
 * Base class for overlay views. The constructor inflates the subclass's layout and gets the
 * WindowManager. attachToWindow adds the root view with layout params built on first use, and
 * detachFromWindow removes it. An attached flag turns a repeated attach or detach into a no-op.
 * Subclasses may override the size and gravity hooks, which are read only when the params are
 * first built.
 */
package com.rs.translate.screen.floatingviews;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

/**
 * A view shown in its own overlay window. Subclasses name the layout; its root is the window's
 * view.
 */
public abstract class FloatingView {
    private final Context context;
    private final View rootView;
    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private boolean attached;

    public FloatingView(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getLayoutId runs inside this constructor, before any subclass fields are set, so an
        // override must not depend on subclass state.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    /**
     * Width and height of the window.
     */
    protected int getLayoutSize() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int getLayoutGravity() {
        return Gravity.CENTER;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public WindowManager.LayoutParams getFloatingLayoutParams() {
        // The params are built once and cached, so later changes to the size or gravity hooks have
        // no effect. The one size value is used for both width and height.
        if (layoutParams == null) {
            // TYPE_APPLICATION_OVERLAY is required from API 26 (O), and TYPE_PHONE is used before
            // that. FLAG_NOT_FOCUSABLE lets key input go to the window behind.
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            layoutParams = new WindowManager.LayoutParams(getLayoutSize(), getLayoutSize(), type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = getLayoutGravity();
        }
        return layoutParams;
    }

    public void attachToWindow() {
        if (attached) {
            return;
        }
        windowManager.addView(rootView, getFloatingLayoutParams());
        attached = true;
    }

    /**
     * Does nothing when the view is not attached.
     */
    public void detachFromWindow() {
        if (!attached) {
            return;
        }
        attached = false;
        windowManager.removeView(rootView);
    }
}
