/*
 * Tests the overlay windows of the floating button. Each test starts a local translate server,
 * creates the accessibility service, lists it as running in ActivityManager, and only then creates
 * the holder service, which adds the button window. Screen content comes from hand-built
 * accessibility node trees set as the service's active window. Views are found across every window
 * the shadow WindowManager holds, touches are sent straight to views, and the main looper is run
 * after each step. Tear-down destroys both services and checks that the button window is gone.
 */
package com.rs.translate.screen.floatingviews;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rs.translate.Adapter.TestAdapter;
import com.rs.translate.R;
import com.rs.translate.model.Custom;
import com.rs.translate.screen.FloatingViewHolderService;
import com.rs.translate.screen.ScreenAccessibilityService;
import com.rs.translate.screen.util.SharePreferenceUtil;
import com.rs.translate.screen.view.ViewSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import translate.server.TranslateServer;

/** The floating button and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatingButtonTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The service is only created, never started, and gives the tests its shadow so they can set
     * the active window's root node.
     */
    private ServiceController<ScreenAccessibilityService> accessibility;
    private ServiceController<FloatingViewHolderService> holder;
    private TranslateServer server;

    @Before
    public void setUp() throws Exception {
        server = TranslateServer.start(0);
        SharePreferenceUtil.getInstance().setTranslateUrl(server.url() + TranslateServer.PATH);
        accessibility = Robolectric.buildService(ScreenAccessibilityService.class).create();
        // The running-services list is set before the holder service is created, so the button
        // sees the accessibility service as running.
        running(true);
        holder = Robolectric.buildService(FloatingViewHolderService.class).create();
        idle();
    }

    @After
    public void tearDown() {
        holder.destroy();
        accessibility.destroy();
        server.stop();
        // Destroying the holder must remove the button's window; if it stayed, the assertion
        // fails.
        assertNull(find(R.id.iv_floatingBtn));
    }

    @Test
    public void tapOpensSelectorWithBoxes() {
        // Two rectangles are drawn for the two TextView nodes; the ImageView node adds none even
        // though it has text.
        assertEquals(2, boxes(openSelector(window("Hello.", "World."))).size());
        find(R.id.iv_closeBtn).performClick();

        // With deep search turned off and no root node, the selector shows its no-text message
        // with the hint to enable deep search.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_deepSearch", false).commit();
        openSelector(null);
        assertEquals(View.VISIBLE, find(R.id.tv_noneTextNodeFound).getVisibility());
        assertEquals(app.getString(R.string.error_noTextFoundTryToEnableDeepSearchInSettingPage), text(R.id.tv_dialogContent));
        find(R.id.bt_dialogConfirm).performClick();
        assertNull(find(R.id.view_viewSelector));

        // Once the service is no longer listed as running, a tap shows the failure dialog instead
        // of the selector, and confirming it opens accessibility settings and closes the dialog.
        running(false);
        find(R.id.iv_floatingBtn).performClick();
        assertEquals(app.getString(R.string.dialog_content_accessibilityServiceStartingFailed), text(R.id.tv_dialogContent));
        find(R.id.bt_dialogConfirm).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(find(R.id.tv_dialogContent));
    }

    @Test
    public void tapOnABoxShowsItsTranslation() throws Exception {
        TestAdapter db = new TestAdapter(app).createDatabase().open();
        int en = 0, fr = 0;
        for (Custom language : db.getAllLanguages()) {
            // The ternaries keep the id of the last row with each code, or leave 0 if none
            // matches.
            en = language.getLang().equals("en") ? language.getId() : en;
            fr = language.getLang().equals("fr") ? language.getId() : fr;
        }
        // The pair is stored as English then French, so the translation is expected with the [fr]
        // prefix.
        db.UpdatePositions(en, fr);
        db.close();

        ViewSelector selector = openSelector(window("Hello.", "How are you?"));
        int[] at = selector.getViewLocation();
        // Screen point (20,210) lies in the second text node (x 10 to 210, y 200 to 240);
        // subtracting the selector's screen location turns it into the selector's own coordinates.
        tap(selector, 20 - at[0], 210 - at[1]);
        assertEquals("How are you?", text(R.id.tv_translateSrc));
        // The reply arrives off the main thread, so this polls up to 100 times at 50 ms, about 5
        // s, running the looper each time.
        for (int i = 0; i < 100 && !"[fr] How are you?".equals(text(R.id.tv_translateResult)); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("[fr] How are you?", text(R.id.tv_translateResult));
        find(R.id.bt_translateClose).performClick();
        assertNull(find(R.id.tv_translateResult));

        // Local (5,5) misses every box; by default the selector stays open, and it only closes
        // once click-outside-to-close is on.
        tap(selector, 5, 5);
        assertNotNull(find(R.id.view_viewSelector));
        SharePreferenceUtil.getInstance().setClickOutsideToClose(true);
        tap(selector, 5, 5);
        assertNull(find(R.id.view_viewSelector));
    }

    @Test
    public void moreButtonOpensSettings() {
        openSelector(null);
        find(R.id.iv_moreBtn).performClick();
        // The back button closes only the settings view and leaves the selector open, while the
        // more-settings button closes both.
        find(R.id.bt_back).performClick();
        assertNull(find(R.id.bt_back));
        assertNotNull(find(R.id.view_viewSelector));
        find(R.id.iv_moreBtn).performClick();
        find(R.id.bt_moreSettings).performClick();
        assertNull(find(R.id.bt_moreSettings));
        assertNull(find(R.id.view_viewSelector));
    }

    @Test
    public void dragMovesButtonLongPressShowsMenu() {
        View button = find(R.id.iv_floatingBtn);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getRootView().getLayoutParams();
        touch(button, MotionEvent.ACTION_DOWN, 100, 100);
        touch(button, MotionEvent.ACTION_MOVE, 60, 150);
        // The first move shifts the finger by (-40,+50) from the down point and the window lands
        // at 40,50; the second shifts it by (+100,-50), and both coordinates stop at 0 rather than
        // going negative.
        assertEquals("40,50", params.x + "," + params.y);
        touch(button, MotionEvent.ACTION_MOVE, 200, 50);
        assertEquals("0,0", params.x + "," + params.y);
        touch(button, MotionEvent.ACTION_UP, 200, 50);
        // Releasing after a drag does not count as a tap, so no selector opens.
        assertNull(find(R.id.view_viewSelector));

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Holding the press for one second of looper time triggers the long press that shows the
        // popup menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu's click listener is called directly with the close item, which must stop the
        // holder service.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_close));
        assertEquals(FloatingViewHolderService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void boxesStayPutAwayFromOrigin() {
        shadowOf(accessibility.get()).setRootInActiveWindow(window("Hello."));
        find(R.id.iv_floatingBtn).performClick();
        ViewSelector selector = (ViewSelector) find(R.id.view_viewSelector);
        ((View) selector.getParent()).setPadding(30, 80, 0, 0);
        idle();
        int[] at = selector.getViewLocation();
        assertNotEquals(0, at[1]);
        // The node's screen bounds (10,100)-(210,140) are moved into the selector's own
        // coordinates by subtracting its location.
        Rect box = new Rect(10 - at[0], 100 - at[1], 210 - at[0], 140 - at[1]);
        // Drawing three times must give the same single box each time, so the offset is not added
        // again on each draw.
        for (int i = 0; i < 3; i++) {
            assertEquals(Collections.singletonList(box), boxes(selector));
        }
        tap(selector, box.centerX(), box.centerY());
        assertEquals("Hello.", text(R.id.tv_translateSrc));
    }

    private void running(boolean on) {
        // Only the component name is filled in; the shadow ActivityManager then reports just that
        // one service as running, or none at all.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, ScreenAccessibilityService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(on ? Collections.singletonList(info) : Collections.emptyList());
    }

    /**
     * Builds a FrameLayout root holding an ImageView node with text, then one TextView node per
     * string, stacked at tops 100, 200 and so on.
     */
    private static AccessibilityNodeInfo window(String... texts) {
        AccessibilityNodeInfo root = node("android.widget.FrameLayout", null, 0);
        shadowOf(root).addChild(node("android.widget.ImageView", "picture", 0));
        for (int i = 0; i < texts.length; i++) {
            shadowOf(root).addChild(node("android.widget.TextView", texts[i], 100 * (i + 1)));
        }
        return root;
    }

    private static AccessibilityNodeInfo node(String className, String text, int top) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setClassName(className);
        node.setText(text);
        // Every node is 200 px wide at x 10 to 210 and 40 px tall from its top.
        node.setBoundsInScreen(new Rect(10, top, 210, top + 40));
        return node;
    }

    private ViewSelector openSelector(AccessibilityNodeInfo root) {
        shadowOf(accessibility.get()).setRootInActiveWindow(root);
        find(R.id.iv_floatingBtn).performClick();
        idle();
        return (ViewSelector) find(R.id.view_viewSelector);
    }

    /**
     * Records each drawRect call that takes a Rect, copying the Rect so later reuse by the view
     * cannot change it; other draw calls are ignored, and the 10x10 bitmap only gives the canvas
     * something to draw on.
     */
    private static List<Rect> boxes(View view) {
        final List<Rect> boxes = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                boxes.add(new Rect(r));
            }
        });
        return boxes;
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down and event times are 0 for every event, and the looper runs after each one so
        // handlers posted by the touch take effect.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches every window the shadow WindowManager holds; when more than one window has the id,
     * the last one listed wins, and null means no window has it.
     */
    private View find(int id) {
        View found = null;
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            found = window.findViewById(id) != null ? window.findViewById(id) : found;
        }
        return found;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }
}
