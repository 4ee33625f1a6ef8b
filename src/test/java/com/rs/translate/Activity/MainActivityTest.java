/*
 * Robolectric tests of MainActivity. They cover the first-run dialogs, choosing languages,
 * translating over HTTP, the history and bookmark sheets, copying and speaking, speech input, OCR
 * from the camera and the gallery, and leaving the screen. Each test starts a TranslateServer and
 * points SharePreferenceUtil's translate URL at it. Results of started activities are fed back
 * through shadow receiveResult. Asynchronous translations are awaited by polling the Histroy table
 * while idling the main looper.
 */
package com.rs.translate.Activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.guna.ocrlibrary.OcrCaptureActivity;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.rs.translate.Adapter.TestAdapter;
import com.rs.translate.R;
import com.rs.translate.model.Custom;
import com.rs.translate.model.Histroy;
import com.rs.translate.screen.util.SharePreferenceUtil;
import com.rs.translate.tablayout.CustomTabLayout;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import translate.server.TranslateServer;

/** The translator screen as the app launches it, translating through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TranslateServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TranslateServer.start(0);
        // The URL comes from the running server, so whichever port it bound is the one used.
        SharePreferenceUtil.getInstance().setTranslateUrl(server.url() + TranslateServer.PATH);
    }

    @After
    public void tearDown() {
        server.stop();
        // The property is cleared so that a later OCR run does not read the previous test's image
        // file.
        System.clearProperty(OcrCaptureActivity.FRAME_PROPERTY);
    }

    @Test
    public void firstRunShowsIntroThenLanguageSetup() {
        // This test skips launch(), so my_first_time is unset and the intro dialog shows. Closing
        // it must open the language setup, identified by its spinnerfrom.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.ivClose).performClick();
        assertFalse(intro.isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.spinnerfrom));
    }

    @Test
    public void languagesAreChosenSwappedAndStored() {
        launch();
        Dialog setup = ShadowDialog.getLatestDialog();
        Spinner from = setup.findViewById(R.id.spinnerfrom);
        Spinner to = setup.findViewById(R.id.spinnerto);
        // The two spinners get different entries; idling lets their selection listeners run before
        // Done is pressed.
        from.setSelection(3);
        to.setSelection(5);
        idle();
        setup.findViewById(R.id.btnDone).performClick();
        Custom src = (Custom) from.getSelectedItem(), dst = (Custom) to.getSelectedItem();
        // Concatenating both labels checks both views in one assertion; assertPositions then
        // checks the ids that were stored.
        assertEquals(src.getName() + dst.getName(), text(R.id.txtsrcLan) + text(R.id.txtdesLan));
        assertPositions(src, dst);

        click(R.id.reversebutton);
        assertEquals(dst.getName() + src.getName(), text(R.id.txtsrcLan) + text(R.id.txtdesLan));

        // After the swap the source is dst. Picking item 0 in the destination list changes only
        // the destination, so the stored pair must be dst and first.
        click(R.id.txtdesLan);
        ShadowAlertDialog list = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        list.clickOnItem(0);
        Custom first = (Custom) list.getAdapter().getItem(0);
        assertEquals(first.getName(), text(R.id.txtdesLan));
        assertPositions(dst, first);
    }

    @Test
    public void translatesTypedTextAndSavesHistory() throws Exception {
        launch();
        click(R.id.tbutton);
        // With an empty source text the button only shows a toast.
        assertToast(R.string.emptytext);

        Histroy row = translate("Good day. See you!").get(0);
        // Each sentence comes back prefixed by the row's destination language in brackets. Two
        // sentences therefore give two prefixes, as in "[es] Good day. [es] See you!" when the
        // destination is es.
        String tl = "[" + row.getDesLan() + "] ";
        assertEquals(tl + "Good day. " + tl + "See you!", text(R.id.dsttext));
        assertEquals("Good day. See you!" + text(R.id.dsttext), row.getSrcText() + row.getDesText());

        // With the server stopped the request fails. The snackbar arrives asynchronously, so the
        // test polls for it.
        server.stop();
        click(R.id.tbutton);
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.connectionfail), text(R.id.snackbar_text));
    }

    @Test
    public void historyAndBookmarkSheetsListOpenToggleAndDelete() {
        launch();
        new Histroy("en", "es", "one", "uno", 0).save();
        new Histroy("en", "fr", "two", "deux", 0).save();
        // Tab 0 is the history sheet. Bookmarking row 0 writes bookMark 1 to the database, and
        // tapping row 1's card loads "two"/"deux" with the fr label into the main screen.
        RecyclerView list = openSheet(0);
        row(list, 0).findViewById(R.id.ivBookmark).performClick();
        assertEquals(1, rows().get(0).getBookMark());
        row(list, 1).findViewById(R.id.cardHistroy).performClick();
        assertEquals("two deux", text(R.id.srctext) + " " + text(R.id.dsttext));
        assertEquals(main.getString(R.string.fr), text(R.id.txtLanuguge));

        // Tab 1 lists only the row bookmarked above. Unbookmarking it empties the list and shows
        // not_found.
        list = openSheet(1);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.ivBookmark).performClick();
        assertEquals(VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.not_found).getVisibility());

        openSheet(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void bookmarkIsSavedWithTranslationAndClearResetsIt() throws Exception {
        launch();
        // Bookmarking before translating shows the filled icon, and the next saved row gets
        // bookMark 1. Clearing resets this, so the second row, at index 1 in query order, is saved
        // with 0.
        click(R.id.ivBookmark);
        ImageView bookmark = main.findViewById(R.id.ivBookmark);
        assertEquals(R.drawable.ic_bookmarkfill, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals(1, translate("Hi.").get(0).getBookMark());
        click(R.id.ic_clear);
        assertEquals("", text(R.id.srctext));
        assertEquals(GONE, main.findViewById(R.id.cardDEstination).getVisibility());
        assertEquals(0, translate("Bye.").get(1).getBookMark());
    }

    @Test
    public void copiesAndSpeaksTranslation() {
        launch();
        // With no translation, copy and speak each give their failure toast.
        click(R.id.ivCopy);
        assertToast(R.string.copyfail);
        click(R.id.ivsound);
        assertToast(R.string.sttempty);

        put(R.id.dsttext, "hola");
        click(R.id.ivCopy);
        assertToast(R.string.copy);
        assertEquals("hola", main.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        click(R.id.ivsound);
        // The speak tap starts a voice-data check. Answering CHECK_VOICE_DATA_PASS creates the
        // TextToSpeech engine, and its init succeeding makes the app speak the translation.
        shadowOf(main).receiveResult(next(), TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("hola", tts.getLastSpokenText());
    }

    @Test
    public void translatesFirstSpeechResult() throws Exception {
        launch();
        click(R.id.ivMicrophone);
        Intent speech = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Good night.", "Good knight.")));
        // Only the first of the recognizer's results is used as the source text.
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, speech);
        assertEquals("Good night.", text(R.id.srctext));
        waitForTranslation();
        assertTrue(text(R.id.dsttext).endsWith("] Good night."));

        // With activity checking on, starting an activity that nothing resolves throws. With no
        // recognizer registered, the app shows sttfail and leaves the source text as it was.
        shadowOf(main.getApplication()).checkActivities(true);
        click(R.id.ivMicrophone);
        assertToast(R.string.sttfail);
        assertEquals("Good night.", text(R.id.srctext));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraTextIsReadByOcr() throws Exception {
        launch();
        // The OCR screen is given the rendered image's path through this property before the
        // camera tap; its result must carry the drawn words.
        System.setProperty(OcrCaptureActivity.FRAME_PROPERTY, image("HELLO WORLD").getPath());
        click(R.id.ic_camera);
        returnFrom(OcrCaptureActivity.class, next());
        assertEquals("HELLO WORLD", text(R.id.srctext));
    }

    @Test
    public void scanResultReachesARecreatedScreen() {
        // Recreated while the scanner was open: the result comes before onResume.
        main = Robolectric.buildActivity(MainActivity.class).create().start().get();
        // The activity is created and started but not resumed. The result for request 19, with its
        // "String" extra, must still fill the source text.
        main.onActivityResult(19, 0, new Intent().putExtra("String", "HELLO"));
        assertEquals("HELLO", text(R.id.srctext));
    }

    /** Robolectric's MediaStore.getBitmap gives a blank bitmap; this one reads the uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws Exception {
            // The stream is closed after decoding; BitmapFactory returns null for content it
            // cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = MediaBitmap.class)
    public void galleryImageIsCroppedAndRead() throws Exception {
        launch();
        click(R.id.ic_gallery);
        // The first gallery tap asks for READ_EXTERNAL_STORAGE instead of opening the picker.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // Denied once: the next tap says why and asks again.
        Object request = shadowOf(main).getLastRequestedPermission();
        // Once a rationale is due, the next tap shows the storagepermission toast and makes a
        // fresh request, which the identity check confirms.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(asked[0], true);
        click(R.id.ic_gallery);
        assertToast(R.string.storagepermission);
        assertNotSame(request, shadowOf(main).getLastRequestedPermission());
        // The permission is granted and then reported with grant result 0, PERMISSION_GRANTED, so
        // the app goes on to the picker.
        shadowOf(main.getApplication()).grantPermissions(asked);
        main.onRequestPermissionsResult(1, asked, new int[]{0});
        pickAndCrop(image("GOOD MORNING"));
        assertEquals("GOOD MORNING", text(R.id.srctext));

        click(R.id.ic_gallery);
        // A blank image gives no text, so the snackbar reports nofoundtext.
        pickAndCrop(image(""));
        assertEquals(main.getString(R.string.nofoundtext), text(R.id.snackbar_text));
    }

    @Test
    public void backAsksThenExits() {
        launch();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ((androidx.appcompat.app.AlertDialog) exit).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    /** Not the first run: the screen opens with the language setup. */
    private void launch() {
        // commit writes synchronously, so onCreate already reads false.
        RuntimeEnvironment.getApplication().getSharedPreferences("Dialog", 0).edit()
                .putBoolean("my_first_time", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<Histroy> translate(String text) throws Exception {
        put(R.id.srctext, text);
        click(R.id.tbutton);
        waitForTranslation();
        return rows();
    }

    private void waitForTranslation() throws Exception {
        // The row count is taken before waiting, and the wait ends once a new row is saved. Only
        // then is the result card expected to be visible.
        int saved = rows().size();
        waitUntil(() -> rows().size() > saved);
        assertEquals(VISIBLE, main.findViewById(R.id.cardDEstination).getVisibility());
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // This polls for up to 100 rounds of 50 ms, about 5 seconds. It never fails by itself; the
        // caller's next assertion does.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    private void assertPositions(Custom from, Custom to) {
        // Stored ids and expected ids are compared as one "from,to" string, so a mismatch shows
        // both values.
        int[] positions = new TestAdapter(main).open().getPositions();
        assertEquals(from.getId() + "," + to.getId(), positions[0] + "," + positions[1]);
    }

    private RecyclerView openSheet(int tab) {
        ((CustomTabLayout) main.findViewById(R.id.tabView)).getTabAt(tab).view.performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
    }

    private View row(RecyclerView list, int position) {
        // Idling 100 ms lets layout bind the rows. Otherwise findViewHolderForAdapterPosition
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        // Each call takes the next queued intent started for a result, in start order.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    private void returnFrom(Class<? extends Activity> screen, Intent intent) {
        // The target activity is only created, and the result code and data it set in onCreate are
        // relayed to main.
        Activity activity = Robolectric.buildActivity(screen, intent).create().get();
        shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /** Robolectric has no MediaStore, so the picked uri's content is given here. */
    private void pickAndCrop(File image) throws Exception {
        // The URI is named after the unique temp file. The picker result carries this URI, and the
        // crop activity then runs on it.
        Uri uri = Uri.parse("content://media/external/images/media/" + image.getName());
        shadowOf(main.getContentResolver()).registerInputStream(uri, new FileInputStream(image));
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(uri));
        returnFrom(CropImageActivity.class, next());
    }

    private File image(String text) throws Exception {
        // The image is a 640x120 white bitmap with the text drawn 56 px high at baseline 80 in the
        // default black paint; empty text leaves it blank.
        Bitmap bitmap = Bitmap.createBitmap(640, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(56);
        new Canvas(bitmap).drawText(text, 20, 80, paint);
        File file = File.createTempFile("frame", ".png", main.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void assertToast(int message) {
        assertEquals(main.getString(message), ShadowToast.getTextOfLatestToast());
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    private void put(int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static List<Histroy> rows() {
        return SQLite.select().from(Histroy.class).queryList();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
