/*
 * Reads text, an icon and a layout id from a tab item's XML attributes into package-private final
 * fields. The view adds no drawing or layout of its own.
 */
package com.rs.translate.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.rs.translate.R;

/**
 * The view which represents a tab item.
 */
public class CustomTabItem extends View {
    final CharSequence mText;
    final Drawable mIcon;
    final int mCustomLayout;

    public CustomTabItem(Context context) {
        this(context, null);
    }

    public CustomTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTabItem, 0, 0);
        mText = a.getText(R.styleable.CustomTabItem_android_text);
        mIcon = a.getDrawable(R.styleable.CustomTabItem_android_icon);

        // A value of 0 means no custom layout attribute was set.
        mCustomLayout = a.getResourceId(R.styleable.CustomTabItem_android_layout, 0);
        Typeface.createFromAsset(context.getAssets(), "fonts/1.ttf");

        // Recycling after all reads returns the TypedArray for reuse, so it must not be read
        // afterwards.
        a.recycle();
    }
}
