/*
 * Robolectric test of btnON's path through MainActivity's permission prompts. It sets overlay and
 * accessibility state through shadows and clicks btnON. Each dialog is answered with confirm and
 * each activity started for a result is answered with back. It then checks the icon, the
 * SharePreferenceUtil showing flag, and that FloatingViewHolderService is started or stopped.
 * Everything runs as one sequence, so each stage depends on the state the previous one left.
 */
package com.rs.translate.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.rs.translate.R;
import com.rs.translate.screen.FloatingViewHolderService;
import com.rs.translate.screen.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

/** btnON and the settings flow that starts the service. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityOverlayTest {
    /**
     * A NEED or ERROR title paired with an OVERLAY or ACCESSIBILITY message tells which prompt the
     * latest dialog is.
     */
    private static final int NEED = R.string.dialog_title_needPermission, ERROR = R.string.dialog_title_error,
            OVERLAY = R.string.dialog_content_needPermission_drawOverlay,
            ACCESSIBILITY = R.string.dialog_content_needPermission_accessibility_setting_on;
    private MainActivity main;

    @Test
    public void btnOnAsksForGrantsThenStartsService() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowApplication app = shadowOf(main.getApplication());
        ImageView btnON = main.findViewById(R.id.btnON);
        // The service stays listed as enabled for the whole test; accessibility() only flips
        // ACCESSIBILITY_ENABLED.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.rs.translate/.screen.ScreenAccessibilityService");
        ShadowSettings.setCanDrawOverlays(false);
        btnON.performClick();
        // The icon and the showing flag switch on at the click itself, before any grant exists.
        assertEquals(R.drawable.ic_onn, shadowOf(btnON.getDrawable()).getCreatedFromResId());
        assertTrue(SharePreferenceUtil.getInstance().showing());
        confirm(NEED, OVERLAY);
        // Returning from request 101 without the grant brings up the error prompt, and confirming
        // it brings back the first prompt.
        back(101);
        confirm(ERROR, OVERLAY);
        confirm(NEED, OVERLAY);
        // Both grants are in place before the next return, so the result for 101 leads straight to
        // starting the service.
        ShadowSettings.setCanDrawOverlays(true);
        accessibility(1);
        back(101);
        assertService(app.getNextStartedService());

        // Listing the service as running in the ActivityManager shadow makes the next click take
        // the turn-off path: icon off, flag cleared, service stopped.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(main, FloatingViewHolderService.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
        btnON.performClick();
        assertEquals(R.drawable.ic_off, shadowOf(btnON.getDrawable()).getCreatedFromResId());
        assertFalse(SharePreferenceUtil.getInstance().showing());
        assertService(app.getNextStoppedService());

        // Overlay held: the accessibility prompt; 103 goes on as 102.
        accessibility(0);
        btnON.performClick();
        confirm(NEED, ACCESSIBILITY);
        back(103);
        confirm(ERROR, ACCESSIBILITY);
        confirm(NEED, ACCESSIBILITY);
        accessibility(1);
        back(102);
        assertService(app.getNextStartedService());
        // With the service still listed as running, this pair of clicks raises the accessibility
        // prompt again. The return on 103 then starts the service, because accessibility is now
        // enabled.
        btnON.performClick();
        btnON.performClick();
        confirm(NEED, ACCESSIBILITY);
        back(103);
        assertService(app.getNextStartedService());
    }

    private void accessibility(int on) {
        Settings.Secure.putInt(main.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on);
    }

    /**
     * The main looper is idled after the positive click so that work posted by the dialog, such as
     * starting the settings activity, runs before the next check.
     */
    private void confirm(int title, int message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(main.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Intents started for other request codes are skipped. If none matches,
     * getNextStartedActivityForResult returns null and the loop throws, which fails the test. The
     * result is delivered as code 0 with no data, so the activity has to recheck the settings
     * itself.
     */
    private void back(int requestCode) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != requestCode);
        shadowOf(main).receiveResult(started.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null intent, meaning no service was started or stopped, fails here with a
     * NullPointerException.
     */
    private static void assertService(Intent intent) {
        assertEquals(FloatingViewHolderService.class.getName(), intent.getComponent().getClassName());
    }
}
