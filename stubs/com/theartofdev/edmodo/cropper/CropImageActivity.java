// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity, the cropper's crop screen. It
// keeps the whole image: it returns RESULT_OK with the source uri as the result's uri, or
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with an error when it was started without an image.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getData();
        if (source == null) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(
                    CropImage.CROP_IMAGE_EXTRA_ERROR, new IllegalArgumentException("No image to crop")));
        } else {
            setResult(RESULT_OK, new Intent().setData(source));
        }
        finish();
    }
}
