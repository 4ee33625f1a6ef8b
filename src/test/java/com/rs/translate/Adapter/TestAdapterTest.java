/*
 * Checks the bundled language database from a clean Robolectric app: it opens with at least thirty
 * languages, each with a nonzero flag image, and English then Spanish as the stored pair. It then
 * writes the reversed pair with UpdatePositions, closes, and reopens through a fresh
 * createDatabase().open() chain to read that order back.
 */
package com.rs.translate.Adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.rs.translate.R;
import com.rs.translate.model.Custom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestAdapterTest {

    @Test
    public void readsBundledLanguagesAndKeepsStoredPositions() {
        Context context = RuntimeEnvironment.getApplication();
        TestAdapter db = new TestAdapter(context).createDatabase().open();
        List<Custom> languages = db.getAllLanguages();
        assertTrue(languages.size() >= 30);
        Custom english = null;
        Custom spanish = null;
        for (Custom language : languages) {
            // The language code is passed as the failure message, so a failed check names the
            // language whose image id is 0.
            assertNotEquals(language.getLang(), 0, language.getImageId());
            if (language.getLang().equals("en")) english = language;
            if (language.getLang().equals("es")) spanish = language;
        }
        assertEquals("English", english.getName());
        assertEquals(R.drawable.flag_en, english.getImageId());
        // getPositions returns the two stored ids in order, so a fresh database gives {English id,
        // Spanish id}.
        assertArrayEquals(new int[]{english.getId(), spanish.getId()}, db.getPositions());

        // Writing the ids swapped makes the later read after reopening {Spanish id, English id}.
        db.UpdatePositions(spanish.getId(), english.getId());
        db.close();
        // The next start finds the copied database and keeps what was stored.
        TestAdapter again = new TestAdapter(context).createDatabase().open();
        assertArrayEquals(new int[]{spanish.getId(), english.getId()}, again.getPositions());
        again.close();
    }
}
