/*
 * Tests SecondActivity's two states. With promoted apps stored through Util.addAdsApp, the list
 * and start card show right after setup in a three-column grid, the newest app comes first, and
 * tapping it opens its store page. With none stored, the start card appears after ten seconds of
 * looper time and leads to MainActivity.
 */
package com.rs.translate.aview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.translate.Activity.MainActivity;
import com.rs.translate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import sollebex.nikunj.nikads.view.model.AdsResponce;
import sollebex.nikunj.nikads.view.util.Util;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    @Before
    public void grant() {
        // Storage permission is granted before each activity is built, so both tests start from
        // the permitted state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void promotedAppsShowAtOnceNewestFirstAndOpenTheirStorePage() {
        Util.addAdsApp(RuntimeEnvironment.getApplication(), new AdsResponce("Old App", "com.example.old"));
        Util.addAdsApp(RuntimeEnvironment.getApplication(), new AdsResponce("New App", "com.example.fresh"));
        // setup() runs create, start and resume, so the visibility checks below see the resumed
        // screen before any looper time passes.
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        RecyclerView recyler = activity.findViewById(R.id.recyler);
        assertEquals(View.VISIBLE, recyler.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_start).getVisibility());
        // The loading view is already gone without idling, so stored apps skip the delay that the
        // empty case waits through.
        assertEquals(View.GONE, activity.findViewById(R.id.lay_loading).getVisibility());
        assertEquals(3, ((GridLayoutManager) recyler.getLayoutManager()).getSpanCount());

        // Running the main looper lets the RecyclerView lay out and bind its rows; before that,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recyler.getAdapter().getItemCount());
        View first = recyler.findViewHolderForAdapterPosition(0).itemView;
        // "New App" was added second yet sits at position 0, which is the newest-first order.
        assertEquals("New App", ((TextView) first.findViewById(R.id.txt_ads_name)).getText().toString());
        first.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.example.fresh", intent.getDataString());
    }

    @Test
    public void startCardGoesPastTheMissingInterstitialToMain() {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class).setup().get();
        // No promoted apps are stored here, so the start card is only ready after the ten-second
        // fallback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The label is compared exactly, apostrophe included, so it must match the layout or
        // string text character for character.
        assertEquals("Lets'go!", ((TextView) activity.findViewById(R.id.starttext)).getText().toString());
        activity.findViewById(R.id.card_start).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // SecondActivity finishes itself after starting MainActivity, so going back does not
        // return to it.
        assertTrue(activity.isFinishing());
    }
}
