package com.rs.translate.Activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import translate.server.TranslateServer;

/** The translator screen, launched as the app launches it, translating through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private TranslateServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = TranslateServer.start(0);
        SharePreferenceUtil.getInstance().setTranslateUrl(server.url() + TranslateServer.PATH);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(OcrCaptureActivity.FRAME_PROPERTY);
    }

    @Test
    public void firstRunShowsIntroThenLanguageSetup() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.ivClose).performClick();
        assertFalse(intro.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.spinnerfrom) != null);
        assertFalse(main.getSharedPreferences("Dialog", 0).getBoolean("my_first_time", true));
    }

    @Test
    public void languagesAreChosenSwappedAndStored() {
        launch();
        Dialog setup = ShadowDialog.getLatestDialog();
        Spinner from = setup.findViewById(R.id.spinnerfrom);
        Spinner to = setup.findViewById(R.id.spinnerto);
        from.setSelection(3);
        to.setSelection(5);
        idle();
        setup.findViewById(R.id.btnDone).performClick();
        Custom src = (Custom) from.getItemAtPosition(3), dst = (Custom) to.getItemAtPosition(5);
        assertEquals(src.getName(), text(R.id.txtsrcLan));
        assertEquals(dst.getName(), text(R.id.txtdesLan));
        assertPositions(src, dst);

        main.findViewById(R.id.reversebutton).performClick();
        assertEquals(dst.getName(), text(R.id.txtsrcLan));
        assertEquals(src.getName(), text(R.id.txtdesLan));

        main.findViewById(R.id.txtdesLan).performClick();
        ShadowAlertDialog list = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        list.clickOnItem(0);
        Custom first = (Custom) list.getAdapter().getItem(0);
        assertEquals(first.getName(), text(R.id.txtdesLan));
        assertPositions(dst, first);
    }

    @Test
    public void translatesTypedTextAndSavesHistory() throws Exception {
        launch();
        main.findViewById(R.id.tbutton).performClick();
        assertEquals(main.getString(R.string.emptytext), ShadowToast.getTextOfLatestToast());

        List<Histroy> rows = translate("Good day. See you!");
        assertEquals(1, rows.size());
        String tl = "[" + rows.get(0).getDesLan() + "] ";
        assertEquals(tl + "Good day. " + tl + "See you!", text(R.id.dsttext));
        assertEquals(text(R.id.dsttext), rows.get(0).getDesText());
        assertEquals("Good day. See you!", rows.get(0).getSrcText());

        server.stop();
        main.findViewById(R.id.tbutton).performClick();
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals(main.getString(R.string.connectionfail), text(R.id.snackbar_text));
    }

    @Test
    public void historySheetListsOpensBookmarksAndDeletes() {
        launch();
        new Histroy("en", "es", "one", "uno", 0).save();
        new Histroy("en", "fr", "two", "deux", 0).save();
        RecyclerView list = openSheet(0);
        row(list, 0).findViewById(R.id.ivBookmark).performClick();
        assertEquals(1, SQLite.select().from(Histroy.class).queryList().get(0).getBookMark());
        row(list, 1).findViewById(R.id.cardHistroy).performClick();
        assertEquals("two", text(R.id.srctext));
        assertEquals("deux", text(R.id.dsttext));
        assertEquals(main.getString(R.string.fr), text(R.id.txtLanuguge));
        assertEquals(VISIBLE, main.findViewById(R.id.cardDEstination).getVisibility());

        openSheet(0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txtDelete).performClick();
        assertEquals(VISIBLE, sheet.findViewById(R.id.not_found).getVisibility());
        assertTrue(SQLite.select().from(Histroy.class).queryList().isEmpty());
    }

    @Test
    public void bookmarkSheetListsBookmarksOnly() {
        launch();
        new Histroy("en", "es", "one", "uno", 1).save();
        new Histroy("en", "es", "two", "dos", 0).save();
        RecyclerView list = openSheet(1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("BookMarks", ((TextView) sheet.findViewById(R.id.txtRecent)).getText().toString());
        assertEquals(GONE, sheet.findViewById(R.id.txtDelete).getVisibility());
        row(list, 0).findViewById(R.id.ivBookmark).performClick();
        assertEquals(VISIBLE, sheet.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void bookmarkIsSavedWithTranslationAndClearResetsIt() throws Exception {
        launch();
        ImageView bookmark = main.findViewById(R.id.ivBookmark);
        bookmark.performClick();
        assertEquals(R.drawable.ic_bookmarkfill, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals(1, translate("Hi.").get(0).getBookMark());
        main.findViewById(R.id.ic_clear).performClick();
        assertEquals("", text(R.id.srctext));
        assertEquals(GONE, main.findViewById(R.id.cardDEstination).getVisibility());
        assertEquals(R.drawable.ic_bookmark, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        assertEquals(0, translate("Bye.").get(1).getBookMark());
    }

    @Test
    public void copiesTranslation() {
        launch();
        main.findViewById(R.id.ivCopy).performClick();
        assertEquals(main.getString(R.string.copyfail), ShadowToast.getTextOfLatestToast());
        ((TextView) main.findViewById(R.id.dsttext)).setText("hola");
        main.findViewById(R.id.ivCopy).performClick();
        assertEquals(main.getString(R.string.copy), ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void speaksTranslationAfterVoiceDataCheck() {
        launch();
        main.findViewById(R.id.ivsound).performClick();
        assertEquals(main.getString(R.string.sttempty), ShadowToast.getTextOfLatestToast());
        ((TextView) main.findViewById(R.id.dsttext)).setText("hola");
        main.findViewById(R.id.ivsound).performClick();
        Intent check = next(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        shadowOf(main).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        idle();
        assertEquals("hola", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        main.findViewById(R.id.ivsound).performClick();
        shadowOf(main).receiveResult(next(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void translatesFirstSpeechResult() throws Exception {
        launch();
        ((TextView) main.findViewById(R.id.srctext)).setText("old");
        main.findViewById(R.id.ivMicrophone).performClick();
        assertEquals("", text(R.id.srctext));
        Intent speech = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Good night.", "Good knight.")));
        shadowOf(main).receiveResult(next(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, speech);
        assertEquals("Good night.", text(R.id.srctext));
        waitForTranslation();
        assertTrue(text(R.id.dsttext).endsWith("] Good night."));

        shadowOf(main.getApplication()).checkActivities(true);
        main.findViewById(R.id.ivMicrophone).performClick();
        assertEquals(main.getString(R.string.sttfail), ShadowToast.getTextOfLatestToast());
        assertEquals("Good night.", text(R.id.srctext));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraTextIsReadByOcr() throws Exception {
        launch();
        main.findViewById(R.id.ic_camera).performClick();
        returnFrom(OcrCaptureActivity.class, next(null));
        assertEquals(main.getString(R.string.nofoundtext), text(R.id.snackbar_text));

        System.setProperty(OcrCaptureActivity.FRAME_PROPERTY, image("HELLO WORLD").getPath());
        main.findViewById(R.id.ic_camera).performClick();
        returnFrom(OcrCaptureActivity.class, next(null));
        assertEquals("HELLO WORLD", text(R.id.srctext));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryImageIsCroppedAndRead() throws Exception {
        launch();
        main.findViewById(R.id.ic_gallery).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        pickAndCrop(image("GOOD MORNING"));
        assertEquals("GOOD MORNING", text(R.id.srctext));

        main.findViewById(R.id.ic_gallery).performClick();
        pickAndCrop(image(""));
        assertEquals(main.getString(R.string.nofoundtext), text(R.id.snackbar_text));
    }

    @Test
    public void backAsksThenExits() {
        launch();
        main.onBackPressed();
        androidx.appcompat.app.AlertDialog exit = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(main.isFinishing());
    }

    private void launch() {
        // Not the first run: the intro was seen, so the screen opens with the language setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("Dialog", 0).edit().putBoolean("my_first_time", false).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<Histroy> translate(String text) throws Exception {
        ((TextView) main.findViewById(R.id.srctext)).setText(text);
        main.findViewById(R.id.tbutton).performClick();
        waitForTranslation();
        return SQLite.select().from(Histroy.class).queryList();
    }

    private void waitForTranslation() throws Exception {
        int rows = SQLite.select().from(Histroy.class).queryList().size();
        waitUntil(() -> SQLite.select().from(Histroy.class).queryList().size() > rows);
        assertEquals(VISIBLE, main.findViewById(R.id.cardDEstination).getVisibility());
    }

    private void waitUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void assertPositions(Custom from, Custom to) {
        int[] positions = new TestAdapter(main).open().getPositions();
        assertEquals(from.getId(), positions[0]);
        assertEquals(to.getId(), positions[1]);
    }

    private RecyclerView openSheet(int tab) {
        ((CustomTabLayout) main.findViewById(R.id.tabView)).getTabAt(tab).view.performClick();
        idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview);
    }

    private View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next(String action) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        if (action != null) {
            assertEquals(action, intent.getAction());
        }
        return intent;
    }

    private void returnFrom(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).create().get();
        shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    private void pickAndCrop(File image) {
        shadowOf(main).receiveResult(next(Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        returnFrom(CropImageActivity.class, next(null));
    }

    private File image(String text) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(640, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        canvas.drawText(text, 20, 80, paint);
        File file = File.createTempFile("frame", ".png", main.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
