/*
 * Drives the app screen by screen and renders each one to a PNG file. Robolectric does not launch
 * activities by itself, so each step clicks a card, takes the intent that click recorded and
 * builds the next activity from it. The main looper is paused, and idle advances its clock so that
 * delayed UI work runs before each capture. Native graphics mode and the fixed 360x640 dp
 * qualifier make the drawn pixels real and give every capture the same size.
 */
package com.rs.translate;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.rs.translate.Activity.MainActivity;
import com.rs.translate.aview.SecondActivity;
import com.rs.translate.aview.StartActivity;
import com.rs.translate.screen.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import translate.server.TranslateServer;

/**
 * The start command (see README): runs the app under Robolectric from StartActivity with storage
 * permission granted, taps the start card through SecondActivity to MainActivity, translates a
 * sentence through the stand-in server and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    @Test
    public void start() throws Exception {
        // Both storage permissions are granted before any activity exists, so StartActivity
        // reaches its start card without going through the permission request and privacy steps.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        TranslateServer server = TranslateServer.start(0);
        // The server's real address plus its path is stored in preferences, so the app's translate
        // request goes to the server started here.
        SharePreferenceUtil.getInstance().setTranslateUrl(server.url() + TranslateServer.PATH);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Ten seconds of looper time covers StartActivity's fallback delay, so the start card is
        // showing before it is clicked.
        idle(10);
        save(start.getWindow().getDecorView(), "1-start");
        start.findViewById(R.id.card_start).performClick();

        SecondActivity second = Robolectric.buildActivity(SecondActivity.class, next(start)).setup().get();
        idle(10);
        save(second.getWindow().getDecorView(), "2-second");
        second.findViewById(R.id.card_start).performClick();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(second)).setup().get();
        // One second after MainActivity starts, its intro dialog is the latest dialog; closing it
        // brings up the languages dialog.
        idle(1);
        save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3-intro");
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        idle(1);
        Dialog languages = ShadowDialog.getLatestDialog();
        save(languages.getWindow().getDecorView(), "4-languages");
        languages.findViewById(R.id.btnDone).performClick();
        save(main.getWindow().getDecorView(), "5-main");

        ((EditText) main.findViewById(R.id.srctext)).setText("Hello world. How are you?");
        main.findViewById(R.id.tbutton).performClick();
        // The translation reply arrives off the main thread, so this polls up to 50 times at 100
        // ms (about 5 s), running due main-thread tasks each time, until the destination card is
        // visible; nothing fails if it never appears.
        for (int i = 0; i < 50 && main.findViewById(R.id.cardDEstination).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            idle(0);
        }
        save(main.getWindow().getDecorView(), "6-translated");
        server.stop();
    }

    /**
     * Returns the intent of the next activity started by the given activity and removes it from
     * the shadow's queue, so each intent is used once.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every task due by then;
     * idle(0) runs only tasks that are already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void save(View view, String name) throws Exception {
        // The view must already be laid out, because createBitmap rejects a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/screens/" + name + ".png");
    }
}
