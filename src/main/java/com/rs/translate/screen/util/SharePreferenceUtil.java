/*
 * Reads and writes the app's flags and the translate endpoint in the default SharedPreferences,
 * through one instance shared by all callers. Each call looks the preferences up again from
 * Tool.getContext(), so that must return a usable context before any getter or setter runs.
 * Setters use apply(), which updates the in-memory values at once and writes to disk in the
 * background. Getters fall back to false, to true for deep search, or to the default endpoint when
 * a key was never written.
 */
package com.rs.translate.screen.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharePreferenceUtil {
    private static SharePreferenceUtil ourInstance = new SharePreferenceUtil();
    private static final String KEY_DEBUG_MODE = "KEY_DEBUG_MODE";
    private static final String KEY_CLICK_OUTSIDE_TO_CLOSE = "KEY_CLICK_OUTSIDE_TO_CLOSE";
    private static final String KEY_SHOWING = "KEY_SHOWING";
    /**
     * Unlike the other keys, this one uses the preference-screen naming style. usingDeepSearch
     * reads it, but this class has no setter for it.
     */
    private static final String PREF_DEEP_SEARCH = "pref_deepSearch";
    private static final String KEY_TRANSLATE_URL = "KEY_TRANSLATE_URL";
    private static final String DEFAULT_TRANSLATE_URL = "https://translate.googleapis.com/translate_a/single";

    public static SharePreferenceUtil getInstance() {
        return ourInstance;
    }

    private SharePreferenceUtil() {

    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(Tool.getContext());
    }

    public boolean isDebugMode() {
        return getSharedPreferences().getBoolean(KEY_DEBUG_MODE, false);
    }

    public void setDebugMode(boolean debugMode) {
        getSharedPreferences().edit().putBoolean(KEY_DEBUG_MODE, debugMode).apply();
    }

    public boolean clickOutsideToClose() {
        return getSharedPreferences().getBoolean(KEY_CLICK_OUTSIDE_TO_CLOSE, false);
    }

    public void setClickOutsideToClose(boolean clickOutsideToClose) {
        getSharedPreferences().edit()
                .putBoolean(KEY_CLICK_OUTSIDE_TO_CLOSE, clickOutsideToClose).apply();
    }

    public boolean showing() {
        return getSharedPreferences().getBoolean(KEY_SHOWING, false);
    }

    public void setShowing(boolean showing) {
        getSharedPreferences().edit().putBoolean(KEY_SHOWING, showing).apply();
    }

    /**
     * Whether to use deep search
     */
    public boolean usingDeepSearch() {
        return getSharedPreferences().getBoolean(PREF_DEEP_SEARCH, true);
    }

    /**
     * Endpoint of the translate service, without its query.
     */
    public String translateUrl() {
        return getSharedPreferences().getString(KEY_TRANSLATE_URL, DEFAULT_TRANSLATE_URL);
    }

    /**
     * Once stored, translateUrl returns this value instead of the default endpoint.
     */
    public void setTranslateUrl(String translateUrl) {
        getSharedPreferences().edit().putString(KEY_TRANSLATE_URL, translateUrl).apply();
    }
}
