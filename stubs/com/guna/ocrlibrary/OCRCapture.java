// Stand-in for the OCR library com.guna.ocrlibrary (OCRCapture): the capture screen is
// OcrCaptureActivity (see there for where its camera frame comes from), and text recognition is
// handed to Debian's tesseract command (packages tesseract-ocr, tesseract-ocr-eng).
package com.guna.ocrlibrary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OCRCapture {
    private final Activity activity;

    private OCRCapture(Activity activity) {
        this.activity = activity;
    }

    public static OCRCapture Builder(Activity activity) {
        return new OCRCapture(activity);
    }

    /** There is no camera, so no flash to turn on. */
    public OCRCapture setUseFlash(boolean useFlash) {
        return this;
    }

    /** There is no camera, so nothing to focus. */
    public OCRCapture setAutoFocus(boolean autoFocus) {
        return this;
    }

    /** Starts the capture screen; it answers with result code 0 and the text in extra "String". */
    public void buildWithRequestCode(int requestCode) {
        activity.startActivityForResult(new Intent(activity, OcrCaptureActivity.class), requestCode);
    }

    /** The text tesseract reads in the bitmap, trimmed; "" when it reads none or cannot run. */
    public String getTextFromBitmap(Bitmap bitmap) {
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png", activity.getCacheDir());
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            Process process = new ProcessBuilder("tesseract", png.getAbsolutePath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.to(new File("/dev/null")))
                    .start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                text.write(buffer, 0, n);
            }
            in.close();
            if (process.waitFor() != 0) {
                return "";
            }
            return text.toString("UTF-8").trim();
        } catch (IOException | InterruptedException e) {
            return "";
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
