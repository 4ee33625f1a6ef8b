package com.rs.translate.screen.util;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.rs.translate.screen.ScreenAccessibilityService;

/**
 * Checks for the two grants the screen translator needs: drawing over other apps and this app's
 * accessibility service being on.
 */
public class PermissionUtil {

    /**
     * Whether this app may draw over other apps (always granted below M).
     */
    public static boolean checkDrawOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(context);
    }

    /**
     * Whether accessibility is on and ScreenAccessibilityService is among the enabled services.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        // A missing setting reads as 0, which counts as off.
        if (Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        // A colon-separated list of flattened component names, or null when none is set.
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName ours = new ComponentName(context, ScreenAccessibilityService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            // Compared as component names, so both the short ".Class" form and the full form
            // match. An entry that cannot be parsed gives null and never matches.
            if (ours.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }
}
