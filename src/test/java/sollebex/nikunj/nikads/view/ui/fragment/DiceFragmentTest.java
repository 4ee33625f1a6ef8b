/*
 * Tests the dice fragment inside MainDrawerActivity against Firebase. Each test sets its own
 * ANDROID_ID, so its dice record and coin total live under a separate device path. Tests seed the
 * record, open the screen, drive the dice view with touches, and read the results back from the
 * text views, the Firebase paths and the local DBFlow table. Roll results come from the renderer's
 * rotation fields through the DICE table. Network checks finish off the main thread, so waitFor
 * polls the looper.
 */
package sollebex.nikunj.nikads.view.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import sollebex.nikunj.nikads.R;
import sollebex.nikunj.nikads.view.dice.DiceGLSurfaceView;
import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.model.DiceModel;
import sollebex.nikunj.nikads.view.model.ExtraCoins;
import sollebex.nikunj.nikads.view.model.ExtraCoins_Table;
import sollebex.nikunj.nikads.view.ui.MainDrawerActivity;
import sollebex.nikunj.nikads.view.util.Util;

/** DiceFragment in MainDrawerActivity; each test is its own device, so its own Firebase records. */
@RunWith(RobolectricTestRunner.class)
public class DiceFragmentTest {

    /**
     * The face shown for a pair of quarter turns: row is the x quarter and column the y quarter,
     * so x 180° and y 90° give DICE[2][1] = 5.
     */
    private static final int[][] DICE = {{1, 2, 6, 5}, {3, 3, 3, 3}, {6, 5, 1, 2}, {4, 4, 4, 4}};
    /**
     * The date is formatted the same way as the records' dates and the "date" function's reply, so
     * equal dates compare as equal strings.
     */
    private final String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
    private Context context;
    private DatabaseReference record, diceCoins;
    private MainDrawerActivity activity;
    private ActivityController<MainDrawerActivity> screen;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // A device id from nanoTime gives each test fresh record paths, so one test's Firebase
        // data cannot leak into another.
        String device = "device-" + System.nanoTime();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        record = FirebaseDatabase.getInstance().getReference("dice").child(device);
        diceCoins = FirebaseDatabase.getInstance().getReference("extra_coins/" + device + "/dice");
    }

    @Test
    public void opensOnlineWithTenRollsAndAsksAgainOffline() throws Exception {
        HttpsCallableResult date = FirebaseFunctions.getInstance().getHttpsCallable("date").call(null).getResult();
        assertEquals(today, ((Map<?, ?>) date.getData()).get("date"));
        open();
        assertEquals("10", text(R.id.tv_diceroll_remaining));
        // With no stored record, opening writes (10, 0, today) and shows 10 remaining.
        assertEquals(new DiceModel(10, 0, today).toString(), read(record, DiceModel.class).toString());

        // Clearing the active network makes the next activity show the offline dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(MainDrawerActivity.class).setup().get();
        AlertDialog offline = waitForDialog(null);
        assertEquals("Internet Connectivity Not Found",
                ((TextView) offline.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Tapping the positive button checks again and shows a different offline dialog, because
        // the network is still missing.
        assertNotSame(offline, waitForDialog(offline));
    }

    @Test
    public void rollCountsTheFaceAndUsesExtraRollsOnceDailyAreGone() throws Exception {
        record.setValue(new DiceModel(1, 2, today));
        open();
        // The remaining count is the sum of the record's first two values: (1, 2) shows 3.
        assertEquals("3", text(R.id.tv_diceroll_remaining));
        int total = 0;
        for (int left = 2; left >= 1; left--) {
            int face = roll();
            assertEquals(String.valueOf(face), text(R.id.tv_dicenumber));
            total += face;
            // 600 ms of looper time plus an idle lets the roll's delayed updates run before the
            // count and coins are checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            idle();
            assertEquals(String.valueOf(left), text(R.id.tv_diceroll_remaining));
            // The stored dice coin total is the running sum of the faces rolled so far.
            assertEquals(Long.valueOf(total), read(diceCoins, Long.class));
            assertEquals(activity.getString(R.string.dice_coins, total), text(R.id.tv_coins));
        }
        // The first roll used the first value (1 to 0) and the second used the second value (2 to
        // 1), giving (0, 1, today).
        assertEquals(new DiceModel(0, 1, today).toString(), read(record, DiceModel.class).toString());
    }

    @Test
    public void noRollsLeftOffersAnAppForCoins() throws Exception {
        Util.addAdsApp(context, new AdsResponce("Promo", "com.example.promo"));
        record.setValue(new DiceModel(0, 0, today));
        open();
        // With no rolls left, a touch on the dice opens the install dialog instead of rolling.
        touch(MotionEvent.ACTION_DOWN);
        Dialog install = ShadowDialog.getLatestDialog();
        ViewGroup frame = install.findViewById(R.id.frame_native_164);
        ViewGroup promo = (ViewGroup) frame.getChildAt(0);
        assertEquals("Promo", ((TextView) promo.getChildAt(0)).getText().toString());
        // The child at index 1 of the promo row is clicked; it closes the dialog and saves an
        // ExtraCoins row with this package and 10 coins.
        promo.getChildAt(1).performClick();
        assertFalse(install.isShowing());
        assertEquals(1, SQLite.select().from(ExtraCoins.class).where(OperatorGroup.clause()
                .and(ExtraCoins_Table.packagename.eq("com.example.promo"))
                .and(ExtraCoins_Table.coins.eq(10))).queryList().size());

        touch(MotionEvent.ACTION_DOWN);
        Dialog again = ShadowDialog.getLatestDialog();
        // A later touch builds a new dialog instead of showing the old one again.
        assertNotSame(install, again);
        again.findViewById(R.id.nothanks).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void aClosedScreenLeavesTheRecordAlone() throws Exception {
        open();
        screen.destroy();
        // The record is written after the screen is destroyed; if a listener still reacted it
        // would reset the old date to today and the check below would fail.
        record.setValue(new DiceModel(2, 0, "01/01/2000"));
        idle();
        assertEquals(new DiceModel(2, 0, "01/01/2000").toString(), read(record, DiceModel.class).toString());
    }

    @Test
    public void aNewDayGivesTenRollsAgain() throws Exception {
        record.setValue(new DiceModel(2, 1, "01/01/2000"));
        open();
        // A stored date other than today resets the first value to 10 and keeps the second, so (2,
        // 1) becomes (10, 1) and shows 11.
        assertEquals(new DiceModel(10, 1, today).toString(), read(record, DiceModel.class).toString());
        assertEquals("11", text(R.id.tv_diceroll_remaining));
    }

    /** Starts the screen and waits until the date check's loading dialog has come and gone. */
    private void open() throws Exception {
        screen = Robolectric.buildActivity(MainDrawerActivity.class).setup();
        activity = screen.get();
        // The check waits for a dialog that exists but is no longer showing, meaning the date
        // check has ended.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    private int roll() throws Exception {
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_MOVE);
        touch(MotionEvent.ACTION_UP);
        DiceGLSurfaceView dice = activity.findViewById(R.id.surfaceviewclass);
        Object renderer = dice.getmRenderer();
        // Rotations are read through reflection because the renderer's fields are private.
        return DICE[quarter(renderer, "xRotation")][quarter(renderer, "yRotation")];
    }

    private static int quarter(Object renderer, String name) throws Exception {
        Field field = renderer.getClass().getDeclaredField(name);
        field.setAccessible(true);
        float rotation = field.getFloat(renderer);
        // The rotation must be an exact multiple of 90°, so the face is well defined.
        assertEquals(0, rotation % 90, 0);
        // Full turns are dropped: 450° gives 5 % 4 = 1.
        return (int) (rotation / 90) % 4;
    }

    private void touch(int action) {
        long now = SystemClock.uptimeMillis();
        View dice = activity.findViewById(R.id.surfaceviewclass);
        // Down and event time are both the current uptime, and every touch lands at (50,50) on the
        // dice view.
        dice.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, 50, 0));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private <T> T read(DatabaseReference reference, final Class<T> type) {
        final Object[] value = new Object[1];
        // The single-value listener's callback is delivered on the main looper, so running it
        // fills the array; on cancel or no delivery the result is null.
        reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return type.cast(value[0]);
    }

    private AlertDialog waitForDialog(Dialog previous) throws Exception {
        // With null as previous, any showing dialog will do; otherwise it must be a different
        // dialog from the one before.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Isonline checks the network off the main thread; runs the main thread until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times at 10 ms, about 5 s, running the main looper each time; the final
        // assertion fails if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
