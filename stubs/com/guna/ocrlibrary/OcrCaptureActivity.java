// Stand-in for com.guna.ocrlibrary.OcrCaptureActivity, the OCR library's camera screen.
// The camera is a device, so the frame is read from an image file instead: the path is the
// system property "ocrlibrary.frame" (e.g. -Docrlibrary.frame=/tmp/page.png, or
// System.setProperty in a test). The frame is read with tesseract (OCRCapture.getTextFromBitmap)
// and the screen finishes with result code 0 and the text in the extra "String". Without a
// readable frame it finishes with result code 0 and no data, as when the user backs out.
package com.guna.ocrlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.IOException;

public class OcrCaptureActivity extends Activity {
    public static final String FRAME_PROPERTY = "ocrlibrary.frame";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = null;
        String path = System.getProperty(FRAME_PROPERTY);
        if (path != null) {
            try (FileInputStream in = new FileInputStream(path)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No readable frame: as if nothing was captured.
            }
        }
        if (frame == null) {
            setResult(0);
        } else {
            setResult(0, new Intent().putExtra("String", OCRCapture.Builder(this).getTextFromBitmap(frame)));
        }
        finish();
    }
}
