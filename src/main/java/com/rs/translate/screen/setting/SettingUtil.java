/*
 * Keeps one shared list of main settings, each pairing a preference key with a Selection whose
 * enum value supplies a string resource for its title. The list is built once when the class
 * loads, and callers read it through getInstance().getMainSettingList(). getTitle needs a Context
 * to turn that resource id into text.
 */
package com.rs.translate.screen.setting;

import android.content.Context;

import com.rs.translate.R;

import java.util.ArrayList;
import java.util.List;

public class SettingUtil {
    private List<MainSetting> mainSettingList;

    private SettingUtil() {
        mainSettingList = new ArrayList<>();
        // Registers only the deep search setting, open by default as usingDeepSearch() is.
        mainSettingList.add(new MainSetting(DeepSearch.KEY, new Selection<>(DeepSearch.Open)));
    }

    public List<MainSetting> getMainSettingList() {
        return mainSettingList;
    }

    public static SettingUtil getInstance() {
        return _instance;
    }
    /**
     * Created during class initialization, so getInstance returns this same object on every call
     * once the class has loaded.
     */
    private static SettingUtil _instance = new SettingUtil();

    public static class MainSetting {
        private final String sp_key;
        private final Selection selection;

        public MainSetting(String sp_key, Selection selection) {
            this.sp_key = sp_key;
            this.selection = selection;
        }
    }

    /**
     * E is bound to EnumBase, a private interface, so only enums declared inside this class can be
     * wrapped, and each can report a title resource.
     */
    public static class Selection<E extends EnumBase> {
        private E sp_value;

        public Selection(E sp_value) {
            this.sp_value = sp_value;
        }

        public String getTitle(Context ctx) {
            return ctx.getString(sp_value.getTitleRes());
        }
    }

    private interface EnumBase {
        int getTitleRes();
    }

    public enum DeepSearch implements EnumBase {
        Open(R.string.open),
        Close(R.string.close),
        Auto(R.string.auto)
        ;
        public static String KEY = "KEY_DEEP_SEARCH";
        private int titleRes;

        DeepSearch(int titleRes) {
            this.titleRes = titleRes;
        }

        @Override
        public int getTitleRes() {
            return titleRes;
        }
    }
}
