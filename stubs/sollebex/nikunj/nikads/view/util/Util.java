// Stand-in for the nikads library's Util, which fetched the maker's promoted apps from its server.
// No server is called: the promoted apps are a list kept in SharedPreferences, empty unless
// addAdsApp (called only by tests) adds one.
package sollebex.nikunj.nikads.view.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sollebex.nikunj.nikads.view.model.AdsResponce;

public class Util {

    private static final String PREFS = "nikads_apps";
    private static final String KEY = "apps";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The promoted apps in the order they were added (a fresh, changeable list). */
    public static List<AdsResponce> getallAdsApps(Context context) {
        List<AdsResponce> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new AdsResponce(o.getString("name"), o.getString("packagename")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static void addAdsApp(Context context, AdsResponce adsResponce) {
        try {
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            array.put(new JSONObject().put("name", adsResponce.getName())
                    .put("packagename", adsResponce.getPackagename()));
            prefs(context).edit().putString(KEY, array.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The library's start-up hook; the stand-in has nothing to set up. */
    public static void MojKaro() {
    }
}
