package sollebex.nikunj.nikads.view.util;

import android.app.Activity;
import android.provider.Settings;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * This device's records in the Firebase database, keyed by its ANDROID_ID.
 */
public class FireBaseUtils {

    private final String deviceId;

    public FireBaseUtils(Activity activity) {
        // Every reference below is a child of this id, so all of one device's records share one
        // key.
        deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** This device's dice record (a DiceModel). */
    public DatabaseReference setDiceDateRefrance() {
        // Path is dice/<ANDROID_ID>.
        return FirebaseDatabase.getInstance().getReference("dice").child(deviceId);
    }

    /** This device's extra coins, one child per way of earning them. */
    public DatabaseReference setExtraCoinInsertRefrance() {
        // Path is extra_coins/<ANDROID_ID>.
        return FirebaseDatabase.getInstance().getReference("extra_coins").child(deviceId);
    }

    /**
     * These three only build child paths under the given reference; nothing is read or written
     * until a caller does.
     */
    public DatabaseReference setRemaining(DatabaseReference reference) {
        return reference.child("daily_remaining");
    }

    public DatabaseReference setExtraSpin(DatabaseReference reference) {
        return reference.child("extra");
    }

    public DatabaseReference setLastdate(DatabaseReference reference) {
        return reference.child("last_date");
    }
}
