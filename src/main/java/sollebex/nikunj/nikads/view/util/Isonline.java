package sollebex.nikunj.nikads.view.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import sollebex.nikunj.nikads.view.i.NetworkAvailable;

/**
 * Tells the callback whether the device's active network is connected. Its callers hand it only
 * the callback, so the library's host screen (MainDrawerActivity) gives it the context first.
 */
public class Isonline extends AsyncTask<Void, Void, Boolean> {

    /**
     * Application-scoped so it outlives the activity that set it. It is null until setContext
     * runs, and doInBackground needs it.
     */
    private static Context context;
    private final NetworkAvailable networkAvailable;

    public static void setContext(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public Isonline(NetworkAvailable networkAvailable) {
        this.networkAvailable = networkAvailable;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, info is null and the result is offline.
        return info != null && info.isConnected();
    }

    @Override
    protected void onPostExecute(Boolean available) {
        // Runs on the main thread, so the callback may touch views.
        networkAvailable.isAvailable(available);
    }
}
