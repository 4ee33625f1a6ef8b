/*
 * Tests StartActivity's storage-permission flow. A fresh launch asks for write storage with
 * request code 92 and keeps the loading view up. A granted result, passed in directly, shows a
 * privacy dialog, and once that is accepted a ten-second fallback swaps loading for the start
 * card. A denied result offers app settings, and with permission granted beforehand the card opens
 * SecondActivity with a slide transition.
 */
package com.rs.translate.aview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.rs.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void asksForStorageThenGrantShowsPrivacyAndStartCard() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every test passes this same request code 92 back into onRequestPermissionsResult, so the
        // activity matches its own request.
        assertEquals(92, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Without the grant, even the full ten seconds leaves loading showing and the card hidden.
        idle(10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lay_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.card_start).getVisibility());

        // The permission is granted on the shadow application before the callback runs, so any
        // permission check made in the callback sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric shows no system permission dialog, so the result callback is invoked by
        // hand.
        activity.onRequestPermissionsResult(92, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals(activity.getString(R.string.nikads_privacy_message),
                ((TextView) privacy.findViewById(android.R.id.message)).getText().toString());
        // android.R.id.button1 is the positive button of the privacy dialog.
        privacy.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());

        // No promoted apps: loading stays up until the 10 s fallback reveals the start card.
        idle(9);
        // At nine seconds the card is still hidden and one more second shows it, which pins the
        // fallback at ten seconds after the dialog closes.
        assertEquals(View.GONE, activity.findViewById(R.id.card_start).getVisibility());
        idle(1);
        assertEquals(View.GONE, activity.findViewById(R.id.lay_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_start).getVisibility());
        // The empty promoted-app list stays hidden when the card appears.
        assertEquals(View.GONE, activity.findViewById(R.id.recyler).getVisibility());
    }

    @Test
    public void deniedWithoutRationaleOffersAppSettings() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A denial where no rationale has been shown leads to a snackbar whose action opens the
        // app's settings page.
        activity.onRequestPermissionsResult(92, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // One second of looper time lets the snackbar be added and laid out before its action view
        // is looked up.
        idle(1);
        View action = activity.findViewById(R.id.snackbar_action);
        assertEquals("Setting", ((TextView) action).getText().toString());
        action.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings intent targets this app through a package: URI built from its package name.
        assertEquals("package:com.rs.translate", intent.getDataString());
    }

    @Test
    public void startCardOpensSecondActivityWithSlide() {
        // Granting before the build skips the request and privacy steps, so after ten seconds only
        // the start card needs to be clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(10);
        activity.findViewById(R.id.card_start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        // The slide animations are read back as the pending transition recorded by the shadow when
        // the start card opens SecondActivity.
        assertEquals(R.anim.nikads_slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.nikads_slide_out_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
